// Stand-in for TaCZ's gun item.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IGun;

import net.minecraft.world.item.Item;

public class ModernKineticGunItem extends Item implements IGun {
}
