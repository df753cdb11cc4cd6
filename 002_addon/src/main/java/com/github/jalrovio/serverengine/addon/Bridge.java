package com.github.jalrovio.serverengine.addon;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Holds the few Minecraft calls the addon needs, under Mojang's names.
 */
final class Bridge {
    private Bridge() {
    }

    /** The player's profile name. */
    static String nameOf(Player player) {
        return player.getGameProfile().getName();
    }

    /**
     * Where the player is: the level name of the player's level's server combined with the
     * level's dimension id by {@link EventSink#worldName}.
     */
    static String worldIdOf(ServerPlayer player) {
        ServerLevel level = player.level();
        MinecraftServer server = level.getServer();
        // A level without a server gives a null level name, which worldName passes through.
        String levelName = server == null ? null : server.getWorldData().getLevelName();
        return EventSink.worldName(levelName, level.dimension().location().toString());
    }
}
