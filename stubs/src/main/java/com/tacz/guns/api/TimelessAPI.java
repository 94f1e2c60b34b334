// Stand-in for TaCZ's TimelessAPI: the guns of a gun pack folder (data/<namespace>/data/guns/<name>.json).
package com.tacz.guns.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public final class TimelessAPI {
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(ResourceLocation.class,
            (JsonDeserializer<ResourceLocation>) (json, type, context) -> ResourceLocation.m_135820_(json.getAsString())).create();
    private static final Map<ResourceLocation, CommonGunIndex> guns = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation id) { return Optional.ofNullable(guns.get(id)); }
    public static Set<Map.Entry<ResourceLocation, CommonGunIndex>> getAllCommonGunIndex() { return guns.entrySet(); }

    /**
     * Replaces every gun at once with the JSON files of one folder, read by plain Gson; TaCZ fills
     * its index through its own pack loading, with no such method.
     */
    public static void loadPack(Path pack) throws IOException {
        guns.clear();
        try (Stream<Path> files = Files.walk(pack.resolve("data"))) {
            for (Path file : files.filter(path -> path.getParent().endsWith(Path.of("data", "guns"))).toList()) {
                String namespace = pack.resolve("data").relativize(file).getName(0).toString();
                String name = file.getFileName().toString().replaceFirst("\\.json$", "");
                guns.put(new ResourceLocation(namespace, name), new CommonGunIndex(GSON.fromJson(Files.readString(file), GunData.class)));
            }
        }
    }
}
