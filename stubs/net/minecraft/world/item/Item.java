// Stand-in for Minecraft's Item: built from properties that must carry the item's id.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;

public class Item {
    private final ResourceKey<Item> id;
    private final Properties properties;

    public Item(Properties properties) {
        if (properties.id == null) {
            throw new NullPointerException("Item id not set");
        }
        this.id = properties.id;
        this.properties = properties;
    }

    /** The translated name, from item.<namespace>.<path>. */
    public Component getName() {
        return Component.translatable("item." + id.location().namespace() + "." + id.location().path());
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();
        private ToolMaterial toolMaterial;
        private float attackDamage;
        private float attackSpeed;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, attackDamage, attackSpeed);
        }

        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, attackDamage, attackSpeed);
        }

        /**
         * Only stores these values, unlike Minecraft, where they also set durability, repair
         * items, enchantability, attack attributes and tool mining rules.
         */
        private Properties tool(ToolMaterial material, float attackDamage, float attackSpeed) {
            this.toolMaterial = material;
            this.attackDamage = attackDamage;
            this.attackSpeed = attackSpeed;
            return this;
        }
    }
}
