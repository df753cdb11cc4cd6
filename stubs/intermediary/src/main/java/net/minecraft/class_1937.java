// Stand-in for Minecraft's World: its server and dimension; an empty world, air everywhere.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1937 {
    private static final class_2248 AIR = new class_2248(class_2960.method_60654("air"));
    private final MinecraftServer server;
    private final class_5321 key;

    public class_1937(MinecraftServer server, class_5321 key) { this.server = server; this.key = key; }

    public MinecraftServer method_8503() { return server; }

    public class_5321 method_27983() { return key; }

    public class_2680 method_8320(class_2338 pos) { return new class_2680(AIR); }
}
