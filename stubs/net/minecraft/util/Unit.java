// Stand-in for Minecraft's Unit: the one value of a component that carries no data.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
