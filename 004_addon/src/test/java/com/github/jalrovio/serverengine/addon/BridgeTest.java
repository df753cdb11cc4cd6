/*
 * A join in minecraft:the_nether through the NeoForge entry must record the world as the level
 * name plus _nether.
 */
package com.github.jalrovio.serverengine.addon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

final class BridgeTest {

    @Test
    void aJoinInTheNetherRecordsItsWorldName() throws Exception {
        assertTrue(StandInSession.joinIn(ServerEngineMod.class, "minecraft:the_nether").contains("\"world\":\"world_nether\""));
    }
}
