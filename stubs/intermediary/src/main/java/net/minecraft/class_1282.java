// Stand-in for Minecraft's DamageSource: the damage's message id and the entity that caused it.
package net.minecraft;

public record class_1282(String method_5525, class_1297 method_5529) {
    public class_2561 method_5506(class_1309 victim) {
        return new class_2561(victim.method_5820() + " died from " + method_5525 + (method_5529 == null ? "" : " by " + method_5529.method_5820()));
    }
}
