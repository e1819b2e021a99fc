// Stand-in for the game's player: its UUID, inventory, permissions and the world's registries.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.permissions.Permissions;

public class Player {
    private final UUID uuid;
    private final Inventory inventory;
    private final Permissions permissions;

    public Player(UUID uuid, Inventory inventory, Permissions permissions) {
        this.uuid = uuid;
        this.inventory = inventory;
        this.permissions = permissions;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public Permissions permissions() {
        return this.permissions;
    }

    /**
     * Returns one fixed registry set shared by every player, unlike the game, where a player's
     * registries come from the level it is in.
     */
    public RegistryAccess registryAccess() {
        return RegistryAccess.WORLD;
    }
}
