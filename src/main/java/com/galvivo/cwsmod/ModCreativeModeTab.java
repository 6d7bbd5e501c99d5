/*
 * Builds the mod's creative inventory tab, using SWORD as its icon and listing STICK_1 to STICK_8
 * followed by SWORD, and registers it under the mod's creative_tab key. The tab object is built
 * when this class loads. Registration happens only when initialize is called from the mod entry
 * point.
 */
package com.galvivo.cwsmod;

import com.galvivo.cwsmod.Fabric.ModItems;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class ModCreativeModeTab {
    /**
     * Key in the creative tab registry under the mod namespace; initialize registers the tab under
     * this key.
     */
    public static final ResourceKey<CreativeModeTab> CUSTOM_CREATIVE_TAB_KEY = ResourceKey.create(BuiltInRegistries.CREATIVE_MODE_TAB.key(), 
                    Identifier.fromNamespaceAndPath(CompressedWoodenSword.MOD_ID, "creative_tab"));
    
    public static final CreativeModeTab CWS_CREATIVE_TAB = FabricCreativeModeTab.builder()
            .icon(() -> new ItemStack(ModItems.SWORD))
            .title(Component.translatable("itemGroup.cws_mod"))
            .displayItems((params, output) -> {
                output.accept(ModItems.STICK_1);
                output.accept(ModItems.STICK_2);
                output.accept(ModItems.STICK_3);
                output.accept(ModItems.STICK_4);
                output.accept(ModItems.STICK_5);
                output.accept(ModItems.STICK_6);
                output.accept(ModItems.STICK_7);
                output.accept(ModItems.STICK_8);
                output.accept(ModItems.SWORD);
            })
            .build();

    public static void initialize() {
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, CUSTOM_CREATIVE_TAB_KEY, CWS_CREATIVE_TAB);
    }
}
