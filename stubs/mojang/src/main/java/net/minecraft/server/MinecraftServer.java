// Stand-in for Minecraft's MinecraftServer: its levels, players and commands, and the measured tick time.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MinecraftServer {
    final Map<String, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList players = new PlayerList(new ArrayList<>());
    /**
     * Level name fixed at "world", Minecraft's default, not read from server.properties.
     */
    private final WorldData worldData = new WorldData("world");
    private final Commands commands = new Commands(Session.commands(source -> source.getEntity() != null));
    private long ticks, tickNanos;

    public MinecraftServer() {
        for (String id : Session.DIMENSIONS) levels.put(id, new ServerLevel(this, new ResourceKey(ResourceLocation.parse(id))));
    }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public PlayerList getPlayerList() { return players; }

    public WorldData getWorldData() { return worldData; }

    public Commands getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(null); }

    /**
     * Averages every tick since start, where Minecraft averages only the last 100 ticks.
     */
    public long getAverageTickTimeNanos() { return ticks == 0 ? 0 : tickNanos / ticks; }

    void ticked(long nanos) {
        ticks++;
        tickNanos += nanos;
    }

    public record PlayerList(List<ServerPlayer> getPlayers) {
    }

    public record WorldData(String getLevelName) {
    }

    public record Commands(CommandDispatcher<CommandSourceStack> getDispatcher) {
    }

    // The console's source has no entity.
    public record CommandSourceStack(Entity getEntity) {
    }
}
