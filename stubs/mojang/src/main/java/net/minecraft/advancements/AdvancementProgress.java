// Stand-in for Minecraft's AdvancementProgress: the criteria granted; the stand-in server's advancements have one.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

public final class AdvancementProgress {
    private final Set<String> granted = new HashSet<>();

    public boolean grant(String criterion) { return granted.add(criterion); }

    public boolean isDone() { return !granted.isEmpty(); }
}
