// Stand-in for TaCZ's IGunOperator: the gun state TaCZ mixes into every LivingEntity.
package com.tacz.guns.api.entity;

import com.tacz.guns.resource.modifier.AttachmentCacheProperty;

import net.minecraft.world.entity.LivingEntity;

public interface IGunOperator {
    static IGunOperator fromLivingEntity(LivingEntity entity) { return entity; }

    AttachmentCacheProperty getCacheProperty();

    void updateCacheProperty(AttachmentCacheProperty cacheProperty);
}
