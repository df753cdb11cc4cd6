// Stand-in for brigadier's Command: what a node runs.
package com.mojang.brigadier;

public interface Command<S> {
    int run(S source);
}
