// Stand-in for TaCZ's FlatColorButton.
package com.tacz.guns.client.gui.components;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * No flat colour drawing here; it renders as the Button stub does.
 */
public class FlatColorButton extends Button {
    public FlatColorButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress);
    }
}
