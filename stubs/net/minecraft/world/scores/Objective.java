// Stand-in for Minecraft's Objective: a named scoreboard objective and its scores by holder name.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class Objective {
    private final String name;
    private final ObjectiveCriteria criteria;
    private final Component displayName;
    final Map<String, Score> scores = new HashMap<>();

    Objective(String name, ObjectiveCriteria criteria, Component displayName) {
        this.name = name;
        this.criteria = criteria;
        this.displayName = displayName;
    }
}
