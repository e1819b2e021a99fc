/*
 * Registers the serverbound extraction payload. On the server, it also registers a receiver that
 * resolves the sent enchantment id strings to registry holders. The request is dropped when none
 * resolve or when DisenchantValidation.canExtract rejects it. Otherwise the slot and enchantments
 * go to DisenchantServerOps.execute.
 */
package dev.perry.disenchant.network;

import dev.perry.disenchant.util.DisenchantServerOps;
import dev.perry.disenchant.util.DisenchantValidation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.enchantment.Enchantment;

public final class DisenchantNetworking {
    private DisenchantNetworking() {
    }

    public static void registerPayloadTypes() {
        PayloadTypeRegistry.serverboundPlay().register(
                ExtractEnchantmentsPayload.TYPE,
                ExtractEnchantmentsPayload.CODEC
        );
    }

    public static void registerServerReceivers() {
        ServerPlayNetworking.registerGlobalReceiver(
                ExtractEnchantmentsPayload.TYPE,
                (payload, context) -> {
                    ServerPlayer player = context.player();
                    Set<Holder<Enchantment>> selected = resolveEnchantments(player, payload.enchantmentIds());
                    // An empty set covers both an empty id list and a list whose ids all fail to
                    // resolve.
                    if (selected.isEmpty()) return;
                    // Validation receives the client-sent slot unchanged, so it is the only check
                    // on that index before execute.
                    if (!DisenchantValidation.canExtract(player, payload.sourceSlot(), selected)) return;

                    DisenchantServerOps.execute(player, payload.sourceSlot(), selected);
                }
        );
    }

    private static Set<Holder<Enchantment>> resolveEnchantments(ServerPlayer player, List<String> enchantmentIds) {
        // A set collapses duplicate ids into one holder, and unknown ids are skipped rather than
        // failing the whole request.
        Set<Holder<Enchantment>> resolved = new HashSet<>();
        Registry<Enchantment> registry = player.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        for (String id : enchantmentIds) {
            // An id without a namespace parses in the default minecraft namespace, so "sharpness"
            // looks up minecraft:sharpness.
            registry.get(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(id)))
                    .ifPresent(resolved::add);
        }
        return resolved;
    }
}
