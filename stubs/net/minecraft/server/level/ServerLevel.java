// Stand-in for Minecraft's ServerLevel: the server's level; block updates reach the client level.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public ServerLevel() {
        this(OVERWORLD);
    }

    public ServerLevel(ResourceKey<Level> dimension) {
        super(false, dimension);
    }

    /** What the block entity data packet does: the client's block entity loads the update tag. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        Level client = Minecraft.getInstance().level;
        BlockEntity source = getBlockEntity(pos);
        BlockEntity target = client == null ? null : client.getBlockEntity(pos);
        if (source != null && target != null && target.getType() == source.getType()) {
            target.loadWithComponents(source.getUpdateTag(null), null);
        }
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return count;
    }
}
