package com.github.jalrovio.serverengine.addon;

import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_2248;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Holds the few Minecraft calls the addon needs.
 */
public final class Bridge {
    /**
     * Static helpers only; never instantiated.
     */
    private Bridge() {}

    /** The player's profile name. */
    public static String nameOf(class_1657 p) {
        return p.method_7334().name();
    }

    /**
     * Where the player is: the server's level name combined with the
     * dimension id by {@link EventSink#worldName}. The level name is null
     * when the world has no server.
     */
    public static String worldIdOf(class_3222 p) {
        class_3218 level = p.method_51469();
        MinecraftServer server = level.method_8503();
        // A world without a server yields a null level name, which is passed on to
        // EventSink.worldName rather than throwing here.
        String levelName = server == null ? null
                : server.method_27728().method_27433().method_27339();
        return EventSink.worldName(levelName, level.method_27983().method_29177().toString());
    }

    /**
     * Whether the block state now at the placement context's position is of
     * the given {@code block} kind.
     */
    public static boolean placedNow(class_1750 ctx, class_2248 block) {
        // Reads the state at call time, so if called before the placement is applied it reports
        // the block already there.
        return ctx.method_8045().method_8320(ctx.method_8037()).method_27852(block);
    }
}
