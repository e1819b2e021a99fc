// Stand-in for a menu slot: its menu index, screen position and the inventory slot behind it.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class Slot {
    public final int index;
    public final int x;
    public final int y;
    private final @Nullable Inventory container;
    private final int containerSlot;

    public Slot(@Nullable Inventory container, int containerSlot, int index, int x, int y) {
        this.container = container;
        this.containerSlot = containerSlot;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    /**
     * A null container gives EMPTY in this stub, while the game's slot reads its container with no
     * null check.
     */
    public ItemStack getItem() {
        return this.container == null ? ItemStack.EMPTY : this.container.getItem(this.containerSlot);
    }

    public boolean hasItem() {
        return !this.getItem().isEmpty();
    }
}
