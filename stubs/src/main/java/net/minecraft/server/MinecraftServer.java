// Stand-in for the integrated or dedicated server: a task queue the host drains after each client tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final PlayerList playerList;

    public MinecraftServer(ServerPlayer player) {
        this.playerList = new PlayerList(player);
    }

    /**
     * Always queued here, even where the game would run it at once.
     */
    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = this.tasks.poll()) != null; ) {
            task.run();
        }
    }

    public PlayerList getPlayerList() {
        return this.playerList;
    }
}
