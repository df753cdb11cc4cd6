// Stand-in for Minecraft's EntityType: its registry key.
package net.minecraft;

public record class_1299(class_2960 key) {
    public static class_2960 method_5890(class_1299 type) { return type.key; }
}
