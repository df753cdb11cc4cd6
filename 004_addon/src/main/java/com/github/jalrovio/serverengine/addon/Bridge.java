/*
 * Wraps Minecraft server calls: finding a player's current level and turning a level's dimension
 * key into text.
 */
package com.github.jalrovio.serverengine.addon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Minecraft 호출 지점을 감싸는 헬퍼입니다.
 */
final class Bridge {
    private Bridge() {
    }

    static ServerLevel levelOf(ServerPlayer player) {
        return player.serverLevel();
    }

    static String dimensionId(ServerLevel world) {
        // Produces the namespaced "namespace:path" form, such as minecraft:overworld.
        return world.dimension().location().toString();
    }
}
