// Stand-in for Minecraft's Block: its registry key.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

public record Block(ResourceLocation key) {
}
