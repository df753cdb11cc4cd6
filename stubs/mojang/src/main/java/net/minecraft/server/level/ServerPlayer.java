// Stand-in for Minecraft's ServerPlayer: where the player stands, its health, connection and advancements.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    private final ServerLevel level;
    /**
     * Fixed at construction in this stub, whereas a real player's position changes as it moves.
     */
    private final double x, y, z;
    private float health = 20;
    private DamageSource lastDamage;

    public ServerPlayer(GameProfile profile, ServerLevel level, double x, double y, double z) {
        super(profile);
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public ServerLevel level() { return level; }

    public ServerLevel serverLevel() { return level; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public float getHealth() { return health; }

    /**
     * Always food level 20 in this stub, while Minecraft's food level drops with hunger.
     */
    public FoodData getFoodData() { return new FoodData(20); }

    public CombatTracker getCombatTracker() { return new CombatTracker(lastDamage.getLocalizedDeathMessage(this)); }

    public PlayerAdvancements getAdvancements() { return advancements; }

    public void die(DamageSource source) {
        lastDamage = source;
        health = 0;
    }

    public record FoodData(int getFoodLevel) {
    }

    public record CombatTracker(Component getDeathMessage) {
    }
}
