/*
 * Plays the example session with the NeoForge entry and asserts each recorded job.
 */
package com.github.jalrovio.serverengine.addon;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

final class ServerEngineModTest {

    @Test
    void recordsEachJobOfASession() throws Exception {
        StandInSession session = new StandInSession();
        // Must precede play: tick 21 captures live.json as tick 20 wrote it.
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> session.tick());
        session.playExample(ServerEngineMod.class);
        session.assertEachJob();
    }
}
