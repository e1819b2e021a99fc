/*
 * Defines the key category and the single open-screen key, which is registered with an apostrophe
 * default and then rebound from the saved config.
 */
package dev.perry.disenchant;

import dev.perry.disenchant.config.DisenchantConfig;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public final class DisenchantKeyBindings {
    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath(DisenchantConstants.MOD_ID, DisenchantConstants.MOD_ID)
    );

    /**
     * Stays null until register runs; the client tick and DisenchantConfig.applyKeyBinding both
     * read it.
     */
    public static KeyMapping OPEN_DISENCHANT;

    private DisenchantKeyBindings() {
    }

    public static void register() {
        OPEN_DISENCHANT = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.disenchant_to_book.open",
                GLFW.GLFW_KEY_APOSTROPHE,
                CATEGORY
        ));

        // Must follow the assignment above, since applyKeyBinding returns early while the mapping
        // is null.
        DisenchantConfig.applyKeyBinding();
    }
}
