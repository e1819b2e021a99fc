// Stand-in for the game client: the player, the open screen and the server it plays on.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;

    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public final LocalPlayer player;
    /**
     * The integrated server in singleplayer, a dedicated server that runs this mod, or null on a
     * server without it.
     */
    public final @Nullable MinecraftServer server;
    private final boolean singleplayer;

    public Minecraft(LocalPlayer player, @Nullable MinecraftServer server, boolean singleplayer) {
        this.player = player;
        this.server = server;
        this.singleplayer = singleplayer;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public boolean hasSingleplayerServer() {
        return this.singleplayer;
    }

    public @Nullable MinecraftServer getSingleplayerServer() {
        return this.singleplayer ? this.server : null;
    }
}
