// Stand-in for Minecraft's DataComponents: the item components this mod sets.
package net.minecraft.core.component;

import net.minecraft.util.Unit;

public class DataComponents {
    public static final DataComponentType<Unit> UNBREAKABLE = new DataComponentType<>("minecraft:unbreakable");
}
