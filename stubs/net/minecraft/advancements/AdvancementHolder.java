// Stand-in for Minecraft's AdvancementHolder: a loaded advancement, its criteria and the title it is
// announced with (null when it has no display).
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, List<String> criteria, Component title) {
}
