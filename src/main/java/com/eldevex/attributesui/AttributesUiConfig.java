/*
 * Holds the enabled flag, table visibility and attribute rows in one static ConfigData backed by a
 * TOML file in the loader's config directory. Each public getter calls load() first, so the file
 * is read again on every call. toggleTableVisible flips visibility and writes the whole file back.
 * load() creates the file when missing and parses rows with AttributeRow.parse. It also rewrites
 * the file in the layout write() produces when it finds table arrays or no tableVisible text.
 */
package com.eldevex.attributesui;

import com.electronwill.nightconfig.core.file.FileConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.neoforged.fml.loading.FMLPaths;

public final class AttributesUiConfig {
    private static final String FILE_NAME = "attributesui-client.toml";
    /**
     * Ids here carry no namespace; this list is used when the file is created, when its list is
     * empty and when loading fails.
     */
    private static final List<AttributeRow> DEFAULT_ATTRIBUTES = List.of(
            new AttributeRow("Max Health", "generic.max_health", 0.0, 0.0, 0.0, 0.0, AttributeRow.DisplayType.PLAIN),
            new AttributeRow("Armor", "generic.armor", 0.0, 0.0, 0.0, 0.0, AttributeRow.DisplayType.PLAIN),
            new AttributeRow("Armor Toughness", "generic.armor_toughness", 0.0, 0.0, 0.0, 0.0, AttributeRow.DisplayType.PLAIN),
            new AttributeRow("Attack Damage", "generic.attack_damage", 0.0, 0.0, 0.0, 0.0, AttributeRow.DisplayType.PLAIN),
            new AttributeRow("Attack Speed", "generic.attack_speed", 0.0, 0.0, 0.0, 0.0, AttributeRow.DisplayType.PLAIN)
    );

    /**
     * Never mutated: load and toggleTableVisible replace it with a new ConfigData.
     */
    private static ConfigData data = new ConfigData(true, true, DEFAULT_ATTRIBUTES);

    private AttributesUiConfig() {
    }

    public static void init() {
        load();
    }

    public static boolean enabled() {
        // Reading re-parses the file, so edits to it apply on the next call without a restart.
        load();
        return data.enabled();
    }

    public static boolean tableVisible() {
        load();
        return data.tableVisible();
    }

    /**
     * If the write fails, the flip lasts only until the next getter, because load() re-reads the
     * file. A file that fails to load is left as it is.
     */
    public static void toggleTableVisible() {
        if (!load()) {
            return;
        }
        data = new ConfigData(data.enabled(), !data.tableVisible(), data.attributes());
        try {
            // Rewrites the whole file in write's layout, so any hand-made formatting or comments
            // in it are replaced.
            write(configPath(), data.enabled(), data.tableVisible(), data.attributes());
        } catch (IOException ignored) {
        }
    }

    public static List<AttributeRow> attributes() {
        load();
        return data.attributes();
    }

    /**
     * Writes defaults when the file is missing. An empty or unparsable attribute list falls back
     * to DEFAULT_ATTRIBUTES in memory. Returns false when the file fails to load.
     */
    private static boolean load() {
        Path path = configPath();

        try {
            if (Files.notExists(path)) {
                // The config directory may not exist yet on first run, and write needs it.
                Files.createDirectories(path.getParent());
                write(path, true, true, DEFAULT_ATTRIBUTES);
            }

            // The literal text is kept for the format check below.
            String rawConfig = Files.readString(path, StandardCharsets.UTF_8);
            try (FileConfig fileConfig = FileConfig.of(path)) {
                fileConfig.load();

                boolean enabled = getBoolean(fileConfig.get("enabled"), true);
                boolean tableVisible = getBoolean(fileConfig.get("tableVisible"), true);
                List<AttributeRow> attributes = getAttributes(fileConfig);
                // A list holding only { } separators is not empty and is kept.
                data = new ConfigData(enabled, tableVisible, attributes.isEmpty() ? DEFAULT_ATTRIBUTES : attributes);

                // Table-array files, or files without tableVisible, are rewritten as inline
                // tables; the new text contains tableVisible and normally no [[attributes]], so
                // this does not repeat on the next load.
                if (rawConfig.contains("[[attributes]]") || !rawConfig.contains("tableVisible")) {
                    write(path, data.enabled(), data.tableVisible(), data.attributes());
                }
            }
            return true;
        } catch (Exception exception) {
            data = new ConfigData(true, true, DEFAULT_ATTRIBUTES);
            return false;
        }
    }

    private static List<AttributeRow> getAttributes(FileConfig fileConfig) {
        // A non-list value or a missing key gives an empty list; entries that fail to parse are
        // dropped and the rest keep their order.
        Object rawAttributes = fileConfig.get("attributes");
        if (rawAttributes instanceof List<?> rawList) {
            return rawList.stream()
                    .map(AttributeRow::parse)
                    .flatMap(Optional::stream)
                    .toList();
        }

        return List.of();
    }

    private static boolean getBoolean(Object rawValue, boolean fallback) {
        if (rawValue instanceof Boolean booleanValue) {
            return booleanValue;
        }

        if (rawValue instanceof String stringValue) {
            // Boolean.parseBoolean gives false for any text but true in any case, so a string like
            // "yes" is false, not the fallback.
            return Boolean.parseBoolean(stringValue);
        }

        return fallback;
    }

    private static void write(Path path, boolean enabled, boolean tableVisible, List<AttributeRow> attributes) throws IOException {
        // The file is built as text: each row is one inline table, separators are { }, and commas
        // go between entries but not after the last.
        StringBuilder builder = new StringBuilder();
        builder.append("# Show the attributes table on the left side of the player inventory.\n");
        builder.append("enabled = ").append(enabled).append("\n\n");
        builder.append("# Current table visibility. The inventory sword button toggles this value.\n");
        builder.append("tableVisible = ").append(tableVisible).append("\n\n");
        builder.append("# Attributes to show. Each entry has Name, Attribute, Deduct, Divide, Multiply, ShowAbove, and Type.\n");
        builder.append("# ShowAbove filters using the real attribute value. Deduct, Divide, and Multiply only change the displayed value.\n");
        builder.append("# Divide and Multiply are applied only when greater than 0.\n");
        builder.append("# Type can be plain or percent.\n");
        builder.append("attributes = [\n");

        for (int index = 0; index < attributes.size(); index++) {
            AttributeRow row = attributes.get(index);

            if (row.isSeparator()) {
                builder.append("  { }");
            } else {
                builder.append("  { Name = \"").append(escape(row.label())).append("\", ")
                        .append("Attribute = \"").append(escape(row.attributeId().toString())).append("\", ")
                        .append("Deduct = ").append(row.deduct()).append(", ")
                        .append("Divide = ").append(row.divide()).append(", ")
                        .append("Multiply = ").append(row.multiply()).append(", ")
                        .append("ShowAbove = ").append(row.showAbove()).append(", ")
                        .append("Type = \"").append(row.displayType().configName()).append("\" }");
            }

            if (index + 1 < attributes.size()) {
                builder.append(",");
            }

            builder.append("\n");
        }

        builder.append("]\n");

        Files.writeString(path, builder.toString(), StandardCharsets.UTF_8);
    }

    private static String escape(String value) {
        // Backslashes are doubled first so the backslashes added for quotes are not doubled again;
        // a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static Path configPath() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    private record ConfigData(boolean enabled, boolean tableVisible, List<AttributeRow> attributes) {
    }
}
