/*
 * Holds server-side gun parameter edits in ParameterLayers and hands out GunData built from those
 * layers for each player, cached per gun index and player UUID. Forge events drive the lifecycle:
 * server start and full datapack reloads read the saved store and set ready, logout and loss of
 * permission call layers.logout, and server stop clears all state. operate is the editing entry
 * point. Each edit updates the layers, and for SAVE and RESET_GUN the file store, then calls
 * invalidate so later data calls rebuild, then refreshes held guns and syncs editor state to
 * clients.
 */
package com.example.examplemod.runtime;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.network.EditorNetwork;
import com.mojang.logging.LogUtils;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ExampleMod.MOD_ID)
public final class ServerParameters {
    /**
     * APPLY, RESTORE and LOAD refresh and sync only the acting player, while SAVE and RESET_GUN
     * refresh the world and sync every online player.
     */
    public enum Action {APPLY, SAVE, RESTORE, RESET_GUN, LOAD}

    private static final ParameterLayers layers = new ParameterLayers();
    /**
     * Keyed by object identity, so an equal but distinct index instance gets its own entry;
     * entries are removed only by invalidate.
     */
    private static final Map<CommonGunIndex, Map<UUID, GunData>> cache = new IdentityHashMap<>();
    /**
     * Filled lazily from every common gun index the first time data misses, and emptied with the
     * cache.
     */
    private static final Map<CommonGunIndex, String> ids = new IdentityHashMap<>();
    /**
     * Last permitted result seen by tick for each player, used to detect when it changes.
     */
    private static final Map<UUID, Boolean> permissions = new HashMap<>();
    private static final RestoreConfirmation confirmations = new RestoreConfirmation();
    private static MinecraftServer server;
    /**
     * True only after reload succeeds and until the server stops; data, operate, sync and tick all
     * check it.
     */
    private static boolean ready;

    private ServerParameters() {
    }

    public static boolean permitted(ServerPlayer player) {
        return player.m_20310_(2);
    }

    /**
     * Builds raw data plus the player's effective layer values once per index and player, then
     * serves the cached object until the next invalidate.
     */
    public static GunData data(CommonGunIndex index, UUID player) {
        if (!ready) {
            return EffectiveParameters.raw(index);
        }
        String id = ids.get(index);
        if (id == null) {
            for (Map.Entry<ResourceLocation, CommonGunIndex> entry : TimelessAPI.getAllCommonGunIndex()) {
                ids.put(entry.getValue(), entry.getKey().toString());
            }
            id = ids.get(index);
        }
        // An index that is not among all registered common gun indexes gets unmodified raw data
        // and is not cached.
        if (id == null) {
            return EffectiveParameters.raw(index);
        }
        Map<UUID, GunData> variants = cache.computeIfAbsent(index, k -> new HashMap<>());
        GunData result = variants.get(player);
        if (result == null) {
            result = EffectiveParameters.build(EffectiveParameters.raw(index), layers.effective(player, id));
            variants.put(player, result);
        }
        return result;
    }

    /**
     * Cached entries that are not the raw object for their index are passed to RuntimeEdits.forget
     * before both maps are cleared.
     */
    private static void invalidate() {
        cache.forEach((index, variants) -> variants.values()
                .forEach(d -> {
                    if (d != EffectiveParameters.raw(index)) {
                        RuntimeEdits.forget(d);
                    }
                }));
        cache.clear();
        ids.clear();
    }

