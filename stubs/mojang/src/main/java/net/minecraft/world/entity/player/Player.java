// Stand-in for Minecraft's Player: its profile.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
    private final GameProfile profile;

    /**
     * Each stub player builds its own EntityType rather than sharing Minecraft's
     * EntityType.PLAYER.
     */
    public Player(GameProfile profile) { super(new EntityType(ResourceLocation.parse("player"))); this.profile = profile; }

    public GameProfile getGameProfile() { return profile; }

    @Override public String getScoreboardName() { return profile.name(); }
}
