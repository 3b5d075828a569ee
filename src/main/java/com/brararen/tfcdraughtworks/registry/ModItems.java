/*
 * Registers the quern's BlockItem under "tfcdraughtworks". Its supplier calls
 * ModBlocks.ANIMAL_QUERN.get(), so it depends on the block already being registered.
 */
package com.brararen.tfcdraughtworks.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    /**
     * Shares its namespace with ModBlocks, so the item and the block have the same id.
     */
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(Registries.ITEM, "tfcdraughtworks");

    /**
     * The block registry fires before the item registry, so the block is there when this runs.
     */
    public static final DeferredHolder<Item, BlockItem> ANIMAL_QUERN =
        ITEMS.register(
            "animal_quern",
            () -> new BlockItem(ModBlocks.ANIMAL_QUERN.get(), new Item.Properties())
        );

    private ModItems() {
    }

    /**
     * Like ModBlocks.register, this must happen on the mod bus before the RegisterEvents are
     * posted.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
