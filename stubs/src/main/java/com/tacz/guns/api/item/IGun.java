// Stand-in for TaCZ's IGun: a gun item, whose id and ammo live in its stack's tag.
package com.tacz.guns.api.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    static IGun getIGunOrNull(ItemStack stack) { return stack.m_41720_() instanceof IGun gun ? gun : null; }
    default ResourceLocation getGunId(ItemStack stack) { return (ResourceLocation) stack.tag.get("GunId"); }
    default int getCurrentAmmoCount(ItemStack stack) { return (Integer) stack.tag.getOrDefault("GunCurrentAmmoCount", 0); }
    default boolean hasBulletInBarrel(ItemStack stack) { return (Boolean) stack.tag.getOrDefault("HasBulletInBarrel", false); }
}
