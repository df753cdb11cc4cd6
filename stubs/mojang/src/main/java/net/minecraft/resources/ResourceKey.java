// Stand-in for Minecraft's ResourceKey, as a level's dimension.
package net.minecraft.resources;

public record ResourceKey(ResourceLocation location) {
}
