// Stand-in for Minecraft's key mapping: counts clicks on every mapping bound to a pressed key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    public static final List<KeyMapping> ALL = new ArrayList<>();
    private static final Map<InputConstants.Key, List<KeyMapping>> BY_KEY = new HashMap<>();

    private InputConstants.Key key;
    private int clickCount;

    /**
     * Ignores the name and category and adds itself to no table, unlike the game's constructor.
     */
    public KeyMapping(String name, int keyCode, Category category) {
        this.key = InputConstants.Type.KEYSYM.getOrCreate(keyCode);
    }

    public static void resetMapping() {
        BY_KEY.clear();
        for (KeyMapping mapping : ALL) {
            BY_KEY.computeIfAbsent(mapping.key, key -> new ArrayList<>()).add(mapping);
        }
    }

    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : BY_KEY.getOrDefault(key, List.of())) {
            mapping.clickCount++;
        }
    }

    public boolean consumeClick() {
        if (this.clickCount == 0) {
            return false;
        }
        this.clickCount--;
        return true;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public String saveString() {
        return this.key.getName();
    }

    /**
     * Shows the raw key:N name, where the game shows the key's display name.
     */
    public Component getTranslatedKeyMessage() {
        return Component.literal(this.key.getName());
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
