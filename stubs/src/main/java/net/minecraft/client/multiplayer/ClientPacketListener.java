// Stand-in for the client's connection: records each command as the server got it; none is executed.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class ClientPacketListener {
    public final List<String> sentCommands = new ArrayList<>();

    public void sendCommand(String command) {
        this.sentCommands.add(command);
    }
}
