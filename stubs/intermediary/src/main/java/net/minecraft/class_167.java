// Stand-in for Minecraft's AdvancementProgress: the criteria granted; the stand-in server's advancements have one.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_167 {
    private final Set<String> granted = new HashSet<>();

    public boolean grant(String criterion) { return granted.add(criterion); }

    public boolean method_740() { return !granted.isEmpty(); }
}
