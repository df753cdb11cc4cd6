// Stand-in for brigadier's CommandDispatcher: holds the command tree.
package com.mojang.brigadier;

import com.mojang.brigadier.tree.RootCommandNode;

public final class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }
}
