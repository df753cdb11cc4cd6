// Stand-in for brigadier's ArgumentCommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.function.Predicate;

public final class ArgumentCommandNode<S> extends CommandNode<S> {
    /**
     * Brigadier's constructor also takes an argument type.
     */
    public ArgumentCommandNode(String name, Predicate<S> requirement, CommandNode<S> redirect, Command<S> command) {
        super(name, requirement, redirect, command);
    }
}
