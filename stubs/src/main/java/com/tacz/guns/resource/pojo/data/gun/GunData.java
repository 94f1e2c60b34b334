// Stand-in for TaCZ's GunData, as a gun pack's JSON fills it.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class GunData {
    @SerializedName("ammo")
    private ResourceLocation ammoId;
    @SerializedName("ammo_amount")
    private int ammoAmount;
    @SerializedName("rpm")
    private int roundsPerMinute;
    @SerializedName("bullet")
    private BulletData bulletData;
    @SerializedName("aim_time")
    private float aimTime;
    @SerializedName("sprint_time")
    private float sprintTime;
    @SerializedName("recoil")
    private GunRecoil recoil;
    @SerializedName("inaccuracy")
    private Map<InaccuracyType, Float> inaccuracy;
    public ResourceLocation getAmmoId() { return ammoId; }
    public int getAmmoAmount() { return ammoAmount; }
    public int getRoundsPerMinute() { return roundsPerMinute; }
    public BulletData getBulletData() { return bulletData; }
    public float getAimTime() { return aimTime; }
    public float getSprintTime() { return sprintTime; }
    public GunRecoil getRecoil() { return recoil; }
    public Map<InaccuracyType, Float> getInaccuracy() { return inaccuracy; }
}
