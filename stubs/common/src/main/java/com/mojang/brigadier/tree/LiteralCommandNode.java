// Stand-in for brigadier's LiteralCommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.function.Predicate;

public final class LiteralCommandNode<S> extends CommandNode<S> {
    /**
     * Brigadier's also takes modifier and forks.
     */
    public LiteralCommandNode(String literal, Predicate<S> requirement, CommandNode<S> redirect, Command<S> command) {
        super(literal, requirement, redirect, command);
    }
}
