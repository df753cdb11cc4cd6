/*
 * Holds stateless static helpers for the listeners in this package. worldIdOf passes
 * EventSink.worldName a level name, or null when the player has no server, together with the
 * player's dimension id as a string.
 */
package com.github.jalrovio.serverengine.addon;

import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_2248;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Small helpers that read player and block facts out of the game objects.
 */
public final class Bridge {
    private Bridge() {
    }

    public static String nameOf(final class_1657 player) {
        return player.method_7334().getName();
    }

    public static String worldIdOf(final class_3222 player) {
        final MinecraftServer server = player.method_5682();
        final String levelName = server == null
                ? null
                : server.method_27728().method_27433().method_27339();
        return EventSink.worldName(levelName, player.method_51469().method_27983().method_29177().toString());
    }

    /**
     * Chains three lookups starting from the placement context and tests the result against the
     * given block, returning that test unchanged.
     */
    public static boolean placedNow(final class_1750 context, final class_2248 block) {
        return context.method_8045().method_8320(context.method_8037()).method_27852(block);
    }
}
