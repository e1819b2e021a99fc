// Stand-in for Minecraft's input constants: keys by type and GLFW code, named key:N, scancode:N or mouse:N.
package com.mojang.blaze3d.platform;

import net.minecraft.client.input.KeyEvent;

public final class InputConstants {
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    private InputConstants() {
    }

    public static Key getKey(KeyEvent event) {
        return Type.KEYSYM.getOrCreate(event.key());
    }

    public enum Type {
        KEYSYM("key:"),
        SCANCODE("scancode:"),
        MOUSE("mouse:");

        private final String prefix;

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
        public String getName() {
            // Names here are the type prefix plus the code, while the game's key names read like
            // key.keyboard.a.
            return this.type.prefix + this.value;
        }
    }
}
