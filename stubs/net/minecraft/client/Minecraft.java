// Stand-in for the game: the client, with its player, font, open screen and window.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public final Font font = new Font();
    public Screen screen;
    private Window window;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Until this runs, getWindow() is null.
     */
    public void createWindow() {
        window = new Window();
    }

    public Window getWindow() {
        return window;
    }

    /**
     * Posts ScreenEvent.Closing for the screen that was open; null closes it.
     */
    public void setScreen(Screen screen) {
        if (this.screen != null) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(this.screen));
        }
        this.screen = screen;
    }
}
