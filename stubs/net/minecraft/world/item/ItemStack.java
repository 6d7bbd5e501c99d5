// Stand-in for Minecraft's ItemStack: one item in a hand or a tab; EMPTY holds none.
package net.minecraft.world.item;

public class ItemStack {
    /**
     * getItem gives null here; Minecraft's EMPTY gives air.
     */
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }
}
