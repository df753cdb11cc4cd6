package com.github.jalrovio.serverengine.addon;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

/**
 * 로더에 매이지 않는 기록기. Fabric 빌드가 부르며, ServerEngineMod와 같은 기록을 필드 하나하나 같게 남긴다.
 */
final class EventSink {

    /** 기록 형식 버전. */
    private static final int FORMAT = 6;
    private static final long MIB = 1024L * 1024L;

    /** Non-null only between start and stop; every record is dropped while it is null. */
    private volatile EventLog log;
    private ScheduledExecutorService flusher;
    private long ticks;

    /** 로그를 열고, 1초마다 내보내는 스레드를 띄운 뒤 서버 시작을 적는다. */
    void start(Path dir, BiConsumer<String, Throwable> warn) {
        EventLog opened = new EventLog(dir, warn);
        flusher = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "ServerEngine-기록");
            thread.setDaemon(true);
            return thread;
        });
        // Read the field once: stop can set it to null on the server thread while this runs.
        flusher.scheduleAtFixedRate(() -> {
            EventLog target = log;
            if (target != null) {
                target.flush();
            }
        }, 1L, 1L, TimeUnit.SECONDS);
        ticks = 0;
        opened.add(record("server").put("state", "start").put("format", FORMAT).end());
        log = opened;
    }

    /** 실시간 플레이어를 비우고 멈춤을 적은 뒤, 마지막으로 내보내고 꺼진다. */
    void stop() {
        EventLog target = log;
        if (target == null) {
            return;
        }
        log = null;
        // shutdownNow does not wait for a flush that is already running.
        flusher.shutdownNow();
        target.setLive(new Json().put("at", System.currentTimeMillis()).raw("players", "[]").end());
        target.add(record("server").put("state", "stop").end());
        target.flush();
    }

    boolean off() {
        return log == null;
    }

    /** 틱 하나를 세고, 시작부터 센 틱 수를 돌려준다. */
    long tick() {
        return ++ticks;
    }

    void perf(double mspt, int players) {
        add(record("perf").put("tps", tps(mspt)).put("mspt", round(mspt))
                .put("memoryMib", usedMib()).put("players", players));
    }

    /** 실시간 상태(성능, 청크, 엔티티, 플레이어)를 다음 flush에 쓸 것으로 둔다. */
    void live(double mspt, long chunks, long entities, List<Spot> players) {
        EventLog target = log;
        if (target == null) {
            return;
        }
        List<String> items = new ArrayList<>();
        for (Spot player : players) {
            items.add(new Json().put("name", player.name()).put("world", player.world())
                    .put("x", player.x()).put("y", player.y()).put("z", player.z())
                    .put("health", player.health()).put("food", player.food()).put("ping", player.ping())
                    .end());
        }
        target.setLive(new Json()
                .put("at", System.currentTimeMillis())
                .put("tps", tps(mspt))
                .put("mspt", round(mspt))
                .put("memoryMib", usedMib())
                .put("maxMemoryMib", Runtime.getRuntime().maxMemory() / MIB)
                .put("chunks", chunks)
                .put("entities", entities)
                .put("players", items)
                .end());
    }

    void join(String name, String world, double x, double y, double z) {
        add(where(record("join").put("player", name), world, x, y, z));
    }

    void quit(String name, String world, double x, double y, double z) {
        add(where(record("quit").put("player", name), world, x, y, z));
    }

    /** by가 null이면 "by"와 "byPlayer"를 남기지 않는다. */
    void death(String name, String cause, String message, String by, boolean byPlayer,
               String world, double x, double y, double z) {
        Json json = record("death").put("player", name).put("cause", cause).put("message", message);
        if (by != null) {
            json.put("by", by).put("byPlayer", byPlayer);
        }
        add(where(json, world, x, y, z));
    }

    void advancement(String name, String key, String title) {
        add(record("advancement").put("player", name).put("key", key).put("title", title));
    }

    /** 실시간 파일에 쓰는 플레이어 한 명. */
    record Spot(String name, String world, double x, double y, double z, int health, int food, int ping) {
    }

    private void add(Json json) {
        EventLog target = log;
        if (target != null) {
            target.add(json.end());
        }
    }

    private static Json record(String kind) {
        return new Json().put("at", System.currentTimeMillis()).put("kind", kind);
    }

    private static Json where(Json json, String world, double x, double y, double z) {
        return json.put("world", world).put("x", x).put("y", y).put("z", z);
    }

    /** tps는 틱당 평균 시간에서 구하고 20을 넘지 않게 자른다. */
    private static double tps(double mspt) {
        return round(mspt <= 0 ? 20.0 : Math.min(20.0, 1000.0 / mspt));
    }

    private static double round(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    private static long usedMib() {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.totalMemory() - runtime.freeMemory()) / MIB;
    }

    /**
     * 바닐라 차원 id를 월드 이름 꼴로 바꾼다: overworld는 월드 이름, nether와 end는 접미사를 붙인 이름
     * (다른 차원은 id 그대로).
     */
    static String worldName(String levelName, String dimension) {
        // Other namespaces pass through unchanged, and so does every id when there is no level name.
        if (levelName == null || !dimension.startsWith("minecraft:")) {
            return dimension;
        }
        return switch (dimension.substring("minecraft:".length())) {
            case "overworld" -> levelName;
            case "the_nether" -> levelName + "_nether";
            // For level name "world" this gives "world", "world_nether" and "world_the_end".
            case "the_end" -> levelName + "_the_end";
            default -> dimension;
        };
    }

    /**
     * "minecraft:netherite_block" → "NETHERITE_BLOCK". 맨 첫 콜론까지의 네임스페이스를 떼고 대문자로.
     */
    static String upperPath(String id) {
        // An id with no colon is only upper-cased. "a:b:c" becomes "B:C".
        int colon = id.indexOf(':');
        // Locale.ROOT keeps the case mapping the same whatever the server's default locale is.
        return (colon < 0 ? id : id.substring(colon + 1)).toUpperCase(Locale.ROOT);
    }

    /**
     * 데미지 종류의 message id를 기록용 {@code cause} 이름으로 접는다. 모르는 종류는 대문자로 통과시킨다.
     */
    static String causeName(String msgId) {
        // Several message ids fold into one cause. An unknown id such as "foo.bar" becomes
        // "FOO.BAR".
        return switch (msgId) {
            case "inWall" -> "SUFFOCATION";
            case "drown" -> "DROWNING";
            case "fall", "fallingStalactite" -> "FALL";
            case "flyIntoWall" -> "FLY_INTO_WALL";
            case "lava" -> "LAVA";
            case "hotFloor" -> "HOT_FLOOR";
            case "inFire", "campfire" -> "FIRE";
            case "onFire" -> "FIRE_TICK";
            case "starve", "starve.player" -> "STARVATION";
            case "cactus", "sweetBerryBush", "stalagmite" -> "CONTACT";
            case "cramming" -> "CRAMMING";
            case "outOfWorld", "fell_out_of_world", "genericKill" -> "VOID";
            case "generic" -> "CUSTOM";
            case "magic", "indirectMagic" -> "MAGIC";
            case "wither" -> "WITHER";
            case "dragonBreath" -> "DRAGON_BREATH";
            case "dryout" -> "DRYOUT";
            case "freeze" -> "FREEZE";
            case "sting", "mob", "player" -> "ENTITY_ATTACK";
            case "mace_smash" -> "ENTITY_ATTACK";
            case "arrow", "thrown", "trident", "fireball", "unattributed_fireball",
                 "wither_skull", "witherSkull", "spit", "windCharge" -> "PROJECTILE";
            case "thorns" -> "THORNS";
            case "explosion", "badRespawnPoint" -> "BLOCK_EXPLOSION";
            case "explosion.player", "fireworks" -> "ENTITY_EXPLOSION";
            case "sonic_boom" -> "SONIC_BOOM";
            case "outsideBorder" -> "WORLD_BORDER";
            case "lightningBolt" -> "LIGHTNING";
            case "fallingBlock", "falling_block", "anvil" -> "FALLING_BLOCK";
            default -> msgId.toUpperCase(Locale.ROOT);
        };
    }
}
