// Stand-in for Minecraft's ServerLevel: the world the players are in, with the server's scoreboard.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;

public class ServerLevel {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerScoreboard getScoreboard() {
        return server.getScoreboard();
    }
}
