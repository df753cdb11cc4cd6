package com.github.jalrovio.serverengine.addon;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * 명령어 표처럼 시작할 때 한 번 읽는 표를 JSON 배열 파일 하나로 쓴다.
 */
final class CommandDump {

    private CommandDump() {
    }

    /** {@code <name>.json}에 항목들을 배열로 쓴다. 실패는 warn으로만 알린다. */
    static void write(Path dir, String name, List<String> json, BiConsumer<String, Throwable> warn) {
        try {
            Files.createDirectories(dir);
            Files.writeString(dir.resolve(name + ".json"), Json.array(json));
        } catch (IOException ex) {
            warn.accept(name + ".json을 쓰지 못했습니다", ex);
        }
    }
}
