// Stand-in for TaCZ's ExtraDamage.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class ExtraDamage {
    @SerializedName("armor_ignore")
    private float armorIgnore;
    @SerializedName("head_shot_multiplier")
    private float headShotMultiplier = 1;
    @SerializedName("damage_adjust")
    private LinkedList<DistanceDamagePair> damageAdjust;
    public float getArmorIgnore() { return armorIgnore; }
    public float getHeadShotMultiplier() { return headShotMultiplier; }
    public LinkedList<DistanceDamagePair> getDamageAdjust() { return damageAdjust; }

    /**
     * TaCZ's pair also has getDistance; this stub reads the distance but offers no getter.
     */
    public static class DistanceDamagePair {
        @SerializedName("distance")
        private float distance;
        @SerializedName("damage")
        private float damage;
        public float getDamage() { return damage; }
    }
}
