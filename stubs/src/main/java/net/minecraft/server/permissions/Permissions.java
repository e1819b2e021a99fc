// Stand-in for the game's permissions: a player's permission level and the gamemaster level (2).
package net.minecraft.server.permissions;

public final class Permissions {
    public static final int COMMANDS_GAMEMASTER = 2;

    public int level = COMMANDS_GAMEMASTER;

    public boolean hasPermission(int required) {
        return this.level >= required;
    }
}
