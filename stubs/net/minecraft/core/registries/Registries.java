// Stand-in for the game: the keys of its registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

/**
 * Declares only the attribute registry key, named "minecraft:root" as in the game, whose class
 * also holds keys for its other registries.
 */
public final class Registries {
    public static final ResourceKey<Registry<Attribute>> ATTRIBUTE =
            new ResourceKey<>(ResourceLocation.parse("root"), ResourceLocation.parse("attribute"));

    private Registries() {
    }
}
