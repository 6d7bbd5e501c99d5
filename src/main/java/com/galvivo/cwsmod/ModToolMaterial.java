/*
 * Holds the one tool material both sword definitions use: maximal durability and attack bonus, and
 * wooden repair items.
 */
package com.galvivo.cwsmod;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ToolMaterial;

public class ModToolMaterial {
	public static final ToolMaterial CWS_TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
			Integer.MAX_VALUE,
			5.0f,
			Float.MAX_VALUE,
			22,
			ItemTags.WOODEN_TOOL_MATERIALS
	);
}
