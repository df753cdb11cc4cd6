// Stand-in for Minecraft's EntityType: its registry key.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;

public record EntityType(ResourceLocation key) {
    public static ResourceLocation getKey(EntityType type) { return type.key; }
}
