/*
 * Draws a panel of configured player attribute values to the left of the inventory screen, and
 * adds a small sword-icon button over the player model area that shows or hides the panel. On
 * screen init the button is placed relative to the centered 176x166 inventory frame. On each
 * render the config rows are looked up in the attribute registry, filtered, formatted, sized and
 * drawn. The button and the closing handler share static cursor state: hovering the button sets a
 * GLFW hand cursor, and closing any screen restores the default cursor.
 */
package com.eldevex.attributesui.client;

import com.eldevex.attributesui.AttributeRow;
import com.eldevex.attributesui.AttributesUi;
import com.eldevex.attributesui.AttributesUiConfig;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.joml.Vector2i;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = AttributesUi.MOD_ID, value = Dist.CLIENT)
public final class InventoryAttributesOverlay {
    /**
     * Locale.ROOT keeps the decimal separator a dot whatever the system locale is; "0.##" keeps at
     * most two fraction digits and drops trailing zeros, so 20.0 prints "20" and 1.256 prints
     * "1.26".
     */
    private static final DecimalFormat VALUE_FORMAT =
            new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

    private static final int PADDING = 6;
    private static final int ROW_HEIGHT = 12;
    private static final int MIN_WIDTH = 96;
    private static final int MIN_RENDER_WIDTH = 64;
    private static final int INVENTORY_WIDTH = 176;
    private static final int INVENTORY_HEIGHT = 166;
    private static final int MODEL_LEFT = 26;
    private static final int MODEL_TOP = 8;
    private static final int BUTTON_SIZE = 10;
    private static final int GAP = 8;
    private static final int EDGE_MARGIN = 4;

    private static final int BACKGROUND = 0xCC101014;
    private static final int BORDER = 0xFF6B6B70;
    private static final int TEXT = 0xFFE8E8E8;
    private static final int MUTED = 0xFFA8A8AD;

    private InventoryAttributesOverlay() {
    }

