// Stand-in for Minecraft's ModelManager: "bakes" a model by finding assets/<ns>/models/<path>.json on the class path.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    public ModelManager(Iterable<ModelResourceLocation> locations) {
        for (ModelResourceLocation location : locations) {
            String file = "assets/" + location.id().getNamespace() + "/models/" + location.id().getPath() + ".json";
            models.put(location, new BakedModel(location, ModelManager.class.getClassLoader().getResource(file) == null));
        }
    }

    /** The baked model, or the missing model for one never registered or without a file. */
    public BakedModel getModel(ModelResourceLocation location) {
        return models.getOrDefault(location, new BakedModel(location, true));
    }
}
