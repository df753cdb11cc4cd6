package com.github.jalrovio.serverengine.addon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Mojang 접근자를 한곳에 모아 둔다.
 */
final class Bridge {

    private Bridge() {
    }

    /** 플레이어가 서 있는 월드. */
    static ServerLevel levelOf(ServerPlayer player) {
        return player.level();
    }

    /** 월드의 차원 id(예: {@code "minecraft:the_nether"}). */
    static String dimensionId(ServerLevel level) {
        // Gives namespace and path joined by a colon, the form worldName in ServerEngineMod
        // matches on.
        return level.dimension().location().toString();
    }
}
