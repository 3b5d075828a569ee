/*
 * Keeps the client's baked standalone quern models: one rotor, plus one top stub per wood variant.
 * registerAdditional must run while models are being registered so the model manager bakes these
 * locations. onBakingCompleted then reads them back into static fields. The getters return null
 * until the first bake is done.
 */
package com.brararen.tfcdraughtworks.client.quern;

import com.brararen.tfcdraughtworks.TFCDraughtworks;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ModelEvent;

public final class AnimalQuernClientModels {

    private static final ModelResourceLocation ROTOR_LOCATION = ModelResourceLocation.standalone(
            ResourceLocation.fromNamespaceAndPath(TFCDraughtworks.MOD_ID, "block/animal_quern_rotor")
    );

    /**
     * Built once when the class loads. For a wood named w, the entry is w mapped to
     * tfcdraughtworks:block/animal_quern_top_stub/w as a standalone model.
     */
    private static final Map<String, ModelResourceLocation> QUERN_TOP_STUB_LOCATIONS = createQuernTopStubLocations();

    private static BakedModel rotorModel;
    private static final Map<String, BakedModel> quernTopStubModels = new LinkedHashMap<>();

    private AnimalQuernClientModels() {
    }

    public static void registerAdditional(ModelEvent.RegisterAdditional event) {
        event.register(ROTOR_LOCATION);
        QUERN_TOP_STUB_LOCATIONS.values().forEach(event::register);
    }

    public static void onBakingCompleted(ModelEvent.BakingCompleted event) {
        rotorModel = event.getModelManager().getModel(ROTOR_LOCATION);
        // Clearing first means no model from an earlier bake is kept if the set of locations
        // differs.
        quernTopStubModels.clear();
        QUERN_TOP_STUB_LOCATIONS.forEach((wood, location) -> quernTopStubModels.put(wood, event.getModelManager().getModel(location)));
    }

    @Nullable
    public static BakedModel getRotorModel() {
        return rotorModel;
    }

    @Nullable
    public static BakedModel getQuernTopStubModel(String wood) {
        // Returns null for a wood outside AnimalQuernWoodVariants.ordered(), and for any wood
        // before baking.
        return quernTopStubModels.get(wood);
    }

    private static Map<String, ModelResourceLocation> createQuernTopStubLocations() {
        // LinkedHashMap keeps the order of ordered(), so registration and lookup visit the
        // variants in that order.
        Map<String, ModelResourceLocation> locations = new LinkedHashMap<>();
        for (String wood : AnimalQuernWoodVariants.ordered()) {
            locations.put(wood, ModelResourceLocation.standalone(
                    ResourceLocation.fromNamespaceAndPath(
                            TFCDraughtworks.MOD_ID,
                            "block/animal_quern_top_stub/" + wood
                    )
            ));
        }
        return locations;
    }
}
