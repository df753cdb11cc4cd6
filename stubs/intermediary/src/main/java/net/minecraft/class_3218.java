// Stand-in for Minecraft's ServerWorld: one dimension of the server; its entities are the players in it.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.List;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server, class_5321 key) { super(server, key); }

    public List<class_3222> method_27909() {
        return method_8503().method_3760().method_14571().stream().filter(p -> p.method_51469() == this).toList();
    }

    // Loaded chunks: the distinct 16x16 columns the players stand in.
    public class_3215 method_14178() {
        return new class_3215((int) method_27909().stream().map(p -> List.of((int) Math.floor(p.method_23317()) >> 4, (int) Math.floor(p.method_23321()) >> 4)).distinct().count());
    }

    public record class_3215(int method_14151) {
    }
}
