/*
 * A join in minecraft:the_end through the Fabric entry must record the world as the level name
 * plus _the_end.
 */
package com.github.jalrovio.serverengine.addon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

final class BridgeTest {

    @Test
    void aJoinInTheEndRecordsItsWorldName() throws Exception {
        assertTrue(StandInSession.joinIn(ServerEngineFabric.class, "minecraft:the_end").contains("\"world\":\"world_the_end\""));
    }
}
