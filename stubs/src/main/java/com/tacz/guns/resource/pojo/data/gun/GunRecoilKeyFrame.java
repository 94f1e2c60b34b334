// Stand-in for TaCZ's GunRecoilKeyFrame.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;

public class GunRecoilKeyFrame {
    @SerializedName("time")
    private float time;
    @SerializedName("value")
    private float[] value;
    public float[] getValue() { return value; }
}
