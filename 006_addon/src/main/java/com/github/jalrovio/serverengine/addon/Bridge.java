package com.github.jalrovio.serverengine.addon;

import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_2248;
import net.minecraft.class_3222;

/**
 * Small helpers that read player and block facts from the game for the event layer.
 */
public final class Bridge {
    private Bridge() {
    }

    /** The player's profile name. */
    public static String nameOf(class_1657 player) {
        return player.method_7334().getName();
    }

    /**
     * The world id for the player, built from the server's level name (null when there is no
     * server) and the player's dimension id.
     */
    public static String worldIdOf(class_3222 player) {
        var server = player.method_5682();
        // With no server the level name stays null and is handed to EventSink.worldName as is, beside
        // the dimension id.
        String levelName = server == null ? null : server.method_27728().method_27433().method_27339();
        return EventSink.worldName(levelName, player.method_37908().method_27983().method_29177().toString());
    }

    /**
     * Whether the block state at the context's position is now {@code block}.
     */
    public static boolean placedNow(class_1750 context, class_2248 block) {
        // Reads the block that is there now, so this is true whenever that block stands at the
        // position, whoever placed it.
        return context.method_8045().method_8320(context.method_8037()).method_27852(block);
    }
}
