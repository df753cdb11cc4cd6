package com.github.jalrovio.serverengine.addon;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BiConsumer;

/**
 * 기록 줄을 모아 두었다가 {@code events.jsonl}에 덧붙이고, 최신 실시간 상태로 {@code live.json}을 다시 쓴다.
 * 서버 스레드가 더하는 동안 flusher 스레드가 내보낸다.
 */
final class EventLog {

    private final Path dir;
    private final BiConsumer<String, Throwable> warn;
    private final Queue<String> queued = new ConcurrentLinkedQueue<>();
    private volatile String live;

    EventLog(Path dir, BiConsumer<String, Throwable> warn) {
        this.dir = dir;
        this.warn = warn;
    }

    /** 다음 flush에 덧붙일 기록 하나. */
    void add(String record) {
        queued.add(record);
    }

    /** 다음 flush에 live.json으로 쓸 최신 상태. */
    void setLive(String json) {
        live = json;
    }

    /** 모인 기록을 덧붙이고 live.json을 새로 쓴다. 실패는 warn으로만 알린다. */
    synchronized void flush() {
        StringBuilder lines = new StringBuilder();
        for (String record = queued.poll(); record != null; record = queued.poll()) {
            lines.append(record).append('\n');
        }
        String state = live;
        try {
            Files.createDirectories(dir);
            if (lines.length() > 0) {
                Files.writeString(dir.resolve("events.jsonl"), lines,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            if (state != null) {
                Files.writeString(dir.resolve("live.json"), state);
            }
        } catch (IOException | RuntimeException ex) {
            warn.accept("기록을 쓰지 못했습니다: " + dir, ex);
        }
    }
}
