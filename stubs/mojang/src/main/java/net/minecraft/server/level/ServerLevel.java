// Stand-in for Minecraft's ServerLevel: one dimension of the server; its entities are the players in it.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;

import java.util.List;

public class ServerLevel {
    private final MinecraftServer server;
    private final ResourceKey dimension;

    public ServerLevel(MinecraftServer server, ResourceKey dimension) { this.server = server; this.dimension = dimension; }

    public MinecraftServer getServer() { return server; }

    public ResourceKey dimension() { return dimension; }

    public List<ServerPlayer> getAllEntities() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }

    // Loaded chunks: the distinct 16x16 columns the players stand in.
    public ChunkSource getChunkSource() {
        return new ChunkSource((int) getAllEntities().stream().map(p -> List.of((int) Math.floor(p.getX()) >> 4, (int) Math.floor(p.getZ()) >> 4)).distinct().count());
    }

    public record ChunkSource(int getLoadedChunksCount) {
    }
}
