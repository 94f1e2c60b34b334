// Stand-in for TaCZ's BulletData.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;

/**
 * Only four of TaCZ's bullet fields; Gson drops the rest.
 */
public class BulletData {
    @SerializedName("damage")
    private float damageAmount;
    @SerializedName("speed")
    private float speed;
    @SerializedName("gravity")
    private float gravity;
    @SerializedName("extra_damage")
    private ExtraDamage extraDamage;
    public float getDamageAmount() { return damageAmount; }
    public float getSpeed() { return speed; }
    public float getGravity() { return gravity; }
    public ExtraDamage getExtraDamage() { return extraDamage; }
}
