package com.github.jalrovio.serverengine.addon;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The ServerEngine recorder for a dedicated server. Hooks server lifecycle, tick, player
 * connects and deaths; samples every 20 ticks, records performance every 1200 ticks and dumps
 * the command tree on start.
 */
public final class ServerEngineFabric implements DedicatedServerModInitializer {

    /**
     * Log messages are written under the fixed name "ServerEngine", not this class's name.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerEngine");

    /** The live instance, so the advancement mixin (which can't get one through injection) can
     *  reach the handler. Null until the mod initializes. */
    private static ServerEngineFabric running;

    private final EventSink sink = new EventSink();

    @Override
    public void onInitializeServer() {
        // Set before any callback is registered, so the advancement hook can find this instance.
        running = this;
        ServerLifecycleEvents.SERVER_STARTED.register(this::onStarted);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> sink.stop());
        ServerTickEvents.END_SERVER_TICK.register(this::onTick);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> onJoin(handler.player));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> onQuit(handler.player));
        ServerLivingEntityEvents.AFTER_DEATH.register(this::onDeath);
    }

    private void onStarted(MinecraftServer server) {
        Path dir = FabricLoader.getInstance().getGameDir().resolve("serverengine");
        sink.start(dir, LOGGER::warn);
        LOGGER.info("ServerEngine 기록을 시작합니다: {}", dir);
        dumpCommands(server, dir);
    }

    /** Write the Brigadier command tree under {@code nodes}. Any failure is only logged. */
    private void dumpCommands(MinecraftServer server, Path dir) {
        // Catches Throwable so a failed dump is only logged and the server start callback still
        // finishes.
        try {
            CommandDump.write(dir, "nodes",
                    CommandTree.read(server.getCommands().getDispatcher(),
                            server.createCommandSourceStack()),
                    (msg, thrown) -> LOGGER.warn(msg, thrown));
        } catch (Throwable t) {
            LOGGER.warn("명령어 목록을 읽지 못했습니다", t);
        }
    }

    private void onTick(MinecraftServer server) {
        // Sampling is skipped while the sink is off, and no tick is counted then.
        if (sink.off()) return;
        long tick = sink.tick();
        // 20 ticks is one second at the normal 20 ticks per second.
        if (tick % 20L == 0) snapshot(server);
        // 1200 ticks is one minute at 20 ticks per second. Since 1200 is a multiple of 20, a
        // snapshot is also taken on every perf tick.
        if (tick % 1200L == 0) sink.perf(mspt(server), server.getPlayerList().getPlayers().size());
    }

    /** Gather chunks/entities across every dimension and write the live snapshot. */
    private void snapshot(MinecraftServer server) {
        long chunks = 0;
        long entities = 0;
        for (ServerLevel level : server.getAllLevels()) {
            chunks += level.getChunkSource().getLoadedChunksCount();
            // Entities are counted by walking the iterable, once per level on each snapshot tick.
            for (Entity ignored : level.getAllEntities()) entities++;
        }
        List<EventSink.Spot> online = new ArrayList<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            online.add(new EventSink.Spot(Bridge.nameOf(p), Bridge.worldIdOf(p),
                    p.getX(), p.getY(), p.getZ(),
                    Math.round(p.getHealth()), p.getFoodData().getFoodLevel(),
                    p.connection.latency()));
        }
        sink.live(mspt(server), chunks, entities, online);
    }

    private static double mspt(MinecraftServer server) {
        // Nanoseconds to milliseconds: 50_000_000 ns gives 50.0 ms, a full tick budget at 20 ticks
        // per second.
        return server.getAverageTickTimeNanos() / 1_000_000.0;
    }

    private void onJoin(ServerPlayer p) {
        sink.join(Bridge.nameOf(p), Bridge.worldIdOf(p), p.getX(), p.getY(), p.getZ());
    }

    private void onQuit(ServerPlayer p) {
        sink.quit(Bridge.nameOf(p), Bridge.worldIdOf(p), p.getX(), p.getY(), p.getZ());
    }

    private void onDeath(LivingEntity entity, DamageSource source) {
        // Only player deaths are recorded.
        if (!(entity instanceof ServerPlayer p)) return;
        // When no entity caused the damage, "by" stays null and "byPlayer" stays false.
        String by = null;
        boolean byPlayer = false;
        Entity attacker = source.getEntity();
        // A player killer is recorded by name; any other attacking entity by its type key.
        if (attacker instanceof Player ap) { by = Bridge.nameOf(ap); byPlayer = true; }
        else if (attacker != null) by = EventSink.upperPath(EntityType.getKey(attacker.getType()).toString());
        sink.death(Bridge.nameOf(p), EventSink.causeName(source.getMsgId()),
                p.getCombatTracker().getDeathMessage().getString(), by, byPlayer,
                Bridge.worldIdOf(p), p.getX(), p.getY(), p.getZ());
    }

    /** Called by the advancement mixin when a player completes an advancement; bridges
     *  into the recorder from the static handle. */
    public static void advancement(ServerPlayer p, AdvancementHolder advancement) {
        ServerEngineFabric self = running;
        // Null before initialization. While the sink is off, nothing is sent.
        if (self == null || self.sink.off()) return;
        // Advancements without display info are not recorded.
        advancement.value().display().ifPresent(display ->
                self.sink.advancement(Bridge.nameOf(p), advancement.id().toString(),
                        display.getTitle().getString()));
    }
}
