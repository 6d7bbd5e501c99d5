// Stand-in for Minecraft's Block: only named here, as the element type of block tags.
package net.minecraft.world.level.block;

public class Block {
}
