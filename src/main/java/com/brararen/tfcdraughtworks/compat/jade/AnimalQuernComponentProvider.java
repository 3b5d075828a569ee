/*
 * Adds three rows to the Jade tooltip for an animal quern: the handstone, input and output slots,
 * in that order. Each row is a grey label and a small gap. After that comes either a dark-grey
 * empty marker, or the item icon followed by the stack's count and name.
 */
package com.brararen.tfcdraughtworks.compat.jade;

import com.brararen.tfcdraughtworks.TFCDraughtworks;
import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlockEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElementHelper;

public enum AnimalQuernComponentProvider implements IBlockComponentProvider {
    /**
     * Single shared instance, which the Jade plugin registers.
     */
    INSTANCE;

    /**
     * Identifier Jade uses for this provider, built in the mod's namespace.
     */
    private static final ResourceLocation UID = TFCDraughtworks.id("animal_quern_inventory");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        // Targets whose block entity is not an animal quern get no rows.
        if (!(accessor.getBlockEntity() instanceof AnimalQuernBlockEntity quern)) {
            return;
        }

        ItemStackHandler inventory = quern.getInventory();
        addRow(tooltip, Component.translatable("jade.tfcdraughtworks.animal_quern.handstone"), inventory.getStackInSlot(AnimalQuernBlockEntity.SLOT_HANDSTONE));
        addRow(tooltip, Component.translatable("jade.tfcdraughtworks.animal_quern.input"), inventory.getStackInSlot(AnimalQuernBlockEntity.SLOT_INPUT));
        addRow(tooltip, Component.translatable("jade.tfcdraughtworks.animal_quern.output"), inventory.getStackInSlot(AnimalQuernBlockEntity.SLOT_OUTPUT));
    }

    private static void addRow(ITooltip tooltip, Component label, ItemStack stack) {
        IElementHelper helper = IElementHelper.get();
        // tooltip.add starts a new line, and the append calls that follow extend that same line.
        tooltip.add(label.copy().withStyle(ChatFormatting.GRAY));
        tooltip.append(helper.spacer(4, 0));
        if (stack.isEmpty()) {
            tooltip.append(Component.translatable("jade.tfcdraughtworks.empty").withStyle(ChatFormatting.DARK_GRAY));
            return;
        }

        tooltip.append(helper.smallItem(stack));
        tooltip.append(helper.spacer(2, 0));
        // A stack of 12 shows as "12 x " followed by a copy of the item's hover name.
        tooltip.append(Component.literal(stack.getCount() + " x ").append(stack.getHoverName().copy()));
    }
}
