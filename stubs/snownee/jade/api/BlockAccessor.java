// Stand-in for Jade's BlockAccessor: the looked-at block's block entity.
package snownee.jade.api;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockAccessor {
    BlockEntity getBlockEntity();
}
