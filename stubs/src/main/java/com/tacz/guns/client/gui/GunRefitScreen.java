// Stand-in for TaCZ's refit screen: draws the held gun's property diagrams.
package com.tacz.guns.client.gui;

import com.tacz.guns.client.gui.components.refit.GunPropertyDiagrams;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public class GunRefitScreen extends Screen {
    /**
     * Adds no widgets, unlike TaCZ's screen, which builds its refit buttons here.
     */
    @Override protected void m_7856_() {
    }

    @Override public void m_7379_() { super.m_7379_(); }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        GunPropertyDiagrams.draw(graphics, Minecraft.m_91087_().f_91062_, 10, 20);
    }
}
