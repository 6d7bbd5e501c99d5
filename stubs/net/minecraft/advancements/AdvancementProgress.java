// Stand-in for Minecraft's AdvancementProgress: which of an advancement's criteria one player has.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress {
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();

    public AdvancementProgress(List<String> criteria) {
        criteria.forEach(criterion -> this.criteria.put(criterion, false));
    }

    public boolean isDone() {
        return !criteria.isEmpty() && !criteria.containsValue(false);
    }

    public Iterable<String> getRemainingCriteria() {
        return criteria.entrySet().stream().filter(e -> !e.getValue()).map(Map.Entry::getKey).toList();
    }

    /** Marks a criterion obtained; false when it is unknown or already obtained. */
    public boolean grantProgress(String criterion) {
        return criteria.replace(criterion, false, true);
    }
}
