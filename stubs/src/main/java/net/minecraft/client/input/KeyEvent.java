// Stand-in for the game's key press event: the GLFW key code.
package net.minecraft.client.input;

import org.lwjgl.glfw.GLFW;

/**
 * The game's KeyEvent also carries scancode and modifiers.
 */
public record KeyEvent(int key) {
    public boolean isEscape() {
        return this.key == GLFW.GLFW_KEY_ESCAPE;
    }
}
