// Stand-in for the game's enchantment; its full name is the id's words and the level, as "Sharpness 5".
package net.minecraft.world.item.enchantment;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

public final class Enchantment {
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        String path = enchantment.unwrapKey().orElseThrow().identifier().path();
        String name = Arrays.stream(path.split("_"))
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" "));
        // The game uses translated names and Roman numeral levels.
        return Component.literal(name + " " + level);
    }
}
