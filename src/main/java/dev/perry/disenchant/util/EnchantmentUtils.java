/*
 * Reads an item's enchantments, splits them into selected and unselected parts, and turns the
 * results into ItemStacks for the server route or argument text for the command route. Enchanted
 * books are read from their stored enchantments, and other items from the component
 * EnchantmentHelper picks. The string builders write each registry id as a quoted key with an
 * integer level, the form placed inside item replace and item modify arguments.
 */
package dev.perry.disenchant.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class EnchantmentUtils {
    private EnchantmentUtils() {
    }

    public record EnchantmentEntry(Holder<Enchantment> enchantment, int level) {
        /**
         * A holder with no registry key renders as minecraft:unknown.
         */
        public String commandId() {
            return enchantment.unwrapKey()
                    .map(key -> key.identifier().toString())
                    .orElse("minecraft:unknown");
        }
    }

    public static List<EnchantmentEntry> getEnchantments(ItemStack stack) {
        List<EnchantmentEntry> entries = new ArrayList<>();
        for (var entry : getItemEnchantments(stack).entrySet()) {
            entries.add(new EnchantmentEntry(entry.getKey(), entry.getIntValue()));
        }
        return entries;
    }

    public static ItemEnchantments getItemEnchantments(ItemStack stack) {
        // Enchanted books keep their enchantments in the stored component, so they are read from
        // there rather than from the applied-enchantments component.
        if (stack.is(Items.ENCHANTED_BOOK)) {
            return stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
        }

        var componentType = EnchantmentHelper.getComponentType(stack);
        return stack.getOrDefault(componentType, ItemEnchantments.EMPTY);
    }

    public static int enchantmentCount(ItemStack stack) {
        return getEnchantments(stack).size();
    }

    public static boolean isBookSource(ItemStack stack) {
        return stack.is(Items.ENCHANTED_BOOK);
    }

    public static boolean isSplittableBook(ItemStack stack) {
        // At least two enchantments are needed, because splitting a single one would leave nothing
        // behind.
        return isBookSource(stack) && enchantmentCount(stack) >= 2;
    }

    public static boolean isSingleEnchantBook(ItemStack stack) {
        return isBookSource(stack) && enchantmentCount(stack) == 1;
    }

    public static boolean isSelectableSource(ItemStack stack) {
        if (isSplittableBook(stack)) {
            return true;
        }

        // Any enchanted non-book item qualifies, but single-enchantment books are not selectable.
        return !isBookSource(stack) && EnchantmentHelper.hasAnyEnchantments(stack);
    }

    public static ItemEnchantments removeEnchantments(ItemStack source, Set<Holder<Enchantment>> toRemove) {
        var mutable = new ItemEnchantments.Mutable(getItemEnchantments(source));
        // Only entries outside toRemove survive, with their levels unchanged; selected ids the
        // item lacks are ignored.
        mutable.removeIf(toRemove::contains);
        return mutable.toImmutable();
    }

    public static ItemEnchantments extractEnchantments(ItemStack source, Set<Holder<Enchantment>> toRemove) {
        var mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        var enchantments = getItemEnchantments(source);

        // Each selected entry is copied with its level. For example, Sharpness 5 and Unbreaking 3
        // with only Sharpness selected gives Sharpness 5 alone.
        for (var entry : enchantments.entrySet()) {
            if (toRemove.contains(entry.getKey())) {
                mutable.set(entry.getKey(), entry.getIntValue());
            }
        }

        return mutable.toImmutable();
    }

    public static String enchantmentsMapSnbt(ItemEnchantments enchantments) {
        // An empty map renders as {}, giving an enchanted book with no stored enchantments.
        if (enchantments.isEmpty()) {
            return "{}";
        }

        StringBuilder levels = new StringBuilder("{");
        boolean first = true;
        for (var entry : enchantments.entrySet()) {
            if (!first) {
                levels.append(',');
            }
            String enchantId = entry.getKey().unwrapKey()
                    .map(key -> key.identifier().toString())
                    .orElse("minecraft:unknown");
            // Each entry becomes "id":level, joined by commas, for example
            // {"minecraft:sharpness":5,"minecraft:unbreaking":3}.
            levels.append('"').append(enchantId).append("\":").append(entry.getIntValue());
            first = false;
        }
        levels.append('}');
        return levels.toString();
    }

    /**
     * The format is the same as the map version, but every id gets one fixed level;
     * removeEnchantmentsModifier passes 0.
     */
    public static String enchantmentIdsAtLevel(Set<Holder<Enchantment>> enchantments, int level) {
        if (enchantments.isEmpty()) {
            return "{}";
        }

        StringBuilder levels = new StringBuilder("{");
        boolean first = true;
        for (Holder<Enchantment> enchantment : enchantments) {
            if (!first) {
                levels.append(',');
            }
            String enchantId = enchantment.unwrapKey()
                    .map(key -> key.identifier().toString())
                    .orElse("minecraft:unknown");
            levels.append('"').append(enchantId).append("\":").append(level);
            first = false;
        }
        levels.append('}');
        return levels.toString();
    }

    public static String setEnchantmentsModifier(ItemEnchantments enchantments) {
        // With add set to false, the listed levels replace existing ones instead of being added to
        // them.
        return "{\"function\":\"minecraft:set_enchantments\",\"enchantments\":" +
                enchantmentsMapSnbt(enchantments) +
                ",\"add\":false}";
    }

    public static String removeEnchantmentsModifier(Set<Holder<Enchantment>> toRemove) {
        return "{\"function\":\"minecraft:set_enchantments\",\"enchantments\":" +
                enchantmentIdsAtLevel(toRemove, 0) +
                ",\"add\":false}";
    }

    public static String enchantedBookStackArgument(ItemEnchantments enchantments) {
        return "minecraft:enchanted_book[minecraft:stored_enchantments=" +
                enchantmentsMapSnbt(enchantments) +
                "]";
    }

    public static String bookStackArgument(ItemEnchantments enchantments) {
        // With nothing left, the slot becomes a plain book rather than an empty enchanted book.
        if (enchantments.isEmpty()) {
            return "minecraft:book";
        }
        return enchantedBookStackArgument(enchantments);
    }

    public static ItemStack createEnchantedBook(ItemEnchantments enchantments) {
        ItemStack stack = new ItemStack(Items.ENCHANTED_BOOK);
        stack.set(DataComponents.STORED_ENCHANTMENTS, enchantments);
        return stack;
    }

    public static ItemStack createBookStack(ItemEnchantments enchantments) {
        if (enchantments.isEmpty()) {
            return new ItemStack(Items.BOOK);
        }
        return createEnchantedBook(enchantments);
    }

    public static List<String> enchantmentIdStrings(Set<Holder<Enchantment>> enchantments) {
        List<String> ids = new ArrayList<>(enchantments.size());
        for (Holder<Enchantment> enchantment : enchantments) {
            // Holders without a registry key are skipped, so the list can be shorter than the set.
            enchantment.unwrapKey()
                    .map(key -> key.identifier().toString())
                    .ifPresent(ids::add);
        }
        return ids;
    }
}
