// Stand-in for the game: its font, 6 px a character and 9 px a line.
package net.minecraft.client.gui;

public final class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }
}
