// Stand-in for the loader: the events posted about a screen.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public static final class Init {
        private Init() {
        }

        public static final class Post extends ScreenEvent {
            public Post(Screen screen) {
                super(screen);
            }

            public void addListener(AbstractWidget listener) {
                getScreen().widgets.add(listener);
            }
        }
    }

    public static final class Render {
        private Render() {
        }

        /**
         * Carries only the graphics; the loader's Render.Post also gives the mouse position and
         * partial tick.
         */
        public static final class Post extends ScreenEvent {
            private final GuiGraphics guiGraphics;

            public Post(Screen screen, GuiGraphics guiGraphics) {
                super(screen);
                this.guiGraphics = guiGraphics;
            }

            public GuiGraphics getGuiGraphics() {
                return guiGraphics;
            }
        }
    }

    public static final class Closing extends ScreenEvent {
        public Closing(Screen screen) {
            super(screen);
        }
    }
}
