// Stand-in for TFC's PartialItemHandler: no call exposes every slot; insert(..) and extract(..) allow only those slots, one way.
package net.dries007.tfc.common.capabilities;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class PartialItemHandler implements IItemHandler {
    private final IItemHandlerModifiable handler;
    private final Set<Integer> insertSlots = new HashSet<>();
    private final Set<Integer> extractSlots = new HashSet<>();
    private boolean restricted;

    public PartialItemHandler(IItemHandlerModifiable handler) {
        this.handler = handler;
    }

    public PartialItemHandler insert(int... slots) {
        restricted = true;
        for (int slot : slots) {
            insertSlots.add(slot);
        }
        return this;
    }

    public PartialItemHandler extract(int... slots) {
        restricted = true;
        for (int slot : slots) {
            extractSlots.add(slot);
        }
        return this;
    }

    @Override
    public int getSlots() {
        return handler.getSlots();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return handler.getStackInSlot(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        return !restricted || insertSlots.contains(slot) ? handler.insertItem(slot, stack, simulate) : stack;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return !restricted || extractSlots.contains(slot) ? handler.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
    }

    @Override
    public int getSlotLimit(int slot) {
        return handler.getSlotLimit(slot);
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return (!restricted || insertSlots.contains(slot)) && handler.isItemValid(slot, stack);
    }
}
