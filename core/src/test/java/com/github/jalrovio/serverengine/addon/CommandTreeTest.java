/*
 * Builds a small tree with String sources and checks CommandTree.read for the source guest. It
 * expects one JSON object per node guest may use, numbered root first, then its children, then
 * theirs, with children listed by those numbers.
 */
package com.github.jalrovio.serverengine.addon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import org.junit.jupiter.api.Test;

final class CommandTreeTest {

    @Test
    void numbersOnceEachNodeTheSourceMayUse() {
        CommandDispatcher<String> dispatcher = new CommandDispatcher<>();
        RootCommandNode<String> root = dispatcher.getRoot();
        // guest fails this requirement, so neither op nor its child all gets a number, and root
        // lists only 1 and 2.
        LiteralCommandNode<String> op = new LiteralCommandNode<>("op", source -> !source.equals("guest"), null, null);
        op.addChild(new LiteralCommandNode<>("all", source -> true, null, source -> 1));
        LiteralCommandNode<String> say = new LiteralCommandNode<>("say", source -> true, null, null);
        // message carries a command, so its line gets run:true; say has none and so has no run
        // key.
        say.addChild(new ArgumentCommandNode<>("message", source -> true, null, source -> 1));
        LiteralCommandNode<String> execute = new LiteralCommandNode<>("execute", source -> true, null, null);
        // The redirect target is written as its number rather than walked again, so this loop adds
        // no further node.
        execute.addChild(new LiteralCommandNode<>("run", source -> true, root, null));
        root.addChild(op);
        root.addChild(say);
        root.addChild(execute);

        // "op" and its subtree are left out; "run" loops back to the root, which keeps index 0.
        assertEquals("""
                {"kind":"root","children":[1,2]}
                {"kind":"literal","name":"say","children":[3]}
                {"kind":"literal","name":"execute","children":[4]}
                {"kind":"argument","name":"message","children":[],"run":true}
                {"kind":"literal","name":"run","children":[],"redirect":0}""",
                String.join("\n", CommandTree.read(dispatcher, "guest")));
    }
}
