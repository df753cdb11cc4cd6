// Stand-in for Minecraft's Block: its registry key.
package net.minecraft;

public record class_2248(class_2960 key) {
}
