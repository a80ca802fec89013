// Stand-in for the game: the player's inventory screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public final class InventoryScreen extends Screen {
    public InventoryScreen(Player player) {
    }
}
