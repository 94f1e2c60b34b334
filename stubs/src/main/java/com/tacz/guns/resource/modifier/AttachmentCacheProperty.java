// Stand-in for TaCZ's AttachmentCacheProperty: the numbers of a held gun as its attachments leave them (here: none).
package com.tacz.guns.resource.modifier;

import com.tacz.guns.resource.pojo.data.gun.GunData;

import net.minecraft.world.item.ItemStack;

public class AttachmentCacheProperty {
    public float damage;
    public float aimTime;

    public void eval(ItemStack stack, GunData gunData) {
        damage = gunData.getBulletData().getDamageAmount();
        aimTime = gunData.getAimTime();
    }
}
