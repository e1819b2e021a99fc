// Stand-in for the server's player; it shares the client player's UUID, inventory and permissions.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(UUID uuid, Inventory inventory, Permissions permissions) {
        super(uuid, inventory, permissions);
    }
}
