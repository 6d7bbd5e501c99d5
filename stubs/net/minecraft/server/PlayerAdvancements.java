// Stand-in for Minecraft's PlayerAdvancements: one player's progress in each advancement; a completed
// advancement with a display is announced on the server.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(a.criteria()));
    }

    public boolean award(AdvancementHolder advancement, String criterion) {
        AdvancementProgress advancementProgress = getOrStartProgress(advancement);
        boolean wasDone = advancementProgress.isDone();
        if (!advancementProgress.grantProgress(criterion)) {
            return false;
        }
        // Unlike Minecraft, no rewards are granted and the announce_to_chat flag and
        // announceAdvancements game rule are ignored: any titled advancement is announced.
        if (!wasDone && advancementProgress.isDone() && advancement.title() != null) {
            server.sendSystemMessage(Component.literal(
                    player.getName().getString() + " has made the advancement [" + advancement.title().getString() + "]"));
        }
        return true;
    }
}
