// Stand-in for Minecraft's MinecraftServer under intermediary names: its worlds, players and commands, and the measured tick time.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MinecraftServer {
    final Map<String, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 players = new class_3324(new ArrayList<>());
    /**
     * Level name fixed at "world", Minecraft's default, not read from server.properties.
     */
    private final class_5219 saveProperties = new class_5219(new class_5268("world"));
    private final class_2170 commands = new class_2170(Session.commands(source -> source.method_9228() != null));
    private long ticks, tickNanos;

    public MinecraftServer() {
        for (String id : Session.DIMENSIONS) worlds.put(id, new class_3218(this, new class_5321(class_2960.method_60654(id))));
    }

    public Iterable<class_3218> method_3738() { return worlds.values(); }

    public class_3324 method_3760() { return players; }

    public class_5219 method_27728() { return saveProperties; }

    public class_2170 method_3734() { return commands; }

    public class_2168 method_3739() { return new class_2168(null); }

    // The average tick time in milliseconds.
    public double method_54832() { return ticks == 0 ? 0 : tickNanos / (double) ticks / 1_000_000.0; }

    /**
     * Keeps a running total of every tick, where Minecraft averages only the last 100 ticks.
     */
    void ticked(long nanos) {
        ticks++;
        tickNanos += nanos;
    }

    public record class_3324(List<class_3222> method_14571) {
    }

    public record class_5219(class_5268 method_27433) {
    }

    public record class_5268(String method_27339) {
    }

    public record class_2170(CommandDispatcher<class_2168> method_9235) {
    }

    // The console's source has no entity.
    public record class_2168(class_1297 method_9228) {
    }
}
