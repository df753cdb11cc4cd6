/*
 * Plays the example session with the Fabric entry. Its end-of-tick listener reads live.json once,
 * at tick 21, and at that point makes two advancement calls for the first player of method_14571's
 * list; every recorded job is then asserted.
 */
package com.github.jalrovio.serverengine.addon;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;
import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;

final class ServerEngineFabricTest {

    @Test
    void recordsEachJobOfASession() throws Exception {
        StandInSession session = new StandInSession();
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (session.tick()) {
                // No Mixin is woven here, so the test makes AdvancementMixin's call, with a display and without.
                class_3222 alex = server.method_3760().method_14571().get(0);
                ServerEngineFabric.advancement(alex, Main.entry("minecraft:story/mine_stone", "Stone Age"));
                // The null title must leave no advancement record, as the eleven-line count in
                // assertEachJob expects.
                ServerEngineFabric.advancement(alex, Main.entry("minecraft:recipes/misc/stick", null));
            }
        });
        session.playExample(ServerEngineFabric.class);
        session.assertEachJob();
    }
}
