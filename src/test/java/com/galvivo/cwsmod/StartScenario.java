package com.galvivo.cwsmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.scores.Objective;

/** The scenario every start plays, through the same host as the README's start. */
final class StartScenario {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final MinecraftServer server;

    private StartScenario(String... starts) throws ReflectiveOperationException {
        // All console output goes to the output buffer, which run resets and reads.
        server = Main.start(starts, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    /** What the console lines print. */
    private List<String> run(String... lines) {
        // The reset makes each run return only the lines its own input printed.
        output.reset();
        for (String line : lines) {
            server.handleConsoleInput(line);
        }
        return output.toString(StandardCharsets.UTF_8).lines().toList();
    }

    private static String count(String receiver, String player, int kills) {
        return "[" + receiver + "] " + player + " has " + kills + " of 100 kills with the Compressed Wooden Sword";
    }

    private static String failed(String receiver, String message) {
        return "[" + receiver + "] FAILED: " + message;
    }

    /**
     * @param tab                  the creative tab's path
     * @param readCreatesObjective whether reading a count creates the cws_kills objective
     */
    static void play(String tab, boolean readCreatesObjective, String... starts)
            throws ReflectiveOperationException {
        StartScenario scenario = new StartScenario(starts);
        List<String> tabs = new ArrayList<>(List.of("Tab cws_mod:" + tab + " \"Compressed Wooden Sword\", icon cws_mod:sword"));
        // tabs.size() is 1 for "I" because the header is already in the list, so the sticks go
        // from 1 to 8.
        List.of("I", "II", "III", "IV", "V", "VI", "VII", "VIII").forEach(numeral -> tabs.add(
                "  cws_mod:stick_" + (tabs.size()) + " \"Compressed Stick " + numeral + "\""));
        tabs.add("  cws_mod:sword \"Compressed Wooden Sword\"");
        assertEquals(tabs, scenario.run("tabs"));

        // Alone, @p is the sender; before any kill the count is 0.
        scenario.run("join alice");
        assertEquals(List.of(count("alice", "alice", 0)), scenario.run("alice /cwskills @p"));
        // This runs right after the first read and before any kill has written a score.
        assertEquals(readCreatesObjective, scenario.server.getScoreboard().getObjective("cws_kills") != null);
        scenario.run("join bob");

        // Kills with a stick don't count; sword kills do, and the 100th grants the advancement once.
        assertEquals(List.of(count("alice", "alice", 0)), scenario.run("alice hold cws_mod:stick_1", "alice kill 5", "alice /cwskills"));
        // The 5 stick kills add nothing, so 99 sword kills leave alice one short of the threshold.
        assertEquals(List.of(count("alice", "alice", 99)), scenario.run("alice hold cws_mod:sword", "alice kill 99", "alice /cwskills"));
        assertEquals(List.of("[Server] alice has made the advancement [Invincible Loneliness]"), scenario.run("alice kill"));
        assertEquals(List.of(count("alice", "alice", 100), "[alice] Invincible Loneliness is done!"), scenario.run("alice /cwskills @s"));
        // A kill past 100 prints nothing, which means the advancement is not announced twice.
        assertEquals(List.of(), scenario.run("alice kill"));

        // Holding the advancement shows at least 100, whatever the score.
        Objective objective = scenario.server.getScoreboard().getObjective("cws_kills");
        // Lowering the score to 40 shows that the advancement floor, not the score, sets the
        // count.
        scenario.server.getScoreboard().getOrCreatePlayerScore(scenario.server.getPlayerList().getPlayerByName("alice"), objective).set(40);
        // For bob, @p resolves to alice, the first other online player.
        assertEquals(List.of(count("bob", "alice", 100), "[bob] Invincible Loneliness is done!"), scenario.run("bob /cwskills @p"));

        // Targets: another player by name, a random one, @a refused, an unknown name, the console.
        assertEquals(List.of(count("alice", "bob", 0)), scenario.run("alice /cwskills bob"));
        Set<String> random = new HashSet<>();
        // With two players, the chance that 60 draws miss one of them is 2 × 2^-60.
        for (int i = 0; i < 60; i++) {
            random.add(scenario.run("bob /cwskills @r").get(0));
        }
        assertTrue(random.containsAll(Set.of(count("bob", "alice", 100), count("bob", "bob", 0))), random::toString);
        assertEquals(2, random.size(), random::toString);
        assertEquals(List.of(failed("alice", "@a is not allowed: name one player")), scenario.run("alice /cwskills @a"));
        assertEquals(List.of(failed("alice", "No player named carol is online")), scenario.run("alice /cwskills carol"));
        // A line with no player name runs as the console, which is shown as Server.
        assertEquals(List.of(failed("Server", "Only a player can run this command")), scenario.run("/cwskills"));
    }
}
