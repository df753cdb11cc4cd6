// Stand-in for Minecraft's DamageSource: the damage's message id and the entity that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public record DamageSource(String getMsgId, Entity getEntity) {
    public Component getLocalizedDeathMessage(Entity victim) {
        return new Component(victim.getScoreboardName() + " died from " + getMsgId + (getEntity == null ? "" : " by " + getEntity.getScoreboardName()));
    }
}
