/*
 * Maps an inventory-screen menu slot to a player Inventory index: 9-35 stay unchanged, 36-44
 * become 0-8, 5-8 become 39-36, 45 becomes 40, and anything else becomes -1.
 */
package dev.perry.disenchant.util;

public final class InventorySlotMapper {
    private InventorySlotMapper() {
    }

    public static boolean isPlayerInventorySlot(int menuSlot) {
        return menuSlot >= 5 && menuSlot <= 45;
    }

    public static int menuToPlayer(int menuSlot) {
        if (menuSlot >= 9 && menuSlot < 36) {
            return menuSlot;
        }
        if (menuSlot >= 36 && menuSlot < 45) {
            return menuSlot - 36;
        }
        return switch (menuSlot) {
            case 5 -> 39;
            case 6 -> 38;
            case 7 -> 37;
            case 8 -> 36;
            case 45 -> 40;
            default -> -1;
        };
    }
}
