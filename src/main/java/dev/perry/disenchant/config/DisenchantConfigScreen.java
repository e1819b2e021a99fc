/*
 * Config screen with one rebinding button and a Done button. Clicking the rebinding button sets a
 * listening flag, which swaps its label for a press prompt. While that flag is set, the next key
 * press or mouse click becomes the open key: it is set on the mapping, its save string is stored
 * in the shared config, the key lookup is rebuilt, and the flag clears. Closing saves the config
 * and returns to the parent screen.
 */
package dev.perry.disenchant.config;

import com.mojang.blaze3d.platform.InputConstants;

import dev.perry.disenchant.DisenchantKeyBindings;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class DisenchantConfigScreen extends Screen {
    private static final Component TITLE = Component.translatable("screen.disenchant_to_book.config.title");
    private static final Component KEYBIND_LABEL = Component.translatable("screen.disenchant_to_book.config.keybind");
    private static final Component PRESS_KEY = Component.translatable("screen.disenchant_to_book.config.keybind.press");

    private final Screen parent;
    private Button keyButton;
    /**
     * True from a click on the rebinding button until the next key or mouse press, and
     * keyButtonLabel reads it.
     */
    private boolean listeningForKey;

    public DisenchantConfigScreen(Screen parent) {
        super(TITLE);
        this.parent = parent;
    }

    @Override
    protected void init() {
        // In a 400 by 300 window, the rebinding button spans x 100 to 300 at y 140, and Done sits
        // at y 174.
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        this.keyButton = this.addRenderableWidget(Button.builder(keyButtonLabel(), button -> {
            // Arms capture and shows the press prompt; the next key or mouse press is taken as the
            // binding in keyPressed or mouseClicked.
            this.listeningForKey = true;
            button.setMessage(keyButtonLabel());
        }).bounds(centerX - 100, centerY - 10, 200, 20).build());

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> this.onClose())
                .bounds(centerX - 100, centerY + 24, 200, 20).build());
    }

    private Component keyButtonLabel() {
        if (this.listeningForKey) {
            return PRESS_KEY;
        }
        // Reads the current binding from the mapping itself, so the label reflects any change made
        // in keyPressed or mouseClicked.
        return KEYBIND_LABEL.copy().append(": ").append(DisenchantKeyBindings.OPEN_DISENCHANT.getTranslatedKeyMessage());
    }

    @Override
    public void onClose() {
        // Rebinding reaches disk only through this save, so changes persist when the screen closes
        // via onClose.
        DisenchantConfig.save();
        this.minecraft.gui.setScreen(this.parent);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (this.listeningForKey) {
            KeyMapping keyMapping = DisenchantKeyBindings.OPEN_DISENCHANT;
            // Escape unbinds the key instead of closing the screen, because this branch returns
            // before super.keyPressed can handle it.
            if (event.isEscape()) {
                keyMapping.setKey(InputConstants.UNKNOWN);
            } else {
                keyMapping.setKey(InputConstants.getKey(event));
            }
            DisenchantConfig.INSTANCE.openKey = keyMapping.saveString();
            KeyMapping.resetMapping();
            this.listeningForKey = false;
            this.keyButton.setMessage(keyButtonLabel());
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (this.listeningForKey) {
            KeyMapping keyMapping = DisenchantKeyBindings.OPEN_DISENCHANT;
            // Any click while listening is consumed as the binding, even one over a button, since
            // super.mouseClicked is skipped.
            keyMapping.setKey(InputConstants.Type.MOUSE.getOrCreate(event.button()));
            DisenchantConfig.INSTANCE.openKey = keyMapping.saveString();
            KeyMapping.resetMapping();
            this.listeningForKey = false;
            this.keyButton.setMessage(keyButtonLabel());
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Centers the title horizontally 20 pixels from the top, in opaque white without a shadow.
        graphics.text(this.font, this.title, this.width / 2 - this.font.width(this.title) / 2, 20, 0xFFFFFFFF, false);
    }
}
