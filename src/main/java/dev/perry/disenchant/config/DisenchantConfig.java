/*
 * Persists the open-key binding as pretty-printed JSON in the loader's config directory, copying
 * an older file name forward when the new file is absent. load replaces the shared INSTANCE and
 * writes defaults when no file exists. applyKeyBinding then pushes the stored string onto the
 * registered mapping through parseKey. The stored form is a prefix of key:, scancode: or mouse:
 * followed by an integer, and any value that cannot be parsed resolves to the apostrophe key.
 */
package dev.perry.disenchant.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.mojang.blaze3d.platform.InputConstants;

import dev.perry.disenchant.DisenchantKeyBindings;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import org.lwjgl.glfw.GLFW;

public final class DisenchantConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("disenchant_to_book.json");
    private static final Path LEGACY_CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("disenchant.json");

    /**
     * The apostrophe, matching the default in DisenchantKeyBindings.
     */
    public String openKey = "key:" + GLFW.GLFW_KEY_APOSTROPHE;

    /**
     * Shared mutable instance; load replaces it wholesale, and the config screen writes openKey
     * into it before save.
     */
    public static DisenchantConfig INSTANCE = new DisenchantConfig();

    private DisenchantConfig() {
    }

    public static void load() {
        // Runs first so that a copied legacy file is then read below as the current config.
        migrateLegacyConfig();

        if (!Files.exists(CONFIG_PATH)) {
            INSTANCE = new DisenchantConfig();
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            INSTANCE = GSON.fromJson(reader, DisenchantConfig.class);
            // Gson returns null for an empty file, so defaults are substituted in that case.
            if (INSTANCE == null) INSTANCE = new DisenchantConfig();
        } catch (IOException | JsonParseException e) {
            // An unreadable or malformed file falls back to defaults but is not overwritten here.
            INSTANCE = new DisenchantConfig();
        }
    }

    private static void migrateLegacyConfig() {
        // Copies only when the new file is missing and the legacy one exists, so an existing new
        // config is never replaced. If the copy fails, load finds no file and writes defaults
        // instead.
        if (Files.exists(CONFIG_PATH) || !Files.exists(LEGACY_CONFIG_PATH)) return;

        try {
            Files.copy(LEGACY_CONFIG_PATH, CONFIG_PATH, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ignored) {
        }
    }

    public static void save() {
        // Write failures are ignored; the in-memory INSTANCE keeps its values either way.
        try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
            GSON.toJson(INSTANCE, writer);
        } catch (IOException ignored) {
        }
    }

    public static void applyKeyBinding() {
        if (DisenchantKeyBindings.OPEN_DISENCHANT == null) return;
        DisenchantKeyBindings.OPEN_DISENCHANT.setKey(parseKey(INSTANCE.openKey));
        // Rebuilds the key lookup so that input handling sees the new key.
        KeyMapping.resetMapping();
    }

    public static String keyToString(InputConstants.Key key) {
        return key.getName();
    }

    // Missing or malformed values fall back to the apostrophe key.
    public static InputConstants.Key parseKey(String saved) {
        if (saved == null || saved.isBlank()) {
            return InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_APOSTROPHE);
        }

        // For example, "key:65" yields the keyboard keysym 65, while "key:x" throws in parseInt
        // and falls back.
        if (saved.startsWith("key:")) {
            try {
                return InputConstants.Type.KEYSYM.getOrCreate(Integer.parseInt(saved.substring("key:".length())));
            } catch (NumberFormatException ignored) {
                return InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_APOSTROPHE);
            }
        }

        if (saved.startsWith("scancode:")) {
            try {
                return InputConstants.Type.SCANCODE.getOrCreate(Integer.parseInt(saved.substring("scancode:".length())));
            } catch (NumberFormatException ignored) {
                return InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_APOSTROPHE);
            }
        }

        if (saved.startsWith("mouse:")) {
            try {
                return InputConstants.Type.MOUSE.getOrCreate(Integer.parseInt(saved.substring("mouse:".length())));
            } catch (NumberFormatException ignored) {
                return InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_APOSTROPHE);
            }
        }

        // Any unrecognized prefix lands here, including strings with no colon at all.
        return InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_APOSTROPHE);
    }
}
