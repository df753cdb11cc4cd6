// Stand-in for Minecraft's ServerPlayerEntity: where the player stands, its health, connection and advancements.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);
    private final class_2985 advancements = new class_2985(this);
    private final class_3218 world;
    private final double x, y, z;
    private float health = 20;

    public class_3222(GameProfile profile, class_3218 world, double x, double y, double z) {
        super(profile);
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_3218 method_51469() { return world; }

    public class_1937 method_37908() { return world; }

    public MinecraftServer method_5682() { return world.method_8503(); }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public float method_6032() { return health; }

    /**
     * Always food level 20 in a new object; Minecraft's hunger varies.
     */
    public class_1702 method_7344() { return new class_1702(20); }

    public class_2985 method_14236() { return advancements; }

    /**
     * Only zeroes health; Minecraft's death handler does much more.
     */
    public void method_6078(class_1282 source) { health = 0; }

    public record class_1702(int method_7586) {
    }
}
