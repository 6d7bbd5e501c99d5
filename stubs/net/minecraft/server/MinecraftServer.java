// Stand-in for Minecraft's MinecraftServer: one world, its scoreboard, players, advancements and
// command tree, and the console lines that drive it (see Main).
package net.minecraft.server;

import java.io.PrintStream;
import java.util.function.BiConsumer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class MinecraftServer {
    private final PrintStream out;
    private final ServerLevel overworld = new ServerLevel(this);
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private BiConsumer<LivingEntity, DamageSource> deathListener = (entity, source) -> {};

    public MinecraftServer(PrintStream out) {
        this.out = out;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerScoreboard getScoreboard() {
        return scoreboard;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** What the loader runs when a living entity dies. */
    public void setDeathListener(BiConsumer<LivingEntity, DamageSource> deathListener) {
        this.deathListener = deathListener;
    }

    public void sendSystemMessage(Component message) {
        // The game writes system messages to its logger; here they are printed to the output
        // stream after [Server].
        out.println("[Server] " + message.getString());
    }

    /**
     * One console line: join NAME; NAME hold ITEM_ID; NAME kill [COUNT]; NAME /COMMAND; /COMMAND
     * (run by the console); tabs.
     */
    public void handleConsoleInput(String line) {
        // Each line runs at once; the game's dedicated server queues console lines for its next
        // tick and runs every one as a command.
        String[] words = line.trim().split("\\s+", 3);
        ServerPlayer player = playerList.getPlayerByName(words[0]);
        if (line.isBlank()) {
            return;
        } else if (words[0].startsWith("/")) {
            performCommand(new CommandSourceStack("Server", null, out), line.trim().substring(1));
        } else if (words[0].equals("join") && words.length == 2) {
            playerList.placeNewPlayer(new ServerPlayer(this, words[1]));
            sendSystemMessage(Component.literal(words[1] + " joined the game"));
        } else if (words[0].equals("tabs") && words.length == 1) {
            printTabs();
        } else if (player != null && words.length > 1 && words[1].startsWith("/")) {
            performCommand(new CommandSourceStack(words[0], player, out), line.trim().substring(words[0].length()).trim().substring(1));
        } else if (player != null && words.length == 3 && words[1].equals("hold")) {
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(words[2]));
            if (item == null) {
                out.println("Unknown item: " + words[2]);
            } else {
                player.setMainHandItem(new ItemStack(item));
            }
        } else if (player != null && words.length > 1 && words[1].equals("kill")) {
            int count = words.length == 3 ? Integer.parseInt(words[2]) : 1;
            for (int i = 0; i < count; i++) {
                // A kill only calls the death listener with a new Zombie and the player as source;
                // no entity exists in the world or takes damage.
                deathListener.accept(new LivingEntity("Zombie"), new DamageSource(player));
            }
        } else {
            out.println("Unknown line: " + line);
        }
    }

    private void performCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    private void printTabs() {
        BuiltInRegistries.CREATIVE_MODE_TAB.entries().forEach((id, tab) -> {
            out.println("Tab " + id + " \"" + tab.getDisplayName().getString() + "\", icon "
                    + BuiltInRegistries.ITEM.getKey(tab.getIconItem().getItem()));
            for (ItemStack stack : tab.getDisplayItems()) {
                out.println("  " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " \"" + stack.getItem().getName().getString() + "\"");
            }
        });
    }
}
