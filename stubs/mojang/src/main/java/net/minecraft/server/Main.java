// Stand-in for the dedicated server's Main, under Mojang's names: plays the session lines on standard
// input (DESIGN.md), firing both loaders' events.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

public final class Main extends Session<ServerPlayer> {
    private final MinecraftServer server = new MinecraftServer();

    public static void main(String[] args) throws Exception {
        FMLPaths.GAMEDIR.dir = Path.of(args.length > 1 ? args[1] : "");
        load(args[0], FMLPaths.GAMEDIR.dir);
        Main main = new Main();
        // NeoForge and Fabric would fire starting events before these; this stub fires none.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(main.server));
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(main.server);
        main.run();
    }

    @Override protected ServerPlayer online(String name) {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.getScoreboardName().equals(name)).findFirst().orElse(null);
    }

    @Override protected boolean join(String name, String dimension, double x, double y, double z) {
        ServerLevel level = server.levels.get(dimension);
        if (level == null) return false;
        ServerPlayer player = new ServerPlayer(new GameProfile(name), level, x, y, z);
        server.getPlayerList().getPlayers().add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        // Passes a null packet sender, where Fabric passes a real one.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, null, server);
        return true;
    }

    @Override protected void tick() {
        long start = System.nanoTime();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        // Times only the post-tick listeners, so the average holds no world ticking, unlike
        // Minecraft's.
        server.ticked(System.nanoTime() - start);
    }

    @Override protected void death(ServerPlayer player, String damage, String killer) {
        Entity by = killer == null ? null : online(killer);
        if (killer != null && by == null) by = new Entity(new EntityType(ResourceLocation.parse(killer)));
        DamageSource source = new DamageSource(damage, by);
        player.die(source);
        // Posted after die with its cancellation ignored; NeoForge posts it before death, and
        // canceling it stops the death.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(player, source));
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(player, source);
    }

    // The event comes when award newly grants its one criterion, "done", and the progress is done.
    @Override protected void advancement(ServerPlayer player, String id, String title) {
        AdvancementHolder holder = holder(id, title);
        if (player.getAdvancements().award(holder, "done") && player.getAdvancements().getOrStartProgress(holder).isDone()) {
            NeoForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, holder));
        }
    }

    // An advancement with a display when it has a title.
    public static AdvancementHolder holder(String id, String title) {
        return new AdvancementHolder(ResourceLocation.parse(id), new AdvancementHolder.Advancement(
                Optional.ofNullable(title).map(text -> new AdvancementHolder.DisplayInfo(new Component(text)))));
    }

    @Override protected void quit(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
        server.getPlayerList().getPlayers().remove(player);
    }

    // As a real server does, the players still online are disconnected after the stopping event.
    @Override protected void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        List.copyOf(server.getPlayerList().getPlayers()).forEach(this::quit);
    }
}
