// Stand-in for Minecraft's Entity: its type.
package net.minecraft.world.entity;

public class Entity {
    private final EntityType type;

    public Entity(EntityType type) { this.type = type; }

    public EntityType getType() { return type; }

    public String getScoreboardName() { return type.key().toString(); }
}
