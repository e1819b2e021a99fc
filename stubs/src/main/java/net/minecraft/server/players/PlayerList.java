// Stand-in for the server's player list: the world's one player.
package net.minecraft.server.players;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

public class PlayerList {
    private final ServerPlayer player;

    public PlayerList(ServerPlayer player) {
        this.player = player;
    }

    public @Nullable ServerPlayer getPlayer(UUID uuid) {
        return this.player.getUUID().equals(uuid) ? this.player : null;
    }
}
