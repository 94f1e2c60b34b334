package com.example.examplemod.mixin.common;

import com.example.examplemod.runtime.EffectiveParameters;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Use the shooter's effective gun data for aiming and sprint progress. */
@Mixin(targets = "com.tacz.guns.entity.shooter.LivingEntityAim", remap = false)
public abstract class AimDataMixin {
    @Shadow @Final private LivingEntity shooter;

    @Redirect(method = {"tickAimingProgress", "lambda$tickSprint$1"}, at = @At(value = "INVOKE", target = "Lcom/tacz/guns/resource/index/CommonGunIndex;getGunData()Lcom/tacz/guns/resource/pojo/data/gun/GunData;"))
    private GunData effective(CommonGunIndex index) {
        return EffectiveParameters.forEntity(index, shooter);
    }
}
