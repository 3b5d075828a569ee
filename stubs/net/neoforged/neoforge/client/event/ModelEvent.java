// Stand-in for NeoForge's ModelEvent: extra models to bake, and the baked result.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;

public abstract class ModelEvent extends Event {
    public static class RegisterAdditional extends ModelEvent {
        private final Set<ModelResourceLocation> models = new LinkedHashSet<>();

        public void register(ModelResourceLocation model) {
            models.add(model);
        }

        public Set<ModelResourceLocation> getModels() {
            return models;
        }
    }

    /**
     * Only the model manager here; NeoForge's BakingCompleted also gives the baked model map and
     * the model bakery.
     */
    public static class BakingCompleted extends ModelEvent {
        private final ModelManager modelManager;

        public BakingCompleted(ModelManager modelManager) {
            this.modelManager = modelManager;
        }

        public ModelManager getModelManager() {
            return modelManager;
        }
    }
}
