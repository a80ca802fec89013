/*
 * Models one row of an attribute table. A row is either a labelled attribute id with display
 * adjustments, a ShowAbove threshold and a display type, or a separator. Config values enter
 * through parse(Object), which sends a config table to parseConfig and a string to parse(String).
 * parse(String) passes text with a semicolon or "attribute:" to parseDetailed and reads anything
 * else as label:id. Each parser returns an empty Optional for a bad entry instead of throwing, and
 * blank text or an empty table becomes a separator.
 */
package com.eldevex.attributesui;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * When isSeparator is true the row has an empty label, a null attributeId and zero numbers, so
 * code reading attributeId must check isSeparator first.
 */
public record AttributeRow(
        String label,
        ResourceLocation attributeId,
        double deduct,
        double divide,
        double multiply,
        double showAbove,
        DisplayType displayType,
        boolean isSeparator
) {
    public AttributeRow(String label, String attributeId, double deduct, double divide, double multiply, double showAbove, DisplayType displayType) {
        // An id without a namespace, such as generic.armor, gets the default namespace from
        // ResourceLocation.parse; an id it rejects throws from here.
        this(label, ResourceLocation.parse(attributeId), deduct, divide, multiply, showAbove, displayType, false);
    }

    public AttributeRow(String label, ResourceLocation attributeId, double deduct, double divide, double multiply, double showAbove, DisplayType displayType) {
        this(label, attributeId, deduct, divide, multiply, showAbove, displayType, false);
    }

    public static AttributeRow separatorRow() {
        return new AttributeRow("", null, 0.0, 0.0, 0.0, 0.0, DisplayType.PLAIN, true);
    }

    public static Optional<AttributeRow> parse(Object rawValue) {
        if (rawValue instanceof UnmodifiableConfig config) {
            return parseConfig(config);
        }

        if (rawValue instanceof String stringValue) {
            return parse(stringValue);
        }

        return Optional.empty();
    }

    public static Optional<AttributeRow> parse(String rawValue) {
        // The stripBraces test makes the written separator "{ }" a separator too: its inside, " ",
        // is blank.
        if (rawValue.isBlank() || stripBraces(rawValue).isBlank()) {
            return Optional.of(separatorRow());
        }

        // Either marker selects the key:value form, e.g. "Name:Armor; Attribute:generic.armor;
        // Type:percent"; other text is read as label:id.
        if (rawValue.contains(";") || rawValue.toLowerCase(Locale.ROOT).contains("attribute:")) {
            return parseDetailed(rawValue);
        }

        // Splits at the first colon so a namespaced id survives: "Armor:minecraft:generic.armor"
        // gives label "Armor" and id "minecraft:generic.armor".
        int colonIndex = rawValue.indexOf(':');
        if (colonIndex < 1 || colonIndex + 1 >= rawValue.length()) {
            return Optional.empty();
        }

        String label = rawValue.substring(0, colonIndex).trim();
        String id = rawValue.substring(colonIndex + 1).trim();

        if (label.isEmpty() || id.isEmpty()) {
            return Optional.empty();
        }

        // The catch turns an id that ResourceLocation rejects into an empty result, so one bad
        // entry drops only its own row.
        try {
            return Optional.of(new AttributeRow(label, ResourceLocation.parse(id), 0.0, 0.0, 0.0, 0.0, DisplayType.PLAIN));
        } catch (Exception ignored) {
            return Optional.empty();
        }
    }

    private static Optional<AttributeRow> parseConfig(UnmodifiableConfig config) {
        if (config.isEmpty()) {
            return Optional.of(separatorRow());
        }

        // Keys are matched case-sensitively here, Name takes precedence over Label, and a value of
        // any type is read through its text.
        String label = getString(config, "Name").or(() -> getString(config, "Label")).orElse("");
        String attribute = getString(config, "Attribute").orElse("");

        if (label.isBlank() || attribute.isBlank()) {
            return Optional.empty();
        }

        // Missing or non-numeric Deduct, Divide, Multiply and ShowAbove become 0.0, and a Type
        // other than percent becomes PLAIN.
        try {
            return Optional.of(new AttributeRow(
                    label,
                    ResourceLocation.parse(attribute),
                    getDouble(config.get("Deduct"), 0.0),
                    getDouble(config.get("Divide"), 0.0),
                    getDouble(config.get("Multiply"), 0.0),
                    getDouble(config.get("ShowAbove"), 0.0),
                    DisplayType.parse(config.get("Type"))
            ));
        } catch (Exception ignored) {
            return Optional.empty();
        }
    }

    private static Optional<AttributeRow> parseDetailed(String rawValue) {
        if (stripBraces(rawValue).isBlank()) {
            return Optional.of(separatorRow());
        }

        Map<String, String> values = new HashMap<>();

        // Every semicolon splits, so a value cannot contain one; "{Name:'Max Health';
        // Attribute:generic.max_health}" yields name Max Health and attribute generic.max_health.
        for (String part : stripBraces(rawValue).split(";")) {
            int colonIndex = part.indexOf(':');
            if (colonIndex < 1 || colonIndex + 1 >= part.length()) {
                continue;
            }

            // Keys are lower-cased so matching ignores case, and a repeated key keeps its last
            // value; the value is cut at the first colon only, keeping a namespaced id whole.
            String key = part.substring(0, colonIndex).trim().toLowerCase(Locale.ROOT);
            String value = stripQuotes(part.substring(colonIndex + 1).trim());
            values.put(key, value);
        }

        String label = values.getOrDefault("name", values.get("label"));
        String attribute = values.get("attribute");

        if (label == null || label.isBlank() || attribute == null || attribute.isBlank()) {
            return Optional.empty();
        }

        try {
            return Optional.of(new AttributeRow(
                    label,
                    ResourceLocation.parse(attribute),
                    parseDouble(values.get("deduct"), 0.0),
                    parseDouble(values.get("divide"), 0.0),
                    parseDouble(values.get("multiply"), 0.0),
                    parseDouble(values.get("showabove"), 0.0),
                    DisplayType.parse(values.get("type"))
            ));
        } catch (Exception ignored) {
            return Optional.empty();
        }
    }

    private static Optional<String> getString(UnmodifiableConfig config, String key) {
        Object value = config.get(key);
        if (value == null) {
            return Optional.empty();
        }

        return Optional.of(value.toString().trim());
    }

    /**
     * Accepts native TOML numbers or numeric strings such as "2.5"; anything else gives the
     * fallback.
     */
    private static double getDouble(Object rawValue, double fallback) {
        if (rawValue instanceof Number number) {
            return number.doubleValue();
        }

        if (rawValue instanceof String stringValue) {
            return parseDouble(stringValue, fallback);
        }

        return fallback;
    }

    /**
     * Blank or malformed text such as "abc" gives the fallback instead of an exception.
     */
    private static double parseDouble(String rawValue, double fallback) {
        if (rawValue == null || rawValue.isBlank()) {
            return fallback;
        }

        try {
            return Double.parseDouble(rawValue);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private static String stripQuotes(String rawValue) {
        if (rawValue.length() >= 2 && ((rawValue.startsWith("\"") && rawValue.endsWith("\"")) || (rawValue.startsWith("'") && rawValue.endsWith("'")))) {
            return rawValue.substring(1, rawValue.length() - 1);
        }

        return rawValue;
    }

    private static String stripBraces(String rawValue) {
        String trimmed = rawValue.trim();
        if (trimmed.length() >= 2 && trimmed.startsWith("{") && trimmed.endsWith("}")) {
            return trimmed.substring(1, trimmed.length() - 1);
        }

        return rawValue;
    }

    public enum DisplayType {
        PLAIN,
        PERCENT;

        public static DisplayType parse(Object rawValue) {
            // Case and surrounding spaces are ignored; null or any text other than percent gives
            // PLAIN.
            return rawValue != null && rawValue.toString().trim().equalsIgnoreCase("percent") ? PERCENT : PLAIN;
        }

        public String configName() {
            // This lower-case name is what write() stores and parse() reads back, so a written
            // Type round-trips.
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
