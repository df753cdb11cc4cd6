/*
 * Registers Fabric callbacks for server start and stop, each server tick, player join and leave,
 * and living-entity death, and forwards what each one sees to a single EventSink. The sink is
 * started on server start with a directory under the game directory and stopped while the server
 * is stopping. The tick handler and the static advancement hook check sink.off() before doing any
 * work. The static running field is how the mixin's static call reaches this instance.
 */
package com.github.jalrovio.serverengine.addon;

import java.nio.file.Path;
import java.util.ArrayList;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entrypoint - registers the server events and hands what the listeners saw
 * over to the sink.
 */
public final class ServerEngineFabric implements DedicatedServerModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerEngine");
    /** The running instance; the static advancement hook needs it. */
    private static ServerEngineFabric running;
    private final EventSink sink = new EventSink();

    @Override
    public void onInitializeServer() {
        // Set before the callbacks are registered; until it is set, advancement() returns without
        // recording anything.
        running = this;
        ServerLifecycleEvents.SERVER_STARTED.register(this::onStarted);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> sink.stop());
        ServerTickEvents.END_SERVER_TICK.register(this::onTick);
        // Both connection callbacks pass the handler's player field, so join and quit record the
        // same data.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> onJoin(handler.field_14140));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> onQuit(handler.field_14140));
        ServerLivingEntityEvents.AFTER_DEATH.register(this::onDeath);
    }

    private void onStarted(final MinecraftServer server) {
        // Records go into a "serverengine" folder in the game directory, and sink warnings are
        // sent to this logger.
        final Path dir = FabricLoader.getInstance().getGameDir().resolve("serverengine");
        sink.start(dir, LOGGER::warn);
        LOGGER.info("ServerEngine 기록을 시작합니다: {}", dir);
        dumpCommands(server, dir);
    }

    private void dumpCommands(final MinecraftServer server, final Path dir) {
        // Catches Throwable so that a failure while reading or writing the command tree is only
        // logged and does not abort server start; the sink has already started by this point.
        try {
            CommandDump.write(
                    dir,
                    "nodes",
                    CommandTree.read(server.method_3734().method_9235(), server.method_3739()),
                    (message, error) -> LOGGER.warn(message, error));
        } catch (Throwable error) {
            LOGGER.warn("명령어 목록을 읽지 못했습니다", error);
        }
    }

    private void onTick(final MinecraftServer server) {
        // When the sink is off, tick() is not called, so the counter does not advance.
        if (sink.off()) {
            return;
        }
        final long now = sink.tick();
        // now comes from the sink's counter. For example, at 40 only a snapshot is taken; at 1200
        // both branches run, because 1200 is also a multiple of 20.
        if (now % 20 == 0) {
            snapshot(server);
        }
        if (now % 1200 == 0) {
            sink.perf(server.method_54832(), server.method_3760().method_14571().size());
        }
    }

    private void snapshot(final MinecraftServer server) {
        long chunks = 0;
        long entities = 0;
        // The chunk figure is summed across all worlds. Entities are counted by iterating, because
        // only an iterable is available.
        for (final class_3218 world : server.method_3738()) {
            chunks += world.method_14178().method_14151();
            for (final class_1297 ignored : world.method_27909()) {
                entities++;
            }
        }
        final var people = new ArrayList<EventSink.Spot>();
        // Builds one Spot for each online player. Health is passed through Math.round, so 19.5 is
        // stored as 20.
        for (final class_3222 player : server.method_3760().method_14571()) {
            people.add(new EventSink.Spot(
                    Bridge.nameOf(player),
                    Bridge.worldIdOf(player),
                    player.method_23317(),
                    player.method_23318(),
                    player.method_23321(),
                    Math.round(player.method_6032()),
                    player.method_7344().method_7586(),
                    player.field_13987.method_52405()));
        }
        sink.live(server.method_54832(), chunks, entities, people);
    }

    private void onJoin(final class_3222 player) {
        sink.join(
                Bridge.nameOf(player),
                Bridge.worldIdOf(player),
                player.method_23317(),
                player.method_23318(),
                player.method_23321());
    }

    private void onQuit(final class_3222 player) {
        sink.quit(
                Bridge.nameOf(player),
                Bridge.worldIdOf(player),
                player.method_23317(),
                player.method_23318(),
                player.method_23321());
    }

    private void onDeath(final class_1309 entity, final class_1282 source) {
        // Only player deaths are recorded; deaths of other living entities are ignored.
        if (!(entity instanceof final class_3222 dead)) {
            return;
        }
        // by stays null when the damage source has no entity; byPlayer tells apart a player name
        // from an entity type id.
        String by = null;
        boolean byPlayer = false;
        final class_1297 killer = source.method_5529();
        if (killer instanceof final class_1657 pvp) {
            by = Bridge.nameOf(pvp);
            byPlayer = true;
        } else if (killer != null) {
            by = EventSink.upperPath(class_1299.method_5890(killer.method_5864()).toString());
        }
        sink.death(
                Bridge.nameOf(dead),
                EventSink.causeName(source.method_5525()),
                source.method_5506(dead).getString(),
                by,
                byPlayer,
                Bridge.worldIdOf(dead),
                dead.method_23317(),
                dead.method_23318(),
                dead.method_23321());
    }

    /** Entered from the advancement mixin. */
    public static void advancement(final class_3222 player, final class_8779 advancement) {
        // The static field is read once, so the null check and the call below use the same
        // instance.
        final ServerEngineFabric self = running;
        if (self == null || self.sink.off()) {
            return;
        }
        // Nothing is recorded when this chain yields an empty Optional; otherwise the sink
        // receives the player name, the advancement's id as a string and the display text.
        advancement
                .comp_1920()
                .comp_1913()
                .ifPresent(display ->
                        self.sink.advancement(Bridge.nameOf(player), advancement.comp_1919().toString(), display
                                .method_811()
                                .getString()));
    }
}
