/*
 * Carries a block position from a client to the server as a request to use an animal quern's
 * handle there. The codec writes and reads only that position. On the server, handle checks
 * distance, then the block entity's type, then an empty main hand, stopping silently at the first
 * failure, and otherwise hands the player to the quern with the main hand.
 */
package com.brararen.tfcdraughtworks.network;

import com.brararen.tfcdraughtworks.TFCDraughtworks;
import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record UseAnimalQuernHandlePayload(BlockPos pos) implements CustomPacketPayload {
    /**
     * This id is what ModPayloads registers the payload under and what both sides match incoming
     * packets by.
     */
    public static final Type<UseAnimalQuernHandlePayload> TYPE = new Type<>(TFCDraughtworks.id("use_animal_quern_handle"));

    public static final StreamCodec<RegistryFriendlyByteBuf, UseAnimalQuernHandlePayload> STREAM_CODEC =
        StreamCodec.composite(
            BlockPos.STREAM_CODEC,
            UseAnimalQuernHandlePayload::pos,
            UseAnimalQuernHandlePayload::new
        );

    @Override
    public Type<UseAnimalQuernHandlePayload> type() {
        return TYPE;
    }

    public static void handle(UseAnimalQuernHandlePayload payload, IPayloadContext context) {
        Player player = context.player();
        // 36.0 is a squared distance, so the limit is 6 blocks from the block centre. A player 6.1
        // blocks away is ignored before the block entity at that position is looked up.
        if (player.distanceToSqr(Vec3.atCenterOf(payload.pos())) > 36.0D) {
            return;
        }
        // The pattern match both rejects other block entities or none and binds the quern for the
        // call below.
        if (!(player.level().getBlockEntity(payload.pos()) instanceof AnimalQuernBlockEntity quern)) {
            return;
        }
        // A player holding anything in the main hand is ignored, so the quern only receives
        // empty-handed uses from this packet.
        if (!player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty()) {
            return;
        }
        quern.handleHandleInteraction(player, InteractionHand.MAIN_HAND);
    }
}
