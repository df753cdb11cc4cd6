/*
 * Records player activity and server health as JSON events on a dedicated server. On server start
 * it opens an EventLog in the game directory and starts a daemon thread that flushes it every
 * second. It also writes a start record and dumps the command tree. Player join, quit, death and
 * advancement events each become one record that carries the player's position. A tick counter
 * drives a live snapshot every 20 ticks and a perf record every 1200 ticks. On stopping, the log
 * is cleared to an empty-player state and flushed one last time, and the shared `log` field is
 * then nulled so that later events are ignored.
 */
package com.github.jalrovio.serverengine.addon;

import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 전용 서버용 플레이어 활동 로거. 모든 플레이어 이벤트는 {@code ServerPlayer}로 좁혀 기록한다.
 */
@Mod(value = ServerEngineMod.ID, dist = Dist.DEDICATED_SERVER)
public final class ServerEngineMod {

    public static final String ID = "serverengine";
    /** 기록 형식 버전. */
    private static final int FORMAT = 6;
    /** 서버 틱 20회마다 실시간 파일을 다시 쓴다(대략 1초). */
    private static final int LIVE_TICKS = 20;
    /** {@value} 틱마다, 대략 1분. */
    private static final int PERF_TICKS = 1200;

    private static final Logger LOGGER = LoggerFactory.getLogger("ServerEngine");

    /**
     * Null before start and after stopping. Every handler checks it, so events outside that window
     * are dropped. The flusher thread also reads it.
     */
    private EventLog log;
    private ScheduledExecutorService flusher;
    private int ticks;

