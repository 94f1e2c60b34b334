package com.example.examplemod.runtime;

import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.util.thread.EffectiveSide;

/** The gun data in effect: the pack's, the saved values, or a player's own values. */
public final class EffectiveParameters {
    /** The client's view of a gun, set by the client when it starts. */
    public static Function<CommonGunIndex, GunData> client = EffectiveParameters::raw;

    private EffectiveParameters() {
    }

    /** The pack's data, read past CommonGunIndex.getGunData(), which the mod redirects here. */
    public static GunData raw(CommonGunIndex index) {
        return (GunData) RuntimeEdits.read(index, "gunData");
    }

    public static GunData build(GunData raw, Map<GunParameter, Double> edits) {
        if (edits.isEmpty()) {
            return raw;
        }
        GunData data = RuntimeEdits.copy(raw);
        try {
            edits.forEach((parameter, value) -> RuntimeEdits.set(parameter, data, value));
        } catch (RuntimeException exception) {
            RuntimeEdits.forget(data);
            throw exception;
        }
        return data;
    }

    public static GunData current(CommonGunIndex index) {
        return EffectiveSide.get().isClient() ? client.apply(index) : ServerParameters.data(index, null);
    }

    public static GunData forEntity(CommonGunIndex index, LivingEntity entity) {
        if (EffectiveSide.get().isClient()) {
            return client.apply(index);
        }
        return ServerParameters.data(index, entity instanceof ServerPlayer player ? player.m_20148_() : null);
    }
}
