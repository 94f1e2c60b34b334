// Stand-in for TaCZ's ModernKineticGunScriptAPI: present so that the mod's check of TaCZ's combat classes passes.
package com.tacz.guns.item;

public class ModernKineticGunScriptAPI {
}
