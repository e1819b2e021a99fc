/*
 * Common entry point that registers the serverbound payload type in every environment but attaches
 * the extraction receiver only when running as a dedicated server.
 */
package dev.perry.disenchant;

import dev.perry.disenchant.network.DisenchantNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class DisenchantMod implements ModInitializer {
    @Override
    public void onInitialize() {
        DisenchantNetworking.registerPayloadTypes();
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.SERVER) {
            DisenchantNetworking.registerServerReceivers();
        }
    }
}
