/*
 * Turns the saved layer into pretty-printed JSON of the form {gunId: {parameterKey: number}} and
 * back. read gives an empty map when the file is missing. It wraps any parse, type, unknown-key or
 * bounds failure in an IOException that names the path, so one bad entry rejects the whole file.
 * write goes through a sibling .tmp file and an atomic move, which replaces the old file in one
 * step.
 */
package com.example.examplemod.runtime;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Reads and writes the world's saved values as JSON: gun id, then parameter key, then value. */
public final class ParameterStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ParameterStore() {
    }

    public static Map<String, EnumMap<GunParameter, Double>> read(Path path) throws IOException {
        Map<String, EnumMap<GunParameter, Double>> result = new HashMap<>();
        if (!Files.exists(path)) {
            return result;
        }
        try {
            // getAsJsonObject throws IllegalStateException when the top level or a gun entry is
            // not an object, and the catch below converts it.
            JsonObject guns = JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> gun : guns.entrySet()) {
                EnumMap<GunParameter, Double> values = new EnumMap<>(GunParameter.class);
                for (Map.Entry<String, JsonElement> entry : gun.getValue().getAsJsonObject().entrySet()) {
                    // valueOf throws IllegalArgumentException for an unknown key, and getAsDouble
                    // throws for a value that is not a number.
                    GunParameter parameter = GunParameter.valueOf(entry.getKey().toUpperCase(Locale.ROOT));
                    double value = entry.getValue().getAsDouble();
                    parameter.validate(value);
                    values.put(parameter, value);
                }
                result.put(gun.getKey(), values);
            }
        } catch (RuntimeException exception) {
            throw new IOException("Broken TaCZ GunLab parameters file " + path, exception);
        }
        return result;
    }

    public static void write(Path path, Map<String, EnumMap<GunParameter, Double>> values) throws IOException {
        JsonObject guns = new JsonObject();
        values.forEach((key, parameters) -> {
            JsonObject gun = new JsonObject();
            parameters.forEach((parameter, value) -> gun.add(parameter.key(), new JsonPrimitive(value)));
            guns.add(key, gun);
        });
        // The path needs a parent folder here, because the parent is created before the temporary
        // file is written beside the target.
        Files.createDirectories(path.getParent());
        Path temporary = path.resolveSibling(path.getFileName() + ".tmp");
        Files.writeString(temporary, GSON.toJson(guns), StandardCharsets.UTF_8);
        Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }
}
