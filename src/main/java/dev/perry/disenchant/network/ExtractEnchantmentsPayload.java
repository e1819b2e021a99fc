/*
 * Client-to-server request naming an inventory slot and the enchantment ids to extract from it.
 * The codec writes the slot as a four-byte int followed by a length-prefixed list of UTF-8
 * strings. It reads them back in that same order into the record constructor.
 */
package dev.perry.disenchant.network;

import dev.perry.disenchant.DisenchantConstants;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ExtractEnchantmentsPayload(int sourceSlot, List<String> enchantmentIds) implements CustomPacketPayload {
    /**
     * Payload id in the mod namespace. Both sides must register it, and canUseServerOperations
     * checks whether the server accepts it.
     */
    public static final CustomPacketPayload.Type<ExtractEnchantmentsPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath(DisenchantConstants.MOD_ID, "extract_enchantments"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ExtractEnchantmentsPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            ExtractEnchantmentsPayload::sourceSlot,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()),
            ExtractEnchantmentsPayload::enchantmentIds,
            ExtractEnchantmentsPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
