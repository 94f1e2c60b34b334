package com.example.examplemod.mixin.common;

import com.example.examplemod.runtime.EffectiveParameters;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Return the current effective gun and bullet data instead of the pack's base data. */
@Mixin(value = CommonGunIndex.class, remap = false)
public abstract class CommonGunIndexMixin {
    @Inject(method = "getGunData", at = @At("HEAD"), cancellable = true)
    private void effective(CallbackInfoReturnable<GunData> ci) {
        ci.setReturnValue(EffectiveParameters.current((CommonGunIndex) (Object) this));
    }
    @Inject(method = "getBulletData", at = @At("HEAD"), cancellable = true)
    private void bullet(CallbackInfoReturnable<BulletData> ci) {
        ci.setReturnValue(EffectiveParameters.current((CommonGunIndex) (Object) this).getBulletData());
    }
}
