/*
 * Client entry point that loads the config, registers the open key, then on each client tick
 * drains that key's queued presses to toggle the disenchant inventory screen. The screen opens
 * only when a player exists and no other screen is shown. A press while it is already shown closes
 * it.
 */
package dev.perry.disenchant;

import dev.perry.disenchant.config.DisenchantConfig;
import dev.perry.disenchant.screen.DisenchantInventoryScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class DisenchantClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Must run before register, because register ends by applying INSTANCE.openKey to the new
        // mapping.
        DisenchantConfig.load();
        DisenchantKeyBindings.register();

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops because several presses can queue within one tick, and each one toggles once.
            while (DisenchantKeyBindings.OPEN_DISENCHANT.consumeClick()) {
                handleOpenKey(client);
            }
        });
    }

    private static void handleOpenKey(Minecraft client) {
        if (client.player == null) return;

        Screen current = client.gui.screen();

        if (current instanceof DisenchantInventoryScreen screen) {
            screen.closeSelect();
            client.gui.setScreen(null);
            return;
        }

        // Any other open screen is left alone, so the key does nothing there.
        if (current == null) {
            client.gui.setScreen(new DisenchantInventoryScreen(client.player));
        }
    }
}
