// Stand-in for the game's render state: records texts, fills and drawn widgets for the host to print.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<Component> texts = new ArrayList<>();
    public final List<List<Integer>> fills = new ArrayList<>();
    public final List<AbstractWidget> widgets = new ArrayList<>();

    /**
     * Only the text is kept, not position.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        this.texts.add(text);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        this.fills.add(List.of(x1, y1, x2, y2));
    }
}
