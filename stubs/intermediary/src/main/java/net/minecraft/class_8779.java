// Stand-in for Minecraft's AdvancementEntry: an advancement's id and its display, if any.
package net.minecraft;

import java.util.Optional;

public record class_8779(class_2960 comp_1919, class_161 comp_1920) {
    public record class_161(Optional<class_185> comp_1913) {
    }

    public record class_185(class_2561 method_811) {
    }
}
