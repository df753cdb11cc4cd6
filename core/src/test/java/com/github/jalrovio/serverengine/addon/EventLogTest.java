/*
 * Checks EventLog against a temp directory. Across two flushes, events.jsonl gets both records in
 * order while live.json holds only the last state, and a write failure reaches warn once instead
 * of throwing.
 */
package com.github.jalrovio.serverengine.addon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

final class EventLogTest {

    @Test
    void appendsRecordsAcrossFlushesAndRewritesLive(@TempDir Path dir) throws IOException {
        // The warn callback fails the test, so any write error that flush catches surfaces here.
        EventLog log = new EventLog(dir.resolve("serverengine"), (message, ex) -> fail(message, ex));
        log.add("{\"n\":1}");
        log.setLive("{\"live\":1}");
        log.flush();
        log.add("{\"n\":2}");
        log.setLive("{\"live\":2}");
        log.flush();

        assertEquals("{\"n\":1}\n{\"n\":2}\n", Files.readString(dir.resolve("serverengine/events.jsonl")));
        assertEquals("{\"live\":2}", Files.readString(dir.resolve("serverengine/live.json")));
    }

    @Test
    void aFailedWriteGoesToWarn(@TempDir Path dir) throws IOException {
        // A file where the directory should be makes every write fail.
        Path taken = Files.writeString(dir.resolve("serverengine"), "");
        List<String> warned = new ArrayList<>();
        EventLog log = new EventLog(taken, (message, ex) -> warned.add(message));
        log.add("{}");
        log.flush();

        // createDirectories throws on the existing file; flush catches it and warns once for the
        // whole batch.
        assertEquals(1, warned.size());
    }
}
