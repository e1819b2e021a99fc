// Stand-in for the game's inventory screen: the player menu's slots in screen coordinates, a click on
// a slot goes to slotClicked (which moves nothing here), and each frame draws slots then labels.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;

public class InventoryScreen extends Screen {
    public final List<Slot> slots = new ArrayList<>();
    protected final int imageWidth = 176;
    protected final int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected Slot hoveredSlot;
    private final Player player;

    public InventoryScreen(Player player) {
        super(Component.translatable("container.crafting"));
        this.player = player;
    }

    /**
     * Menu slots: 0 result, 1-4 crafting, 5-8 armour (inventory 39-36), 9-35 main, 36-44 hotbar
     * (inventory 0-8), 45 offhand (inventory 40).
     */
    @Override
    protected void init() {
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
        Inventory inventory = this.player.getInventory();
        this.slots.clear();
        // These five slots get no container, unlike the game's player menu, which backs them with
        // its crafting grid and result containers.
        this.addSlot(null, 0, 154, 28);
        for (int i = 0; i < 4; i++) {
            this.addSlot(null, 0, 98 + i % 2 * 18, 18 + i / 2 * 18);
        }
        for (int i = 0; i < 4; i++) {
            this.addSlot(inventory, 39 - i, 8, 8 + i * 18);
        }
        for (int i = 9; i < 36; i++) {
            this.addSlot(inventory, i, 8 + i % 9 * 18, 66 + i / 9 * 18);
        }
        for (int i = 0; i < 9; i++) {
            this.addSlot(inventory, i, 8 + i * 18, 142);
        }
        this.addSlot(inventory, 40, 77, 62);
    }

    private void addSlot(Inventory container, int containerSlot, int x, int y) {
        this.slots.add(new Slot(container, containerSlot, this.slots.size(), this.leftPos + x, this.topPos + y));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        for (Slot slot : this.slots) {
            // The hit box is just the 16-pixel square; the game's container screen also counts a
            // one-pixel border round each slot.
            if (event.x() >= slot.x && event.x() < slot.x + 16 && event.y() >= slot.y && event.y() < slot.y + 16) {
                this.slotClicked(slot, slot.index, event.button(), ContainerInput.PICKUP);
                return true;
            }
        }
        return false;
    }

    protected void slotClicked(Slot slot, int slotId, int buttonNum, ContainerInput containerInput) {
    }

    protected void extractSlot(GuiGraphicsExtractor graphics, Slot slot, int mouseX, int mouseY) {
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Slot slot : this.slots) {
            this.extractSlot(graphics, slot, mouseX, mouseY);
        }
        this.extractLabels(graphics, mouseX, mouseY);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