    public ServerEngineMod() {
        // Registering the instance, not the class, is what lets the non-static `@SubscribeEvent`
        // methods receive events.
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onStarted(ServerStartedEvent event) {
        Path dir = FMLPaths.GAMEDIR.get().resolve(ID);
        // Problems reported through the callback go to the mod logger as warnings.
        this.log = new EventLog(dir, (message, ex) -> LOGGER.warn(message, ex));
        // 주기적인 디스크 쓰기는 이 스레드에서 돈다.
        this.flusher = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "ServerEngine-기록");
            // As a daemon, this thread does not keep the JVM alive if it is never shut down.
            thread.setDaemon(true);
            return thread;
        });
        // Fixed rate: the first flush runs one second after start, and later flushes follow every
        // second regardless of how long each one takes.
        flusher.scheduleAtFixedRate(this::flushQuietly, 1L, 1L, TimeUnit.SECONDS);
        this.ticks = 0;
        log.add(new Json().put("at", System.currentTimeMillis())
                .put("kind", "server").put("state", "start").put("format", FORMAT).end());
        LOGGER.info("ServerEngine 기록을 시작합니다: {}", dir);
        // Runs after the start record is added. Any failure is caught inside `dumpCommands`, so
        // startup still completes.
        dumpCommands(event.getServer(), dir);
    }

    /** 등록된 명령어 트리를 데몬이 읽을 수 있게 {@code nodes}로 적어 둔다. */
    private void dumpCommands(MinecraftServer server, Path dir) {
        try {
            // A fresh source stack from the server is passed, so `CommandTree` keeps only the
            // nodes whose `canUse` passes for that source.
            CommandDump.write(dir, "nodes",
                    CommandTree.read(server.getCommands().getDispatcher(), server.createCommandSourceStack()),
                    (message, ex) -> LOGGER.warn(message, ex));
        } catch (Throwable ex) {
            // 빠진 명령어 표는 다른 표를 멈추지 않는다.
            LOGGER.warn("명령어 목록을 읽지 못했습니다", ex);
        }
    }

    @SubscribeEvent
    public void onStopping(ServerStoppingEvent event) {
        // A stop with no prior start, or a second stop, does nothing.
        if (log == null) {
            return;
        }
        // 마지막 flush 전에 주기적인 flusher를 멈춘다.
        if (flusher != null) {
            // Stops the periodic flushes before the final records are written. After that, only
            // the explicit `flush` below writes them.
            flusher.shutdownNow();
            flusher = null;
        }
        // 실시간 상태는 플레이어가 없는 것으로 비워 둔다.
        log.setLive(new Json().put("at", System.currentTimeMillis()).raw("players", "[]").end());
        log.add(new Json().put("at", System.currentTimeMillis()).put("kind", "server").put("state", "stop").end());
        log.flush();
        // From here on, both the handlers and `flushQuietly` see null and return early.
        log = null;
    }

    @SubscribeEvent
    public void onTick(ServerTickEvent.Post event) {
        if (log == null) {
            return;
        }
        // With 20 and 1200 as the periods, tick 20 takes a snapshot only, while tick 1200 takes a
        // snapshot and also writes a perf record.
        ticks++;
        if (ticks % LIVE_TICKS == 0) {
            snapshot(event.getServer());
        }
        if (ticks % PERF_TICKS == 0) {
            logPerf(event.getServer());
        }
    }

    /** 서버 성능을 담은 보통 이벤트 하나를 남긴다({@link #PERF_TICKS} 틱마다). */
    private void logPerf(MinecraftServer server) {
        Runtime runtime = Runtime.getRuntime();
        // Used heap in whole MiB, truncated. For example, 512 MiB total minus 200 MiB free gives
        // 312.
        long usedMib = (runtime.totalMemory() - runtime.freeMemory()) / (1024L * 1024L);
        // Converts the average tick time from nanoseconds to milliseconds.
        double mspt = server.getAverageTickTimeNanos() / 1_000_000.0;
        // tps는 틱당 평균 시간에서 구하고 20을 넘지 않게 자른다.
        double tps = mspt <= 0 ? 20.0 : Math.min(20.0, 1000.0 / mspt);
        // Rounds to two decimals. For example, mspt 57.0 gives 1000/57 ≈ 17.543, so tps is 17.54.
        // An mspt of 40 would give 25, which is capped to 20.
        log.add(new Json()
                .put("at", System.currentTimeMillis())
                .put("kind", "perf")
                .put("tps", Math.round(tps * 100.0) / 100.0)
                .put("mspt", Math.round(mspt * 100.0) / 100.0)
                .put("memoryMib", usedMib)
                .put("players", server.getPlayerList().getPlayers().size())
                .end());
    }

    @SubscribeEvent
    public void onJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only `ServerPlayer` instances are recorded. The pattern variable supplies the name and
        // position.
        if (log != null && event.getEntity() instanceof ServerPlayer player) {
            log.add(where(new Json().put("at", System.currentTimeMillis())
                            .put("kind", "join").put("player", player.getScoreboardName()), player)
                    .end());
        }
    }

    @SubscribeEvent
    public void onQuit(PlayerEvent.PlayerLoggedOutEvent event) {
        if (log != null && event.getEntity() instanceof ServerPlayer player) {
            log.add(where(new Json().put("at", System.currentTimeMillis())
                            .put("kind", "quit").put("player", player.getScoreboardName()), player)
                    .end());
        }
    }

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        if (log == null || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        DamageSource source = event.getSource();
        Json json = new Json()
                .put("at", System.currentTimeMillis())
                .put("kind", "death")
                .put("player", player.getScoreboardName())
                .put("cause", causeName(source))
                .put("message", player.getCombatTracker().getDeathMessage().getString());
        // The responsible entity. It is null when no entity caused the death, and then no `by` or
        // `byPlayer` fields are written.
        Entity attacker = source.getEntity();
        if (attacker instanceof Player by) {
            json.put("by", by.getScoreboardName()).put("byPlayer", true);
        } else if (attacker != null) {
            // 네임스페이스를 뗀 엔티티 경로를 대문자로 쓴다(예: CREEPER).
            json.put("by", upperPath(EntityType.getKey(attacker.getType()).toString())).put("byPlayer", false);
        }
        log.add(where(json, player).end());
    }

    @SubscribeEvent
    public void onAdvancement(AdvancementEvent.AdvancementEarnEvent event) {
        if (log == null || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Advancements with no display info produce no record, since there is no title to report.
        var display = event.getAdvancement().value().display();
        if (display.isEmpty()) {
            return;
        }
        log.add(new Json()
                .put("at", System.currentTimeMillis())
                .put("kind", "advancement")
                .put("player", player.getScoreboardName())
                .put("key", event.getAdvancement().id().toString())
                .put("title", display.get().getTitle().getString())
                .end());
    }

    /** 서버 스레드에서 실시간 상태(성능, 청크, 엔티티, 플레이어)를 모아 적는다. */
    private void snapshot(MinecraftServer server) {
        Runtime runtime = Runtime.getRuntime();
        long usedMib = (runtime.totalMemory() - runtime.freeMemory()) / (1024L * 1024L);
        // The heap ceiling, also in whole MiB, so readers can compare it with `memoryMib`.
        long maxMib = runtime.maxMemory() / (1024L * 1024L);

        long chunks = 0;
        long entities = 0;
        // Loaded chunks and entities are summed across every level the server holds.
        for (ServerLevel level : server.getAllLevels()) {
            chunks += level.getChunkSource().getLoadedChunksCount();
            // `getAllEntities` is iterated only to count it; the loop variable is unused.
            for (Entity ignored : level.getAllEntities()) {
                entities++;
            }
        }

        // The array is built by hand from each player's `Json.end()` output with comma separators.
        // It is then inserted with `raw`, just as stopping inserts `"[]"`. With no players the
        // result is `[]`.
        StringBuilder players = new StringBuilder("[");
        boolean first = true;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!first) {
                players.append(',');
            }
            first = false;
            players.append(new Json()
                    .put("name", player.getScoreboardName())
                    .put("world", worldName(server, Bridge.dimensionId(Bridge.levelOf(player))))
                    .put("x", player.getX()).put("y", player.getY()).put("z", player.getZ())
                    .put("health", Math.round(player.getHealth()))
                    .put("food", player.getFoodData().getFoodLevel())
                    .put("ping", player.connection.latency())
                    .end());
        }
        players.append(']');

        // Same tps formula and 20 cap as in `logPerf`.
        double mspt = server.getAverageTickTimeNanos() / 1_000_000.0;
        double tps = mspt <= 0 ? 20.0 : Math.min(20.0, 1000.0 / mspt);

        // `setLive` replaces the live state, while `add` appends an event.
        log.setLive(new Json()
                .put("at", System.currentTimeMillis())
                .put("tps", Math.round(tps * 100.0) / 100.0)
                .put("mspt", Math.round(mspt * 100.0) / 100.0)
                .put("memoryMib", usedMib)
                .put("maxMemoryMib", maxMib)
                .put("chunks", chunks)
                .put("entities", entities)
                .raw("players", players.toString())
                .end());
    }

    /**
     * Runs on the flusher thread, not the server thread.
     */
    private void flushQuietly() {
        // Copies the field to a local first. If `onStopping` nulls the field between the check and
        // the call, this still uses one consistent object.
        EventLog target = log;
        if (target == null) {
            return;
        }
        try {
            target.flush();
        } catch (RuntimeException ex) {
            LOGGER.warn("기록을 내보내다 문제가 생겼습니다.", ex);
        }
    }

    private static String worldName(MinecraftServer server, String dimension) {
        // A null server passes a null level name through to `EventSink`.
        return EventSink.worldName(server == null ? null : server.getWorldData().getLevelName(), dimension);
    }

    /** 블록 id를 기록용 대문자 이름으로. */
    static String blockName(BlockState state) {
        // Uses the same id-to-name conversion as non-player attackers in death records.
        return upperPath(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
    }

    private static String upperPath(String id) {
        return EventSink.upperPath(id);
    }

    private static String causeName(DamageSource source) {
        // Names the death cause from the damage source's message id.
        return EventSink.causeName(source.getMsgId());
    }

    /**
     * Adds world and coordinates to the caller's builder and returns that same builder, so the
     * caller still has to call `end()`.
     */
    private static Json where(Json json, ServerPlayer player) {
        ServerLevel level = Bridge.levelOf(player);
        return json.put("world", worldName(level.getServer(), Bridge.dimensionId(level)))
                .put("x", player.getX()).put("y", player.getY()).put("z", player.getZ());
    }
}
