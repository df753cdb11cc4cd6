// Stand-in for brigadier's CommandNode: named children, a requirement, a redirect and a command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final String name;
    private final Predicate<S> requirement;
    private final CommandNode<S> redirect;
    private final Command<S> command;

    protected CommandNode(String name, Predicate<S> requirement, CommandNode<S> redirect, Command<S> command) {
        this.name = name;
        this.requirement = requirement;
        this.redirect = redirect;
        this.command = command;
    }

    /**
     * A same-named child replaces the earlier one here; brigadier's addChild merges it into the
     * existing child instead.
     */
    public void addChild(CommandNode<S> node) { children.put(node.name, node); }

    public Collection<CommandNode<S>> getChildren() { return children.values(); }

    public boolean canUse(S source) { return requirement.test(source); }

    public CommandNode<S> getRedirect() { return redirect; }

    public Command<S> getCommand() { return command; }

    public String getName() { return name; }
}
