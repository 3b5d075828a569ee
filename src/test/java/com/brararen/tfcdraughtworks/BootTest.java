/*
 * Checks what a single boot leaves behind: registry entries, the creative tab, the handle payload,
 * the order of the reload listeners, the common setup log line, the renderers and baked models,
 * the Jade binding and the item tooltip. Every test shares the one boot from @BeforeAll, so they
 * read state built once for the whole class.
 */
package com.brararen.tfcdraughtworks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcdraughtworks.client.quern.AnimalQuernClientModels;
import com.brararen.tfcdraughtworks.client.quern.AnimalQuernWoodVariants;
import com.brararen.tfcdraughtworks.compat.jade.AnimalQuernComponentProvider;
import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlock;
import com.brararen.tfcdraughtworks.example.DraughtworksExample;
import com.brararen.tfcdraughtworks.registry.ModBlockEntityTypes;
import com.brararen.tfcdraughtworks.registry.ModEntityTypes;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Common and client load, as the host boots the mod. */
class BootTest {
    @BeforeAll
    static void boot() {
        // boot does nothing after its first call, so sharing it with other test classes is
        // harmless.
        DraughtworksExample.boot();
    }

    @Test
    void commonLoadRegistersTheQuernTabPayloadAndDataListeners() {
        var block = BuiltInRegistries.BLOCK.get(TFCDraughtworks.id("animal_quern"));
        assertTrue(block instanceof AnimalQuernBlock);
        Item item = BuiltInRegistries.ITEM.get(TFCDraughtworks.id("animal_quern"));
        // The item must wrap the very same block instance that is in the registry.
        assertSame(block, ((BlockItem) item).getBlock());
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(TFCDraughtworks.id("animal_quern")));
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(TFCDraughtworks.id("animal_quern_carrier")));

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(TFCDraughtworks.id("main"));
        assertEquals("TFC Draughtworks", tab.getDisplayName().getString());
        // The tab must list exactly one item, the quern, and nothing else.
        assertEquals(List.of(item), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());

        assertTrue(PayloadRegistrar.SERVERBOUND.containsKey(TFCDraughtworks.id("use_animal_quern_handle")));
        // A new event is posted here just to list the listeners; no reload runs.
        List<String> listeners = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners().stream()
            .map(listener -> listener.getClass().getSimpleName()).toList();
        // The exact order matters: the animal data manager comes before the work settings manager.
        assertEquals(List.of("DraftAnimalDataManager", "DraftWorkSettingsDataManager"), listeners);

        // System.err is swapped for a buffer so the common setup log line can be checked. The
        // finally block restores it even if the post throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // Common setup is posted a second time on the same bus; the test expects the
            // completion line to be written again.
            DraughtworksExample.modBus.post(new FMLCommonSetupEvent());
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("tfcdraughtworks common setup complete."), log.toString());
    }

    @Test
    void clientLoadRegistersRenderersBakesModelsAndBindsJade() {
        assertTrue(DraughtworksExample.renderers.blockEntityRenderers.containsKey(ModBlockEntityTypes.ANIMAL_QUERN.get()));
        assertTrue(DraughtworksExample.renderers.entityRenderers.containsKey(ModEntityTypes.ANIMAL_QUERN_CARRIER.get()));
        // Every wood that AnimalQuernWoodVariants lists must have a baked stub model, not a
        // missing one; the wood name is the failure message.
        assertFalse(AnimalQuernClientModels.getRotorModel().missing());
        for (String wood : AnimalQuernWoodVariants.ordered()) {
            assertFalse(AnimalQuernClientModels.getQuernTopStubModel(wood).missing(), wood);
        }
        var block = BuiltInRegistries.BLOCK.get(TFCDraughtworks.id("animal_quern"));
        // The quern block must have exactly one Jade provider.
        assertEquals(List.of(AnimalQuernComponentProvider.INSTANCE), DraughtworksExample.JADE.getBlockProviders(block));
    }

    @Test
    void theItemTooltipShowsItsTwoLines() {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(TFCDraughtworks.id("animal_quern")));
        // Default tooltip context and flag: the name line plus two instruction lines, in this
        // order.
        List<String> lines = stack.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
        assertEquals(List.of("Animal Quern", "Fit a handstone, then load grain on top.",
            "Use the handle with an empty hand to turn it, or sneak-use it with a draft animal on a lead."), lines);
    }
}
