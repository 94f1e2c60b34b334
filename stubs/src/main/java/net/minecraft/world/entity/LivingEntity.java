// Stand-in for Minecraft's LivingEntity, with the gun state that TaCZ mixes into it.
package net.minecraft.world.entity;

import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.entity.shooter.LivingEntityAim;
import com.tacz.guns.entity.shooter.LivingEntityShoot;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;

public abstract class LivingEntity extends Entity implements IGunOperator {
    public ItemStack mainHand = ItemStack.f_41583_;
    public final LivingEntityShoot shoot = new LivingEntityShoot(this);
    public final LivingEntityAim aim = new LivingEntityAim(this);
    private AttachmentCacheProperty cacheProperty;
    protected LivingEntity(UUID uuid) { super(uuid); }
    /**
     * Reads a plain field; Minecraft takes the main hand from the entity's equipment slots.
     */
    public ItemStack m_21205_() { return mainHand; }
    @Override public AttachmentCacheProperty getCacheProperty() { return cacheProperty; }
    @Override public void updateCacheProperty(AttachmentCacheProperty cacheProperty) { this.cacheProperty = cacheProperty; }
}
