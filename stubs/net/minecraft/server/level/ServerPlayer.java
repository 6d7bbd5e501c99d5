// Stand-in for Minecraft's ServerPlayer: an online player, with what it holds in its main hand and
// its advancement progress.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends LivingEntity {
    private final ServerLevel level;
    private final PlayerAdvancements advancements;
    private ItemStack mainHandItem = ItemStack.EMPTY;

    public ServerPlayer(MinecraftServer server, String name) {
        super(name);
        // Unlike Minecraft, whose constructor takes the level, the player is always placed in the
        // server's overworld.
        this.level = server.overworld();
        this.advancements = new PlayerAdvancements(server, this);
    }

    public ServerLevel level() {
        return level;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public void setMainHandItem(ItemStack stack) {
        this.mainHandItem = stack;
    }
}
