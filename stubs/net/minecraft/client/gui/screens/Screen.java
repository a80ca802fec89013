// Stand-in for the game: a screen with its widgets. init and render post the loader's screen events on the game bus.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Vector2ic;

public class Screen {
    public int width;
    public int height;
    public final List<AbstractWidget> widgets = new ArrayList<>();
    private Tooltip tooltip;
    private ClientTooltipPositioner tooltipPositioner;

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    /**
     * Draws the widgets, then posts ScreenEvent.Render.Post, then draws the tooltip a widget set.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        tooltip = null;
        for (AbstractWidget widget : widgets) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(this, graphics));
        if (tooltip != null) {
            Font font = Minecraft.getInstance().font;
            String text = tooltip.message().getString();
            Vector2ic position = tooltipPositioner.positionTooltip(width, height, mouseX, mouseY, font.width(text), font.lineHeight);
            graphics.renderTooltip(font, text, position.x(), position.y());
        }
    }

    /**
     * Ignores override, so the last call in a frame wins; the game keeps an earlier tooltip unless
     * override is true.
     */
    public void setTooltipForNextRenderPass(Tooltip tooltip, ClientTooltipPositioner positioner, boolean override) {
        this.tooltip = tooltip;
        this.tooltipPositioner = positioner;
    }
}
