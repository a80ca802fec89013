/*
 * Calls AttributeRow.parse and DisplayType.parse directly to pin down three things: which entries
 * give no row, which key wins in a keyed entry, and which type strings mean percent.
 */
package com.eldevex.attributesui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.electronwill.nightconfig.core.Config;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

/**
 * The parse rules that the jobs through the config file don't reach.
 */
class AttributeRowTest {
    /**
     * Needs an even count of arguments, taken as key, value pairs.
     */
    private static Config table(String... keysAndValues) {
        Config config = Config.inMemory();
        for (int index = 0; index < keysAndValues.length; index += 2) {
            config.set(keysAndValues[index], keysAndValues[index + 1]);
        }
        return config;
    }

    @Test
    void rejectedEntriesGiveNoRow() {
        // The cases are an empty label, an empty id, capitals and spaces in the id, two colons in
        // the id, a table with a bad id, and a number.
        for (Object entry : List.of(":minecraft:generic.armor", "Armor:", "Armor:Not Valid", "{name: Armor; attribute: a:b:c}",
                table("Name", "Armor", "Attribute", "Not Valid"), 5)) {
            assertEquals(Optional.empty(), AttributeRow.parse(entry), entry.toString());
        }
    }

    @Test
    void nameWinsOverLabelQuotesAreStrippedAndARepeatedKeyKeepsItsLast() {
        // Keys ignore case, the later of NAME and name wins, Name beats Label, and a bare path
        // gains the minecraft namespace.
        AttributeRow keyed = AttributeRow.parse("{Label: L; NAME: \"First\"; name: 'Armor'; attribute: \"generic.armor\"}").orElseThrow();
        assertEquals("Armor", keyed.label());
        assertEquals(ResourceLocation.parse("minecraft:generic.armor"), keyed.attributeId());
        assertEquals("Armor", AttributeRow.parse(table("Label", "L", "Name", "Armor", "Attribute", "generic.armor")).orElseThrow().label());
    }

    @Test
    void onlyPercentGivesPercent() {
        // Case and surrounding spaces are ignored, but only the exact word counts, and null falls
        // back to PLAIN.
        assertEquals(AttributeRow.DisplayType.PERCENT, AttributeRow.DisplayType.parse(" Percent "));
        assertEquals(AttributeRow.DisplayType.PLAIN, AttributeRow.DisplayType.parse("percentage"));
        assertEquals(AttributeRow.DisplayType.PLAIN, AttributeRow.DisplayType.parse(null));
    }
}
