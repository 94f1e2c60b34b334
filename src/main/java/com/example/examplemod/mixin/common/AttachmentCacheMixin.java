package com.example.examplemod.mixin.common;

import com.example.examplemod.runtime.EffectiveParameters;
import com.tacz.guns.api.event.common.AttachmentPropertyEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.resource.index.CommonGunIndex;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Group;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Rebuild derived attachment caches from the same effective index. */
@Mixin(targets = "com.tacz.guns.resource.modifier.AttachmentPropertyManager", remap = false)
public abstract class AttachmentCacheMixin {
    @Group(name = "effectiveAttachmentBase", min = 1, max = 1)
    @Redirect(method = "lambda$postChangeEvent$1", require = 0, at = @At(value = "INVOKE", target = "Lcom/tacz/guns/event/ChangeGunPropertyEvent;internalOnAttachmentPropertyEvent(Lcom/tacz/guns/api/event/common/AttachmentPropertyEvent;)V"))
    private static void effective(AttachmentPropertyEvent event, ItemStack stack, LivingEntity entity, IGun iGun, CommonGunIndex index) {
        event.getCacheProperty().eval(stack, EffectiveParameters.forEntity(index, entity));
    }

    @Group(name = "effectiveAttachmentBase", min = 1, max = 1)
    @Redirect(method = "lambda$postChangeEvent$0", require = 0, at = @At(value = "INVOKE", target = "Lcom/tacz/guns/event/ChangeGunPropertyEvent;internalOnAttachmentPropertyEvent(Lcom/tacz/guns/api/event/common/AttachmentPropertyEvent;)V"))
    private static void effectiveLegacy(AttachmentPropertyEvent event, ItemStack stack, LivingEntity entity, CommonGunIndex index) {
        event.getCacheProperty().eval(stack, EffectiveParameters.forEntity(index, entity));
    }
}
