// Stand-in for Minecraft's LivingEntity: an entity that can be killed.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    public LivingEntity(String name) {
        super(name);
    }
}
