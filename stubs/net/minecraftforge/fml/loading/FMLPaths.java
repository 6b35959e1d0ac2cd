// Stand-in for net.minecraftforge.fml.loading.FMLPaths: the game folder comes from -Datomix.gameDir.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private static Path gameDir = Paths.get(System.getProperty("atomix.gameDir", "run")).toAbsolutePath();

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return relative.isEmpty() ? gameDir : gameDir.resolve(relative);
    }

    /** Plain: the host points the game at another folder before loading. */
    public static void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath();
    }
}
