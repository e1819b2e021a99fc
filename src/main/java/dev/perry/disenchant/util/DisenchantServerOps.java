/*
 * Performs the extraction by editing a server-side player inventory directly, matching the command
 * route in DisenchantCommandExecutor step for step with ItemStack changes instead of /item
 * commands. execute chooses the enchanted-book route or the gear route from the source stack. Both
 * routes use private slot searches limited to the first 36 inventory indices. A blank book and a
 * free slot are not checked again here; the code relies on DisenchantValidation.canExtract having
 * passed.
 */
package dev.perry.disenchant.util;

import java.util.OptionalInt;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DisenchantServerOps {
    /**
     * Indices 0-35 cover the hotbar and main inventory; armor and offhand indices lie beyond this
     * and are never searched.
     */
    private static final int PLAYER_ITEM_SLOTS = 36;

    private DisenchantServerOps() {
    }

    public static void execute(ServerPlayer player, int sourceSlot, Set<Holder<Enchantment>> toRemove) {
        ItemStack source = player.getInventory().getItem(sourceSlot);
        if (EnchantmentUtils.isBookSource(source)) {
            executeBookExtract(player, sourceSlot, source, toRemove);
            return;
        }
        executeGearExtract(player, sourceSlot, source, toRemove);
    }

    private static void executeBookExtract(
            ServerPlayer player,
            int sourceSlot,
            ItemStack source,
            Set<Holder<Enchantment>> toRemove
    ) {
        Inventory inventory = player.getInventory();
        ItemEnchantments extracted = EnchantmentUtils.extractEnchantments(source, toRemove);
        ItemEnchantments remaining = EnchantmentUtils.removeEnchantments(source, toRemove);

        // The source slot gets a new stack: a plain book when every enchantment was taken,
        // otherwise an enchanted book holding the remainder.
        inventory.setItem(sourceSlot, EnchantmentUtils.createBookStack(remaining));

        int outputSlot = findEmptyInventorySlot(inventory, sourceSlot)
                .orElseThrow(() -> new IllegalStateException("No empty slot for enchanted book output"));
        inventory.setItem(outputSlot, EnchantmentUtils.createEnchantedBook(extracted));
    }

    private static void executeGearExtract(
            ServerPlayer player,
            int sourceSlot,
            ItemStack source,
            Set<Holder<Enchantment>> toRemove
    ) {
        Inventory inventory = player.getInventory();
        // orElseThrow without a supplier throws NoSuchElementException when no blank book is
        // present.
        int bookSlot = findBlankBookSlot(inventory).orElseThrow();
        ItemStack bookStack = inventory.getItem(bookSlot);
        // Both sets are read before the source changes, because setEnchantments below edits that
        // same stack.
        ItemEnchantments extracted = EnchantmentUtils.extractEnchantments(source, toRemove);
        ItemEnchantments remaining = EnchantmentUtils.removeEnchantments(source, toRemove);

        ItemStack sourceStack = inventory.getItem(sourceSlot);
        // sourceStack is the object already held in the slot, so it is edited in place and keeps
        // its other components, unlike the book route, which replaces the stack.
        EnchantmentHelper.setEnchantments(sourceStack, remaining);

        // A lone blank book is replaced in its own slot by the enchanted book, so no extra slot is
        // needed.
        if (bookStack.getCount() == 1) {
            inventory.setItem(bookSlot, EnchantmentUtils.createEnchantedBook(extracted));
            return;
        }

        // A copy is shrunk and set back, so 3 books become 2, and the output goes to an empty slot
        // other than the source and book slots.
        ItemStack reducedBooks = bookStack.copy();
        reducedBooks.shrink(1);
        inventory.setItem(bookSlot, reducedBooks);

        int outputSlot = findEmptyInventorySlot(inventory, sourceSlot, bookSlot)
                .orElseThrow(() -> new IllegalStateException("No empty slot for enchanted book output"));
        inventory.setItem(outputSlot, EnchantmentUtils.createEnchantedBook(extracted));
    }

    private static OptionalInt findBlankBookSlot(Inventory inventory) {
        for (int slot = 0; slot < PLAYER_ITEM_SLOTS; slot++) {
            ItemStack stack = inventory.getItem(slot);
            // A BOOK carrying any enchantment data is skipped, and the lowest matching index wins.
            if (stack.is(Items.BOOK) && EnchantmentUtils.enchantmentCount(stack) == 0) {
                return OptionalInt.of(slot);
            }
        }
        return OptionalInt.empty();
    }

    private static OptionalInt findEmptyInventorySlot(Inventory inventory, int... excludedSlots) {
        for (int slot = 0; slot < PLAYER_ITEM_SLOTS; slot++) {
            if (isExcluded(slot, excludedSlots)) {
                continue;
            }
            if (inventory.getItem(slot).isEmpty()) {
                return OptionalInt.of(slot);
            }
        }
        return OptionalInt.empty();
    }

    private static boolean isExcluded(int slot, int[] excludedSlots) {
        for (int excluded : excludedSlots) {
            if (slot == excluded) {
                return true;
            }
        }
        return false;
    }
}
