/*
 * Boots a mod bus once, builds TFC and the mod's common and client entry points on it, and then
 * posts the registry, setup, payload, renderer and model events that the game would post.
 * reloadData then gathers reload listeners from NeoForge.EVENT_BUS and runs them all over one
 * resource manager. main chains these steps with an ExampleWorld and plays two grinds: first a
 * player turning the handle, then a leashed horse taken on by sneak-use. After each step it prints
 * the quern's slots, the player's messages, the Jade rows and the rotation speed.
 */
package com.brararen.tfcdraughtworks.example;

import com.brararen.tfcdraughtworks.TFCDraughtworks;
import com.brararen.tfcdraughtworks.TFCDraughtworksClient;
import com.brararen.tfcdraughtworks.compat.jade.TFCDraughtworksJadePlugin;
import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlockEntity;

import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dries007.tfc.TerraFirmaCraft;
import net.dries007.tfc.common.entities.livestock.TFCAnimal;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import snownee.jade.impl.WailaClientRegistration;

/**
 * The start. A mod has no main: this does the game's part, booting TFC and the mod on a mod bus,
 * reloading data, then playing a player grind and a horse grind in a small world.
 */
public final class DraughtworksExample {
    /**
     * Stays null until boot runs, so it doubles as the once-only flag. Tests read it to post setup
     * events again.
     */
    public static IEventBus modBus;
    /**
     * The event as returned by post, kept so tests can look up the renderer providers registered
     * on it.
     */
    public static EntityRenderersEvent.RegisterRenderers renderers;
    /**
     * Filled by the Jade plugin during boot; ExampleWorld.jadeRows and the tests read block
     * providers from it.
     */
    public static final WailaClientRegistration JADE = new WailaClientRegistration();

    private DraughtworksExample() {
    }

