/*
 * Animal quern block that keeps its state in AnimalQuernBlockEntity and turns each click into an
 * action for it. The click's hit location becomes a HitRegion by testing block-local boxes.
 * resolveSelection then maps that region and the held item to a SelectionPlace, which
 * handleInventoryInteraction acts on. The same boxes feed getHighlightBounds. Shapes are read from
 * the block entity on every query, and replacing the block with a different one releases the
 * worker and drops the inventory first.
 */
package com.brararen.tfcdraughtworks.compat.tfc.quern;

import com.mojang.serialization.MapCodec;
import com.brararen.tfcdraughtworks.registry.ModBlockEntityTypes;

import java.util.List;

import net.dries007.tfc.common.TFCTags;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * 动物磨方块。
 *
 * <p>装有磨盘时碰撞与选择形状为基座加磨盘，否则仅为基座。交互按命中位置区分输入槽、
 * 磨盘和基座三个区域。
 */
public final class AnimalQuernBlock extends BaseEntityBlock {
	public static final MapCodec<AnimalQuernBlock> CODEC = simpleCodec(AnimalQuernBlock::new);

	/**
	 * Sizes are in 1/16-block pixels: the base is 10 high, the handstone sits on it from 10 to
	 * 13.76, and the input slot box runs from 13.76 to 16.24, reaching slightly above the block's
	 * top.
	 */
	private static final VoxelShape BASE_SHAPE = Block.box(0, 0, 0, 16, 10, 16);
	private static final VoxelShape HANDSTONE_SHAPE = Block.box(3, 10, 3, 13, 13.76, 13);
	private static final VoxelShape INPUT_SLOT_SHAPE = Block.box(6, 13.76, 6, 10, 16.24, 10);

	/**
	 * Each region box is grown by 0.01 block because AABB.contains excludes the max faces. Without
	 * this, a click on the handstone top at y 0.86 inside the block would miss HANDSTONE_AABB; the
	 * grown box's max is 0.87.
	 */
	private static final AABB BASE_AABB = BASE_SHAPE.bounds().inflate(0.01);
	private static final AABB HANDSTONE_AABB = HANDSTONE_SHAPE.bounds().inflate(0.01);
	private static final AABB INPUT_SLOT_AABB = INPUT_SLOT_SHAPE.bounds().inflate(0.01);
	/**
	 * The input slot box is left out of the outline and collision shape, so it is reached only as
	 * a click region over the handstone.
	 */
	private static final VoxelShape FULL_SHAPE = Shapes.or(BASE_SHAPE, HANDSTONE_SHAPE);

	public AnimalQuernBlock(final BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected MapCodec<? extends BaseEntityBlock> codec() {
		return CODEC;
	}

	@Override
	public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
		return new AnimalQuernBlockEntity(pos, state);
	}

	@Override
	protected RenderShape getRenderShape(final BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state, final BlockEntityType<T> type) {
		// createTickerHelper yields a ticker only when the requested type is the animal quern
		// type.
		return level.isClientSide
			? createTickerHelper(type, ModBlockEntityTypes.ANIMAL_QUERN.get(), AnimalQuernBlockEntity::clientTick)
			: createTickerHelper(type, ModBlockEntityTypes.ANIMAL_QUERN.get(), AnimalQuernBlockEntity::serverTick);
	}

	@Override
	protected ItemInteractionResult useItemOn(
		final ItemStack stack,
		final BlockState state,
		final Level level,
		final BlockPos pos,
		final Player player,
		final InteractionHand hand,
		final BlockHitResult hitResult
	) {
		if (level.getBlockEntity(pos) instanceof AnimalQuernBlockEntity quern) {
			return quern.handleInventoryInteraction(player, stack, hand, resolveSelection(quern, stack, getHitRegion(pos, hitResult.getLocation())));
		}
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	@Override
	protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos, final Player player, final BlockHitResult hitResult) {
		if (level.getBlockEntity(pos) instanceof AnimalQuernBlockEntity quern) {
			// A click with an empty hand reuses the item path with an empty stack on the main
			// hand. SUCCESS, CONSUME and CONSUME_PARTIAL become SUCCESS, FAIL stays FAIL, and any
			// other result, such as pass-to-default, becomes PASS.
			final ItemInteractionResult result = quern.handleInventoryInteraction(player, ItemStack.EMPTY, InteractionHand.MAIN_HAND, resolveSelection(quern, ItemStack.EMPTY, getHitRegion(pos, hitResult.getLocation())));
			return switch (result) {
				case SUCCESS, CONSUME, CONSUME_PARTIAL -> InteractionResult.SUCCESS;
				case FAIL -> InteractionResult.FAIL;
				default -> InteractionResult.PASS;
			};
		}
		return InteractionResult.PASS;
	}

