/*
 * Calls the mod's validation, slot mapping and enchantment utilities directly against the stubbed
 * game classes, without starting the host. Each test builds inventory state with give and fillFrom
 * on a player field, then asks canExtract or a utility method. The enchantment holders are looked
 * up once per class from the world registry.
 */
package dev.perry.disenchant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.perry.disenchant.util.DisenchantValidation;
import dev.perry.disenchant.util.EnchantmentUtils;
import dev.perry.disenchant.util.InventorySlotMapper;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.junit.jupiter.api.Test;

class RulesTest {
    private static final Holder<Enchantment> SHARPNESS = enchantment("sharpness");
    private static final Holder<Enchantment> UNBREAKING = enchantment("unbreaking");

    /**
     * JUnit creates a new instance for each test method by default, so every test starts with an
     * empty inventory and the default permission level.
     */
    private final Player player = new Player(UUID.randomUUID(), new Inventory(), new Permissions());

    private static Holder<Enchantment> enchantment(String id) {
        return RegistryAccess.WORLD.lookupOrThrow(Registries.ENCHANTMENT)
                .get(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(id))).orElseThrow();
    }

    /**
     * Always sets the first enchantment to level 5 and the second to 3; the expected command
     * strings below rely on these levels.
     */
    private static ItemEnchantments levels(Holder<Enchantment> first, Holder<Enchantment> second) {
        ItemEnchantments.Mutable levels = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        levels.set(first, 5);
        levels.set(second, 3);
        return levels.toImmutable();
    }

    private void give(int slot, Item item, int count, ItemEnchantments enchantments) {
        ItemStack stack = new ItemStack(item, count);
        EnchantmentHelper.setEnchantments(stack, enchantments);
        this.player.getInventory().setItem(slot, stack);
    }

    /**
     * Fills every main slot from firstSlot through 35 with unenchanted sticks, so no free slot
     * remains in that range.
     */
    private void fillFrom(int firstSlot) {
        for (int slot = firstSlot; slot < 36; slot++) {
            give(slot, new Item("stick"), 1, ItemEnchantments.EMPTY);
        }
    }

    /**
     * A LinkedHashSet keeps the selection in argument order; passing no arguments gives an empty
     * selection.
     */
    @SafeVarargs
    private boolean canExtract(int sourceSlot, Holder<Enchantment>... selected) {
        return DisenchantValidation.canExtract(this.player, sourceSlot, new LinkedHashSet<>(List.of(selected)));
    }

    @Test
    void gearNeedsPermissionASelectionABlankBookAndAFreeSlotOnlyForAStackOfBooks() {
        give(0, new Item("diamond_sword"), 1, levels(SHARPNESS, UNBREAKING));
        assertFalse(canExtract(0, SHARPNESS), "no blank book");

        give(1, Items.BOOK, 1, ItemEnchantments.EMPTY);
        fillFrom(2);
        // Slots 2-35 are full, yet a single blank book can be enchanted where it lies, so no free
        // slot is needed.
        assertTrue(canExtract(0, SHARPNESS), "a single book is enchanted in place");
        assertFalse(canExtract(0), "nothing selected");
        // Level 1 fails and level 2 passes; setting it back to 2 means the later checks depend
        // only on books and slots.
        this.player.permissions().level = 1;
        assertFalse(canExtract(0, SHARPNESS), "below gamemaster");
        this.player.permissions().level = 2;

        // With three books, one must move out as the enchanted copy, so this fails while slots
        // 2-35 are full and passes once slot 35 is cleared.
        give(1, Items.BOOK, 3, ItemEnchantments.EMPTY);
        assertFalse(canExtract(0, SHARPNESS), "a stack of books with no free slot");
        this.player.getInventory().setItem(35, ItemStack.EMPTY);
        assertTrue(canExtract(0, SHARPNESS));

        // Armour and offhand sources lie outside the 0-35 slots that extraction works on.
        this.player.getInventory().setItem(36, this.player.getInventory().getItem(0));
        assertFalse(canExtract(36, SHARPNESS));
    }

    @Test
    void aBookKeepsOneEnchantmentAndNeedsAFreeSlot() {
        give(0, Items.ENCHANTED_BOOK, 1, levels(SHARPNESS, UNBREAKING));
        assertTrue(canExtract(0, SHARPNESS));
        assertFalse(canExtract(0, SHARPNESS, UNBREAKING), "every enchantment selected");
        fillFrom(1);
        assertFalse(canExtract(0, SHARPNESS), "no free slot");
    }

    @Test
    void menuSlotsMapToInventorySlots() {
        // Each pair is a menu slot and an inventory slot. Menu slots 5-8 run backwards over 39-36,
        // 9-35 keep their numbers, and the hotbar slots 36-44 map to 0-8 (36 → 0, 44 → 8). Menu
        // slot 45 is 40, and 4 or 46 fall outside the player inventory (-1).
        int[][] menuToInventory = {{4, -1}, {5, 39}, {8, 36}, {9, 9}, {35, 35}, {36, 0}, {44, 8}, {45, 40}, {46, -1}};
        for (int[] pair : menuToInventory) {
            assertEquals(pair[1], InventorySlotMapper.menuToPlayer(pair[0]), "menu slot " + pair[0]);
            assertEquals(pair[1] >= 0, InventorySlotMapper.isPlayerInventorySlot(pair[0]), "menu slot " + pair[0]);
        }
    }

    @Test
    void commandArgumentsListEveryLevelAndAnEmptyBookIsPlain() {
        ItemEnchantments both = levels(SHARPNESS, UNBREAKING);
        assertEquals("minecraft:enchanted_book[minecraft:stored_enchantments={\"minecraft:sharpness\":5,\"minecraft:unbreaking\":3}]",
                EnchantmentUtils.bookStackArgument(both));
        assertEquals("minecraft:book", EnchantmentUtils.bookStackArgument(ItemEnchantments.EMPTY));
        // The removal modifier sets each selected enchantment to level 0 with add false, in the
        // order of the set.
        assertEquals("{\"function\":\"minecraft:set_enchantments\",\"enchantments\":{\"minecraft:sharpness\":0,\"minecraft:unbreaking\":0},\"add\":false}",
                EnchantmentUtils.removeEnchantmentsModifier(new LinkedHashSet<>(List.of(SHARPNESS, UNBREAKING))));
        // A plain book with no enchantments yields nothing to extract, even when an enchantment is
        // selected.
        assertEquals(Set.of(), EnchantmentUtils.extractEnchantments(new ItemStack(Items.BOOK), Set.of(SHARPNESS)).entrySet());
    }
}