    public static ResourceLocation held(ServerPlayer player) {
        ItemStack stack = player.m_21205_();
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null) {
            throw new IllegalArgumentException("Hold a TACZ gun");
        }
        return gun.getGunId(stack);
    }

    public static Double operate(ServerPlayer player, ResourceLocation id, GunParameter parameter, Action action, Double value) throws IOException {
        // Requires ready, a player on this server and permission; otherwise throws before any
        // state changes.
        if (!ready || player.f_8924_ != server || !permitted(player)) {
            throw new IllegalArgumentException("Administrator permission required");
        }
        if (!held(player).equals(id)) {
            throw new IllegalArgumentException("Held gun changed");
        }
        // orElseThrow throws NoSuchElementException when the id has no common index.
        CommonGunIndex index = TimelessAPI.getCommonGunIndex(id).orElseThrow();
        UUID uuid = player.m_20148_();
        String key = id.toString();
        switch (action) {
            case APPLY, RESTORE -> {
                // APPLY and RESTORE first build a trial GunData from the prospective values, so if
                // validate or build throws, layers.edit is never reached and the layers stay as
                // they were.
                EnumMap<GunParameter, Double> prospective = layers.effective(uuid, key);
                if (action == Action.RESTORE) {
                    prospective.remove(parameter);
                } else {
                    parameter.validate(value);
                    prospective.put(parameter, value);
                }
                GunData checked = EffectiveParameters.build(EffectiveParameters.raw(index), prospective);
                // The trial result is only a check, so it is forgotten unless build returned the
                // raw object itself.
                if (checked != EffectiveParameters.raw(index)) {
                    RuntimeEdits.forget(checked);
                }
                // RESTORE passes null as the value for this parameter.
                layers.edit(uuid, key, parameter, action == Action.RESTORE ? null : value);
            }
            case SAVE -> {
                Map<String, EnumMap<GunParameter, Double>> saved = layers.saved();
                // SAVE stores the player's effective values as the gun's saved entry, or removes
                // the entry when none remain, and writes the whole map before loading it into
                // layers; an IOException from write leaves the layers unchanged.
                EnumMap<GunParameter, Double> effective = layers.effective(uuid, key);
                if (effective.isEmpty()) {
                    saved.remove(key);
                } else {
                    saved.put(key, effective);
                }
                ParameterStore.write(SavedParameters.path(server), saved);
                layers.load(saved);
                layers.clearPersonal(uuid, key);
            }
            case RESET_GUN -> {
                // The saved entry is removed and the store written before layers.resetGun, so a
                // failed write changes nothing in memory.
                Map<String, EnumMap<GunParameter, Double>> saved = layers.saved();
                saved.remove(key);
                ParameterStore.write(SavedParameters.path(server), saved);
                layers.resetGun(key);
            }
            case LOAD -> layers.clearPersonal(uuid, key);
        }
        // Runs for every action, so the refresh and the data call below see the updated layers.
        invalidate();
        if (action == Action.APPLY || action == Action.RESTORE || action == Action.LOAD) {
            refresh(player);
            sync(player);
        } else {
            refreshAndSync();
        }
        // Returns the parameter's value in freshly built data, or null when no parameter was
        // given.
        return parameter == null ? null : RuntimeEdits.current(parameter, data(index, uuid));
    }

    public static Map<String, EnumMap<GunParameter, Double>> snapshot(ServerPlayer player) {
        return layers.effective(player.m_20148_());
    }

    public static void sync(ServerPlayer player) {
        if (ready) {
            EditorNetwork.sync(player, snapshot(player), permitted(player));
        }
    }

    private static void refresh(ServerPlayer player) {
        ItemStack stack = player.m_21205_();
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun != null) {
            TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).ifPresent(index -> RuntimeEdits.refreshHeldGun(player, data(index, player.m_20148_())));
        }
    }

    private static void refreshAndSync() {
        RuntimeEdits.refreshWorld(server, null);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            sync(player);
        }
    }

    /**
     * Returns false while the request is still waiting for confirmation; once confirmed, the store
     * is overwritten with an empty map and every player is refreshed and synced.
     */
    public static boolean confirmReset(String actor, boolean confirm) throws IOException {
        if (!confirmations.request(actor, confirm)) {
            return false;
        }
        ParameterStore.write(SavedParameters.path(server), Map.of());
        layers.clear();
        confirmations.clear();
        invalidate();
        refreshAndSync();
        return true;
    }

    @SubscribeEvent
    public static void started(ServerStartedEvent event) {
        server = event.getServer();
        reload();
    }

    /**
     * Builds each saved entry whose id resolves to an index as a check, skipping unknown ids,
     * before loading; any failure is logged and rethrown as IllegalStateException without setting
     * ready.
     */
    private static void reload() {
        try {
            Map<String, EnumMap<GunParameter, Double>> saved = ParameterStore.read(SavedParameters.path(server));
            for (Map.Entry<String, EnumMap<GunParameter, Double>> entry : saved.entrySet()) {
                Optional<CommonGunIndex> index = TimelessAPI.getCommonGunIndex(ResourceLocation.m_135820_(entry.getKey()));
                if (index.isPresent()) {
                    GunData raw = EffectiveParameters.raw(index.get());
                    GunData checked = EffectiveParameters.build(raw, entry.getValue());
                    if (checked != raw) {
                        RuntimeEdits.forget(checked);
                    }
                }
            }
            layers.load(saved);
            invalidate();
            ready = true;
        } catch (Exception e) {
            LogUtils.getLogger().error("Cannot load server TACZ parameters", e);
            throw new IllegalStateException("Cannot load TaCZ GunLab saved parameters", e);
        }
    }

    /**
     * A null player means a full reload, which re-reads the store and refreshes everyone;
     * otherwise only that player is synced.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void datapack(OnDatapackSyncEvent event) {
        if (server == null) {
            return;
        }
        if (event.getPlayer() == null) {
            reload();
            refreshAndSync();
        } else {
            sync(event.getPlayer());
        }
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            refresh(p);
            sync(p);
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            layers.logout(p.m_20148_());
            permissions.remove(p.m_20148_());
            invalidate();
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        // Acts only in the END phase when server.m_129921_() is a multiple of 20; for example, at
        // 40 it runs and at 41 it returns.
        if (event.phase != TickEvent.Phase.END || server == null || !ready || server.m_129921_() % 20 != 0) {
            return;
        }
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            boolean allowed = permitted(p);
            // put returns the previous value, so a player seen for the first time always gets a
            // sync, and one without permission also gets the logout handling below.
            Boolean before = permissions.put(p.m_20148_(), allowed);
            if (before != null && before == allowed) {
                continue;
            }
            // Losing permission drops the player's personal edits and refreshes the held gun.
            if (!allowed) {
                layers.logout(p.m_20148_());
                invalidate();
                refresh(p);
            }
            sync(p);
        }
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Clearing ready first makes data fall back to raw gun data while the rest of the state is
        // torn down.
        ready = false;
        invalidate();
        layers.clear();
        permissions.clear();
        confirmations.clear();
        server = null;
    }
}
