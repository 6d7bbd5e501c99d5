// Stand-in for Minecraft's BlockTags: the block tags the tool materials name.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> INCORRECT_FOR_NETHERITE_TOOL = new TagKey<>(Identifier.parse("incorrect_for_netherite_tool"));
}
