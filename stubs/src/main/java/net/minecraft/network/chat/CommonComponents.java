// Stand-in for the game's common button labels.
package net.minecraft.network.chat;

public final class CommonComponents {
    /**
     * Literals here; the game translates gui.done and gui.cancel.
     */
    public static final Component GUI_DONE = Component.literal("Done");
    public static final Component GUI_CANCEL = Component.literal("Cancel");

    private CommonComponents() {
    }
}
