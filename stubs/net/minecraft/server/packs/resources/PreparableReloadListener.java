// Stand-in for Minecraft's PreparableReloadListener: reloaded by the host, on one thread.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
