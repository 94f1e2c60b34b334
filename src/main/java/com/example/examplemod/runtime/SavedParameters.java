/*
 * Stores per-gun parameter edits in one JSON file, keyed by the gun id string, and applies them
 * back to TACZ gun data. save, delete and load each read the whole map through ParameterStore.
 * save and delete change one entry and write the full map back. replace is the common apply step,
 * and load and applyWorld both use it: it validates, clears and sets edits, and rolls back to the
 * earlier edits if a set fails. applyWorld replays every saved entry and then refreshes the world
 * once.
 */
package com.example.examplemod.runtime;

import com.mojang.logging.LogUtils;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.io.IOException;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public final class SavedParameters {
    private SavedParameters() {
    }

    public static Path path(MinecraftServer server) {
        // Every method recomputes this path, serverconfig/taczeditor-parameters.json, under the
        // server's resolved level directory.
        return server.m_129843_(LevelResource.f_78182_).resolve("serverconfig").resolve("taczeditor-parameters.json");
    }

    public static int save(MinecraftServer server, ResourceLocation id, GunData data) throws IOException {
        Map<String, EnumMap<GunParameter, Double>> saved = ParameterStore.read(path(server));
        EnumMap<GunParameter, Double> values = RuntimeEdits.values(data);
        // An empty edit set removes the gun's entry, so the file holds no empty objects.
        if (values.isEmpty()) {
            saved.remove(id.toString());
        } else {
            saved.put(id.toString(), values);
        }
        ParameterStore.write(path(server), saved);
        // Returns the number of stored parameters, for example 3 for three edited values, or 0
        // when the entry was removed.
        return values.size();
    }

    public static boolean delete(MinecraftServer server, ResourceLocation id) throws IOException {
        Map<String, EnumMap<GunParameter, Double>> saved = ParameterStore.read(path(server));
        // When no entry exists, the method returns false without rewriting the file.
        if (saved.remove(id.toString()) == null) {
            return false;
        }
        ParameterStore.write(path(server), saved);
        return true;
    }

    public static boolean load(MinecraftServer server, ResourceLocation id, GunData data) throws IOException {
        // An unsaved id returns false and leaves the gun data and world untouched.
        EnumMap<GunParameter, Double> values = ParameterStore.read(path(server)).get(id.toString());
        if (values == null) {
            return false;
        }
        replace(data, values);
        RuntimeEdits.refreshWorld(server, data);
        return true;
    }

    /** Replaces all edits on the gun data, restoring the previous edits if applying fails. */
    public static void replace(GunData data, Map<GunParameter, Double> values) {
        // Everything validate throws is thrown before resetAll runs, so the data stays unchanged.
        values.forEach(GunParameter::validate);
        // The snapshot is taken before the reset because it is the only copy used for rollback.
        EnumMap<GunParameter, Double> previous = RuntimeEdits.values(data);
        RuntimeEdits.resetAll(data);
        try {
            for (Map.Entry<GunParameter, Double> entry : values.entrySet()) {
                RuntimeEdits.set(entry.getKey(), data, entry.getValue());
            }
        } catch (RuntimeException exception) {
            try {
                RuntimeEdits.resetAll(data);
                for (Map.Entry<GunParameter, Double> entry : previous.entrySet()) {
                    RuntimeEdits.set(entry.getKey(), data, entry.getValue());
                }
            } catch (RuntimeException rollback) {
                // A rollback failure is attached to the original exception, which is still the one
                // thrown.
                exception.addSuppressed(rollback);
            }
            throw exception;
        }
    }

    /** Applies all saved parameters to the loaded guns and refreshes the world. */
    public static void applyWorld(MinecraftServer server) {
        if (!server.m_129792_() || server.m_6992_()) {
            return;
        }
        try {
            Map<String, EnumMap<GunParameter, Double>> saved = ParameterStore.read(path(server));
            for (Map.Entry<String, EnumMap<GunParameter, Double>> entry : saved.entrySet()) {
                // Saved keys are parsed back into ResourceLocation ids to look up the loaded gun.
                Optional<CommonGunIndex> index = TimelessAPI.getCommonGunIndex(ResourceLocation.m_135820_(entry.getKey()));
                if (index.isEmpty()) {
                    LogUtils.getLogger().warn("Saved TACZ gun unavailable: {}", entry.getKey());
                    continue;
                }
                try {
                    replace(index.get().getGunData(), entry.getValue());
                } catch (RuntimeException exception) {
                    LogUtils.getLogger().error("Cannot apply saved TACZ gun {}", entry.getKey(), exception);
                }
            }
            // The refresh runs once after all guns, even if some of them failed or were
            // unavailable.
            RuntimeEdits.refreshWorld(server, null);
        } catch (IOException | RuntimeException exception) {
            LogUtils.getLogger().error("Cannot load TaCZ GunLab world parameters from {}", path(server), exception);
        }
    }
}
