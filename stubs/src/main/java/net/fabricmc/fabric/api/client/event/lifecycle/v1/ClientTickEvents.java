// Stand-in for Fabric API's client tick event; the host invokes it at the end of every client tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event END_CLIENT_TICK = new Event();

    private ClientTickEvents() {
    }

    public interface EndTick {
        void onEndTick(Minecraft client);
    }

    public static final class Event {
        private final List<EndTick> listeners = new ArrayList<>();

        public void register(EndTick listener) {
            this.listeners.add(listener);
        }

        public void invoke(Minecraft client) {
            for (EndTick listener : this.listeners) {
                listener.onEndTick(client);
            }
        }
    }
}
