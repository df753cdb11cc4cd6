package com.github.jalrovio.serverengine.addon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

final class JsonTest {

    @Test
    void escapesQuotesBackslashesAndControlCharacters() {
        assertEquals("{\"say\":\"a \\\"b\\\" \\\\ c\\u000a\\u0001 é\"}",
                new Json().put("say", "a \"b\" \\ c\n\u0001 é").end());
    }
}
