// Stand-in for Minecraft's TranslatableContents: resolves its key through every assets/*/lang/en_us.json on the class path.
package net.minecraft.network.chat.contents;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private static Map<String, String> language;
    private final String key;
    private final Object[] arguments;

    public TranslatableContents(String key, Object[] arguments) {
        this.key = key;
        this.arguments = arguments;
    }

    public String m_237508_() { return key; }

    @Override public String text() {
        Object[] resolved = new Object[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            resolved[i] = arguments[i] instanceof Component component ? component.getString() : String.valueOf(arguments[i]);
        }
        try {
            return String.format(language().getOrDefault(key, key), resolved);
        } catch (IllegalFormatException exception) { return key; }
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                Path path = Path.of(entry);
                try (FileSystem jar = Files.isRegularFile(path) ? FileSystems.newFileSystem(path) : null) {
                    Path assets = (jar == null ? path : jar.getPath("/")).resolve("assets");
                    if (Files.isDirectory(assets)) {
                        try (Stream<Path> namespaces = Files.list(assets)) {
                            for (Path lang : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                                language.putAll(new Gson().<Map<String, String>>fromJson(Files.readString(lang), new TypeToken<Map<String, String>>() {}.getType()));
                            }
                        }
                    }
                } catch (IOException exception) { throw new UncheckedIOException(exception); }
            }
        }
        return language;
    }
}
