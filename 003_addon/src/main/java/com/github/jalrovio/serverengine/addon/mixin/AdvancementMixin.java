package com.github.jalrovio.serverengine.addon.mixin;

import com.github.jalrovio.serverengine.addon.ServerEngineFabric;

import net.minecraft.class_167;
import net.minecraft.class_2985;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks the moment an advancement criterion is granted and reports the
 * advancement once the player has completed it.
 */
@Mixin(class_2985.class)
abstract class AdvancementMixin {
    /**
     * Shadows expose the target's player field and its progress lookup to the hook.
     */
    @Shadow
    private class_3222 field_13391;

    @Shadow
    public abstract class_167 method_12882(class_8779 advancement);

    /**
     * Runs after the grant returns, so the return value and the updated progress are both
     * available.
     */
    @Inject(method = "method_12878", at = @At("RETURN"))
    private void serverengine$granted(
            final class_8779 advancement,
            final String criterionName,
            final CallbackInfoReturnable<Boolean> info) {
        // A call returning false reports nothing, and neither does one with no player set.
        if (!info.getReturnValueZ() || field_13391 == null) {
            return;
        }
        // Criteria are granted one at a time; report only when the whole
        // advancement is done, so it is recorded once.
        if (method_12882(advancement).method_740()) {
            ServerEngineFabric.advancement(field_13391, advancement);
        }
    }
}
