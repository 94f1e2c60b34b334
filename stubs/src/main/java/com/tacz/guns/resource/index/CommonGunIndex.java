// Stand-in for TaCZ's CommonGunIndex: a loaded gun's pack data.
package com.tacz.guns.resource.index;

import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.GunData;

public class CommonGunIndex {
    private GunData gunData;
    public CommonGunIndex(GunData gunData) { this.gunData = gunData; }
    public GunData getGunData() { return gunData; }
    public BulletData getBulletData() { return gunData.getBulletData(); }
}
