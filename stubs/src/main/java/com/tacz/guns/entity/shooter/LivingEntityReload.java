// Stand-in for TaCZ's LivingEntityReload: present so that the mod's check of TaCZ's combat classes passes.
package com.tacz.guns.entity.shooter;

public class LivingEntityReload {
}
