/*
 * Runs inside PlayerAdvancements after each award call and forwards the owning player and
 * advancement to ServerEngineFabric.advancement, which may still drop it.
 */
package com.github.jalrovio.serverengine.addon.mixin;

import com.github.jalrovio.serverengine.addon.ServerEngineFabric;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Records a granted advancement. Hooks {@code PlayerAdvancements#award} and reports only when
 * the grant succeeded and the advancement's progress is now done.
 */
@Mixin(PlayerAdvancements.class)
abstract class AdvancementMixin {

    @Shadow private ServerPlayer player;

    @Shadow public abstract AdvancementProgress getOrStartProgress(AdvancementHolder advancement);

    /**
     * Injecting at RETURN means award has already updated the progress, so the isDone check below
     * sees this grant.
     */
    @Inject(method = "award", at = @At("RETURN"))
    private void serverengine$granted(
            AdvancementHolder advancement, String criterion,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // getReturnValueZ reads award's primitive boolean result without boxing.
        if (!cir.getReturnValueZ() || this.player == null) return;
        // A grant can succeed while other criteria stay open; with two criteria, only the second
        // grant reports.
        if (this.getOrStartProgress(advancement).isDone()) {
            ServerEngineFabric.advancement(this.player, advancement);
        }
    }
}
