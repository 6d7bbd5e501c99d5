// Stand-in for Minecraft's Score: one holder's value in one objective.
package net.minecraft.world.scores;

public class Score {
    private int value;

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
