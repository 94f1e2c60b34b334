// Stand-in for TaCZ's AttachmentPropertyManager: rebuilds an entity's attachment cache for its gun.
package com.tacz.guns.resource.modifier;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.event.common.AttachmentPropertyEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.event.ChangeGunPropertyEvent;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class AttachmentPropertyManager {
    public static void postChangeEvent(LivingEntity shooter, ItemStack gunItem) {
        IGun iGun = IGun.getIGunOrNull(gunItem);
        Optional.ofNullable(iGun).map(gun -> gun.getGunId(gunItem)).flatMap(TimelessAPI::getCommonGunIndex).ifPresent(index -> {
            AttachmentCacheProperty cacheProperty = new AttachmentCacheProperty();
            // TaCZ posts this event on Forge's bus; here only this one handler sees it, so other
            // listeners are never called.
            ChangeGunPropertyEvent.internalOnAttachmentPropertyEvent(new AttachmentPropertyEvent(gunItem, cacheProperty));
            IGunOperator operator = IGunOperator.fromLivingEntity(shooter);
            if (iGun.getGunId(shooter.m_21205_()) != null) operator.updateCacheProperty(cacheProperty);
        });
    }
}
