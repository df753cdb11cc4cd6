// Stand-in for NeoForge's FMLPaths: the game directory, which the stand-in server sets.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    public Path dir = Path.of("");

    public Path get() { return dir; }
}
