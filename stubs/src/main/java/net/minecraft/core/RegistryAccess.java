// Stand-in for the world's registries: an enchantment registry of a few vanilla ids.
package net.minecraft.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

public final class RegistryAccess {
    public static final RegistryAccess WORLD = new RegistryAccess();

    private final Registry<Enchantment> enchantments = new Registry<>();

    private RegistryAccess() {
        // Only these seven ids exist, with blank enchantments; the game loads all of them from
        // data packs.
        for (String id : new String[] {"sharpness", "unbreaking", "mending", "efficiency", "fortune", "protection", "looting"}) {
            this.enchantments.register(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(id)), new Enchantment());
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
        if (!key.equals(Registries.ENCHANTMENT)) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (Registry<T>) this.enchantments;
    }
}
