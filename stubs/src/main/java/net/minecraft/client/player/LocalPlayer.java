// Stand-in for the client's player and its connection to the server.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection = new ClientPacketListener();

    public LocalPlayer(UUID uuid, Inventory inventory, Permissions permissions) {
        super(uuid, inventory, permissions);
    }
}
