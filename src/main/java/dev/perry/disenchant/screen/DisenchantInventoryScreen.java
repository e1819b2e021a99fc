/*
 * An inventory screen with two modes, chosen by whether selectState is null. In normal mode a
 * plain left-click on a qualifying item in the player inventory opens select mode. Select mode
 * hides the vanilla widgets and shows one toggle button per enchantment on that item, plus confirm
 * and cancel buttons. Every toggle rebuilds the widgets, and init then recomputes labels, blocked
 * rows and confirm's active state from selectState. Confirm re-checks
 * DisenchantCommandExecutor.canExtract, runs execute and returns to normal mode; a footer hint can
 * be shown briefly in normal mode.
 */
package dev.perry.disenchant.screen;

import dev.perry.disenchant.util.DisenchantCommandExecutor;
import dev.perry.disenchant.util.EnchantmentUtils;
import dev.perry.disenchant.util.InventorySlotMapper;

import java.util.HashSet;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

import org.jspecify.annotations.Nullable;

public class DisenchantInventoryScreen extends InventoryScreen {
    /**
     * Counted down once per extractRenderState call, so the footer hint lasts 60 frames rather
     * than a fixed span of time.
     */
    private static final int INVENTORY_HINT_CLEAR_TICKS = 60;

    private static final Component INVENTORY_HINT = Component.translatable("screen.disenchant_to_book.inventory.hint");
    private static final Component SELECT_TITLE = Component.translatable("screen.disenchant_to_book.select.title");
    private static final Component SELECT_HINT = Component.translatable("screen.disenchant_to_book.select.hint");
    private static final Component BOOK_SELECT_HINT = Component.translatable("screen.disenchant_to_book.book_select.hint");
    private static final Component NO_BOOK = Component.translatable("screen.disenchant_to_book.no_book")
        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD);
    private static final Component NO_EMPTY_SLOT = Component.translatable("screen.disenchant_to_book.no_empty_slot")
        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD);
    private static final Component NO_PERMISSION = Component.translatable("screen.disenchant_to_book.no_permission")
        .withStyle(ChatFormatting.GOLD);
    private static final Component BOOK_SINGLE_ENCHANT = Component.translatable("screen.disenchant_to_book.book_single_enchant")
        .withStyle(ChatFormatting.GOLD);
    private static final Component BOOK_KEEP_ONE = Component.translatable("screen.disenchant_to_book.book_keep_one")
        .withStyle(ChatFormatting.GRAY);

    /**
     * Null means normal inventory mode. init does not reset it, so a rebuild keeps the chosen
     * source and the toggled enchantments.
     */
    private @Nullable SelectState selectState;
    /**
     * Reset in init so that updateActionButtons only ever touches the confirm button built in the
     * current layout.
     */
    private @Nullable Button confirmButton;
    private @Nullable Component inventoryFooterHint;
    private int inventoryFooterHintTicks;

    public DisenchantInventoryScreen(Player player) {
        super(player);
    }

    public boolean isSelectMode() {
        return this.selectState != null;
    }

    /**
     * Clearing the state before the rebuild makes init skip the hiding step, so the vanilla
     * inventory widgets come back.
     */
    public void closeSelect() {
        this.selectState = null;
        this.reinitWidgets();
    }

    @Override
    protected void init() {
        super.init();
        this.confirmButton = null;

        if (this.selectState != null) {
            // super.init adds the vanilla widgets again on every rebuild, so they have to be
            // hidden again each time. They stay in children(), but an invisible AbstractWidget
            // neither draws nor takes clicks.
            this.hideVanillaInventoryWidgets();
            this.initSelectWidgets();
        }
    }

    private void hideVanillaInventoryWidgets() {
        for (GuiEventListener child : this.children()) {
            if (child instanceof AbstractWidget widget) {
                widget.visible = false;
            }
        }
    }

    private void openSelect(int sourceSlot, ItemStack sourceItem) {
        // The stack passed in is a copy taken in slotClicked, so the panel shows the item as it
        // was when clicked.
        this.selectState = new SelectState(sourceSlot, sourceItem);
        this.reinitWidgets();
    }

    private void reinitWidgets() {
        this.rebuildWidgets();
    }

    private void showInventoryHint(Component hint) {
        this.inventoryFooterHint = hint;
        this.inventoryFooterHintTicks = INVENTORY_HINT_CLEAR_TICKS;
    }

    private void initSelectWidgets() {
        if (this.selectState == null || this.minecraft == null || this.minecraft.player == null) {
            return;
        }

        int centerX = this.width / 2;
        int startY = 72;
        int buttonWidth = this.width - 40;
        boolean bookSource = EnchantmentUtils.isBookSource(this.selectState.sourceItem);
        // A book source has to keep at least one enchantment
        int maxSelectable = bookSource
            ? this.selectState.enchantments.size() - 1
            : this.selectState.enchantments.size();

        for (int index = 0; index < this.selectState.enchantments.size(); index++) {
            EnchantmentUtils.EnchantmentEntry entry = this.selectState.enchantments.get(index);
            // Rows are 24 px apart and buttons are 20 px tall, which leaves a 4 px gap. For
            // example, index 0 sits at y 72 and index 2 at y 120.
            int y = startY + index * 24;
            Holder<Enchantment> enchantment = entry.enchantment();
            boolean selected = this.selectState.selected.contains(enchantment);
            // blocked only greys out the label. For a book with 3 enchantments, maxSelectable is
            // 2, so once 2 are selected the third row turns dark gray and a click on it returns at
            // the size check below.
            boolean blocked = bookSource
                && !selected
                && this.selectState.selected.size() >= maxSelectable;

            // The lambda captures enchantment, bookSource and maxSelectable when the button is
            // built. That is enough because every toggle rebuilds all buttons with fresh values.
            this.addRenderableWidget(Button.builder(enchantmentLabel(entry, selected, blocked), button -> {
                    if (this.selectState == null) {
                        return;
                    }

                    if (this.selectState.selected.contains(enchantment)) {
                        this.selectState.selected.remove(enchantment);
                    } else {
                        if (bookSource && this.selectState.selected.size() >= maxSelectable) {
                            return;
                        }
                        this.selectState.selected.add(enchantment);
                    }
                    // Rebuilding refreshes the labels, the blocked rows and confirm's active state
                    // after each toggle.
                    this.reinitWidgets();
                })
                .bounds(centerX - buttonWidth / 2, y, buttonWidth, 20)
                .build());
        }

        // The buttons go 16 px below the last row or 64 px above the screen bottom, whichever is
        // lower. With 3 enchantments and a height of 240 this is max(72+72+16, 176) = 176.
        // extractSelectBackground repeats this formula to size the panel.
        int footerY = Math.max(startY + this.selectState.enchantments.size() * 24 + 16, this.height - 64);

        // Confirm and cancel are each 98 px wide with an 8 px gap, centred: confirm spans
        // centerX-102 to centerX-4 and cancel spans centerX+4 to centerX+102.
        this.confirmButton = this.addRenderableWidget(Button.builder(Component.translatable("screen.disenchant_to_book.confirm"), button -> this.extractEnchantments())
            .bounds(centerX - 102, footerY, 98, 20)
            .build());

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, button -> this.closeSelect())
            .bounds(centerX + 4, footerY, 98, 20)
            .build());

        this.updateActionButtons();
    }

    private void updateActionButtons() {
        if (this.selectState == null || this.minecraft == null || this.minecraft.player == null) {
            return;
        }

        if (this.confirmButton != null) {
            // This runs only while widgets are built, so the active state reflects the inventory
            // as it was at the last rebuild.
            this.confirmButton.active = DisenchantCommandExecutor.canExtract(
                this.minecraft.player,
                this.selectState.sourceSlot,
                this.selectState.selected
            );
        }
    }

    private static Component enchantmentLabel(
        EnchantmentUtils.EnchantmentEntry entry,
        boolean selected,
        boolean blocked
    ) {
        Component name = Enchantment.getFullname(entry.enchantment(), entry.level());
        // Selected takes precedence; blocked is never true for a selected entry anyway, because
        // the caller requires !selected.
        if (selected) {
            return name.copy().withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD);
        }
        if (blocked) {
            return name.copy().withStyle(ChatFormatting.DARK_GRAY);
        }
        return name;
    }

    private void extractEnchantments() {
        // An empty selection does nothing even if confirm is active.
        if (
            this.selectState == null
            || this.minecraft == null
            || this.minecraft.player == null
            || this.selectState.selected.isEmpty()
        ) {
            return;
        }

        // Checked again at click time because confirm's active state may be stale if the inventory
        // changed since the last rebuild.
        if (!DisenchantCommandExecutor.canExtract(
            this.minecraft.player,
            this.selectState.sourceSlot,
            this.selectState.selected
        )) {
            return;
        }

        DisenchantCommandExecutor.execute(this.minecraft.player, this.selectState.sourceSlot, this.selectState.selected);
        // Select mode is left only after the command has been handed to execute.
        this.closeSelect();
    }

    @Override
    protected void slotClicked(Slot slot, int slotId, int buttonNum, ContainerInput containerInput) {
        // In select mode every slot click is swallowed, since the panel covers the slots.
        if (this.selectState != null) {
            return;
        }

        // Only a plain left-click picks a source. Shift-clicks, right-clicks and other inputs fall
        // through to vanilla handling.
        if (containerInput == ContainerInput.PICKUP && buttonNum == 0) {
            if (slot != null && slot.hasItem() && InventorySlotMapper.isPlayerInventorySlot(slot.index)) {
                ItemStack stack = slot.getItem();
                // A book with a single enchantment shows a hint instead and is not picked up, so
                // the click does nothing else.
                if (EnchantmentUtils.isSingleEnchantBook(stack)) {
                    this.showInventoryHint(BOOK_SINGLE_ENCHANT);
                    return;
                }

                if (!EnchantmentUtils.isSelectableSource(stack)) {
                    super.slotClicked(slot, slotId, buttonNum, containerInput);
                    return;
                }

                // Converts the menu slot index to a player inventory index. A negative result
                // means there is no mapping, and the click is handled as usual.
                int playerSlot = InventorySlotMapper.menuToPlayer(slot.index);
                if (playerSlot < 0) {
                    super.slotClicked(slot, slotId, buttonNum, containerInput);
                    return;
                }
                this.openSelect(playerSlot, stack.copy());
                return;
            }
        }

        super.slotClicked(slot, slotId, buttonNum, containerInput);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Every key is consumed in select mode, so keys that would normally close the inventory do
        // nothing there. Escape only returns to the inventory view.
        if (this.selectState != null) {
            if (event.isEscape()) {
                this.closeSelect();
            }
            return true;
        }

        return super.keyPressed(event);
    }

    @Override
    protected void extractSlot(GuiGraphicsExtractor graphics, Slot slot, int mouseX, int mouseY) {
        super.extractSlot(graphics, slot, mouseX, mouseY);
        if (this.selectState != null) {
            return;
        }

        if (slot == null || !InventorySlotMapper.isPlayerInventorySlot(slot.index)) {
            return;
        }

        // Dim player slots that cannot be disenchanted
        if (!slot.hasItem() || !EnchantmentUtils.isSelectableSource(slot.getItem())) {
            // A translucent black overlay over the 16x16 item area.
            graphics.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x99000000);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        if (this.selectState != null) {
            return;
        }

        // Centred horizontally on the container using the measured text width.
        graphics.text(
            this.font,
            INVENTORY_HINT,
            this.leftPos + this.imageWidth / 2 - this.font.width(INVENTORY_HINT) / 2,
            this.topPos - 14,
            0xFFFFFF55,
            false
        );

        if (this.inventoryFooterHint != null) {
            int footerHintWidth = this.font.width(this.inventoryFooterHint);
            graphics.text(
                this.font,
                this.inventoryFooterHint,
                this.leftPos + this.imageWidth / 2 - footerHintWidth / 2,
                this.topPos + this.imageHeight + 6,
                0xFFFFAA00,
                false
            );
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The countdown runs in both modes, and reaching zero clears the hint.
        if (this.inventoryFooterHintTicks > 0) {
            this.inventoryFooterHintTicks--;
            if (this.inventoryFooterHintTicks == 0) {
                this.inventoryFooterHint = null;
            }
        }

        if (this.selectState == null) {
            super.extractRenderState(graphics, mouseX, mouseY, partialTick);
            return;
        }

        // Cleared so that no slot under the panel counts as hovered while super's rendering is
        // skipped.
        this.hoveredSlot = null;
        // super.extractRenderState is not called here, so the vanilla background, slots and
        // tooltips are not drawn in select mode.
        this.renderSelectMode(graphics, mouseX, mouseY, partialTick);
    }

    private void renderSelectMode(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.extractSelectBackground(graphics);
        for (GuiEventListener child : this.children()) {
            if (child instanceof Renderable renderable) {
                renderable.extractRenderState(graphics, mouseX, mouseY, partialTick);
            }
        }

        if (this.minecraft != null && this.minecraft.player != null) {
            this.extractSelectForeground(graphics);
        }
    }

    private void extractSelectBackground(GuiGraphicsExtractor graphics) {
        graphics.fill(0, 0, this.width, this.height, 0xFF101010);
        int centerX = this.width / 2;
        int buttonWidth = this.width - 40;
        int panelPadding = 14;
        int startY = 72;
        // This must match initSelectWidgets so the panel encloses the buttons. panelBottom =
        // footerY + 32 leaves 12 px under the 20 px button row, and the sides extend 14 px past
        // the buttons.
        int footerY = Math.max(startY + this.selectState.enchantments.size() * 24 + 16, this.height - 64);
        int panelLeft = centerX - buttonWidth / 2 - panelPadding;
        int panelRight = centerX + buttonWidth / 2 + panelPadding;
        int panelTop = 8;
        int panelBottom = footerY + 32;

        graphics.fill(panelLeft, panelTop, panelRight, panelBottom, 0xFF1C1C1C);
        // Light top and left edges with dark bottom and right edges give the panel a raised bevel.
        graphics.fill(panelLeft, panelTop, panelRight, panelTop + 1, 0xFF6B6B6B);
        graphics.fill(panelLeft, panelBottom - 1, panelRight, panelBottom, 0xFF0F0F0F);
        graphics.fill(panelLeft, panelTop, panelLeft + 1, panelBottom, 0xFF6B6B6B);
        graphics.fill(panelRight - 1, panelTop, panelRight, panelBottom, 0xFF0F0F0F);
    }

    private void extractSelectForeground(GuiGraphicsExtractor graphics) {
        int centerX = this.width / 2;
        boolean bookSource = EnchantmentUtils.isBookSource(this.selectState.sourceItem);
        Component hint = bookSource ? BOOK_SELECT_HINT : SELECT_HINT;
        graphics.text(this.font, SELECT_TITLE, centerX - this.font.width(SELECT_TITLE) / 2, 18, 0xFFFFFFFF, false);
        graphics.text(this.font, this.selectState.sourceItem.getHoverName(), centerX - this.font.width(this.selectState.sourceItem.getHoverName()) / 2, 34, 0xFFFFFF55, false);
        graphics.text(this.font, hint, centerX - this.font.width(hint) / 2, 52, 0xFFFFFF55, false);
        if (bookSource) {
            graphics.text(
                this.font,
                BOOK_KEEP_ONE,
                centerX - this.font.width(BOOK_KEEP_ONE) / 2,
                64,
                0xFFFFFF55,
                false
            );
        }

        // Warnings start 86 px above the bottom. The permission warning sits 12 px lower, at
        // height - 74.
        int warningY = this.height - 86;
        // For a book source, the missing-slot warning appears only once something is selected and
        // findEmptyInventorySlot finds nothing.
        if (bookSource) {
            if (!this.selectState.selected.isEmpty()
                && DisenchantCommandExecutor.findEmptyInventorySlot(this.minecraft.player).isEmpty()) {
                graphics.text(this.font, NO_EMPTY_SLOT, centerX - this.font.width(NO_EMPTY_SLOT) / 2, warningY, 0xFFFF5555, false);
            }
        } else {
            // For other items, a missing blank book is reported first. Otherwise a blank-book
            // stack of more than one combined with no empty slot raises the slot warning.
            if (DisenchantCommandExecutor.findBlankBookSlot(this.minecraft.player).isEmpty()) {
                graphics.text(this.font, NO_BOOK, centerX - this.font.width(NO_BOOK) / 2, warningY, 0xFFFF5555, false);
                warningY += 12;
            } else {
                OptionalInt bookSlot = DisenchantCommandExecutor.findBlankBookSlot(this.minecraft.player);
                if (bookSlot.isPresent()
                    && this.minecraft.player.getInventory().getItem(bookSlot.getAsInt()).getCount() > 1
                    && DisenchantCommandExecutor.findEmptyInventorySlot(this.minecraft.player).isEmpty()) {
                    graphics.text(this.font, NO_EMPTY_SLOT, centerX - this.font.width(NO_EMPTY_SLOT) / 2, warningY, 0xFFFF5555, false);
                }
            }
        }

        // Shown in select mode whenever hasRequiredPermissions is false, whatever the other
        // warnings.
        if (!DisenchantCommandExecutor.hasRequiredPermissions(this.minecraft.player)) {
            graphics.text(this.font, NO_PERMISSION, centerX - this.font.width(NO_PERMISSION) / 2, this.height - 74, 0xFFFFAA00, false);
        }
    }

    /**
     * Holds the source's player inventory slot, a copy of its stack, and its enchantment list read
     * once at open time, which fixes the button order. selected holds Holder keys, so each toggle
     * is a membership flip and duplicates cannot occur.
     */
    private static final class SelectState {
        private final int sourceSlot;
        private final ItemStack sourceItem;
        private final List<EnchantmentUtils.EnchantmentEntry> enchantments;
        private final Set<Holder<Enchantment>> selected = new HashSet<>();

        private SelectState(int sourceSlot, ItemStack sourceItem) {
            this.sourceSlot = sourceSlot;
            this.sourceItem = sourceItem;
            this.enchantments = EnchantmentUtils.getEnchantments(sourceItem);
        }
    }
}
