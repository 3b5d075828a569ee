// Stand-in for Minecraft's ResourceManager: the data pack folders of a reload, in order.
package net.minecraft.server.packs.resources;

import java.nio.file.Path;
import java.util.List;

public class ResourceManager {
    private final List<Path> packRoots;

    /** Each root holds a data/ folder, as a data pack does. */
    public ResourceManager(List<Path> packRoots) {
        this.packRoots = List.copyOf(packRoots);
    }

    public List<Path> packRoots() {
        return packRoots;
    }
}
