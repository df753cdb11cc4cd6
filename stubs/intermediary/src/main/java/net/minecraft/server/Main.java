// Stand-in for the dedicated server's Main, under intermediary names: plays the session lines on
// standard input (DESIGN.md), firing Fabric's events.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

public final class Main extends Session<class_3222> {
    private final MinecraftServer server = new MinecraftServer();

    public static void main(String[] args) throws Exception {
        load(args[0], Path.of(args.length > 1 ? args[1] : ""));
        Main main = new Main();
        // Fabric would fire a starting event first; this stub fires none.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(main.server);
        main.run();
    }

    @Override protected class_3222 online(String name) {
        return server.method_3760().method_14571().stream().filter(p -> p.method_5820().equals(name)).findFirst().orElse(null);
    }

    @Override protected boolean join(String name, String dimension, double x, double y, double z) {
        class_3218 world = server.worlds.get(dimension);
        if (world == null) return false;
        class_3222 player = new class_3222(new GameProfile(name), world, x, y, z);
        server.method_3760().method_14571().add(player);
        // Passes a null packet sender, where Fabric passes a real one.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, server);
        return true;
    }

    @Override protected void tick() {
        long start = System.nanoTime();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        // Times only the end-tick listeners, so the average holds no world ticking, unlike
        // Minecraft's.
        server.ticked(System.nanoTime() - start);
    }

    @Override protected void death(class_3222 player, String damage, String killer) {
        class_1297 by = killer == null ? null : online(killer);
        if (killer != null && by == null) by = new class_1297(new class_1299(class_2960.method_60654(killer)));
        class_1282 source = new class_1282(damage, by);
        player.method_6078(source);
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(player, source);
    }

    // Grants its one criterion, "done"; AdvancementMixin would report it.
    @Override protected void advancement(class_3222 player, String id, String title) {
        player.method_14236().method_12878(entry(id, title), "done");
    }

    // An advancement with a display when it has a title.
    public static class_8779 entry(String id, String title) {
        return new class_8779(class_2960.method_60654(id), new class_8779.class_161(
                Optional.ofNullable(title).map(text -> new class_8779.class_185(new class_2561(text)))));
    }

    @Override protected void quit(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        server.method_3760().method_14571().remove(player);
    }

    // As a real server does, the players still online are disconnected after the stopping event.
    @Override protected void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        List.copyOf(server.method_3760().method_14571()).forEach(this::quit);
    }
}
