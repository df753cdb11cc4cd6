// Stand-in for Minecraft's PlayerEntity: its profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private final GameProfile profile;

    /**
     * Unlike Minecraft's, needs no world or position.
     */
    public class_1657(GameProfile profile) { super(new class_1299(class_2960.method_60654("player"))); this.profile = profile; }

    public GameProfile method_7334() { return profile; }

    @Override public String method_5820() { return profile.name(); }
}
