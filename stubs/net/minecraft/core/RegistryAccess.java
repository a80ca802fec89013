// Stand-in for the game: its registries, here only the player attributes of game 1.21.1 with their base values.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class RegistryAccess {
    private final Registry<Attribute> attributes = new Registry<>();

    public RegistryAccess() {
        // Only these eight attributes are registered; the game's attribute registry holds many
        // more, such as generic.scale.
        Map.of("generic.max_health", 20.0, "generic.armor", 0.0, "generic.armor_toughness", 0.0,
                "generic.attack_damage", 1.0, "generic.attack_speed", 4.0, "generic.movement_speed", 0.1,
                "generic.knockback_resistance", 0.0, "generic.luck", 0.0).forEach((id, base) ->
                attributes.register(ResourceKey.create(Registries.ATTRIBUTE, ResourceLocation.parse(id)), new Attribute(base)));
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        if (!key.equals(Registries.ATTRIBUTE)) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (Registry<E>) attributes;
    }
}
