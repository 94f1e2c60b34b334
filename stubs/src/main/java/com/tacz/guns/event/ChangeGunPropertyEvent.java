// Stand-in for TaCZ's ChangeGunPropertyEvent: fills an attachment cache from the gun's data.
package com.tacz.guns.event;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.event.common.AttachmentPropertyEvent;
import com.tacz.guns.api.item.IGun;

import net.minecraft.world.item.ItemStack;

public class ChangeGunPropertyEvent {
    public static void internalOnAttachmentPropertyEvent(AttachmentPropertyEvent event) {
        ItemStack stack = event.getGunItem();
        TimelessAPI.getCommonGunIndex(IGun.getIGunOrNull(stack).getGunId(stack))
                .ifPresent(index -> event.getCacheProperty().eval(stack, index.getGunData()));
    }
}
