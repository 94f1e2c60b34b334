/*
 * Holds the parameter edits the server sends and supplies edited gun data to the client. During
 * client setup it installs three hooks: data as the EffectiveParameters client resolver, accept
 * for snapshots, and InlineEditActions.reply for replies. data lazily maps each gun index to its
 * id and builds an edited copy for every gun that has edits, caching it per index. accept swaps in
 * a new snapshot and rewrites existing copies in place. On logout, every cache and flag is
 * cleared.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.network.EditorNetwork;
import com.example.examplemod.runtime.EffectiveParameters;
import com.example.examplemod.runtime.GunParameter;
import com.example.examplemod.runtime.RuntimeEdits;
import com.example.examplemod.runtime.SavedParameters;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = ExampleMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientServerParameters {
    private static Map<String, EnumMap<GunParameter, Double>> values = Map.of();
    /**
     * Both maps are keyed by index object identity rather than equals, so they only match the
     * exact index instances TACZ hands out.
     */
    private static final Map<CommonGunIndex, GunData> copies = new IdentityHashMap<>();
    private static final Map<CommonGunIndex, String> ids = new IdentityHashMap<>();
    /**
     * InlineEditActions.submit checks this flag before sending any request to the server.
     */
    public static boolean allowed;

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        EffectiveParameters.client = ClientServerParameters::data;
        EditorNetwork.receiveSnapshot = ClientServerParameters::accept;
        EditorNetwork.receiveReply = InlineEditActions::reply;
    }

    public static GunData data(CommonGunIndex index) {
        String id = ids.get(index);
        // On a miss, the id table is rebuilt from every TACZ gun index; an index that is still
        // unknown falls back to its raw data.
        if (id == null) {
            for (Map.Entry<ResourceLocation, CommonGunIndex> entry : TimelessAPI.getAllCommonGunIndex()) {
                ids.put(entry.getValue(), entry.getKey().toString());
            }
            id = ids.get(index);
        }
        if (id == null) {
            return EffectiveParameters.raw(index);
        }

        EnumMap<GunParameter, Double> edits = values.getOrDefault(id, new EnumMap<>(GunParameter.class));
        GunData data = copies.get(index);
        // A gun without edits gets its raw data and no copy. If a later snapshot adds edits for
        // that gun, the copy is built on the next call here.
        if (data == null && !edits.isEmpty()) {
            data = EffectiveParameters.build(EffectiveParameters.raw(index), edits);
            copies.put(index, data);
        }
        return data == null ? EffectiveParameters.raw(index) : data;
    }

    private static void accept(EditorNetwork.Snapshot packet) {
        values = packet.guns();
        allowed = packet.allowed();
        // Copies are rewritten in place, so existing references to them see the new values. A gun
        // whose edits were dropped from the snapshot receives an empty map.
        copies.forEach((index, data) -> SavedParameters.replace(data, values.getOrDefault(ids.get(index), new EnumMap<>(GunParameter.class))));
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null) {
            // Refreshing right away makes the new values apply to the held gun without waiting for
            // the next tick check.
            RuntimeEdits.refreshHeldGun(minecraft.f_91074_);
        }
    }

    @Mod.EventBusSubscriber(modid = ExampleMod.MOD_ID, value = Dist.CLIENT)
    public static class Connection {
        @SubscribeEvent
        public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
            // Each copy is handed to RuntimeEdits.forget before the cache is dropped, so that
            // state does not outlive the connection.
            copies.values().forEach(RuntimeEdits::forget);
            copies.clear();
            ids.clear();
            values = Map.of();
            allowed = false;
            InlineEditActions.clear();
            ParameterInlineEditor.reset();
        }
    }
}
