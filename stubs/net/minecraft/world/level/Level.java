// Stand-in for Minecraft's Level: blocks, block entities and entities in memory, ticked by the host.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.parse("dimension"), ResourceLocation.parse("overworld"));

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private long gameTime;

    protected Level(boolean isClientSide, ResourceKey<Level> dimension) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Runs the old state's onRemove, then gives an entity block its new block entity. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored; Minecraft uses them for neighbour updates and for sending the
        // change to clients, and neither happens here.
        BlockState old = getBlockState(pos);
        if (old.equals(state)) {
            return false;
        }
        blocks.put(pos.immutable(), state);
        old.onRemove(this, pos, state, false);
        if (old.getBlock() != state.getBlock() && state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
            if (blockEntity != null) {
                setBlockEntity(blockEntity);
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        BlockEntity previous = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (previous != null && previous != blockEntity) {
            previous.setRemoved();
        }
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.setRemoved();
        }
    }

    /**
     * Does nothing here; Minecraft has the change sent to clients or re-rendered.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public Entity getEntity(UUID id) {
        return id == null ? null : entities.get(id);
    }

    /**
     * No EntityJoinLevelEvent is posted; NeoForge posts one and keeps the entity out when it is
     * cancelled.
     */
    public boolean addFreshEntity(Entity entity) {
        if (entity.level() != this || entities.containsKey(entity.getUUID())) {
            return false;
        }
        entities.put(entity.getUUID(), entity);
        return true;
    }

    /** Takes an entity out of the level and posts EntityLeaveLevelEvent. */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity.getUUID()) != null) {
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        }
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities.values());
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** Ground under the feet: a block with a collision shape. */
    public boolean loadedAndEntityCanStandOn(BlockPos pos, Entity entity) {
        // Any non-empty collision shape counts; Minecraft needs a loaded chunk and a full top
        // face, so a half-height shape passes here but not there.
        return !getBlockState(pos).getCollisionShape(this, pos).isEmpty();
    }

    /** No block collision box overlaps the given box. */
    public boolean noCollision(Entity entity, AABB box) {
        // Only block shapes are tested; Minecraft also counts the world border and entities that
        // collide hard, such as boats.
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            for (AABB shape : getBlockState(pos).getCollisionShape(this, pos).toAabbs()) {
                if (shape.move(pos).intersects(box)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Plays nothing; Minecraft plays or sends the sound.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** One game tick: time advances, entities tick, then each block entity's ticker runs. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities.values())) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = getBlockState(blockEntity.getBlockPos());
            if (!blockEntity.isRemoved() && state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.getTicker(this, state, blockEntity.getType());
                if (ticker != null) {
                    ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
                }
            }
        }
    }

    /** Unloads the level: block entities are removed and LevelEvent.Unload is posted. */
    public void unload() {
        blockEntities.values().forEach(BlockEntity::setRemoved);
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(this));
    }
}
