/*
 * Declares the animal quern's block entity type in a deferred register under the mod's namespace,
 * tying AnimalQuernBlockEntity's constructor to the animal quern block. register has to be called
 * with the mod event bus for the entry to be created.
 */
package com.brararen.tfcdraughtworks.registry;

import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntityTypes {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "tfcdraughtworks");

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AnimalQuernBlockEntity>> ANIMAL_QUERN =
        BLOCK_ENTITY_TYPES.register(
            "animal_quern",
            () -> BlockEntityType.Builder.of(AnimalQuernBlockEntity::new, ModBlocks.ANIMAL_QUERN.get()).build(null)
        );

    private ModBlockEntityTypes() {
    }

    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITY_TYPES.register(modEventBus);
    }
}
