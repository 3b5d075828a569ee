// Stand-in for Minecraft's Language: en_us.json of every assets/<namespace>/lang folder on the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Skips assets inside jars; Minecraft reads language files through its resource
                // manager, jars included, and for the selected language, not only en_us.
                if (!"file".equals(root.getProtocol())) {
                    continue;
                }
                try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                    for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                        try (Reader reader = Files.newBufferedReader(file)) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            json.entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not read language files", e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /** The translation, or the key itself when no file has it. */
    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
