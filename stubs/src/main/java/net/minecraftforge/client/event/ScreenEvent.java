// Stand-in for Forge's ScreenEvent and the input and render events it posts around a screen.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;
    public ScreenEvent(Screen screen) { this.screen = screen; }
    public Screen getScreen() { return screen; }

    public static class Opening extends ScreenEvent {
        public Opening(Screen screen) { super(screen); }
    }

    public static class Render extends ScreenEvent {
        private final GuiGraphics graphics;
        private final int mouseX;
        private final int mouseY;

        public Render(Screen screen, GuiGraphics graphics, int mouseX, int mouseY) {
            super(screen);
            this.graphics = graphics;
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public GuiGraphics getGuiGraphics() { return graphics; }
        public int getMouseX() { return mouseX; }
        public int getMouseY() { return mouseY; }
        /**
         * Always 0 in this stub; Forge reports the frame's partial tick.
         */
        public float getPartialTick() { return 0; }

        public static class Pre extends Render {
            public Pre(Screen s, GuiGraphics g, int x, int y) { super(s, g, x, y); }
        }

        public static class Post extends Render {
            public Post(Screen s, GuiGraphics g, int x, int y) { super(s, g, x, y); }
        }
    }

    public static class MouseInput extends ScreenEvent {
        private final double mouseX;
        private final double mouseY;

        public MouseInput(Screen screen, double mouseX, double mouseY) {
            super(screen);
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public double getMouseX() { return mouseX; }
        public double getMouseY() { return mouseY; }
    }

    public static class MouseButtonPressed {
        public static class Pre extends MouseInput {
            public Pre(Screen s, double x, double y) { super(s, x, y); }
            /**
             * Always 0, the left button, here; Forge gives the button that was pressed.
             */
            public int getButton() { return 0; }
        }
    }

    public static class MouseButtonReleased {
        public static class Pre extends MouseInput {
            public Pre(Screen s, double x, double y) { super(s, x, y); }
        }
    }

    public static class MouseDragged {
        public static class Pre extends MouseInput {
            public Pre(Screen s, double x, double y) { super(s, x, y); }
        }
    }

    public static class MouseScrolled {
        public static class Pre extends MouseInput {
            public Pre(Screen s, double x, double y) { super(s, x, y); }
        }
    }

    public static class KeyPressed {
        public static class Pre extends ScreenEvent {
            private final int keyCode;

            public Pre(Screen screen, int keyCode) {
                super(screen);
                this.keyCode = keyCode;
            }

            public int getKeyCode() { return keyCode; }
            /**
             * Scan code and modifiers are always 0 here, unlike Forge, which passes the real
             * values.
             */
            public int getScanCode() { return 0; }
            public int getModifiers() { return 0; }
        }
    }

    public static class CharacterTyped {
        public static class Pre extends ScreenEvent {
            private final char codePoint;

            public Pre(Screen screen, char codePoint) {
                super(screen);
                this.codePoint = codePoint;
            }

            public char getCodePoint() { return codePoint; }
            /**
             * Always 0, unlike Forge, which gives the held modifier keys.
             */
            public int getModifiers() { return 0; }
        }
    }
}
