// Stand-in for Minecraft's SimpleJsonResourceReloadListener: reads data/<ns>/<directory>/**/*.json of each pack.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> prepared, ResourceManager resourceManager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager resourceManager) {
        // Prepares and applies at once on the calling thread, unlike Minecraft, which prepares off
        // the main thread.
        apply(prepare(resourceManager), resourceManager, ProfilerFiller.EMPTY);
    }

    /** id = ns:relative/path without .json; a later pack replaces the same id; a file that is not JSON, or has a bad id, is skipped. */
    protected Map<ResourceLocation, JsonElement> prepare(ResourceManager resourceManager) {
        Map<ResourceLocation, JsonElement> prepared = new HashMap<>();
        for (Path root : resourceManager.packRoots()) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) {
                continue;
            }
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : namespaces.toList()) {
                    Path folder = namespace.resolve(directory);
                    if (!Files.isDirectory(folder)) {
                        continue;
                    }
                    List<Path> files;
                    try (Stream<Path> walk = Files.walk(folder)) {
                        files = walk.filter(file -> file.toString().endsWith(".json")).sorted().toList();
                    }
                    for (Path file : files) {
                        String relative = folder.relativize(file).toString().replace('\\', '/');
                        // A file that cannot be opened ends the rest of this pack here, while
                        // Minecraft logs and skips only that file.
                        try (Reader reader = Files.newBufferedReader(file)) {
                            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString(), relative.substring(0, relative.length() - 5));
                            // An empty file stores null here, where Minecraft rejects it as a
                            // parse error.
                            prepared.put(id, gson.fromJson(reader, JsonElement.class));
                        } catch (JsonParseException | IllegalArgumentException e) {
                            LOGGER.error("Couldn't parse data file {}", file, e);
                        }
                    }
                }
            } catch (IOException e) {
                LOGGER.error("Couldn't read data pack {}", root, e);
            }
        }
        return prepared;
    }

    protected ResourceLocation getPreparedPath(ResourceLocation id) {
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), directory + "/" + id.getPath() + ".json");
    }
}
