/*
 * Mod entry point for the common side. The constructor puts the block, item, block entity, entity,
 * creative tab and network payload registrations on the mod event bus. It then calls the static
 * register methods of the animal handlers and draft data managers, and adds a common-setup
 * listener that only logs. id() builds resource locations under the mod's namespace for use
 * elsewhere.
 */
package com.brararen.tfcdraughtworks;

import com.mojang.logging.LogUtils;
import com.brararen.tfcdraughtworks.compat.tfc.draft.DraftAnimalDataManager;
import com.brararen.tfcdraughtworks.compat.tfc.draft.DraftWorkSettingsDataManager;
import com.brararen.tfcdraughtworks.compat.tfc.event.AnimalAttachmentHandler;
import com.brararen.tfcdraughtworks.compat.tfc.event.AnimalQuernInteractionHandler;
import com.brararen.tfcdraughtworks.network.ModPayloads;
import com.brararen.tfcdraughtworks.registry.ModBlockEntityTypes;
import com.brararen.tfcdraughtworks.registry.ModBlocks;
import com.brararen.tfcdraughtworks.registry.ModCreativeModeTabs;
import com.brararen.tfcdraughtworks.registry.ModEntityTypes;
import com.brararen.tfcdraughtworks.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;

@Mod(TFCDraughtworks.MOD_ID)
public final class TFCDraughtworks {

    public static final String MOD_ID = "tfcdraughtworks";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * NeoForge passes in the mod event bus when it constructs the mod. Every registration here has
     * to happen in this constructor, before the registries are frozen.
     */
    public TFCDraughtworks(IEventBus modEventBus) {
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntityTypes.register(modEventBus);
        ModEntityTypes.register(modEventBus);
        ModCreativeModeTabs.register(modEventBus);
        ModPayloads.register(modEventBus);
        AnimalAttachmentHandler.register();
        DraftAnimalDataManager.register();
        DraftWorkSettingsDataManager.register();
        AnimalQuernInteractionHandler.register();

        modEventBus.addListener(this::onCommonSetup);
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("{} common setup complete.", MOD_ID);
    }

    /**
     * For example, id("animal_quern") gives tfcdraughtworks:animal_quern.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
