/*
 * Runs the mod end to end against the stub game. Each test builds the mod in a temporary game
 * directory, writes or reads its config file, opens an InventoryScreen on the shared Minecraft
 * instance and checks the lines a frame printed through the stub GuiGraphics. The file is read
 * again on later calls, so a test may rewrite it while a screen is open.
 */
package com.eldevex.attributesui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eldevex.attributesui.client.InventoryAttributesOverlay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test loads the mod into a fresh game directory, joined to the stand-in game as the loader joins it.
 */
class AttributesUiTest {
    /**
     * Shared by every test; loadMod gives it a fresh player each time.
     */
    private static final Minecraft MINECRAFT = Minecraft.getInstance();

    @TempDir
    Path gameDir;

    @BeforeAll
    static void registerOverlay() {
        NeoForge.EVENT_BUS.register(InventoryAttributesOverlay.class);
    }

    @BeforeEach
    void loadMod() {
        // This must come first, because the stub FMLPaths reads this property whenever the config
        // folder is asked for.
        System.setProperty("gameDir", gameDir.toString());
        new AttributesUi(BusBuilder.builder().build(), new ModContainer());
        MINECRAFT.player = new LocalPlayer();
    }

    private Path configFile() {
        return gameDir.resolve("config/attributesui-client.toml");
    }

    private void writeConfig(String text) throws IOException {
        Files.writeString(configFile(), text);
    }

    private void writeRows(String... rows) throws IOException {
        writeConfig("enabled = true\ntableVisible = true\nattributes = [\n" + String.join(",\n", rows) + "\n]\n");
    }

    private static List<AbstractWidget> open(int width, int height) {
        // init posts Init.Post, where the overlay adds its button to the list returned here.
        MINECRAFT.setScreen(new InventoryScreen(MINECRAFT.player));
        MINECRAFT.screen.init(width, height);
        return MINECRAFT.screen.widgets;
    }

