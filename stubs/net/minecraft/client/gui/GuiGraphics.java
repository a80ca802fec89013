// Stand-in for the game: instead of drawing, writes each fill, outline, string, item and tooltip as a line
// "what x y width height [colour] [text or item id]" to the stream it was made with.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.PrintStream;

import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public final class GuiGraphics {
    private final PrintStream out;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(PrintStream out) {
        this.out = out;
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        out.printf("fill %d %d %d %d %x%n", minX, minY, maxX - minX, maxY - minY, color);
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        out.printf("outline %d %d %d %d %x%n", x, y, width, height, color);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        out.printf("string %d %d %d %d %x %s%n", x, y, font.width(text), font.lineHeight, color, text);
        return x + font.width(text);
    }

    /**
     * An item is 16 px square before the pose moves and scales it.
     */
    public void renderFakeItem(ItemStack stack, int x, int y) {
        Vector3f from = pose.last().transformPosition(new Vector3f(x, y, 0));
        Vector3f to = pose.last().transformPosition(new Vector3f(x + 16, y + 16, 0));
        out.printf("item %d %d %d %d %s%n", (int) from.x, (int) from.y, (int) (to.x - from.x), (int) (to.y - from.y), stack.item());
    }

    public void renderTooltip(Font font, String text, int x, int y) {
        out.printf("tooltip %d %d %d %d %s%n", x, y, font.width(text), font.lineHeight, text);
    }
}
