// Stand-in for Minecraft's DataComponentType: the name of a component an item may carry.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
