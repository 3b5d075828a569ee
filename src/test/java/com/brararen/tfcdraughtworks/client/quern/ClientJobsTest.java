/*
 * Tests what the client shows, each on a fresh ExampleWorld with a handstone already fitted: Jade
 * rows, the block entity and carrier renderers, the red highlight box and the crosshair pick on
 * the handle. Boot and an empty data reload run once for the class. loadAndTakeHandle loads grain,
 * presets flour in the output, takes the handle with the use key and ticks 30 times, so the grind
 * is running before a test checks anything.
 */
package com.brararen.tfcdraughtworks.client.quern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlockEntity;
import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernCarrierEntity;
import com.brararen.tfcdraughtworks.example.DraughtworksExample;
import com.brararen.tfcdraughtworks.example.ExampleWorld;
import com.brararen.tfcdraughtworks.registry.ModBlockEntityTypes;
import com.brararen.tfcdraughtworks.registry.ModEntityTypes;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.dries007.tfc.TerraFirmaCraft;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What the client shows: Jade rows, the renderer, the highlight and the handle under the crosshair. */
class ClientJobsTest {
    /**
     * Gives a fresh empty anonymous VertexConsumer for every render type, so renderers can draw
     * without a real buffer.
     */
    private static final MultiBufferSource BUFFERS = type -> new VertexConsumer() {
    };
    private ExampleWorld world;

    @BeforeAll
    static void boot() {
        DraughtworksExample.boot();
        // An empty list means only the mod's own data is loaded.
        DraughtworksExample.reloadData(List.of());
    }

