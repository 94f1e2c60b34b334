// Stand-in for Minecraft's GuiGraphics: records the texts and boxes drawn, with their positions, instead of rendering.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text " + x + "," + y + " " + text);
        return x + font.m_92895_(text);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    /**
     * Draws and records nothing, unlike Minecraft's fill, which paints the box, so bars never
     * appear in drawn.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        drawn.add("tooltip " + x + "," + y + " " + text.getString());
    }

    public PoseStack m_280168_() { return pose; }
}
