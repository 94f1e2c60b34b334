/*
 * Reapplies runtime edits to the gun the local player holds, at the start of each client tick.
 * Three static fields cache the player, gun data and edit revision from the last refresh.
 * RuntimeEdits.refreshHeldGun is called only when one of these differs, so editing a parameter,
 * switching guns or changing player each trigger exactly one refresh.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.runtime.RuntimeEdits;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ExampleMod.MOD_ID, value = Dist.CLIENT)
public final class ClientParameterRefresh {
    private static LocalPlayer lastPlayer;
    private static GunData lastData;
    private static long lastRevision = -1L;

    private ClientParameterRefresh() {
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both phases, and this guard limits the work to one run per tick.
        if (event.phase != TickEvent.Phase.START) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // With no player, the whole cache is reset so the first tick with a new player always
        // refreshes.
        if (player == null) {
            lastPlayer = null;
            lastData = null;
            lastRevision = -1L;
            return;
        }

        long revision = RuntimeEdits.revision();
        IGun gun = IGun.getIGunOrNull(player.m_21205_());
        if (gun == null) {
            // Only the data is cleared, so picking the same gun up again no longer matches the
            // cache and refreshes it.
            lastData = null;
            return;
        }

        GunData data = TimelessAPI.getCommonGunIndex(gun.getGunId(player.m_21205_()))
                .map(index -> index.getGunData())
                .orElse(null);
        // The cache is left untouched, so the refresh is retried on later ticks until both the
        // data and the cache property exist.
        if (data == null || IGunOperator.fromLivingEntity(player).getCacheProperty() == null) {
            return;
        }

        // For example, if RuntimeEdits.revision() goes from 3 to 4 while the same gun is held, the
        // revision check fails and the gun is refreshed once; after that the cache matches again.
        if (lastPlayer == player && lastData == data && lastRevision == revision) {
            return;
        }

        RuntimeEdits.refreshHeldGun(player, data);
        lastPlayer = player;
        lastData = data;
        lastRevision = revision;
    }
}
