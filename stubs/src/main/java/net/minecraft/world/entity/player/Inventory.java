// Stand-in for the player's inventory: 0-8 hotbar, 9-35 main, 36-39 armour, 40 offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SIZE = 41;

    private final ItemStack[] items = new ItemStack[SIZE];

    public Inventory() {
        Arrays.fill(this.items, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) {
        return this.items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        this.items[slot] = stack;
    }
}
