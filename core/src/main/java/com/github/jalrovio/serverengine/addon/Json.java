package com.github.jalrovio.serverengine.addon;

import java.util.List;

/**
 * 한 줄짜리 JSON 객체를 넣은 순서대로 쌓는다.
 */
final class Json {

    private final StringBuilder out = new StringBuilder("{");

    Json put(String name, String value) {
        return raw(name, quote(value));
    }

    Json put(String name, long value) {
        return raw(name, Long.toString(value));
    }

    Json put(String name, double value) {
        return raw(name, Double.toString(value));
    }

    Json put(String name, boolean value) {
        return raw(name, Boolean.toString(value));
    }

    /** 항목을 있는 그대로 배열에 넣는다(CommandTree는 인덱스 숫자를 넘긴다). */
    Json put(String name, List<String> items) {
        return raw(name, array(items));
    }

    /** 이미 JSON인 값을 그대로 둔다. */
    Json raw(String name, String json) {
        if (out.length() > 1) {
            out.append(',');
        }
        out.append(quote(name)).append(':').append(json);
        return this;
    }

    String end() {
        return out + "}";
    }

    /** JSON 값들을 배열 하나로. */
    static String array(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                // JSON allows no raw control character inside a string.
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }
}