    @BeforeEach
    void buildWorld() {
        // A new world before each test keeps slot contents and entities from leaking between
        // tests.
        world = new ExampleWorld();
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TerraFirmaCraft.HANDSTONE.get()));
        world.useBlock(world.player, ExampleWorld.HANDSTONE_TOP);
    }

    private void loadAndTakeHandle(int grain, int flour) {
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TerraFirmaCraft.WHEAT_GRAIN.get(), grain));
        world.useBlock(world.player, ExampleWorld.INPUT_TOP);
        // The flour is written straight into the output slot, so rendering tests have output items
        // without waiting for grinding.
        world.quern().getInventory().setStackInSlot(AnimalQuernBlockEntity.SLOT_OUTPUT, new ItemStack(TerraFirmaCraft.WHEAT_FLOUR.get(), flour));
        world.aimAtHandle();
        // Fails unless the handle took the use key.
        assertTrue(world.pressUse());
        world.tick(30);
    }

    @Test
    void jadeShowsTheThreeSlotsOfTheSyncedQuern() {
        // The handstone synced to the client while the input and output slots are still empty.
        assertEquals(List.of("Handstone  1 x Handstone", "Input Empty", "Output Empty"), world.jadeRows());
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TerraFirmaCraft.WHEAT_GRAIN.get(), 4));
        world.useBlock(world.player, ExampleWorld.INPUT_TOP);
        world.tick(1);
        assertEquals("Input  4 x Wheat Grain", world.jadeRows().get(1));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    void theRendererTurnsTheRotorToTheCarrierAndDrawsTheStubAndItems() {
        loadAndTakeHandle(4, 70);
        // The carrier is saved on the server and loaded into a new client entity, so the renderer
        // can resolve the carrier on the client side.
        AnimalQuernCarrierEntity serverCarrier = (AnimalQuernCarrierEntity) world.entitiesOf(AnimalQuernCarrierEntity.class).get(0);
        AnimalQuernCarrierEntity clientCarrier = ModEntityTypes.ANIMAL_QUERN_CARRIER.get().create(world.clientLevel);
        clientCarrier.load(serverCarrier.saveWithoutId(new CompoundTag()));
        world.clientLevel.addFreshEntity(clientCarrier);
        // A vertical (Y-axis) oak axle above the quern, which should bring in the oak top stub.
        world.setBlock(world.quernPos.above(), BuiltInRegistries.BLOCK.get(ResourceLocation.parse("tfc:wood/axle/oak")).defaultBlockState()
            .setValue(BlockStateProperties.AXIS, Direction.Axis.Y));

        BlockRenderDispatcher dispatcher = new BlockRenderDispatcher();
        ItemRenderer items = new ItemRenderer();
        BlockEntityRenderer renderer = ((BlockEntityRendererProvider) DraughtworksExample.renderers.blockEntityRenderers.get(ModBlockEntityTypes.ANIMAL_QUERN.get()))
            .create(new BlockEntityRendererProvider.Context(dispatcher, items));
        // Partial tick 0 with light and overlay 0; the draws are recorded by the dispatcher and
        // the item renderer.
        renderer.render(world.clientQuern(), 0.0F, new PoseStack(), BUFFERS, 0, 0);

        var models = dispatcher.getModelRenderer().drawn;
        // Two model draws: the rotor first, then the stub.
        assertEquals(2, models.size());
        // The model-space point (0.5, 0, 1.5) is the arm tip one block out along +z. After the
        // rotor's rotation it must point at the carrier: a carrier due east (angle 0) puts the tip
        // at x 1.5, z 0.5.
        Vector3f armTip = models.get(0).pose().transformPosition(new Vector3f(0.5F, 0.0F, 1.5F));
        double angle = Math.atan2(clientCarrier.getZ() - 0.5D, clientCarrier.getX() - 0.5D);
        assertEquals(0.5D + Math.cos(angle), armTip.x, 1e-4);
        assertEquals(0.5D + Math.sin(angle), armTip.z, 1e-4);
        assertEquals("tfcdraughtworks:block/animal_quern_top_stub/oak", models.get(1).model().location().id().toString());

        // With 70 flour in the output, 66 items are drawn: 64 round the rim, then the handstone at
        // index 64 and the input at index 65.
        assertEquals(66, items.drawn.size(), "64 outputs round the rim, the handstone and the input");
        Vector3f handstoneAxis = items.drawn.get(64).pose().transformDirection(new Vector3f(1.0F, 0.0F, 0.0F));
        // The handstone's x axis must end up a quarter turn behind the carrier's angle.
        assertEquals(angle - Math.PI / 2.0D, Math.atan2(handstoneAxis.z, handstoneAxis.x), 1e-4);
        // The input's x axis maps to a vertical direction of length 0.8, so the item stands
        // upright.
        assertEquals(0.8F, items.drawn.get(65).pose().transformDirection(new Vector3f(1.0F, 0.0F, 0.0F)).y, 1e-4F, "upright input");

        // Both stone and a horizontal (X-axis) axle above the quern must give a rotor-only draw,
        // with no stub.
        for (BlockState above : List.of(Blocks.STONE.defaultBlockState(), BuiltInRegistries.BLOCK.get(ResourceLocation.parse("tfc:wood/axle/oak")).defaultBlockState()
            .setValue(BlockStateProperties.AXIS, Direction.Axis.X))) {
            world.setBlock(world.quernPos.above(), above);
            dispatcher.getModelRenderer().drawn.clear();
            renderer.render(world.clientQuern(), 0.0F, new PoseStack(), BUFFERS, 0, 0);
            assertEquals(1, dispatcher.getModelRenderer().drawn.size());
        }

        // The carrier renderer must never ask for a buffer, so the carrier stays invisible.
        AtomicInteger buffersAsked = new AtomicInteger();
        EntityRenderer carrierRenderer = ((EntityRendererProvider) DraughtworksExample.renderers.entityRenderers.get(ModEntityTypes.ANIMAL_QUERN_CARRIER.get()))
            .create(new EntityRendererProvider.Context());
        carrierRenderer.render(clientCarrier, 0.0F, 0.0F, new PoseStack(), type -> {
            buffersAsked.incrementAndGet();
            return null;
        }, 0);
        assertEquals(0, buffersAsked.get());
    }

    @Test
    void aimingAtThePartsDrawsARedBoxAndTheBaseKeepsTheVanillaOutline() {
        var camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        int before = LevelRenderer.DRAWN_BOXES.size();
        // A hit at y 1.7 on the top face is taken as the handstone.
        RenderHighlightEvent.Block handstone = NeoForge.EVENT_BUS.post(new RenderHighlightEvent.Block(camera, new PoseStack(), BUFFERS,
            new BlockHitResult(new Vec3(0.3D, 1.7D, 0.5D), Direction.UP, world.quernPos, false)));
        // The event is cancelled and one box is added in its place, red at alpha 0.4. The box is
        // placed relative to the camera, so minY is quern y 1 + 0.615 minus the camera's y.
        assertTrue(handstone.isCanceled());
        assertEquals(before + 1, LevelRenderer.DRAWN_BOXES.size());
        LevelRenderer.DrawnBox box = LevelRenderer.DRAWN_BOXES.get(before);
        assertEquals(1.0F, box.red());
        assertEquals(0.4F, box.alpha());
        assertEquals(1.0D + 0.615D - camera.getPosition().y, box.box().minY, 1e-4);
        assertEquals(0.1775D - camera.getPosition().x, box.box().minX, 1e-4);

        // A hit on the north face at y 1.3 is the base, which keeps the vanilla outline.
        RenderHighlightEvent.Block base = NeoForge.EVENT_BUS.post(new RenderHighlightEvent.Block(camera, new PoseStack(), BUFFERS,
            new BlockHitResult(new Vec3(0.5D, 1.3D, 0.0D), Direction.NORTH, world.quernPos, false)));
        assertFalse(base.isCanceled());
        // No box is added, so the box count is unchanged.
        assertEquals(before + 1, LevelRenderer.DRAWN_BOXES.size());
    }

    @Test
    void theHandleResolvesItsQuernButNotThroughANearerBlock() {
        // One grain and no preset flour, just enough to start the handle turning.
        loadAndTakeHandle(1, 0);
        world.aimAtHandle();
        assertEquals(world.quernPos, AnimalQuernHoverResolver.resolveHoveredHandle(Minecraft.getInstance()).quernPos());

        // A stone block at (0, 2, 2) sits between the player's eye at z 3.5 and the handle. The
        // hover lookup must then find nothing, and the use key must not be taken.
        world.setBlock(new BlockPos(0, 2, 2), Blocks.STONE.defaultBlockState());
        world.aimAtHandle();
        assertNull(AnimalQuernHoverResolver.resolveHoveredHandle(Minecraft.getInstance()));
        assertFalse(world.pressUse());
    }
}
