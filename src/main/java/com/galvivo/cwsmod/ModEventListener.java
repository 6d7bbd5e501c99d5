/*
 * Counts kills made with the mod's sword in the cws_kills scoreboard objective and grants the
 * invincible_loneliness advancement once a player reaches 100. A death listener checks that the
 * damage source traces back to a server player holding SWORD in the main hand, then adds one to
 * that player's score. The objective is created on first use. Every increment that lands at 100 or
 * more attempts the grant.
 */
package com.galvivo.cwsmod;

import com.galvivo.cwsmod.Fabric.ModItems;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class ModEventListener {
    /**
     * Must equal the objective name in ModCommands, which reads these counts.
     */
    private static final String OBJECTIVE_NAME = "cws_kills";
    
    private static Scoreboard getScoreboard(ServerPlayer player) {
        return player.level().getScoreboard();
    }
    
    private static Objective getOrCreateObjective(ServerPlayer player) {
        Scoreboard scoreboard = getScoreboard(player);
        
        Objective objective = scoreboard.getObjective(OBJECTIVE_NAME);
        if (objective == null) {
            // Dummy criteria means the game never updates this score by itself; it changes only
            // through explicit set calls like the one in addKillCount.
            objective = scoreboard.addObjective(
                OBJECTIVE_NAME,
                ObjectiveCriteria.DUMMY,
                Component.literal("压缩木剑击杀"),
                ObjectiveCriteria.RenderType.INTEGER,
                false,
                null
            );
        }
        return objective;
    }
    
    private static void addKillCount(ServerPlayer player, int kills) {
        Objective objective = getOrCreateObjective(player);
        
        // Read, add, write back, e.g. a stored 99 plus 1 becomes 100 and triggers the grant.
        int currentCount = getScoreboard(player).getOrCreatePlayerScore(player, objective).get();
        int newCount = currentCount + kills;
        getScoreboard(player).getOrCreatePlayerScore(player, objective).set(newCount);
        
        // Also reached on every kill beyond 100; grantAdvancement does nothing once progress is
        // already done.
        if (newCount >= 100) {
            grantAdvancement(player);
        }
    }
    
    private static void grantAdvancement(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        if (server == null) return;
        
        AdvancementHolder advancement = server.getAdvancements().get(Identifier.fromNamespaceAndPath(CompressedWoodenSword.MOD_ID, "invincible_loneliness"));
        if (advancement != null) {
            AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
            if (!progress.isDone()) {
                // Awards every remaining criterion, so the advancement completes however many
                // criteria its definition has.
                for (String criteria : progress.getRemainingCriteria()) {
                    player.getAdvancements().award(advancement, criteria);
                }
            }
        }
    }
    
    public static void initialize() {
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            // The weapon checked is whatever the player holds in the main hand when the death
            // event fires.
            if (damageSource.getEntity() instanceof ServerPlayer player) {
                ItemStack weapon = player.getMainHandItem();
                if (weapon.getItem() == ModItems.SWORD) {
                    addKillCount(player, 1);
                }
            }
        });
    }
}
