/*
 * Checks EventSink's static helpers: causeName folding several damage ids into one cause,
 * worldName renaming the three vanilla dimensions after the level, and upperPath dropping the
 * namespace.
 */
package com.github.jalrovio.serverengine.addon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

final class EventSinkTest {

    @Test
    void causeNameFoldsIdsIntoOneCauseAndUpperCasesAnUnknownOne() {
        assertEquals("FALL", EventSink.causeName("fall"));
        assertEquals("FALL", EventSink.causeName("fallingStalactite"));
        assertEquals("FOO.BAR", EventSink.causeName("foo.bar"));
    }

    @Test
    void worldNameNamesTheVanillaDimensionsAfterTheLevel() {
        assertEquals("world", EventSink.worldName("world", "minecraft:overworld"));
        assertEquals("world_nether", EventSink.worldName("world", "minecraft:the_nether"));
        assertEquals("world_the_end", EventSink.worldName("world", "minecraft:the_end"));
        // A null level name, as Bridge gives for a level without a server, returns the id
        // untouched.
        assertEquals("minecraft:the_nether", EventSink.worldName(null, "minecraft:the_nether"));
        assertEquals("mymod:mining", EventSink.worldName("world", "mymod:mining"));
        // Only the three vanilla paths are renamed; any other namespace or path is kept whole.
        assertEquals("minecraft:other", EventSink.worldName("world", "minecraft:other"));
    }

    @Test
    void upperPathDropsTheNamespaceUpToTheFirstColon() {
        assertEquals("ZOMBIE", EventSink.upperPath("minecraft:zombie"));
        assertEquals("CREEPER", EventSink.upperPath("creeper"));
        assertEquals("B:C", EventSink.upperPath("a:b:c"));
    }
}
