// Stand-in for the game's screen: widgets, key and mouse dispatch, and closing on Escape.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        this.children.clear();
        this.init();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        this.children.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() {
        return this.children;
    }

    public void onClose() {
        this.minecraft.gui.setScreen(null);
    }

    public boolean keyPressed(KeyEvent event) {
        // Escape always closes and other keys go nowhere; the game's screen closes only when
        // shouldCloseOnEsc() allows it and passes other keys to the focused child.
        if (event.isEscape()) {
            this.onClose();
            return true;
        }
        return false;
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget widget : this.children) {
            // Any mouse button counts here, while the game's widgets answer only the left button
            // by default and the clicked child also takes focus.
            if (widget.visible && widget.active && widget.isMouseOver(event.x(), event.y())) {
                // The click may rebuild the widgets, so the loop ends here.
                widget.onClick();
                return true;
            }
        }
        return false;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : this.children) {
            widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }
}
