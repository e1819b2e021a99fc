/*
 * Holds the mod id, used as the namespace for the key category and payload ids.
 */
package dev.perry.disenchant;

public final class DisenchantConstants {
    public static final String MOD_ID = "disenchant_to_book";

    private DisenchantConstants() {
    }
}
