// Stand-in for the game's item: its id.
package net.minecraft.world.item;

public record Item(String id) {
}
