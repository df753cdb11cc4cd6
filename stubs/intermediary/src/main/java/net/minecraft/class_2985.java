// Stand-in for Minecraft's PlayerAdvancementTracker, keeping the members AdvancementMixin names.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2985 {
    private final Map<class_2960, class_167> progress = new HashMap<>();
    private final class_3222 field_13391;

    public class_2985(class_3222 player) { field_13391 = player; }

    // True only when the criterion was newly granted.
    public boolean method_12878(class_8779 advancement, String criterion) { return method_12882(advancement).grant(criterion); }

    public class_167 method_12882(class_8779 advancement) {
        return progress.computeIfAbsent(advancement.comp_1919(), id -> new class_167());
    }
}
