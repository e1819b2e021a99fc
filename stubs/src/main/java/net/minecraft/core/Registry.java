// Stand-in for the game's registry: holders by resource key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new HashMap<>();

    /**
     * A repeated key overwrites; the game's registry rejects duplicates.
     */
    public void register(ResourceKey<T> key, T value) {
        this.entries.put(key, new Holder.Reference<>(key, value));
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(this.entries.get(key));
    }
}
