// Stand-in for the game's item list: the items the mod names.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item("air");
    public static final Item BOOK = new Item("book");
    public static final Item ENCHANTED_BOOK = new Item("enchanted_book");

    private Items() {
    }
}
