// Stand-in for TaCZ's LivingEntityShoot: fires the held gun once and tells the numbers the shot used;
// the cooldown is counted in the shooter's ticks (50 ms each).
package com.tacz.guns.entity.shooter;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class LivingEntityShoot {
    private final LivingEntity shooter;
    private long shootTimestamp = -1;
    public LivingEntityShoot(LivingEntity shooter) { this.shooter = shooter; }

    private Optional<CommonGunIndex> heldIndex() {
        ItemStack stack = shooter.m_21205_();
        return Optional.ofNullable(IGun.getIGunOrNull(stack)).map(gun -> gun.getGunId(stack)).flatMap(TimelessAPI::getCommonGunIndex);
    }

    /**
     * TaCZ's shoot takes aim angles and returns a ShootResult; this one takes none, returns a
     * report line, spends no ammo and spawns no bullet.
     */
    public String shoot() {
        CommonGunIndex index = heldIndex().orElse(null);
        if (index == null) return "no gun held";
        long coolDown = getShootCoolDown();
        if (coolDown > 0) return "cooling down: " + coolDown + " ms";
        GunData data = index.getGunData();
        BulletData bullet = data.getBulletData();
        shootTimestamp = shooter.f_19797_ * 50L;
        String cache = Optional.ofNullable(shooter.getCacheProperty()).map(c -> ", attachment cache damage " + c.damage).orElse("");
        return "shot: damage " + bullet.getDamageAmount() + ", speed " + bullet.getSpeed() + ", gravity " + bullet.getGravity()
                + ", interval " + getShootCoolDown() + " ms" + cache;
    }

    public long getShootCoolDown() {
        return heldIndex().map(index -> {
            long interval = 60_000L / index.getGunData().getRoundsPerMinute();
            return shootTimestamp < 0 ? 0L : Math.max(0L, shootTimestamp + interval - shooter.f_19797_ * 50L);
        }).orElse(0L);
    }
}
