/*
 * Holds the world's saved values per gun id, and per player UUID a personal map that overrides
 * them. effective merges the two, and a personal null removes the saved value so the pack's own
 * number applies. load replaces the saved layer as a whole and saved copies it out for writing.
 * Personal layers last until logout, clearPersonal, resetGun or clear removes them.
 */
package com.example.examplemod.runtime;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

/** The saved values of each gun and each player's personal layer over them; a null personal value restores the pack's value. */
public final class ParameterLayers {
    private final Map<String, EnumMap<GunParameter, Double>> saved = new HashMap<>();
    private final Map<UUID, Map<String, EnumMap<GunParameter, Double>>> personal = new HashMap<>();

    public EnumMap<GunParameter, Double> effective(UUID player, String key) {
        EnumMap<GunParameter, Double> result = new EnumMap<>(GunParameter.class);
        Map<GunParameter, Double> base = saved.get(key);
        if (base != null) {
            result.putAll(base);
        }
        // A player with no personal maps reads as an empty map, so only the saved values apply.
        Map<GunParameter, Double> own = personal.getOrDefault(player, Map.of()).get(key);
        if (own == null) {
            return result;
        }
        // Example: saved {DAMAGE 10, RPM 600} with personal {DAMAGE null, RPM 900} gives {RPM
        // 900}.
        own.forEach((parameter, value) -> {
            if (value == null) {
                result.remove(parameter);
            } else {
                result.put(parameter, value);
            }
        });
        return result;
    }

    public Map<String, EnumMap<GunParameter, Double>> effective(UUID player) {
        // TreeSet and TreeMap keep the gun ids sorted. A gun whose merge comes out empty, as when
        // each of its saved values is nulled personally, is left out.
        TreeSet<String> keys = new TreeSet<>(saved.keySet());
        keys.addAll(personal.getOrDefault(player, Map.of()).keySet());
        Map<String, EnumMap<GunParameter, Double>> result = new TreeMap<>();
        for (String key : keys) {
            EnumMap<GunParameter, Double> values = effective(player, key);
            if (!values.isEmpty()) {
                result.put(key, values);
            }
        }
        return result;
    }

    /**
     * A null value is stored rather than removed, so that it later masks the saved value in
     * effective.
     */
    public void edit(UUID player, String key, GunParameter parameter, Double value) {
        personal.computeIfAbsent(player, p -> new HashMap<>())
                .computeIfAbsent(key, k -> new EnumMap<>(GunParameter.class)).put(parameter, value);
    }

    public Map<String, EnumMap<GunParameter, Double>> saved() {
        Map<String, EnumMap<GunParameter, Double>> copy = new HashMap<>();
        saved.forEach((key, values) -> copy.put(key, new EnumMap<>(values)));
        return copy;
    }

    public void load(Map<String, EnumMap<GunParameter, Double>> values) {
        saved.clear();
        values.forEach((key, parameters) -> saved.put(key, new EnumMap<>(parameters)));
    }

    public void clearPersonal(UUID player, String key) {
        // getOrDefault with a throwaway map turns an unknown player into a no-op.
        personal.getOrDefault(player, new HashMap<>()).remove(key);
    }

    public void resetGun(String key) {
        saved.remove(key);
        personal.values().forEach(guns -> guns.remove(key));
    }

    public void logout(UUID player) {
        personal.remove(player);
    }

    public void clear() {
        saved.clear();
        personal.clear();
    }
}
