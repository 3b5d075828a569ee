/*
 * Holds the mod's block register under the "tfcdraughtworks" namespace with a single entry, the
 * animal quern. The holder resolves only after register has put the register on the mod bus and
 * the block RegisterEvent has fired.
 */
package com.brararen.tfcdraughtworks.registry;

import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    /**
     * The namespace string must match the one used for the mod's ids elsewhere, or the block lands
     * under another namespace.
     */
    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(Registries.BLOCK, "tfcdraughtworks");

    /**
     * A stone block that is not a full cube, so noOcclusion keeps it from hiding its neighbours'
     * faces.
     */
    public static final DeferredHolder<Block, AnimalQuernBlock> ANIMAL_QUERN =
        BLOCKS.register(
            "animal_quern",
            () -> new AnimalQuernBlock(BlockBehaviour.Properties.of().strength(2.5F).sound(SoundType.STONE).noOcclusion())
        );

    private ModBlocks() {
    }

    /**
     * Must be called with the mod bus before the RegisterEvents are posted, or ANIMAL_QUERN never
     * resolves.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
