package com.github.jalrovio.serverengine.addon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * The addons' tests' helper, shared through core's test jar: plays a session through a stand-in
 * server's Main as the README starts it, and reads what the mod recorded.
 */
final class StandInSession {

    private final Path dir = Files.createTempDirectory("game");
    private int ticks;
    private String live;

    StandInSession() throws IOException {
    }

    /** Feeds the lines to the stand-in server on the classpath, which loads the mod entry with this game directory. */
    void play(Class<?> entry, String lines) throws Exception {
        System.setIn(new ByteArrayInputStream(lines.getBytes()));
        Class.forName("net.minecraft.server.Main").getMethod("main", String[].class)
                .invoke(null, (Object) new String[] {entry.getName(), dir.toString()});
    }

    /** Plays the README's example session, which holds every job: tick 20 snapshots, tick 1200 records perf. */
    void playExample(Class<?> entry) throws Exception {
        play(entry, Files.readString(Path.of("../session.txt")));
    }

    /** The records of a session in which Alex joins in the dimension. */
    static String joinIn(Class<?> entry, String dimension) throws Exception {
        StandInSession session = new StandInSession();
        session.play(entry, "join Alex " + dimension + " 0 64 0\n");
        return session.read("events.jsonl");
    }

    String read(String name) throws IOException {
        return Files.readString(dir.resolve("serverengine").resolve(name));
    }

    /** For an end-of-tick listener: true at tick 21, once it holds live.json as tick 20 left it. */
    boolean tick() {
        if (++ticks != 21) {
            return false;
        }
        Path file = dir.resolve("serverengine/live.json");
        try {
            // The flusher writes the snapshot within a second.
            for (int wait = 0; wait < 50 && (!Files.exists(file) || Files.size(file) == 0); wait++) {
                Thread.sleep(100);
            }
            live = Files.readString(file);
        } catch (IOException | InterruptedException ex) {
            throw new IllegalStateException(ex);
        }
        return true;
    }

    /** Asserts each job of the example session on what the mod recorded. */
    void assertEachJob() throws IOException {
        assertEquals("""
                [{"kind":"root","children":[1,2,3]},{"kind":"literal","name":"teleport","children":[4]},\
                {"kind":"literal","name":"tp","children":[],"redirect":1},\
                {"kind":"literal","name":"help","children":[],"run":true},\
                {"kind":"argument","name":"destination","children":[],"run":true}]""", read("nodes.json"));
        // Alex and Cy stand in one chunk column of the overworld, Bea in one of the nether.
        assertTrue(live.endsWith("""
                "chunks":2,"entities":3,"players":[\
                {"name":"Alex","world":"world","x":0.0,"y":64.0,"z":0.0,"health":20,"food":20,"ping":0},\
                {"name":"Bea","world":"world_nether","x":40.0,"y":70.0,"z":-20.0,"health":20,"food":20,"ping":0},\
                {"name":"Cy","world":"world","x":5.0,"y":64.0,"z":5.0,"health":20,"food":20,"ping":0}]}"""), live);
        String events = read("events.jsonl");
        List<String> lines = events.lines().toList();
        // Alex and Cy, disconnected after the stop, have no quit; the advancement with no display is skipped.
        assertEquals(11, lines.size(), events);
        assertTrue(lines.get(0).endsWith("\"kind\":\"server\",\"state\":\"start\",\"format\":6}"), events);
        for (String record : """
                "kind":"join","player":"Alex","world":"world","x":0.0,"y":64.0,"z":0.0}
                "kind":"death","player":"Bea","cause":"LAVA","message":"Bea died from lava","world":"world_nether",
                "kind":"death","player":"Cy","cause":"ENTITY_ATTACK","message":"Cy died from player by Alex",\
                "by":"Alex","byPlayer":true,"world":"world",
                "kind":"death","player":"Alex","cause":"ENTITY_ATTACK","message":"Alex died from mob by minecraft:zombie",\
                "by":"ZOMBIE","byPlayer":false,
                "kind":"advancement","player":"Alex","key":"minecraft:story/mine_stone","title":"Stone Age"}
                "kind":"quit","player":"Bea","world":"world_nether","x":40.0,"y":70.0,"z":-20.0}""".lines().toList()) {
            assertTrue(events.contains(record), record);
        }
        assertTrue(events.matches("(?s).*\"kind\":\"perf\",\"tps\":[0-9.]+,\"mspt\":[0-9.]+,\"memoryMib\":[0-9]+,\"players\":3}.*"));
        assertTrue(lines.get(10).endsWith("\"kind\":\"server\",\"state\":\"stop\"}"));
        assertTrue(read("live.json").matches("\\{\"at\":[0-9]+,\"players\":\\[]}"));
    }
}