    /** Constructs TFC and both mod entry points, calls the Jade plugin and posts the loading events, once. */
    public static synchronized void boot() {
        // Each test class calls boot from @BeforeAll, so calls after the first must do nothing;
        // synchronized keeps two first calls from racing.
        if (modBus != null) {
            return;
        }
        modBus = BusBuilder.builder().build();
        // All three constructors run before any event is posted, so every handler they subscribe
        // sees the RegisterEvents below. TFC's comes first, so its handlers sit on the bus ahead
        // of the mod's.
        new TerraFirmaCraft(modBus);
        new TFCDraughtworks(modBus);
        new TFCDraughtworksClient(modBus);
        new TFCDraughtworksJadePlugin().registerClient(JADE);
        // One RegisterEvent per registry, in BuiltInRegistries.REGISTRIES order; ModItems relies
        // on blocks being registered before items.
        BuiltInRegistries.REGISTRIES.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLClientSetupEvent());
        // The renderer event must be posted after client setup; keeping the returned instance is
        // the only way to reach what was registered.
        renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        // Extra model locations are collected first and then handed to the ModelManager whose
        // baking completes next, so client model lookups only work after both posts.
        ModelEvent.RegisterAdditional additional = modBus.post(new ModelEvent.RegisterAdditional());
        modBus.post(new ModelEvent.BakingCompleted(new ModelManager(additional.getModels())));
    }

    /** A data reload: the mod's own data first, then each data pack folder given. */
    public static void reloadData(List<Path> dataPacks) {
        // A fresh event on each call, so the listener list reflects the handlers on the game bus
        // at that moment.
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        List<Path> packs = new ArrayList<>();
        try {
            // The folder or jar the mod's classes load from is first in the list, followed by the
            // given folders in order. A bad URI is rethrown unchecked, so the reload stops.
            packs.add(Path.of(TFCDraughtworks.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        packs.addAll(dataPacks);
        ResourceManager resourceManager = new ResourceManager(packs);
        // Every listener reloads from the same manager, in the order the event lists them.
        event.getListeners().forEach(listener -> listener.reload(resourceManager));
    }

    /**
     * Each argument is a data pack folder; with no arguments only the mod's own data is loaded.
     */
    public static void main(String[] args) {
        boot();
        reloadData(Arrays.stream(args).map(Path::of).toList());
        ExampleWorld world = new ExampleWorld();
        Player player = world.player;
        var tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(TFCDraughtworks.id("main"));
        System.out.println("registered: block " + BuiltInRegistries.BLOCK.getKey(world.level.getBlockState(world.quernPos).getBlock())
            + ", tab '" + tab.getDisplayName().getString() + "' lists " + tab.getDisplayItems().stream().map(stack -> stack.getHoverName().getString()).toList());

        System.out.println("== Player grind");
        // The handstone must be fitted before grain can go on top; useBlock ticks once after each
        // use.
        player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(TerraFirmaCraft.HANDSTONE.get()));
        world.useBlock(player, ExampleWorld.HANDSTONE_TOP);
        player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(TerraFirmaCraft.WHEAT_GRAIN.get(), 4));
        world.useBlock(player, ExampleWorld.INPUT_TOP);
        world.tick(1);
        print(world, "loaded");
        // The aim comes from the client's orbit angle, and pressUse reports whether the mod took
        // the use key.
        world.aimAtHandle();
        System.out.println("use key taken by the handle: " + world.pressUse());
        // Returns -1 if no flour shows up within 2000 ticks.
        int ticks = world.tickUntil(() -> !world.quern().getInventory().getStackInSlot(AnimalQuernBlockEntity.SLOT_OUTPUT).isEmpty(), 2000);
        System.out.println("ground after " + ticks + " ticks, riding: " + player.isPassenger() + ", " + nodeSpeed(world));
        // The tick afterwards lets both levels see the player dismount before printing.
        player.stopRiding();
        world.tick(1);
        print(world, "player stopped");

        System.out.println("== Horse grind");
        TFCAnimal horse = world.spawnLeashedHorse();
        // Sneaking while using the handle hands the job to the leashed horse rather than the
        // player.
        world.setSneaking(true);
        world.aimAtHandle();
        System.out.println("use key taken by the handle: " + world.pressUse());
        // At least 2 flour, since one flour is already in the output from the player grind.
        ticks = world.tickUntil(() -> world.quern().getInventory().getStackInSlot(AnimalQuernBlockEntity.SLOT_OUTPUT).getCount() >= 2, 2000);
        System.out.println("ground after " + ticks + " ticks, horse riding: " + horse.isPassenger() + ", uses: " + horse.getUses() + ", " + nodeSpeed(world));
        // A second sneak-use on the handle, taken while still sneaking, ends the horse's work; the
        // lines that follow check whether the lead returns to the player.
        world.aimAtHandle();
        world.pressUse();
        world.setSneaking(false);
        world.tick(1);
        System.out.println("horse lead back to the player: " + (horse.getLeashHolder() == player) + ", leads in inventory: " + player.getInventory().countItem(Items.LEAD));
        print(world, "horse stopped");
    }

    private static String nodeSpeed(ExampleWorld world) {
        // Treats speed as radians per tick: 20 ticks × 60 seconds = 1200 ticks a minute, divided
        // by 2π per turn. For example, π/600 rad per tick × 1200 / 2π = 1.00 rpm.
        return String.format("rotation node at %.2f rpm", world.quern().getRotationNode().rotation().speed() * 1200 / (2 * Math.PI));
    }

    private static void print(ExampleWorld world, String label) {
        System.out.println("-- " + label + ", " + nodeSpeed(world));
        // Prints the quern's first three inventory slots; damageable items also show their damage.
        for (int slot = 0; slot < 3; slot++) {
            ItemStack stack = world.quern().getInventory().getStackInSlot(slot);
            System.out.println("slot " + slot + ": " + stack + (stack.isDamageableItem() ? " (damage " + stack.getDamageValue() + ")" : ""));
        }
        world.player.messages.stream().map(Component::getString).forEach(message -> System.out.println("message: " + message));
        // Clearing the messages makes each print show only what arrived since the last one.
        world.player.messages.clear();
        world.jadeRows().forEach(row -> System.out.println("jade: " + row));
    }
}
