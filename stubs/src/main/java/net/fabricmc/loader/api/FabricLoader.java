// Stand-in for Fabric Loader: the environment the host started and the game directory's config folder.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private EnvType environmentType = EnvType.CLIENT;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public EnvType getEnvironmentType() {
        return this.environmentType;
    }

    /**
     * Absent from real FabricLoader, whose environment is fixed at launch.
     */
    public void setEnvironmentType(EnvType environmentType) {
        this.environmentType = environmentType;
    }

    /**
     * config/ under the game directory: run/ unless the JVM property gameDir names another.
     */
    public Path getConfigDir() {
        Path dir = Path.of(System.getProperty("gameDir", "run"), "config");
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
