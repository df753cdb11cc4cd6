// Stand-in server's part both namings share: loading the mod, the vanilla-like commands, and the session lines.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Predicate;

public abstract class Session<P> {
    protected static final String[] DIMENSIONS = {"minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"};

    // Constructs the mod as its loader would; a Fabric one then gets onInitializeServer().
    protected static void load(String entry, Path gameDir) throws ReflectiveOperationException {
        FabricLoader.getInstance().gameDir = gameDir;
        if (Class.forName(entry).getConstructor().newInstance() instanceof DedicatedServerModInitializer fabric) fabric.onInitializeServer();
    }

    // help, teleport <destination>, tp redirecting to teleport, and trigger, which only a player may use.
    protected static <S> CommandDispatcher<S> commands(Predicate<S> player) {
        CommandDispatcher<S> dispatcher = new CommandDispatcher<>();
        LiteralCommandNode<S> teleport = new LiteralCommandNode<>("teleport", s -> true, null, null);
        teleport.addChild(new ArgumentCommandNode<>("destination", s -> true, null, s -> 1));
        dispatcher.getRoot().addChild(teleport);
        dispatcher.getRoot().addChild(new LiteralCommandNode<>("tp", s -> true, teleport, null));
        dispatcher.getRoot().addChild(new LiteralCommandNode<>("help", s -> true, null, s -> 1));
        dispatcher.getRoot().addChild(new LiteralCommandNode<>("trigger", player, null, s -> 1));
        return dispatcher;
    }

    protected abstract P online(String name);

    protected abstract boolean join(String name, String dimension, double x, double y, double z);

    protected abstract void tick();

    protected abstract void death(P player, String damage, String killer);

    protected abstract void advancement(P player, String id, String title);

    protected abstract void quit(P player);

    protected abstract void stop();

    // Plays the lines on standard input until stop or the end of input, then stops the server.
    protected final void run() throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            try {
                // A NumberFormatException from any parse inside line() lands here, so a bad number
                // prints Skipped and play goes on.
                if (line(w, w.length > 1 ? online(w[1]) : null)) continue;
            } catch (NumberFormatException ex) {
                // Skipped below, as any other line that does not fit.
            }
            System.out.println("Skipped: " + line);
        }
        stop();
    }

    private boolean line(String[] w, P player) {
        int n = w.length;
        boolean fits = switch (w[0]) {
            // A join fits only for a name not yet online, given either alone (overworld at 0 64 0)
            // or with a dimension and three coordinates.
            case "join" -> player == null && (n == 2 || n == 6);
            case "tick" -> n <= 2;
            case "death" -> player != null && (n == 3 || n == 4);
            case "advancement" -> player != null && n >= 3;
            case "quit" -> player != null && n == 2;
            default -> false;
        };
        if (!fits) return false;
        switch (w[0]) {
            case "join" -> {
                return n == 2 ? join(w[1], DIMENSIONS[0], 0, 64, 0)
                        : join(w[1], w[2], Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]));
            }
            case "tick" -> {
                for (int i = n == 2 ? Integer.parseInt(w[1]) : 1; i > 0; i--) tick();
            }
            case "death" -> death(player, w[2], n == 4 ? w[3] : null);
            case "advancement" -> advancement(player, w[2], n > 3 ? String.join(" ", Arrays.copyOfRange(w, 3, n)) : null);
            default -> quit(player);
        }
        return true;
    }
}
