// Stand-in for the game's HolderSet: a list of registry entries, named when it is a tag.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

import net.minecraft.tags.TagKey;

public class HolderSet<T> implements Iterable<Holder<T>> {
    protected final List<Holder<T>> contents;

    HolderSet(List<Holder<T>> contents) {
        this.contents = contents;
    }

    public static <T> HolderSet<T> direct(List<? extends Holder<T>> contents) {
        return new HolderSet<>(List.copyOf(contents));
    }

    @Override
    public Iterator<Holder<T>> iterator() {
        return contents.iterator();
    }

    public static final class Named<T> extends HolderSet<T> {
        private final TagKey<T> key;

        Named(TagKey<T> key, List<Holder<T>> contents) {
            super(List.copyOf(contents));
            this.key = key;
        }
    }
}
