/*
 * Finds which supported wood a TFC axle standing vertically directly above the quern is made of,
 * and returns null in every other case. Each check returns early, so a wood name comes back only
 * when the block above has a Y axis, sits in the tfc namespace, has a path under wood/axle/ and
 * names a supported wood.
 */
package com.brararen.tfcdraughtworks.client.quern.render;

import com.brararen.tfcdraughtworks.client.quern.AnimalQuernWoodVariants;
import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.jetbrains.annotations.Nullable;

final class AnimalQuernTopStubResolver {

    private static final String TFC_NAMESPACE = "tfc";
    private static final String AXLE_PATH_PREFIX = "wood/axle/";

    private AnimalQuernTopStubResolver() {
    }

    @Nullable
    static String resolveConnectedTopStubWood(AnimalQuernBlockEntity blockEntity) {
        Level level = blockEntity.getLevel();
        // A missing level yields null, so callers must treat null as "no stub".
        if (level == null) {
            return null;
        }

        BlockState stateAbove = level.getBlockState(blockEntity.getBlockPos().above());
        // States without an AXIS property, or with axis X or Z, are rejected before the registry
        // lookup.
        if (!stateAbove.hasProperty(BlockStateProperties.AXIS) || stateAbove.getValue(BlockStateProperties.AXIS) != Direction.Axis.Y) {
            return null;
        }

        ResourceLocation blockKey = BuiltInRegistries.BLOCK.getKey(stateAbove.getBlock());
        if (!TFC_NAMESPACE.equals(blockKey.getNamespace())) {
            return null;
        }

        String path = blockKey.getPath();
        if (!path.startsWith(AXLE_PATH_PREFIX)) {
            return null;
        }

        // Strips the prefix: a key of tfc:wood/axle/oak gives oak, which is returned only if
        // AnimalQuernWoodVariants accepts it.
        String wood = path.substring(AXLE_PATH_PREFIX.length());
        return AnimalQuernWoodVariants.isSupported(wood) ? wood : null;
    }
}
