// Stand-in for the game's Registry: entries by key in registration order, and tags.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public final class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public Holder.Reference<T> register(ResourceKey<T> id, T value) {
        // Binding a key that already exists just replaces its value here; the game's registry
        // refuses a duplicate key and any registration after it is frozen.
        Holder.Reference<T> holder = getOrCreateHolder(id);
        holder.bindValue(value);
        return holder;
    }

    /** The entry for a key, bound or not yet, so definitions can point at each other. */
    public Holder.Reference<T> getOrCreateHolder(ResourceKey<T> id) {
        return byKey.computeIfAbsent(id, Holder.Reference::new);
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> id) {
        Holder.Reference<T> holder = byKey.get(id);
        if (holder == null || !holder.isBound()) throw new IllegalStateException("Missing key in " + key + ": " + id);
        return holder;
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byKey.get(ResourceKey.create(key, id));
        return holder == null || !holder.isBound() ? null : holder.value();
    }

    public Stream<Holder.Reference<T>> listElements() {
        return byKey.values().stream().filter(Holder.Reference::isBound);
    }

    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag));
    }

    public void bindTag(TagKey<T> tag, List<Holder<T>> contents) {
        tags.put(tag, new HolderSet.Named<>(tag, contents));
    }
}