    @SubscribeEvent
    public static void onInventoryInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof InventoryScreen)) {
            return;
        }

        // The inventory frame is centered, so with a screen width of 427 its left edge is (427 -
        // 176) / 2 = 125 under integer division; the button sits at offset (26, 8) inside that
        // frame.
        int inventoryLeft = (event.getScreen().width - INVENTORY_WIDTH) / 2;
        int inventoryTop = (event.getScreen().height - INVENTORY_HEIGHT) / 2;
        event.addListener(new AttributeToggleButton(inventoryLeft + MODEL_LEFT, inventoryTop + MODEL_TOP));
    }

    @SubscribeEvent
    public static void onInventoryRender(ScreenEvent.Render.Post event) {
        if (!AttributesUiConfig.enabled() || !AttributesUiConfig.tableVisible() || !(event.getScreen() instanceof InventoryScreen)) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null) {
            return;
        }

        List<AttributeRow> rows = AttributesUiConfig.attributes();
        if (rows.isEmpty()) {
            return;
        }

        int inventoryLeft = (event.getScreen().width - INVENTORY_WIDTH) / 2;
        // This is the space between the screen edge margin and the gap beside the frame. With a
        // left edge of 125 it is 113, which passes the 64 minimum; on narrower screens the panel
        // is skipped entirely.
        int availableWidth = inventoryLeft - GAP - EDGE_MARGIN;
        if (availableWidth < MIN_RENDER_WIDTH) {
            return;
        }

        Registry<Attribute> attributeRegistry = player.registryAccess().registryOrThrow(Registries.ATTRIBUTE);
        List<RenderedAttributeRow> renderedRows = buildRenderedRows(player, attributeRegistry, rows);
        if (renderedRows.isEmpty()) {
            return;
        }

        // The width is capped by the available space rather than by content, so any overflow is
        // handled later by truncating labels.
        int tableWidth = Math.min(calculateWidth(minecraft, renderedRows), availableWidth);
        // For three rows the height is 12 + 36 = 48.
        int tableHeight = PADDING * 2 + ROW_HEIGHT * renderedRows.size();
        int x = inventoryLeft - GAP - tableWidth;
        // The panel is centered vertically but never placed above the top margin, even when it is
        // taller than the screen.
        int y = Math.max(EDGE_MARGIN, (event.getScreen().height - tableHeight) / 2);
        GuiGraphics graphics = event.getGuiGraphics();

        graphics.fill(x, y, x + tableWidth, y + tableHeight, BACKGROUND);
        graphics.renderOutline(x, y, tableWidth, tableHeight, BORDER);

        int rowY = y + PADDING + 2;
        for (RenderedAttributeRow row : renderedRows) {
            // Separators are blank rows that only advance y.
            if (row.isSeparator()) {
                rowY += ROW_HEIGHT;
                continue;
            }

            String value = row.value();
            int valueWidth = minecraft.font.width(value);
            // Labels get what remains after the left and right padding plus a padding-wide gap
            // before the value, and values are never truncated. For example, width 120 and value
            // width 30 give 120 - 18 - 30 = 72; a negative result becomes 0, which yields an empty
            // label.
            int labelWidth = Math.max(0, tableWidth - PADDING * 3 - valueWidth);
            String label = truncateToWidth(minecraft, row.label(), labelWidth);

            graphics.drawString(minecraft.font, label, x + PADDING, rowY, TEXT, false);
            graphics.drawString(minecraft.font, value, x + tableWidth - PADDING - valueWidth, rowY, MUTED, false);
            rowY += ROW_HEIGHT;
        }
    }

    @SubscribeEvent
    public static void onScreenClosing(ScreenEvent.Closing event) {
        AttributeToggleButton.resetPointerCursor();
    }

    /**
     * Takes the widest label plus value plus gap, floored at MIN_WIDTH before both side paddings
     * are added. A 60-pixel label with a 20-pixel value gives 86, which is raised to 96, and the
     * result is 108.
     */
    private static int calculateWidth(Minecraft minecraft, List<RenderedAttributeRow> rows) {
        int width = MIN_WIDTH;
        for (RenderedAttributeRow row : rows) {
            if (row.isSeparator()) {
                continue;
            }
            width = Math.max(width, minecraft.font.width(row.label()) + minecraft.font.width(row.value()) + PADDING);
        }
        return width + PADDING * 2;
    }

    /**
     * Rows whose attribute id is not in the registry, or whose value is not strictly above
     * showAbove, are dropped. Separators are never leading and never doubled.
     */
    private static List<RenderedAttributeRow> buildRenderedRows(Player player, Registry<Attribute> attributeRegistry, List<AttributeRow> rows) {
        List<RenderedAttributeRow> renderedRows = new ArrayList<>();

        for (AttributeRow row : rows) {
            if (row.isSeparator()) {
                // A separator is added before it is known whether any later row survives, so it
                // can end up last; the loop after the main pass handles that case.
                if (!renderedRows.isEmpty() && !renderedRows.get(renderedRows.size() - 1).isSeparator()) {
                    renderedRows.add(RenderedAttributeRow.blank());
                }
                continue;
            }

            getAttributeValue(player, attributeRegistry, row)
                    .filter(value -> value > row.showAbove())
                    .map(value -> new RenderedAttributeRow(row.label(), formatValue(row, value), false))
                    .ifPresent(renderedRows::add);
        }

        // Strips trailing separators, including ones left behind because every row after them was
        // filtered out.
        while (!renderedRows.isEmpty() && renderedRows.get(renderedRows.size() - 1).isSeparator()) {
            renderedRows.remove(renderedRows.size() - 1);
        }

        return renderedRows;
    }

    /**
     * Separator rows carry empty label and value strings.
     */
    private record RenderedAttributeRow(String label, String value, boolean isSeparator) {
        private static RenderedAttributeRow blank() {
            return new RenderedAttributeRow("", "", true);
        }
    }

    /**
     * Applies the steps in a fixed order: subtract, then divide, then multiply. Division and
     * multiplication are skipped when their factor is zero or negative. Raw 1.25 with deduct 1 and
     * multiply 100 in PERCENT mode becomes 0.25 * 100, printed as "25%".
     */
    private static String formatValue(AttributeRow row, double rawValue) {
        double displayValue = rawValue - row.deduct();
        if (row.divide() > 0) {
            displayValue /= row.divide();
        }
        if (row.multiply() > 0) {
            displayValue *= row.multiply();
        }

        String formatted = VALUE_FORMAT.format(displayValue);

        if (row.displayType() == AttributeRow.DisplayType.PERCENT) {
            return formatted + "%";
        }
        return formatted;
    }

    /**
     * Returns the text unchanged if it fits. It returns an empty string when maxWidth is not wider
     * than "...". Otherwise it appends characters greedily while the whole prefix plus the suffix
     * still fits, then adds "...".
     */
    private static String truncateToWidth(Minecraft minecraft, String text, int maxWidth) {
        if (minecraft.font.width(text) <= maxWidth) {
            return text;
        }

        String suffix = "...";
        if (maxWidth <= minecraft.font.width(suffix)) {
            return "";
        }

        int suffixWidth = minecraft.font.width(suffix);
        StringBuilder builder = new StringBuilder();

        for (int index = 0; index < text.length(); index++) {
            char character = text.charAt(index);
            if (minecraft.font.width(builder.toString() + character) + suffixWidth > maxWidth) {
                break;
            }
            builder.append(character);
        }

        return builder.append(suffix).toString();
    }

    /**
     * Returns an empty Optional when the id is not registered; otherwise it reads the player's
     * value through the attribute holder.
     */
    private static Optional<Double> getAttributeValue(Player player, Registry<Attribute> registry, AttributeRow row) {
        return registry.getHolder(ResourceKey.create(Registries.ATTRIBUTE, row.attributeId())).map(player::getAttributeValue);
    }

    /**
     * A 10x10 widget; clicking flips the panel's visibility in the config.
     */
    private static final class AttributeToggleButton extends AbstractWidget {
        private static final ItemStack ENABLED_ICON = new ItemStack(Items.DIAMOND_SWORD);
        private static final ItemStack DISABLED_ICON = new ItemStack(Items.IRON_SWORD);
        /**
         * Places the tooltip 10 pixels right of the mouse, kept EDGE_MARGIN inside the right edge,
         * and above the cursor with an 8-pixel gap. With mouseY 20 and tooltip height 24 that
         * gives max(4, -12) = 4.
         */
        private static final ClientTooltipPositioner TOP_RIGHT_TOOLTIP =
                (screenWidth, screenHeight, mouseX, mouseY, tooltipWidth, tooltipHeight) -> {
                    int x = Math.min(mouseX + 10, screenWidth - tooltipWidth - EDGE_MARGIN);
                    int y = Math.max(EDGE_MARGIN, mouseY - tooltipHeight - 8);
                    return new Vector2i(x, y);
                };

        /**
         * The hand cursor is created once on first hover and reused; 0 means it has not been
         * created yet. pointerCursorActive records whether the cursor was replaced, so non-hover
         * frames reset it only once.
         */
        private static long handCursor;
        private static boolean pointerCursorActive;

        private AttributeToggleButton(int x, int y) {
            super(x, y, BUTTON_SIZE, BUTTON_SIZE, Component.literal("Attributes UI"));
        }

        @Override
        public void onClick(double mouseX, double mouseY) {
            AttributesUiConfig.toggleTableVisible();
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            boolean hovered = this.isHovered();
            // Runs every frame with the current hover state, which is how the cursor reverts as
            // soon as the mouse leaves the button.
            setPointerCursor(hovered);

            if (hovered) {
                // The tooltip has to be requested again on each frame while hovered.
                Minecraft.getInstance().screen.setTooltipForNextRenderPass(
                        Tooltip.create(Component.literal("Toggle attributes table")),
                        TOP_RIGHT_TOOLTIP,
                        true
                );
            }

            // Shows a diamond sword when the panel is visible or the button is hovered, and an
            // iron sword otherwise.
            ItemStack icon = AttributesUiConfig.tableVisible() || hovered ? ENABLED_ICON : DISABLED_ICON;
            graphics.pose().pushPose();
            // The 1-pixel offset and half scale draw the 16-pixel item as 8 pixels inset inside
            // the 10-pixel button.
            graphics.pose().translate(this.getX() + 1.0F, this.getY() + 1.0F, 0.0F);
            graphics.pose().scale(0.5F, 0.5F, 1.0F);
            graphics.renderFakeItem(icon, 0, 0);
            graphics.pose().popPose();
        }

        private static void setPointerCursor(boolean pointer) {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft == null || minecraft.getWindow() == null) {
                return;
            }

            long window = minecraft.getWindow().getWindow();
            if (pointer) {
                if (handCursor == 0L) {
                    handCursor = GLFW.glfwCreateStandardCursor(GLFW.GLFW_HAND_CURSOR);
                }
                GLFW.glfwSetCursor(window, handCursor);
                pointerCursorActive = true;
            } else if (pointerCursorActive) {
                // A cursor handle of 0 restores the system default arrow.
                GLFW.glfwSetCursor(window, 0L);
                pointerCursorActive = false;
            }
        }

        /**
         * Used when a screen closes, so the hand cursor does not outlive the button that set it.
         */
        private static void resetPointerCursor() {
            if (!pointerCursorActive) {
                return;
            }

            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft != null && minecraft.getWindow() != null) {
                GLFW.glfwSetCursor(minecraft.getWindow().getWindow(), 0L);
            }
            pointerCursorActive = false;
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
            this.defaultButtonNarrationText(narrationElementOutput);
        }
    }
}
