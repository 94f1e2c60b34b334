// Stand-in for Minecraft's AbstractWidget: position, size, state and the mouse checks.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    protected int x;
    protected int y;
    protected int width;
    protected final int height;
    protected final Component message;
    protected boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void m_252865_(int x) { this.x = x; }
    public void m_253211_(int y) { this.y = y; }
    public void m_93674_(int width) { this.width = width; }
    public void m_93692_(boolean focused) { this.focused = focused; }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) {
            // Adds a text line to graphics.drawn instead of drawing; Minecraft renders the widget.
            graphics.drawn.add(getClass().getSimpleName() + " " + x + "," + y + " " + width + "x" + height + " [" + label() + "]" + (f_93623_ ? "" : " inactive"));
        }
    }

    protected String label() { return message.getString(); }

    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || !m_5953_(mouseX, mouseY)) return false;
        // No click sound plays here, unlike Minecraft, which plays one before onClick.
        onClick(mouseX, mouseY);
        return true;
    }

    protected void onClick(double mouseX, double mouseY) {
    }

    public boolean m_7933_(int key, int scanCode, int modifiers) { return false; }
    public boolean m_5534_(char character, int modifiers) { return false; }
}
