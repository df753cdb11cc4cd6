/*
 * Plays the example session with the Fabric entry. Its end-of-tick listener reads live.json once,
 * at tick 21, and at that point makes two advancement calls for the first online player; every
 * recorded job is then asserted.
 */
package com.github.jalrovio.serverengine.addon;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

final class ServerEngineFabricTest {

    @Test
    void recordsEachJobOfASession() throws Exception {
        StandInSession session = new StandInSession();
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (session.tick()) {
                // No Mixin is woven here, so the test makes AdvancementMixin's call, with a display and without.
                ServerPlayer alex = server.getPlayerList().getPlayers().get(0);
                ServerEngineFabric.advancement(alex, Main.holder("minecraft:story/mine_stone", "Stone Age"));
                // A null title must leave no advancement record, so only Stone Age appears among
                // the eleven expected lines.
                ServerEngineFabric.advancement(alex, Main.holder("minecraft:recipes/misc/stick", null));
            }
        });
        session.playExample(ServerEngineFabric.class);
        session.assertEachJob();
    }
}
