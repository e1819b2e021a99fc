// Stand-in for Fabric API's client networking: a payload crosses to the server's receiver through its codec.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    /**
     * True once the server registered a receiver for the type.
     */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        // Real Fabric asks what the connected server declared; this checks receivers in this JVM.
        return ServerPlayNetworking.RECEIVERS.containsKey(type);
    }

    /**
     * Encodes the payload into a Netty buffer, decodes it as the server would, and hands it to the
     * receiver on the server's task queue.
     */
    @SuppressWarnings("unchecked")
    public static void send(CustomPacketPayload payload) {
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec =
                PayloadTypeRegistry.serverboundPlay().codec(payload.type());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encode(buffer, payload);
        CustomPacketPayload received = codec.decode(buffer);

        var receiver = (ServerPlayNetworking.PlayPayloadHandler<CustomPacketPayload>)
                ServerPlayNetworking.RECEIVERS.get(payload.type());
        Minecraft client = Minecraft.getInstance();
        MinecraftServer server = client.server;
        ServerPlayer player = server.getPlayerList().getPlayer(client.player.getUUID());
        server.execute(() -> receiver.receive(received, () -> player));
    }
}
