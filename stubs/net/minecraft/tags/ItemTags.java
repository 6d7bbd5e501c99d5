// Stand-in for Minecraft's ItemTags: the item tags the tool materials name.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class ItemTags {
    public static final TagKey<Item> WOODEN_TOOL_MATERIALS = new TagKey<>(Identifier.parse("wooden_tool_materials"));
}
