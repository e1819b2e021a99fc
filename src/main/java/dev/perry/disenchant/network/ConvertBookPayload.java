/*
 * Network message that carries one slot index, tagged with a namespaced type id and written as a
 * single int by its stream codec.
 */
package dev.perry.disenchant.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ConvertBookPayload(int sourceSlot) implements CustomPacketPayload {

    public static final Type<ConvertBookPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("disenchant_to_book", "convert_book"));

    /**
     * Writes sourceSlot as a fixed-width int and reads it back into the constructor, so both sides
     * must use this same codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ConvertBookPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, ConvertBookPayload::sourceSlot,
                    ConvertBookPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
