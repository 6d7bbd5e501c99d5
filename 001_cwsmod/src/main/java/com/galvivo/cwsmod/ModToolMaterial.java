package com.galvivo.cwsmod;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ToolMaterial;

/**
 * Integer.MAX_VALUE durability and Float.MAX_VALUE attack bonus keep the sword from wearing out
 * and maximise damage.
 */
public class ModToolMaterial {
    public static final ToolMaterial CWS_TOOL_MATERIAL =
        new ToolMaterial(
            BlockTags.INCORRECT_FOR_WOODEN_TOOL,
            Integer.MAX_VALUE,
            5f,
            Float.MAX_VALUE,
            22,
            null
        );
}
