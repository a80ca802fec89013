// Stand-in for the game: a registered entry with its key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    ResourceKey<T> key();

    T value();

    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
    }
}
