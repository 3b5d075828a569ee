package com.brararen.tfcdraughtworks.example;

import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlockEntity;
import com.brararen.tfcdraughtworks.registry.ModBlocks;

import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;

import net.dries007.tfc.TerraFirmaCraft;
import net.dries007.tfc.common.entities.livestock.TFCAnimal;
import net.dries007.tfc.common.recipes.QuernRecipe;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import snownee.jade.impl.Tooltip;

/**
 * The game's side of a small world: a stone floor, the quern, a player on the server and its copy on
 * the client, both levels ticked alike.
 */
public final class ExampleWorld {
    /** On the quern's base, inside the handstone region. */
    public static final Vec3 HANDSTONE_TOP = new Vec3(0.5D, 0.625D, 0.5D);
    /** On the handstone's top, inside the input slot region. */
    public static final Vec3 INPUT_TOP = new Vec3(0.5D, 0.86D, 0.5D);
    private static boolean recipeAdded;

    public final ServerLevel level = new ServerLevel();
    public final ClientLevel clientLevel = new ClientLevel();
    public final BlockPos quernPos = new BlockPos(0, 1, 0);
    public final Player player = new Player(level, "Steve");
    public final Player clientPlayer = new Player(clientLevel, "Steve");
    private final Minecraft minecraft = Minecraft.getInstance();

    public ExampleWorld() {
        if (!recipeAdded) {
            recipeAdded = true;
            QuernRecipe.add(new QuernRecipe(TerraFirmaCraft.WHEAT_GRAIN.get(), new ItemStack(TerraFirmaCraft.WHEAT_FLOUR.get())));
        }
        minecraft.level = clientLevel;
        minecraft.player = clientPlayer;
        minecraft.gameRenderer.getMainCamera().setup(clientPlayer);
        PacketDistributor.serverPlayer = player;
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-5, 0, -5), new BlockPos(5, 0, 5))) {
            setBlock(pos, Blocks.STONE.defaultBlockState());
        }
        setBlock(quernPos, ModBlocks.ANIMAL_QUERN.get().defaultBlockState());
        for (Player each : List.of(player, clientPlayer)) {
            each.moveTo(0.5D, 1.0D, 3.5D, 180.0F, 0.0F);
            each.level().addFreshEntity(each);
        }
    }

    /** On both sides, as the chunk update does. */
    public void setBlock(BlockPos pos, BlockState state) {
        level.setBlockAndUpdate(pos, state);
        clientLevel.setBlockAndUpdate(pos, state);
    }

    public AnimalQuernBlockEntity quern() {
        return (AnimalQuernBlockEntity) level.getBlockEntity(quernPos);
    }

    public AnimalQuernBlockEntity clientQuern() {
        return (AnimalQuernBlockEntity) clientLevel.getBlockEntity(quernPos);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
            clientLevel.tick();
        }
    }

    /** Ticks until the condition holds; the ticks it took, or -1. */
    public int tickUntil(BooleanSupplier condition, int maxTicks) {
        for (int i = 1; i <= maxTicks; i++) {
            tick(1);
            if (condition.getAsBoolean()) {
                return i;
            }
        }
        return -1;
    }

    /** The player uses the quern block at a block-local point with what is in the main hand. */
    public InteractionResult useBlock(Player user, Vec3 localPoint) {
        BlockHitResult hit = new BlockHitResult(localPoint.add(quernPos.getX(), quernPos.getY(), quernPos.getZ()), Direction.UP, quernPos, false);
        InteractionResult result = ServerPlayerGameMode.useItemOn(user, user.level(), user.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
        tick(1);
        return result;
    }

    public void setSneaking(boolean sneaking) {
        player.setShiftKeyDown(sneaking);
        clientPlayer.setShiftKeyDown(sneaking);
    }

    /** Turns the client player to look at the middle of the handle, as the client sees it. */
    public void aimAtHandle() {
        double angle = clientQuern().getOrbitAngle();
        lookAt(new Vec3(quernPos.getX() + 0.5D + Math.cos(angle), quernPos.getY() + 0.94D, quernPos.getZ() + 0.5D + Math.sin(angle)));
    }

    public void lookAt(Vec3 target) {
        Vec3 d = target.subtract(clientPlayer.getEyePosition());
        clientPlayer.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        clientPlayer.setXRot((float) Math.toDegrees(-Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
        minecraft.hitResult = pick(clientLevel, clientPlayer.getEyePosition(), clientPlayer.getEyePosition().add(clientPlayer.getLookAngle().scale(4.5D)));
    }

    /** The use key on the client; true when the mod took it. */
    public boolean pressUse() {
        return minecraft.startUseItem();
    }

    /** The nearest block shape along the ray, as the crosshair pick does. */
    public static HitResult pick(Level level, Vec3 start, Vec3 end) {
        HitResult best = BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end));
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(start), BlockPos.containing(end))) {
            for (AABB box : level.getBlockState(pos).getShape(level, pos).toAabbs()) {
                Optional<Vec3> hit = box.move(pos).clip(start, end);
                if (hit.isPresent() && hit.get().distanceToSqr(start) < bestDistance) {
                    bestDistance = hit.get().distanceToSqr(start);
                    best = new BlockHitResult(hit.get(), Direction.UP, pos, false);
                }
            }
        }
        return best;
    }

    /** A TFC horse beside the quern, on the player's lead. */
    public TFCAnimal spawnLeashedHorse() {
        TFCAnimal horse = TerraFirmaCraft.HORSE.get().create(level);
        horse.moveTo(3.5D, 1.0D, 3.5D, 0.0F, 0.0F);
        level.addFreshEntity(horse);
        horse.setLeashedTo(player, true);
        return horse;
    }

    /** What Jade shows for the client's quern. */
    public List<String> jadeRows() {
        Tooltip tooltip = new Tooltip();
        DraughtworksExample.JADE.getBlockProviders(clientLevel.getBlockState(quernPos).getBlock())
            .forEach(provider -> provider.appendTooltip(tooltip, this::clientQuern, null));
        return tooltip.rows();
    }

    public List<Entity> entitiesOf(Class<? extends Entity> type) {
        return level.getAllEntities().stream().filter(type::isInstance).toList();
    }
}
