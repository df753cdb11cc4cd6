// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, with no delay here.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public final class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public int latency() { return 0; }
}
