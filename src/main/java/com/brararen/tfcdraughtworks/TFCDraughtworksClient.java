/*
 * Client-only entry point: the dist = CLIENT setting means it is built only on a physical client.
 * Its constructor attaches four mod-bus listeners. Client setup installs the hover resolver and
 * highlight handler on the game bus. Renderer registration binds the quern block entity and
 * carrier entity to their renderers. The two model events hand off to AnimalQuernClientModels, so
 * the standalone models are requested before baking and looked up once baking ends.
 */
package com.brararen.tfcdraughtworks;

import com.brararen.tfcdraughtworks.client.quern.AnimalQuernClientModels;
import com.brararen.tfcdraughtworks.client.quern.AnimalQuernHighlightHandler;
import com.brararen.tfcdraughtworks.client.quern.AnimalQuernHoverResolver;
import com.brararen.tfcdraughtworks.client.quern.render.AnimalQuernBlockEntityRenderer;
import com.brararen.tfcdraughtworks.client.quern.render.AnimalQuernCarrierRenderer;
import com.brararen.tfcdraughtworks.registry.ModBlockEntityTypes;
import com.brararen.tfcdraughtworks.registry.ModEntityTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

@Mod(value = TFCDraughtworks.MOD_ID, dist = Dist.CLIENT)
public final class TFCDraughtworksClient {

    public TFCDraughtworksClient(IEventBus modEventBus) {
        modEventBus.addListener(this::onClientSetup);
        modEventBus.addListener(this::onRegisterRenderers);
        modEventBus.addListener(this::onRegisterAdditionalModels);
        modEventBus.addListener(this::onBakeModels);
    }

    /**
     * Both register() calls check a static flag, so running setup again adds no duplicate
     * listeners.
     */
    private void onClientSetup(FMLClientSetupEvent event) {
        AnimalQuernHoverResolver.register();
        AnimalQuernHighlightHandler.register();
        TFCDraughtworks.LOGGER.info("{} client setup complete.", TFCDraughtworks.MOD_ID);
    }

    private void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Calling get() on the registry holders is valid here because this event fires after
        // registration has finished.
        event.registerBlockEntityRenderer(ModBlockEntityTypes.ANIMAL_QUERN.get(), AnimalQuernBlockEntityRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.ANIMAL_QUERN_CARRIER.get(), AnimalQuernCarrierRenderer::new);
    }

    private void onRegisterAdditionalModels(ModelEvent.RegisterAdditional event) {
        AnimalQuernClientModels.registerAdditional(event);
    }

    /**
     * BakingCompleted fires again on each resource reload, so the cached models are refreshed
     * whenever models are rebaked.
     */
    private void onBakeModels(ModelEvent.BakingCompleted event) {
        AnimalQuernClientModels.onBakingCompleted(event);
    }
}
