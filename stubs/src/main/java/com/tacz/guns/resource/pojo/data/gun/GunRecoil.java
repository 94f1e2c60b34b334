// Stand-in for TaCZ's GunRecoil.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;

public class GunRecoil {
    @SerializedName("pitch")
    private GunRecoilKeyFrame[] pitch;
    @SerializedName("yaw")
    private GunRecoilKeyFrame[] yaw;
    public GunRecoilKeyFrame[] getPitch() { return pitch; }
    public GunRecoilKeyFrame[] getYaw() { return yaw; }
}