	@Override
	protected void onRemove(final BlockState state, final Level level, final BlockPos pos, final BlockState newState, final boolean movedByPiston) {
		// Only a change to a different block counts as removal; a state change of this same block
		// keeps the worker and the inventory.
		if (state.getBlock() != newState.getBlock()) {
			if (level.getBlockEntity(pos) instanceof AnimalQuernBlockEntity quern) {
				quern.detachWorker(null, false);
				quern.ejectInventory();
			}
		}
		super.onRemove(state, level, pos, newState, movedByPiston);
	}

	@Override
	protected VoxelShape getShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) {
		return hasHandstone(level, pos) ? FULL_SHAPE : BASE_SHAPE;
	}

	@Override
	protected VoxelShape getCollisionShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) {
		return hasHandstone(level, pos) ? FULL_SHAPE : BASE_SHAPE;
	}

	@Override
	public void appendHoverText(final ItemStack stack, final Item.TooltipContext tooltipContext, final List<Component> tooltip, final TooltipFlag flag) {
		tooltip.add(Component.translatable("tooltip.tfcdraughtworks.animal_quern.0"));
		tooltip.add(Component.translatable("tooltip.tfcdraughtworks.animal_quern.1"));
		super.appendHoverText(stack, tooltipContext, tooltip, flag);
	}

	public static HitRegion getHitRegion(final BlockPos pos, final Vec3 hitLocation) {
		// The input slot is tested first because its grown box overlaps the handstone top. A click
		// at pixel height 13.76 with x and z between 6 and 10 resolves to INPUT_SLOT, not
		// HANDSTONE.
		if (INPUT_SLOT_AABB.move(pos).contains(hitLocation)) {
			return HitRegion.INPUT_SLOT;
		}
		if (HANDSTONE_AABB.move(pos).contains(hitLocation)) {
			return HitRegion.HANDSTONE;
		}
		return HitRegion.BASE;
	}

	/**
	 * Returns block-local boxes; unlike getHitRegion this does not offset them by a position, so
	 * callers must.
	 */
	public static AABB getHighlightBounds(final HitRegion region) {
		return switch (region) {
			case HANDSTONE -> HANDSTONE_AABB;
			case INPUT_SLOT -> INPUT_SLOT_AABB;
			case BASE -> BASE_AABB;
		};
	}

	private static SelectionPlace resolveSelection(final AnimalQuernBlockEntity quern, final ItemStack heldItem, final HitRegion region) {
		return switch (region) {
			// Without a handstone, the base top at pixel height 10 lies inside the grown handstone
			// box. Clicking its middle with an item in the TFC handstone tag therefore selects
			// HANDSTONE, while a click at x 1 pixel falls outside the box and resolves to BASE.
			case HANDSTONE -> !quern.hasHandstone() && heldItem.is(TFCTags.Items.QUERN_HANDSTONES) ? SelectionPlace.HANDSTONE : SelectionPlace.TOP;
			case INPUT_SLOT -> SelectionPlace.TOP;
			case BASE -> SelectionPlace.BASE;
		};
	}

	private static boolean hasHandstone(final BlockGetter level, final BlockPos pos) {
		return level.getBlockEntity(pos) instanceof AnimalQuernBlockEntity quern && quern.hasHandstone();
	}

	public enum HitRegion {
		HANDSTONE,
		INPUT_SLOT,
		BASE
	}

	public enum SelectionPlace {
		HANDSTONE,
		TOP,
		BASE
	}
}
