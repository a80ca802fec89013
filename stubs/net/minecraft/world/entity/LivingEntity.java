// Stand-in for the game: an entity with attribute values, the base value unless another was set.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public abstract class LivingEntity {
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Map<ResourceLocation, Double> attributeValues = new HashMap<>();

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public void setAttributeValue(String id, double value) {
        attributeValues.put(ResourceLocation.parse(id), value);
    }

    /**
     * Returns the set or base value with no modifiers or clamping, unlike the game.
     */
    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributeValues.getOrDefault(attribute.key().location(), attribute.value().getDefaultValue());
    }
}
