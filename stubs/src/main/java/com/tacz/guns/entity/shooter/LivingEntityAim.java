// Stand-in for TaCZ's LivingEntityAim: one tick of aiming and of leaving a sprint, with the times they used.
package com.tacz.guns.entity.shooter;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.resource.index.CommonGunIndex;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class LivingEntityAim {
    private final LivingEntity shooter;
    private float aimingProgress;
    private float sprintTimeS;
    public LivingEntityAim(LivingEntity shooter) { this.shooter = shooter; }

    private Optional<CommonGunIndex> heldIndex() {
        ItemStack stack = shooter.m_21205_();
        return Optional.ofNullable(IGun.getIGunOrNull(stack)).map(gun -> gun.getGunId(stack)).flatMap(TimelessAPI::getCommonGunIndex);
    }

    /**
     * Returns a line with the aim time and progress, where TaCZ's method returns nothing.
     */
    public String tickAimingProgress() {
        CommonGunIndex index = heldIndex().orElse(null);
        if (index == null) return "no gun held";
        float aimTime = index.getGunData().getAimTime();
        aimingProgress = aimTime <= 0 ? 1 : Math.min(1, aimingProgress + 0.05f / aimTime);
        return "aim: aim time " + aimTime + " s, progress " + aimingProgress;
    }

    public String tickSprint() {
        heldIndex().ifPresent(index -> sprintTimeS = index.getGunData().getSprintTime());
        return "sprint: sprint time " + sprintTimeS + " s";
    }
}
