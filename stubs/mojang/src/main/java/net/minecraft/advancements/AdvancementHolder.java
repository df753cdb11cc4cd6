// Stand-in for Minecraft's AdvancementHolder: an advancement's id and its display, if any.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import java.util.Optional;

public record AdvancementHolder(ResourceLocation id, Advancement value) {
    public record Advancement(Optional<DisplayInfo> display) {
    }

    public record DisplayInfo(Component getTitle) {
    }
}
