/*
 * Finds, on the client, which quern handle the crosshair is over. It casts a 6-block ray from the
 * camera along the look direction and tests it against handle geometry. If the current target is a
 * quern block, only that quern is tested; the handstone and input-slot regions return null so
 * normal block use still works. Otherwise every quern block entity in a widened box around the ray
 * is tested, and the nearest hit wins. That hit must be no farther than the current block or
 * entity hit. With an empty main hand, a use-key press on a handle sends
 * UseAnimalQuernHandlePayload and suppresses vanilla use.
 */
package com.brararen.tfcdraughtworks.client.quern;

import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlock;
import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlockEntity;
import com.brararen.tfcdraughtworks.network.UseAnimalQuernHandlePayload;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * 在客户端解析准星所指的畜力磨把手，并在空手使用时把交互发送给服务端。
 */
public final class AnimalQuernHoverResolver {

    /**
     * A reach of 6 gives a squared limit of 36, used as the default maximum distance.
     */
    private static final double HANDLE_RAYCAST_REACH = 6.0D;
    /**
     * Together with the Y value, this widens the ray's bounding box by 2 blocks horizontally and
     * 1.5 vertically. Quern blocks lying that far off the ray's box are still scanned.
     */
    private static final double HANDLE_SEARCH_INFLATE_XZ = 2.0D;
    private static final double HANDLE_SEARCH_INFLATE_Y = 1.5D;
    /** 把手命中距离允许比当前准星命中略远的容差。 */
    private static final double SAME_BLOCK_EPSILON = 1.0E-4D;

    private static boolean registered;

    private AnimalQuernHoverResolver() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        // The tracked entity cache is registered along with the resolver so its level-unload
        // clearing is active.
        AnimalQuernTrackedEntityCache.register();
        NeoForge.EVENT_BUS.addListener(AnimalQuernHoverResolver::onInteractionKeyMappingTriggered);
    }

    @Nullable
    public static HoveredHandle resolveHoveredHandle(Minecraft minecraft) {
        // Returns null when there is no world, player or renderer, as happens on the title screen.
        if (minecraft.level == null || minecraft.player == null || minecraft.gameRenderer == null) {
            return null;
        }
        return resolveHoveredHandle(minecraft.level, minecraft.gameRenderer.getMainCamera(), minecraft.hitResult);
    }

    @Nullable
    public static HoveredHandle resolveHoveredHandle(ClientLevel level, Camera camera, @Nullable HitResult currentTarget) {
        if (camera.getEntity() == null) {
            return null;
        }

        Vec3 start = camera.getPosition();
        /* 以相机射线检测把手，而不只依赖方块命中。 */
        Vec3 end = start.add(camera.getEntity().getLookAngle().scale(HANDLE_RAYCAST_REACH));
        double maxDistanceSqr = HANDLE_RAYCAST_REACH * HANDLE_RAYCAST_REACH;

        // When the crosshair already rests on a quern, only that quern is tested. Other querns
        // behind or beside it are never considered.
        if (currentTarget instanceof BlockHitResult blockHitResult
                && level.getBlockEntity(blockHitResult.getBlockPos()) instanceof AnimalQuernBlockEntity animalQuernBlockEntity) {
            AnimalQuernBlock.HitRegion hitRegion = AnimalQuernBlock.getHitRegion(blockHitResult.getBlockPos(), blockHitResult.getLocation());
            if (hitRegion == AnimalQuernBlock.HitRegion.HANDSTONE || hitRegion == AnimalQuernBlock.HitRegion.INPUT_SLOT) {
                return null;
            }
            // A NaN result means the ray hits none of this quern's handles within the squared
            // limit.
            double distanceSqr = resolveHoveredHandleDistanceSqr(animalQuernBlockEntity, start, end, maxDistanceSqr);
            if (Double.isNaN(distanceSqr)) {
                return null;
            }
            return new HoveredHandle(animalQuernBlockEntity.getBlockPos(), distanceSqr);
        }

        if (currentTarget != null && currentTarget.getType() != HitResult.Type.MISS) {
            /* 非畜力磨方块命中时，把搜索上限限制在当前最近命中距离附近，避免穿过方块选中其它磨。 */
            maxDistanceSqr = start.distanceToSqr(currentTarget.getLocation()) + SAME_BLOCK_EPSILON;
        }

        double bestDistanceSqr = maxDistanceSqr;
        BlockPos bestQuernPos = null;
        AABB searchBox = new AABB(start, end).inflate(HANDLE_SEARCH_INFLATE_XZ, HANDLE_SEARCH_INFLATE_Y, HANDLE_SEARCH_INFLATE_XZ);
        BlockPos min = BlockPos.containing(searchBox.minX, searchBox.minY, searchBox.minZ);
        BlockPos max = BlockPos.containing(searchBox.maxX, searchBox.maxY, searchBox.maxZ);
        // betweenClosed hands out a reused mutable position. That is why the block entity's own
        // getBlockPos() is kept, not pos.
        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            if (!(level.getBlockEntity(pos) instanceof AnimalQuernBlockEntity animalQuernBlockEntity)) {
                continue;
            }

            // Passing the best distance so far as the limit means each later quern only counts if
            // it is strictly closer.
            double candidateDistanceSqr = resolveHoveredHandleDistanceSqr(animalQuernBlockEntity, start, end, bestDistanceSqr);
            if (!Double.isNaN(candidateDistanceSqr) && candidateDistanceSqr < bestDistanceSqr) {
                bestDistanceSqr = candidateDistanceSqr;
                bestQuernPos = animalQuernBlockEntity.getBlockPos();
            }
        }

        return bestQuernPos == null ? null : new HoveredHandle(bestQuernPos, bestDistanceSqr);
    }

    private static void onInteractionKeyMappingTriggered(InputEvent.InteractionKeyMappingTriggered event) {
        // Reacts only to the use key on the main hand. Attacks, picks and off-hand use pass
        // through unchanged.
        if (!event.isUseItem() || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        // Holding anything in the main hand leaves vanilla item use in charge.
        if (minecraft.player == null || minecraft.level == null || !minecraft.player.getMainHandItem().isEmpty()) {
            return;
        }

        HoveredHandle hoveredHandle = resolveHoveredHandle(minecraft);
        if (hoveredHandle == null) {
            return;
        }

        // Only the quern position is sent. The server works out what the handle does.
        PacketDistributor.sendToServer(new UseAnimalQuernHandlePayload(hoveredHandle.quernPos()));
        // Turning off the swing and cancelling stops vanilla from also running a block or item use
        // for the same click.
        event.setSwingHand(false);
        event.setCanceled(true);
    }

    private static double resolveHoveredHandleDistanceSqr(AnimalQuernBlockEntity animalQuernBlockEntity, Vec3 start, Vec3 end, double maxDistanceSqr) {
        return AnimalQuernHandleGeometry.findClosestHandleHitDistanceSqr(animalQuernBlockEntity, 1.0F, start, end, maxDistanceSqr);
    }

    /**
     * distanceSqr is the squared distance from the camera to the chosen handle hit, at most the
     * limit used in the search.
     */
    public record HoveredHandle(BlockPos quernPos, double distanceSqr) {
    }
}
