// Stand-in for Minecraft's CommandSourceStack: who runs a command, a player or the console; each
// message it is sent is printed on a line of its own, naming it, failures marked.
package net.minecraft.commands;

import java.io.PrintStream;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final String name;
    private final ServerPlayer player;
    private final PrintStream out;

    public CommandSourceStack(String name, ServerPlayer player, PrintStream out) {
        this.name = name;
        this.player = player;
        this.out = out;
    }

    /** The player running the command; null for the console. */
    public ServerPlayer getPlayer() {
        return player;
    }

    /**
     * Ignores broadcastToAdmins; Minecraft then also informs operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        out.println("[" + name + "] " + message.get().getString());
    }

    public void sendFailure(Component message) {
        out.println("[" + name + "] FAILED: " + message.getString());
    }
}
