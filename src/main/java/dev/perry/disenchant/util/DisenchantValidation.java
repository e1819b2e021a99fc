/*
 * Read-only permission and inventory checks that decide whether an extraction may run. canExtract
 * combines the permission, slot range, selection and per-route slot requirements. As a result,
 * both execution routes can count on a blank book or a free output slot existing.
 */
package dev.perry.disenchant.util;

import java.util.OptionalInt;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;

public final class DisenchantValidation {
    private static final int PLAYER_ITEM_SLOTS = 36;

    private DisenchantValidation() {
    }

    public static boolean hasRequiredPermissions(Player player) {
        // The player must hold the gamemaster command permission.
        return player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    public static boolean isValidPlayerSlot(int slot) {
        // Only indices 0-35 are accepted, so armor and offhand slots can never be a source.
        return slot >= 0 && slot < PLAYER_ITEM_SLOTS;
    }

    public static ItemStack resolveSourceStack(Player player, int sourceSlot) {
        // There is no range check here; canExtract calls isValidPlayerSlot before using it.
        return player.getInventory().getItem(sourceSlot);
    }

    public static OptionalInt findBlankBookSlot(Player player) {
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < PLAYER_ITEM_SLOTS; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.is(Items.BOOK) && EnchantmentUtils.enchantmentCount(stack) == 0) {
                return OptionalInt.of(slot);
            }
        }
        return OptionalInt.empty();
    }

    public static OptionalInt findEmptyInventorySlot(Player player, int... excludedSlots) {
        Inventory inventory = player.getInventory();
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

    public static boolean canExtract(Player player, int sourceSlot, Set<Holder<Enchantment>> selected) {
        if (!isValidPlayerSlot(sourceSlot)) {
            return false;
        }

        ItemStack source = resolveSourceStack(player, sourceSlot);
        // Missing permission or an empty selection rejects the request, whatever the stack holds.
        if (!hasRequiredPermissions(player) || selected.isEmpty()) {
            return false;
        }

        // The source must still hold a selected enchantment, else a blank book is spent on an
        // empty result.
        if (EnchantmentUtils.extractEnchantments(source, selected).isEmpty()) {
            return false;
        }

        if (EnchantmentUtils.isBookSource(source)) {
            int total = EnchantmentUtils.enchantmentCount(source);
            // A book source must keep at least one enchantment: with 3 on the book, selecting 2
            // passes and selecting all 3 fails. The extracted book also needs a free slot.
            return selected.size() < total && findEmptyInventorySlot(player).isPresent();
        }

        OptionalInt bookSlot = findBlankBookSlot(player);
        if (bookSlot.isEmpty()) {
            return false;
        }

        ItemStack bookStack = player.getInventory().getItem(bookSlot.getAsInt());
        // A stack of several blank books keeps its remainder in place, so the output needs another
        // empty slot, while a single book becomes the output itself.
        if (bookStack.getCount() > 1) {
            return findEmptyInventorySlot(player, bookSlot.getAsInt()).isPresent();
        }

        return true;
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
