/*
 * Drives a quern from a worker, either a player or a nearby animal, and registers itself as a
 * rotation source in TFC's mechanical network. It has three slots (handstone, input, output).
 * Inventory clicks, attaching and detaching workers, and per-tick server work are handed to helper
 * objects that each hold this instance. Those helpers share worker, orbit and timer data through a
 * single state object. Server ticks advance the node's rotation exactly as client ticks do, then
 * run the server work loop.
 */
package com.brararen.tfcdraughtworks.compat.tfc.quern;

import com.brararen.tfcdraughtworks.compat.tfc.draft.DraftWorkTuning;
import com.brararen.tfcdraughtworks.registry.ModBlockEntityTypes;

import java.util.EnumSet;
import java.util.UUID;

import net.dries007.tfc.common.TFCTags;
import net.dries007.tfc.common.blockentities.TickableInventoryBlockEntity;
import net.dries007.tfc.common.blockentities.rotation.RotatingBlockEntity;
import net.dries007.tfc.common.capabilities.PartialItemHandler;
import net.dries007.tfc.util.rotation.NetworkAction;
import net.dries007.tfc.util.rotation.Node;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public final class AnimalQuernBlockEntity extends TickableInventoryBlockEntity<ItemStackHandler> implements RotatingBlockEntity
{
    public static final int SLOT_HANDSTONE = 0;
    public static final int SLOT_INPUT = 1;
    public static final int SLOT_OUTPUT = 2;

    public static final double PARK_ANGLE = -Math.PI / 2.0D;

    private final AnimalQuernSourceNode node;
    private final AnimalQuernState state;
    private final AnimalQuernInventoryLogic inventoryLogic;
    private final AnimalQuernWorkerLifecycle workerLifecycle;
    private final AnimalQuernServerWorkLoop serverWorkLoop;

    public AnimalQuernBlockEntity(BlockPos pos, BlockState state)
    {
        super(ModBlockEntityTypes.ANIMAL_QUERN.get(), pos, state, defaultInventory(3));
        this.node = new AnimalQuernSourceNode(pos, EnumSet.of(Direction.UP), Direction.UP, 0f);
        // The state object is created before the helpers, so any helper that reads state() while
        // it is being constructed sees a non-null value.
        this.state = new AnimalQuernState();
        this.inventoryLogic = new AnimalQuernInventoryLogic(this);
        this.workerLifecycle = new AnimalQuernWorkerLifecycle(this);
        this.serverWorkLoop = new AnimalQuernServerWorkLoop(this);

        // The top face exposes the whole inventory. Horizontal faces only allow insertion into the
        // input slot, and the bottom face only allows extraction from the output slot.
        sidedInventory.on(new PartialItemHandler(inventory), Direction.UP)
            .on(new PartialItemHandler(inventory).insert(SLOT_INPUT), Direction.Plane.HORIZONTAL)
            .on(new PartialItemHandler(inventory).extract(SLOT_OUTPUT), Direction.DOWN);
    }

    /**
     * checkForLastTickSync runs first so that sync requests raised by markForSync are handled
     * before this tick's work. Calling clientTick keeps the rotation advancing identically on both
     * sides.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, AnimalQuernBlockEntity blockEntity)
    {
        blockEntity.checkForLastTickSync();
        clientTick(level, pos, state, blockEntity);
        if (level instanceof ServerLevel serverLevel)
        {
            // The work loop needs a ServerLevel, so any other Level type only gets the rotation
            // tick.
            blockEntity.serverWorkLoop.tickServer(serverLevel);
        }
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, AnimalQuernBlockEntity blockEntity)
    {
        blockEntity.node.rotation().tick();
    }

    public ItemInteractionResult handleInventoryInteraction(Player player, ItemStack heldItem, InteractionHand hand, AnimalQuernBlock.SelectionPlace place)
    {
        return this.inventoryLogic.handleInventoryInteraction(player, heldItem, hand, place);
    }

    /**
     * Only an empty main hand continues past the early checks. Sneaking detaches an attached
     * animal or tries to attach a nearby animal candidate, while a plain click tries to attach the
     * player. Any worker already present blocks a new one and shows the occupied message.
     */
    public InteractionResult handleHandleInteraction(Player player, InteractionHand hand)
    {
        if (!(level instanceof ServerLevel serverLevel))
        {
            // On the client this always reports success; the server makes the real decision.
            return InteractionResult.SUCCESS;
        }

        if (hand != InteractionHand.MAIN_HAND || !player.getItemInHand(hand).isEmpty())
        {
            return InteractionResult.PASS;
        }

        if (player.isShiftKeyDown())
        {
            if (!canHandleAnimalInteraction(player, hand))
            {
                return InteractionResult.PASS;
            }

            // A sneak click on a quern worked by an animal detaches it. A quern worked by a player
            // falls through to the occupied message below.
            if (state.workerKind == WorkerKind.ANIMAL)
            {
                return detachWorker(player, true) ? InteractionResult.SUCCESS : InteractionResult.PASS;
            }
            if (hasWorker())
            {
                player.displayClientMessage(Component.translatable("message.tfcdraughtworks.animal_quern.occupied"), true);
                return InteractionResult.FAIL;
            }

            AnimalQuernWorkerSelection.NearbyAnimalCandidateResult candidate = AnimalQuernWorkerSelection.resolveNearbyAnimalCandidate(serverLevel, worldPosition, player);
            // A candidate error takes precedence over a found mob. No error and no mob means there
            // was no animal to attach.
            if (candidate.error() != null)
            {
                player.displayClientMessage(candidate.error(), true);
                return InteractionResult.FAIL;
            }
            if (candidate.mob() != null)
            {
                return workerLifecycle.tryAttachAnimal(player, candidate.mob()) ? InteractionResult.SUCCESS : InteractionResult.FAIL;
            }

            player.displayClientMessage(Component.translatable("message.tfcdraughtworks.animal_quern.no_leashed_animal"), true);
            return InteractionResult.FAIL;
        }

        if (!canHandlePlayerInteraction(player, hand))
        {
            return InteractionResult.PASS;
        }

        if (hasWorker())
        {
            player.displayClientMessage(Component.translatable("message.tfcdraughtworks.animal_quern.occupied"), true);
            return InteractionResult.FAIL;
        }

        return workerLifecycle.tryAttachPlayer(player) ? InteractionResult.SUCCESS : InteractionResult.FAIL;
    }

    /**
     * This test differs from canHandleAnimalInteraction only in the sneak check, so a given click
     * passes at most one of the two.
     */
    public boolean canHandlePlayerInteraction(Player player, InteractionHand hand)
    {
        return hand == InteractionHand.MAIN_HAND && !player.isShiftKeyDown() && player.getItemInHand(hand).isEmpty();
    }

    public boolean canHandleAnimalInteraction(Player player, InteractionHand hand)
    {
        return hand == InteractionHand.MAIN_HAND && player.isShiftKeyDown() && player.getItemInHand(hand).isEmpty();
    }

    public boolean isWorkerEntity(Entity entity)
    {
        return state.isWorkerEntity(entity);
    }

    public boolean hasWorker()
    {
        return state.hasWorker();
    }

    public boolean hasHandstone()
    {
        return !inventory.getStackInSlot(SLOT_HANDSTONE).isEmpty();
    }

    public boolean isGrinding()
    {
        return state.isGrinding();
    }

    public WorkerKind getWorkerKind()
    {
        return state.workerKind;
    }

    public @Nullable UUID getWorkerEntityId()
    {
        return state.workerEntityId;
    }

    public @Nullable UUID getCarrierEntityId()
    {
        return state.carrierEntityId;
    }

    public double getOrbitAngle()
    {
        return state.orbitAngle;
    }

    /**
     * Animation continues after the worker leaves for as long as the node reports a speed above
     * 0.0001 in magnitude.
     */
    public boolean isAnimating()
    {
        return hasWorker() || Math.abs(node.rotation().speed()) > 0.0001f;
    }

    public boolean detachWorker(@Nullable Player player, boolean notifyActor)
    {
        return workerLifecycle.detachWorker(player, notifyActor);
    }

    public boolean shouldHandlePlayerDismount(Player player, AnimalQuernCarrierEntity carrierEntity)
    {
        return workerLifecycle.shouldHandlePlayerDismount(player, carrierEntity);
    }

    public void handlePlayerDismount(Player player, AnimalQuernCarrierEntity carrierEntity)
    {
        workerLifecycle.handlePlayerDismount(player, carrierEntity);
    }

    @Override
    public Node getRotationNode()
    {
        return node;
    }

    @Override
    public void markAsInvalidInNetwork()
    {
        state.invalid = true;
    }

    @Override
    public boolean isInvalidInNetwork()
    {
        return state.invalid;
    }

    /**
     * Unlike isWorkerEntity, this also requires the worker kind to be ANIMAL, so a player worker
     * is never matched.
     */
    public boolean isTrackedWorkerEntity(Entity entity)
    {
        return state.workerKind == WorkerKind.ANIMAL && state.isWorkerEntity(entity);
    }

    /**
     * Damage to anything other than the current animal worker is ignored.
     */
    public void onTrackedWorkerDamaged(Mob mob)
    {
        if (state.workerKind != WorkerKind.ANIMAL || !state.isWorkerEntity(mob))
        {
            return;
        }

        // Taking the max means a new hit never shortens a running boost. For example, 5 remaining
        // ticks with a tuning value of 40 becomes 40, while 60 remaining stays 60.
        state.hurtBoostTicks = Math.max(state.hurtBoostTicks, DraftWorkTuning.getHurtBoostTicks());
        markChangedAndSync();
    }

    public boolean isCarrierEntity(Entity entity)
    {
        return state.isCarrierEntity(entity);
    }

    @Override
    public int getSlotStackLimit(int slot)
    {
        // The handstone slot holds one item; input and output hold up to 64.
        return slot == SLOT_HANDSTONE ? 1 : 64;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack)
    {
        if (slot == SLOT_HANDSTONE)
        {
            return stack.is(TFCTags.Items.QUERN_HANDSTONES);
        }
        // Input only accepts items while a handstone is present. The output slot, and any other
        // index, is always rejected here.
        return slot == SLOT_INPUT && hasHandstone();
    }

    @Override
    public void saveAdditional(CompoundTag nbt, HolderLookup.Provider provider)
    {
        // State and rotation are written before the inventory, and loadAdditional reads them back
        // in the same order.
        state.saveToTag(nbt, node.rotation());
        super.saveAdditional(nbt, provider);
    }

    @Override
    public void loadAdditional(CompoundTag nbt, HolderLookup.Provider provider)
    {
        state.loadFromTag(nbt, node.rotation());
        super.loadAdditional(nbt, provider);
    }

    @Override
    protected void onLoadAdditional()
    {
        // Clearing missingEntityTicks on load stops a count from before the load from carrying
        // over.
        performNetworkAction(NetworkAction.ADD_SOURCE);
        state.missingEntityTicks = 0;
    }

    @Override
    protected void onUnloadAdditional()
    {
        // Leaving the network and zeroing the speed means an unloaded quern stops driving
        // connected nodes.
        performNetworkAction(NetworkAction.REMOVE);
        node.setSpeed(0f);
        state.missingEntityTicks = 0;
    }

    /**
     * These package-private accessors are how the inventory, lifecycle and work-loop helpers reach
     * the shared state, node and inventory.
     */
    AnimalQuernState state()
    {
        return state;
    }

    AnimalQuernSourceNode node()
    {
        return node;
    }

    ItemStackHandler inventoryHandler()
    {
        return inventory;
    }

    AnimalQuernInventoryLogic inventoryLogic()
    {
        return inventoryLogic;
    }

    AnimalQuernWorkerLifecycle workerLifecycle()
    {
        return workerLifecycle;
    }

    void setAndSyncSlot(int slot)
    {
        setAndUpdateSlots(slot);
    }

    /**
     * Sets the changed flag and requests a client sync. The two variants below let helpers do only
     * one of these.
     */
    void markChangedAndSync()
    {
        setChanged();
        markForSync();
    }

    void markChangedOnly()
    {
        setChanged();
    }

    void markSyncedOnly()
    {
        markForSync();
    }

    /**
     * The mechanical base angle comes straight from the node's current rotation angle.
     */
    double getMechanicalOrbitBaseAngle()
    {
        return node.rotation().angle();
    }
}
