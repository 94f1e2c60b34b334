// Stand-in for Minecraft's TranslatableContents: resolves a key "<kind>.<namespace>.<name>" through that namespace's
// assets/<namespace>/lang/en_us.json on the class path, with its arguments.
package net.minecraft.network.chat.contents;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private static final Map<String, Map<?, ?>> languages = new ConcurrentHashMap<>();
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
        String[] parts = key.split("\\.");
        Map<?, ?> language = parts.length < 2 ? Map.of() : languages.computeIfAbsent(parts[1], TranslatableContents::load);
        try {
            // String.format accepts any Java conversion such as %d, while Minecraft's own parser
            // takes only %s, %n$s and %%.
            return String.format(language.containsKey(key) ? String.valueOf(language.get(key)) : key, resolved);
        } catch (IllegalFormatException exception) {
            return key;
        }
    }

    private static Map<?, ?> load(String namespace) {
        InputStream in = TranslatableContents.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        return in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
    }
}
