// Stand-in for TFC's TickableInventoryBlockEntity: a saved, synced inventory with sides, and load/unload hooks.
package net.dries007.tfc.common.blockentities;

import net.dries007.tfc.common.capabilities.SidedHandler;
import net.dries007.tfc.util.Helpers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;

public abstract class TickableInventoryBlockEntity<C extends IItemHandlerModifiable & INBTSerializable<CompoundTag>> extends BlockEntity {
    protected final C inventory;
    protected final SidedHandler<IItemHandler> sidedInventory;
    private boolean needsClientUpdate;

    protected TickableInventoryBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, InventoryFactory<C> inventoryFactory) {
        super(type, pos, state);
        this.inventory = inventoryFactory.create(this);
        this.sidedInventory = new SidedHandler<>(inventory);
    }

    /** Slot limits and validity are asked of the block entity. */
    public static InventoryFactory<ItemStackHandler> defaultInventory(int slots) {
        return entity -> new ItemStackHandler(slots) {
            @Override
            public int getSlotLimit(int slot) {
                return entity.getSlotStackLimit(slot);
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return entity.isItemValid(slot, stack);
            }

            @Override
            protected void onContentsChanged(int slot) {
                entity.setAndUpdateSlots(slot);
            }
        };
    }

    public C getInventory() {
        return inventory;
    }

    /** What a hopper on that face sees. */
    public IItemHandler getSidedInventory(Direction side) {
        return sidedInventory.get(side);
    }

    public int getSlotStackLimit(int slot) {
        return 64;
    }

    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    public void setAndUpdateSlots(int slot) {
        setChanged();
        markForSync();
    }

    public void markForSync() {
        needsClientUpdate = true;
    }

    /** Sends the update marked during the last tick. */
    public void checkForLastTickSync() {
        if (needsClientUpdate && level != null) {
            needsClientUpdate = false;
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    public void ejectInventory() {
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (!stack.isEmpty() && level != null) {
                Helpers.spawnItem(level, worldPosition, stack.copy());
                inventory.setStackInSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        tag.put("inventory", inventory.serializeNBT(provider));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        inventory.deserializeNBT(provider, tag.getCompound("inventory"));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        return saveWithoutMetadata(provider);
    }

    @Override
    public void onLoad() {
        onLoadAdditional();
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        onUnloadAdditional();
    }

    protected void onLoadAdditional() {
    }

    protected void onUnloadAdditional() {
    }

    @FunctionalInterface
    public interface InventoryFactory<C> {
        C create(TickableInventoryBlockEntity<?> entity);
    }
}
