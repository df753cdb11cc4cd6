// Stand-in for Minecraft's PlayerAdvancements, keeping the members AdvancementMixin names.
package net.minecraft.server;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds progress only in memory; Minecraft's also loads, saves and grants rewards.
 */
public class PlayerAdvancements {
    private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();
    private final ServerPlayer player;

    public PlayerAdvancements(ServerPlayer player) { this.player = player; }

    // True only when the criterion was newly granted.
    public boolean award(AdvancementHolder advancement, String criterion) { return getOrStartProgress(advancement).grant(criterion); }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement.id(), id -> new AdvancementProgress());
    }
}
