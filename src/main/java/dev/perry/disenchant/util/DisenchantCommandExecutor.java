/*
 * Carries out an enchantment extraction requested on the client by one of three routes. If
 * server-side operations are available, it sends a payload to the server. In singleplayer, it
 * queues a task on the integrated server's thread. Otherwise, it sends a series of /item commands
 * through the player's connection. The public checks only forward to DisenchantValidation, and the
 * command route relies on canExtract having passed, throwing when a needed slot is absent.
 */
package dev.perry.disenchant.util;

import dev.perry.disenchant.network.DisenchantClientNetworking;
import dev.perry.disenchant.network.ExtractEnchantmentsPayload;

import java.util.OptionalInt;
import java.util.Set;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DisenchantCommandExecutor {
    private static final Logger LOGGER = LoggerFactory.getLogger(DisenchantCommandExecutor.class);

    private DisenchantCommandExecutor() {
    }

    public static boolean hasRequiredPermissions(Player player) {
        return DisenchantValidation.hasRequiredPermissions(player);
    }

    public static OptionalInt findBlankBookSlot(Player player) {
        return DisenchantValidation.findBlankBookSlot(player);
    }

    public static OptionalInt findEmptyInventorySlot(Player player, int... excludedSlots) {
        return DisenchantValidation.findEmptyInventorySlot(player, excludedSlots);
    }

    public static boolean canExtract(Player player, int sourceSlot, Set<Holder<Enchantment>> selected) {
        return DisenchantValidation.canExtract(player, sourceSlot, selected);
    }

    /**
     * Only the slot index and enchantment ids cross the network; enchantmentIdStrings drops
     * holders without a registry key, so the server can receive fewer ids than were selected.
     */
    public static void execute(LocalPlayer player, int sourceSlot, Set<Holder<Enchantment>> toRemove) {
        if (DisenchantClientNetworking.canUseServerOperations()) {
            ClientPlayNetworking.send(
                    new ExtractEnchantmentsPayload(sourceSlot, EnchantmentUtils.enchantmentIdStrings(toRemove))
            );
            return;
        }
        runOperation(
                player,
                serverPlayer -> DisenchantServerOps.execute(serverPlayer, sourceSlot, toRemove),
                clientPlayer -> executeWithCommands(clientPlayer, sourceSlot, toRemove)
        );
    }

    private static void runOperation(
            LocalPlayer player,
            Consumer<ServerPlayer> serverOperation,
            Consumer<LocalPlayer> commandOperation
    ) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.hasSingleplayerServer()) {
            // The task runs later on the server thread, so it looks up the ServerPlayer by UUID
            // and re-checks permissions there; if the player is gone or lacks the permission,
            // nothing happens and nothing is reported.
            minecraft.getSingleplayerServer().execute(() -> {
                ServerPlayer serverPlayer = minecraft.getSingleplayerServer().getPlayerList()
                        .getPlayer(player.getUUID());
                if (serverPlayer != null && DisenchantValidation.hasRequiredPermissions(serverPlayer)) {
                    serverOperation.accept(serverPlayer);
                }
            });
            return;
        }
        // Without an integrated server, the command route runs at once on the calling thread.
        commandOperation.accept(player);
    }

    private static void executeWithCommands(LocalPlayer player, int sourceSlot, Set<Holder<Enchantment>> toRemove) {
        // An enchanted book is split into two books, while any other item keeps its remaining
        // enchantments and fills a blank book.
        ItemStack source = DisenchantValidation.resolveSourceStack(player, sourceSlot);
        if (EnchantmentUtils.isBookSource(source)) {
            executeBookExtractWithCommands(player, sourceSlot, source, toRemove);
            return;
        }
        executeGearExtractWithCommands(player, sourceSlot, toRemove);
    }

    private static void executeBookExtractWithCommands(
            LocalPlayer player,
            int sourceSlot,
            ItemStack source,
            Set<Holder<Enchantment>> toRemove
    ) {
        // Both sets are computed from the client's copy of the stack before any command is sent,
        // so they describe the book as it stood when selected.
        ItemEnchantments extracted = EnchantmentUtils.extractEnchantments(source, toRemove);
        ItemEnchantments remaining = EnchantmentUtils.removeEnchantments(source, toRemove);

        // The source slot is rewritten with what is left: a plain book if nothing remains,
        // otherwise an enchanted book with the rest. For example, a book with three enchantments
        // and one selected keeps the other two.
        String replaceCommand = buildReplaceCommand(sourceSlot, EnchantmentUtils.bookStackArgument(remaining));
        LOGGER.debug("Book extract replace command: {}", replaceCommand);
        player.connection.sendCommand(replaceCommand);

        // The source slot is excluded so the output never targets it; canExtract checks beforehand
        // that an empty slot exists.
        int outputSlot = DisenchantValidation.findEmptyInventorySlot(player, sourceSlot)
                .orElseThrow(() -> new IllegalStateException("No empty slot for enchanted book output"));

        String outputCommand = buildReplaceCommand(outputSlot, EnchantmentUtils.enchantedBookStackArgument(extracted));
        LOGGER.debug("Book extract output command: {}", outputCommand);
        player.connection.sendCommand(outputCommand);
    }

    private static void executeGearExtractWithCommands(LocalPlayer player, int sourceSlot, Set<Holder<Enchantment>> toRemove) {
        // orElseThrow without a supplier throws NoSuchElementException when no blank book exists;
        // canExtract checks for one first.
        int bookSlot = DisenchantValidation.findBlankBookSlot(player).orElseThrow();
        ItemStack bookStack = player.getInventory().getItem(bookSlot);
        ItemEnchantments extracted = EnchantmentUtils.extractEnchantments(
                DisenchantValidation.resolveSourceStack(player, sourceSlot),
                toRemove
        );

        // Every selected enchantment is written at level 0 with add set to false, which removes
        // those entries from the source and leaves the others.
        String modifySourceCommand = buildModifyCommand(sourceSlot, EnchantmentUtils.removeEnchantmentsModifier(toRemove));
        LOGGER.debug("Gear extract source command: {}", modifySourceCommand);
        player.connection.sendCommand(modifySourceCommand);

        // With a single blank book, the book slot itself receives the extracted set through
        // set_enchantments, so no free slot is needed.
        if (bookStack.getCount() == 1) {
            String modifyBookCommand = buildModifyCommand(bookSlot, EnchantmentUtils.setEnchantmentsModifier(extracted));
            LOGGER.debug("Gear extract book command: {}", modifyBookCommand);
            player.connection.sendCommand(modifyBookCommand);
            return;
        }

        // Otherwise one book is taken from the stack: a stack of 5 is replaced by 4 plain books,
        // and the enchanted book goes to a separate empty slot.
        int remainingBooks = bookStack.getCount() - 1;
        player.connection.sendCommand("item replace entity @s container." + bookSlot + " with minecraft:book " + remainingBooks);

        // Both the source and book slots are skipped so the output lands in neither.
        int outputSlot = DisenchantValidation.findEmptyInventorySlot(player, sourceSlot, bookSlot)
                .orElseThrow(() -> new IllegalStateException("No empty slot for enchanted book output"));

        String outputCommand = buildReplaceCommand(outputSlot, EnchantmentUtils.enchantedBookStackArgument(extracted));
        LOGGER.debug("Gear extract output command: {}", outputCommand);
        player.connection.sendCommand(outputCommand);
    }

    /**
     * container.N addresses player inventory index N, the same 0-35 indices that sourceSlot and
     * the slot searches use.
     */
    private static String buildModifyCommand(int slot, String modifier) {
        return "item modify entity @s container." + slot + " " + modifier;
    }

    private static String buildReplaceCommand(int slot, String item) {
        return "item replace entity @s container." + slot + " with " + item;
    }
}
