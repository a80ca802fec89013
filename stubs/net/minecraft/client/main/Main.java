// Stand-in for the game and its loader: loads the mod as they would, then drives the inventory from commands
// read one a line: "open W H", "frame X Y", "click X Y", "close". Each argument "id=value" sets a player attribute.
package net.minecraft.client.main;

import com.eldevex.attributesui.AttributesUi;
import com.eldevex.attributesui.client.InventoryAttributesOverlay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        if (System.getProperty("gameDir") == null) {
            System.setProperty("gameDir", "run");
        }
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.createWindow();
        new AttributesUi(BusBuilder.builder().build(), new ModContainer());
        NeoForge.EVENT_BUS.register(InventoryAttributesOverlay.class);
        minecraft.player = new LocalPlayer();
        // Each argument here sets a player attribute; the game's main instead parses options such
        // as --username and --gameDir, and this stub takes gameDir from a system property.
        for (String argument : args) {
            String[] idAndValue = argument.split("=", 2);
            minecraft.player.setAttributeValue(idAndValue[0], Double.parseDouble(idAndValue[1]));
        }

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "open" -> {
                    minecraft.setScreen(new InventoryScreen(minecraft.player));
                    minecraft.screen.init(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                }
                case "frame" -> {
                    int mouseX = Integer.parseInt(words[1]);
                    int mouseY = Integer.parseInt(words[2]);
                    minecraft.screen.render(new GuiGraphics(System.out), mouseX, mouseY, 0.0F);
                    for (AbstractWidget widget : minecraft.screen.widgets) {
                        if (widget.isMouseOver(mouseX, mouseY)) {
                            widget.updateNarration((type, contents) -> System.out.println("narration " + type + " " + contents.getString()));
                        }
                    }
                }
                case "click" -> minecraft.screen.widgets.forEach(widget -> widget.mouseClicked(Integer.parseInt(words[1]), Integer.parseInt(words[2]), 0));
                case "close" -> minecraft.setScreen(null);
                default -> System.err.println("Unknown command: " + line);
            }
        }
    }
}
