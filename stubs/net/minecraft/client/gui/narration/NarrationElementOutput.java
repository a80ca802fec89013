// Stand-in for the game: takes what a widget narrates, by kind ("title").
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(String type, Component contents);
}