    private static List<String> frame(int mouseX, int mouseY) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MINECRAFT.screen.render(new GuiGraphics(new PrintStream(out, true, UTF_8)), mouseX, mouseY, 0.0F);
        return out.toString(UTF_8).lines().toList();
    }

    /**
     * The table's rows as "label=value", with "-" for each blank row that a separator leaves.
     */
    private static List<String> tableRows(List<String> frame) {
        // Splitting into at most 7 fields keeps text with spaces whole in field 6; field 2 is y.
        List<String[]> strings = frame.stream().filter(line -> line.startsWith("string ")).map(line -> line.split(" ", 7)).toList();
        List<String> rows = new ArrayList<>();
        for (int index = 0; index + 1 < strings.size(); index += 2) {
            // Rows sit 12 px apart, so each extra 12 px between labels is one blank row: labels at
            // y 90 and 114 add one "-".
            for (int gap = index > 0 ? Integer.parseInt(strings.get(index)[2]) - Integer.parseInt(strings.get(index - 2)[2]) : 0; gap > 12; gap -= 12) {
                rows.add("-");
            }
            rows.add(strings.get(index)[6] + "=" + strings.get(index + 1)[6]);
        }
        return rows;
    }

    @Test
    void loadingWritesTheDefaultsAndKeepsAHandEditedFile() throws IOException {
        String written = Files.readString(configFile());
        assertTrue(written.contains("enabled = true\n") && written.contains("tableVisible = true\n"));
        for (String name : List.of("Max Health", "Armor", "Armor Toughness", "Attack Damage", "Attack Speed")) {
            assertTrue(written.contains("{ Name = \"" + name + "\""), name);
        }

        writeRows("\"Luck:generic.luck\"");
        String edited = Files.readString(configFile());
        // A second load must leave an edited file exactly as it was.
        new AttributesUi(BusBuilder.builder().build(), new ModContainer());
        assertEquals(edited, Files.readString(configFile()));
    }

    @Test
    void eachEntryFormGivesItsRowOnTheNextCall() throws IOException {
        // The screen is opened before the file is written, so the rows must come from rereading
        // the file.
        open(427, 240);
        writeRows("{ Name = \"Health\", Attribute = \"minecraft:generic.max_health\" }",
                "\"Damage:minecraft:generic.attack_damage\"",
                "\"{name: Speed; attribute: generic.attack_speed; type: percent}\"",
                "{ }",
                "\"Bad:Not An Id\"",
                "\"Move:generic.movement_speed\"");
        // The empty table leaves one blank row, the bad id leaves nothing, and the percent type
        // only appends a sign to 4.
        assertEquals(List.of("Health=20", "Damage=1", "Speed=4%", "-", "Move=0.1"), tableRows(frame(0, 0)));
    }

    @Test
    void olderLayoutsAreRewrittenAndAMalformedFileGivesTheDefaultsUntouched() throws IOException {
        // An array of tables, which reading any setting turns into the inline form, giving the id
        // its namespace.
        writeConfig("enabled = true\ntableVisible = false\n[[attributes]]\nName = \"Luck\"\nAttribute = \"generic.luck\"\n");
        AttributesUiConfig.enabled();
        String rewritten = Files.readString(configFile());
        assertFalse(rewritten.contains("[[attributes]]"));
        assertTrue(rewritten.contains("tableVisible = false") && rewritten.contains("{ Name = \"Luck\", Attribute = \"minecraft:generic.luck\""));

        // Missing keys are filled in with their defaults.
        writeConfig("enabled = false\n");
        assertFalse(AttributesUiConfig.enabled());
        assertTrue(Files.readString(configFile()).contains("tableVisible = true"));

        String malformed = "enabled = = true\ntableVisible = false\n";
        writeConfig(malformed);
        // An unreadable file yields the default rows, less the two armor rows at 0, and a click
        // must not overwrite it.
        AbstractWidget button = open(427, 240).get(0);
        assertEquals(List.of("Max Health=20", "Attack Damage=1", "Attack Speed=4"), tableRows(frame(0, 0)));
        button.mouseClicked(151, 45, 0);
        assertEquals(malformed, Files.readString(configFile()));
    }

    @Test
    void booleanStringsAreTrueOnlyForTrue() throws IOException {
        // Only a case-insensitive true counts, so yes is false.
        writeConfig("enabled = \"TRUE\"\ntableVisible = \"yes\"\n");
        assertTrue(AttributesUiConfig.enabled());
        assertFalse(AttributesUiConfig.tableVisible());
    }

    @Test
    void openingTheInventoryAddsOneButtonOverThePlayerModel() {
        List<AbstractWidget> widgets = open(427, 240);
        assertEquals(1, widgets.size());
        AbstractWidget button = widgets.get(0);
        // With a centred 176 by 166 inventory, left is (427 - 176) / 2 = 125 and top is (240 -
        // 166) / 2 = 37, and the button sits 26 and 8 px in from there.
        assertEquals(List.of(151, 45, 10, 10), List.of(button.getX(), button.getY(), button.getWidth(), button.getHeight()));

        Screen other = new Screen();
        other.init(427, 240);
        assertTrue(other.widgets.isEmpty());
    }

    @Test
    void clickingTheButtonFlipsTheTable() throws IOException {
        AbstractWidget button = open(427, 240).get(0);
        // The click at the button's top-left pixel is consumed and saved at once.
        assertTrue(button.mouseClicked(151, 45, 0));
        assertTrue(Files.readString(configFile()).contains("tableVisible = false"));
        // With the table hidden and the mouse away, only the icon is drawn: an iron sword at half
        // its 16 px size.
        assertEquals(List.of("item 152 46 8 8 minecraft:iron_sword"), frame(0, 0));

        button.mouseClicked(151, 45, 0);
        assertTrue(Files.readString(configFile()).contains("tableVisible = true"));
        assertEquals(3, tableRows(frame(0, 0)).size());
    }

    @Test
    void theButtonShowsItsIconTooltipAndNarration() {
        AbstractWidget button = open(427, 240).get(0);
        // The icon is a diamond sword while the table shows or the button is hovered.
        assertTrue(frame(0, 0).contains("item 152 46 8 8 minecraft:diamond_sword"));
        button.mouseClicked(151, 45, 0);
        // The 23-character tooltip is 138 px wide, drawn 10 px right of and 17 px above the mouse.
        assertEquals(List.of("item 152 46 8 8 minecraft:diamond_sword", "tooltip 161 28 138 9 Toggle attributes table"), frame(151, 45));

        open(176, 166);
        // On a screen the size of the inventory, the tooltip lands at x 34, ending 4 px short of
        // the 176 px edge.
        assertTrue(frame(26, 8).contains("tooltip 34 4 138 9 Toggle attributes table"));

        List<String> narration = new ArrayList<>();
        button.updateNarration((type, contents) -> narration.add(type + " " + contents.getString()));
        assertEquals(List.of("title Attributes UI"), narration);
    }

    @Test
    void theTableFormatsFiltersAndFitsItsRows() throws IOException {
        MINECRAFT.player.setAttributeValue("generic.movement_speed", 0.13);
        MINECRAFT.player.setAttributeValue("generic.luck", 3.456);
        writeRows("{ }",
                "{ Name = \"Speed\", Attribute = \"generic.movement_speed\", Deduct = 0.1, Divide = 2.0, Multiply = 1000.0, Type = \"percent\" }",
                "{ Name = \"Luck\", Attribute = \"generic.luck\", Divide = 0.0, Multiply = 0.0 }",
                "{ }",
                "{ }",
                "\"Armor:generic.armor\"",
                "{ }",
                "{ Name = \"Health\", Attribute = \"generic.max_health\", ShowAbove = 20.0 }",
                "\"Gone:generic.unknown\"",
                "\"A label far too long for the table:generic.attack_damage\"",
                "{ }");
        open(427, 240);
        List<String> frame = frame(0, 0);
        // Speed is (0.13 - 0.1) / 2 * 1000 = 15 plus a % sign, and Luck skips the zero divide and
        // multiply and rounds to 3.46. Armor at 0, Health at its ShowAbove and the unregistered id
        // draw nothing. Separators at the ends vanish, the run after Luck leaves one blank row,
        // and the long label is cut to 11 characters and dots.
        assertEquals(List.of("Speed=15%", "Luck=3.46", "-", "A label far...=1"), tableRows(frame));
        assertTrue(frame.contains("fill 4 90 113 60 cc101014"));

        open(326, 240);
        // Two px of screen width decide whether the table is drawn.
        assertTrue(tableRows(frame(0, 0)).isEmpty());
        open(328, 240);
        assertFalse(tableRows(frame(0, 0)).isEmpty());

        writeConfig("enabled = false\ntableVisible = true\n");
        // Disabling the mod in the file hides the table on the next frame.
        assertTrue(tableRows(frame(0, 0)).isEmpty());
    }
}
