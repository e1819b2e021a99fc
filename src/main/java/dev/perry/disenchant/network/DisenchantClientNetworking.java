/*
 * Reports whether the connected server accepts the extraction payload, which tells the client when
 * server-side extraction is available.
 */
package dev.perry.disenchant.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class DisenchantClientNetworking {
    private DisenchantClientNetworking() {
    }

    public static boolean canUseServerOperations() {
        return ClientPlayNetworking.canSend(ExtractEnchantmentsPayload.TYPE);
    }
}
