/*
 * Plays the animal quern's server-side work through ExampleWorld by using blocks, aiming at the
 * handle, sending the handle payload and ticking the level. The mod boots and the shipped data
 * loads once, while each test gets a new world with a quern, a player and the quern's block
 * entity. Helpers chain into the common setups: attachHorse fits a handstone, leashes a horse to
 * the player and sneak-uses the handle. Most outcomes are read from the translation key of the
 * last chat message, from the quern's worker and inventory state, and from its rotation node.
 */
package com.brararen.tfcdraughtworks.compat.tfc.quern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcdraughtworks.compat.tfc.event.AnimalAttachmentHandler;
import com.brararen.tfcdraughtworks.example.DraughtworksExample;
import com.brararen.tfcdraughtworks.example.ExampleWorld;
import com.brararen.tfcdraughtworks.network.UseAnimalQuernHandlePayload;
import com.brararen.tfcdraughtworks.registry.ModBlocks;
import com.brararen.tfcdraughtworks.registry.ModEntityTypes;

import java.util.List;

import net.dries007.tfc.TerraFirmaCraft;
import net.dries007.tfc.common.blockentities.rotation.RotatingBlockEntity;
import net.dries007.tfc.common.entities.livestock.TFCAnimal;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The server-side jobs, played in the example's world as the game plays them. */
class QuernJobsTest {
    /**
     * Replaced in buildWorld before every test; several tests also call buildWorld themselves to
     * restart mid-test.
     */
    private ExampleWorld world;
    private Player player;
    private AnimalQuernBlockEntity quern;

    @BeforeAll
    static void boot() {
        DraughtworksExample.boot();
        // Shipped specs are needed so the horse counts as a draft animal and the pig does not.
        DraughtworksExample.reloadData(List.of());
    }

    @BeforeEach
    void buildWorld() {
        world = new ExampleWorld();
        player = world.player;
        quern = world.quern();
    }

    private void hold(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    private void fitHandstone() {
        hold(new ItemStack(TerraFirmaCraft.HANDSTONE.get()));
        // Uses the handstone on the top hit spot; in survival this takes the one item from the
        // hand.
        world.useBlock(player, ExampleWorld.HANDSTONE_TOP);
    }

    private void loadGrain(int count) {
        hold(new ItemStack(TerraFirmaCraft.WHEAT_GRAIN.get(), count));
        world.useBlock(player, ExampleWorld.INPUT_TOP);
    }

    private boolean takeHandle() {
        // Goes through the hover path (aim, then press use) rather than a block use, and returns
        // whatever pressUse reports.
        world.aimAtHandle();
        return world.pressUse();
    }

    private String lastMessageKey() {
        // Reads the newest message as a translatable component's key; with no messages sent, the
        // index is -1 and get throws.
        return ((MutableComponent) player.messages.get(player.messages.size() - 1)).getKey();
    }

    private TFCAnimal attachHorse() {
        fitHandstone();
        TFCAnimal horse = world.spawnLeashedHorse();
        // Sneaking picks the leashed-animal path; it is reset so later takeHandle calls act as a
        // plain player use.
        world.setSneaking(true);
        assertTrue(takeHandle());
        world.setSneaking(false);
        return horse;
    }

    @Test
    void fittingTheHandstoneTakesOneFromTheHandAndGrowsTheShape() {
        // Captured before fitting, and the same state later reports a taller shape, so the shape
        // follows the block entity rather than the block state.
        var state = world.level.getBlockState(world.quernPos);
        assertEquals(0.625D, state.getShape(world.level, world.quernPos).bounds().maxY, 1e-9);
        fitHandstone();
        assertTrue(quern.hasHandstone());
        assertTrue(player.getMainHandItem().isEmpty());
        assertEquals(0.86D, state.getShape(world.level, world.quernPos).bounds().maxY, 1e-9);
        assertEquals(0.86D, state.getCollisionShape(world.level, world.quernPos).bounds().maxY, 1e-9);

        // Busy: the worker stays while the handstone is taken out from the top.
        assertTrue(takeHandle());
        // Pulls the handstone out through the top face while the player works, leaving a worker
        // with no handstone; refitting is then refused as busy.
        quern.getSidedInventory(Direction.UP).extractItem(AnimalQuernBlockEntity.SLOT_HANDSTONE, 1, false);
        hold(new ItemStack(TerraFirmaCraft.HANDSTONE.get()));
        assertEquals(InteractionResult.FAIL, world.useBlock(player, ExampleWorld.HANDSTONE_TOP));
        assertEquals("message.tfcdraughtworks.animal_quern.busy", lastMessageKey());
        assertFalse(quern.hasHandstone());
    }

    @Test
    void aCreativePlayerKeepsTheHandstone() {
        // Creative build mode, so fitting the handstone leaves the stack in the hand.
        player.getAbilities().instabuild = true;
        fitHandstone();
        assertTrue(quern.hasHandstone());
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @Test
    void grainFillsTheInputAsFarAsItFitsAndNeedsAHandstone() {
        hold(new ItemStack(TerraFirmaCraft.WHEAT_GRAIN.get(), 5));
        assertEquals(InteractionResult.FAIL, world.useBlock(player, ExampleWorld.INPUT_TOP));
        assertEquals("message.tfcdraughtworks.animal_quern.no_handstone_for_input", lastMessageKey());

        fitHandstone();
        // The input slot holds 64: the first use puts in all 10, and the second fits only 54 of
        // 64, so 10 stay in hand.
        loadGrain(10);
        loadGrain(64);
        assertEquals(64, quern.getInventory().getStackInSlot(AnimalQuernBlockEntity.SLOT_INPUT).getCount());
        assertEquals(10, player.getMainHandItem().getCount());
    }

    @Test
    void anEmptyHandTakesTheOutputFirstAndTheInputOnlyWhenIdle() {
        player.getInventory().selected = 8;
        fitHandstone();
        loadGrain(3);
        quern.getInventory().setStackInSlot(AnimalQuernBlockEntity.SLOT_OUTPUT, new ItemStack(TerraFirmaCraft.WHEAT_FLOUR.get(), 5));
        hold(ItemStack.EMPTY);
        // The first empty-hand use takes the 5 flour from the output. The second, with the output
        // empty and no worker, takes the 3 grain.
        world.useBlock(player, ExampleWorld.INPUT_TOP);
        assertEquals(5, player.getInventory().countItem(TerraFirmaCraft.WHEAT_FLOUR.get()));
        assertEquals(0, player.getInventory().countItem(TerraFirmaCraft.WHEAT_GRAIN.get()));
        world.useBlock(player, ExampleWorld.INPUT_TOP);
        assertEquals(3, player.getInventory().countItem(TerraFirmaCraft.WHEAT_GRAIN.get()));

        // Busy: the output still comes back, the input stays.
        loadGrain(2);
        quern.getInventory().setStackInSlot(AnimalQuernBlockEntity.SLOT_OUTPUT, new ItemStack(TerraFirmaCraft.WHEAT_FLOUR.get(), 1));
        assertTrue(takeHandle());
        hold(ItemStack.EMPTY);
        // While the player works, the first use takes the 1 flour (5 + 1 = 6), and the second
        // leaves the 2 grain in place.
        world.useBlock(player, ExampleWorld.INPUT_TOP);
        world.useBlock(player, ExampleWorld.INPUT_TOP);
        assertEquals(6, player.getInventory().countItem(TerraFirmaCraft.WHEAT_FLOUR.get()));
        assertEquals(2, quern.getInventory().getStackInSlot(AnimalQuernBlockEntity.SLOT_INPUT).getCount());
    }

    @Test
    void thePlayerTakesTheHandleThroughTheHoverPath() {
        // The use still reports true even though work is refused for lack of a handstone.
        assertTrue(takeHandle());
        assertEquals("message.tfcdraughtworks.animal_quern.no_handstone", lastMessageKey());
        fitHandstone();
        // Food level 4 is refused as hungry and 5 is accepted, so the player needs at least 5 to
        // work.
        player.getFoodData().setFoodLevel(4);
        takeHandle();
        assertEquals("message.tfcdraughtworks.animal_quern.player_hungry", lastMessageKey());
        player.getFoodData().setFoodLevel(5);
        takeHandle();
        assertEquals("message.tfcdraughtworks.animal_quern.player_started", lastMessageKey());
        assertEquals(WorkerKind.PLAYER, quern.getWorkerKind());
        assertEquals(player.getUUID(), quern.getWorkerEntityId());
    }

    @Test
    void theHandlePayloadIsIgnoredFromAfarOrWithAnItemInHand() {
        fitHandstone();
        UseAnimalQuernHandlePayload payload = new UseAnimalQuernHandlePayload(world.quernPos);
        hold(new ItemStack(TerraFirmaCraft.WHEAT_GRAIN.get()));
        // Handles the payload as the server would for this player; holding an item makes it do
        // nothing.
        UseAnimalQuernHandlePayload.handle(payload, () -> player);
        assertFalse(quern.hasWorker());

        hold(ItemStack.EMPTY);
        // Standing at z 6.6 is too far and z 6.4 is close enough, so the reach limit lies between
        // them.
        player.moveTo(0.5D, 1.5D, 6.6D, 0.0F, 0.0F);
        UseAnimalQuernHandlePayload.handle(payload, () -> player);
        assertFalse(quern.hasWorker());
        player.moveTo(0.5D, 1.5D, 6.4D, 0.0F, 0.0F);
        UseAnimalQuernHandlePayload.handle(payload, () -> player);
        assertTrue(quern.hasWorker());
    }

    @Test
    void aSneakingPlayerAttachesTheOneLeashedDraftAnimal() {
        TFCAnimal horse = attachHorse();
        assertEquals("message.tfcdraughtworks.animal_quern.animal_started", lastMessageKey());
        assertEquals(WorkerKind.ANIMAL, quern.getWorkerKind());
        // The horse's leash is taken off and kept by the quern as storedLead.
        assertNull(horse.getLeashHolder());
        assertTrue(quern.state().storedLead);
        assertSame(quern, AnimalAttachmentHandler.getAttachedQuern(horse));

        // A player cannot take the handle from the animal.
        takeHandle();
        assertEquals("message.tfcdraughtworks.animal_quern.occupied", lastMessageKey());
    }

    @Test
    void sneakUseRefusalsNameWhatIsWrong() {
        fitHandstone();
        world.setSneaking(true);
        takeHandle();
        assertEquals("message.tfcdraughtworks.animal_quern.no_leashed_animal", lastMessageKey());

        TFCAnimal pig = TerraFirmaCraft.PIG.get().create(world.level);
        pig.moveTo(-2.5D, 1.0D, 2.5D, 0.0F, 0.0F);
        world.level.addFreshEntity(pig);
        // A leashed pig fails because the shipped data does not allow it as a draft animal.
        pig.setLeashedTo(player, true);
        takeHandle();
        assertEquals("message.tfcdraughtworks.invalid_draft_animal", lastMessageKey());

        // With the pig and two horses on leashes, more than one leashed animal is refused before
        // any is checked.
        world.spawnLeashedHorse();
        world.spawnLeashedHorse();
        takeHandle();
        assertEquals("message.tfcdraughtworks.animal_quern.multiple_leashed_animals", lastMessageKey());

        world.setSneaking(false);
        // A plain use makes the player the worker; the following sneak-use then finds the quern
        // occupied.
        takeHandle();
        world.setSneaking(true);
        takeHandle();
        assertEquals("message.tfcdraughtworks.animal_quern.occupied", lastMessageKey());
    }

    @Test
    void aPlayerRidesTheOrbitAndGrindsOneItemPerTurn() {
        fitHandstone();
        loadGrain(2);
        takeHandle();
        // Returns the ticks it took for flour to appear, giving up after 1300.
        int ticks = world.tickUntil(() -> !quern.getInventory().getStackInSlot(AnimalQuernBlockEntity.SLOT_OUTPUT).isEmpty(), 1300);
        assertTrue(ticks > 1100, "one full turn at 1 rpm takes about 1200 ticks, took " + ticks);

        assertEquals(1, world.entitiesOf(AnimalQuernCarrierEntity.class).size());
        assertTrue(player.getVehicle() instanceof AnimalQuernCarrierEntity);
        // A squared distance of 2.25 puts the rider on an orbit of radius 1.5 around the centre.
        assertEquals(2.25D, player.position().distanceToSqr(AnimalQuernWorkMath.getOrbitCenter(world.quernPos)), 1e-6);
        assertTrue(quern.getRotationNode().rotation().speed() > 0.0F);
        assertEquals(1, quern.getInventory().getStackInSlot(AnimalQuernBlockEntity.SLOT_INPUT).getCount());
        // One grind costs the handstone one point of damage.
        assertEquals(1, quern.getInventory().getStackInSlot(AnimalQuernBlockEntity.SLOT_HANDSTONE).getDamageValue());
        // The player is charged about 0.01 exhaustion per tick worked.
        assertEquals(0.01F * ticks, player.getFoodData().getExhaustionLevel(), 0.01F);

        // Dismounting stops the work.
        player.stopRiding();
        // Dismounting releases the worker at once; the carrier is removed and the speed drops on
        // the next tick.
        assertFalse(quern.hasWorker());
        assertEquals("message.tfcdraughtworks.animal_quern.worker_stopped", lastMessageKey());
        world.tick(1);
        assertTrue(world.entitiesOf(AnimalQuernCarrierEntity.class).isEmpty());
        assertEquals(0.0F, quern.getRotationNode().rotation().speed());
    }

    @Test
    void outputThatDoesNotFitIsDroppedAndABrokenHandstoneReleasesTheWorker() {
        TFCAnimal horse = attachHorse();
        loadGrain(1);
        // A full output stack forces the flour to drop, and the near-broken handstone makes that
        // grind end the handstone and the work.
        quern.getInventory().setStackInSlot(AnimalQuernBlockEntity.SLOT_OUTPUT, new ItemStack(TerraFirmaCraft.WHEAT_FLOUR.get(), 64));
        quern.getInventory().getStackInSlot(AnimalQuernBlockEntity.SLOT_HANDSTONE).setDamageValue(249);
        world.tickUntil(() -> !quern.hasHandstone(), 1000);

        assertFalse(quern.hasWorker());
        assertFalse(horse.isPassenger());
        List<ItemStack> dropped = world.entitiesOf(ItemEntity.class).stream().map(entity -> ((ItemEntity) entity).getItem()).toList();
        assertTrue(dropped.stream().anyMatch(stack -> stack.is(TerraFirmaCraft.WHEAT_FLOUR.get())), "overflow dropped: " + dropped);
        assertTrue(dropped.stream().anyMatch(stack -> stack.is(Items.LEAD)), "the lead is dropped at the horse: " + dropped);
    }

    @Test
    void noStandingSpotOnTheOrbitStopsTheQuern() {
        // Stone at y 1 and y 3 over a 6×6 area, leaving only the quern's own column, so no orbit
        // spot has room for the worker.
        for (int x = -2; x <= 3; x++) {
            for (int z = -2; z <= 3; z++) {
                if (x != 0 || z != 0) {
                    world.setBlock(new BlockPos(x, 1, z), Blocks.STONE.defaultBlockState());
                    world.setBlock(new BlockPos(x, 3, z), Blocks.STONE.defaultBlockState());
                }
            }
        }
        fitHandstone();
        takeHandle();
        world.tick(5);
        assertTrue(quern.hasWorker());
        // The worker stays but the quern does not turn, and the blocked counter grows instead.
        assertEquals(0.0F, quern.getRotationNode().rotation().speed());
        assertTrue(quern.state().blockedTicks > 0);
    }

    @Test
    void anAnimalIsChargedAUsePerWorkTicksPerUse() {
        TFCAnimal horse = attachHorse();
        // A use is charged after 1200 ticks: none at 1199, one at 1201, and the extra tick (1201 −
        // 1200 = 1) is kept as progress.
        world.tick(1199);
        assertEquals(0, horse.getUses());
        world.tick(2);
        assertEquals(1, horse.getUses());
        assertEquals(1, quern.state().useProgressTicks, "the remainder carries over");
    }

    @Test
    void sneakUseDetachesAndHandsTheLeashBack() {
        TFCAnimal horse = attachHorse();
        world.tick(3);
        world.setSneaking(true);
        // Sneak-use with an animal attached detaches it and puts the stored lead back on the
        // player.
        takeHandle();
        assertEquals("message.tfcdraughtworks.animal_quern.worker_stopped", lastMessageKey());
        assertSame(player, horse.getLeashHolder());
        assertFalse(horse.isPassenger());
        assertNull(AnimalAttachmentHandler.getAttachedQuern(horse));
        world.tick(1);
        assertTrue(world.entitiesOf(AnimalQuernCarrierEntity.class).isEmpty());
    }

    @Test
    void aMissingWorkerIsKeptFor40TicksAndItsLeadGoesToTheInventory() {
        TFCAnimal horse = attachHorse();
        world.tick(2);
        // The horse vanishes, but the quern keeps the worker slot for 39 ticks with no rotation;
        // sneak-use then clears it and gives the player the stored lead.
        horse.discard();
        world.tick(39);
        assertTrue(quern.hasWorker());
        assertEquals(0.0F, quern.getRotationNode().rotation().speed());
        world.setSneaking(true);
        takeHandle();
        assertFalse(quern.hasWorker());
        assertEquals(1, player.getInventory().countItem(Items.LEAD));
    }

    @Test
    void aWorkerThatCanNoLongerWorkIsReleased() {
        // Three ways a horse stops being able to work: lethal damage, touching water, and reaching
        // its elderly use count.
        List<java.util.function.Consumer<TFCAnimal>> breakers = List.of(
            horse -> horse.hurt(new DamageSource("generic"), 100.0F),
            horse -> horse.wasTouchingWater = true,
            horse -> horse.uses = horse.usesToElderly);
        for (var breaker : breakers) {
            buildWorld();
            TFCAnimal horse = attachHorse();
            world.tick(2);
            breaker.accept(horse);
            world.tick(2);
            assertFalse(quern.hasWorker());
        }
        buildWorld();
        fitHandstone();
        takeHandle();
        world.tick(2);
        // Dropping the working player's food below 5 releases them on the next tick.
        player.getFoodData().setFoodLevel(4);
        world.tick(1);
        assertFalse(quern.hasWorker());
    }

    @Test
    void breakingTheQuernReleasesTheWorkerAndDropsTheInventory() {
        TFCAnimal horse = attachHorse();
        loadGrain(4);
        world.tick(2);
        // Removing the block drops the handstone and the 4 grain, frees the horse, removes the
        // carrier and takes the quern's node out of the rotation sources.
        world.level.setBlockAndUpdate(world.quernPos, Blocks.AIR.defaultBlockState());
        assertFalse(horse.isPassenger());
        assertTrue(world.entitiesOf(AnimalQuernCarrierEntity.class).isEmpty());
        List<ItemStack> dropped = world.entitiesOf(ItemEntity.class).stream().map(entity -> ((ItemEntity) entity).getItem()).toList();
        assertTrue(dropped.stream().anyMatch(stack -> stack.is(TerraFirmaCraft.HANDSTONE.get())));
        assertTrue(dropped.stream().anyMatch(stack -> stack.is(TerraFirmaCraft.WHEAT_GRAIN.get()) && stack.getCount() == 4));
        assertFalse(RotatingBlockEntity.sources(world.level).contains(quern.getRotationNode()));
    }

    @Test
    void anAttachedAnimalIsGuardedAndForgottenWhenItsWorldGoes() {
        TFCAnimal horse = attachHorse();
        world.tick(1);
        // Using the attached horse is refused, and hurting it starts the shipped 100-tick hurt
        // boost.
        assertEquals(InteractionResult.FAIL, player.interactOn(horse, InteractionHand.MAIN_HAND));
        horse.hurt(new DamageSource("generic"), 1.0F);
        assertEquals(100, quern.state().hurtBoostTicks);

        // Server stopping clears the attachment map, the next tick registers the horse again from
        // the quern, and unloading the level clears it.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
        assertNull(AnimalAttachmentHandler.getAttachedQuern(horse));
        world.tick(1);
        assertSame(quern, AnimalAttachmentHandler.getAttachedQuern(horse));
        world.level.unload();
        assertNull(AnimalAttachmentHandler.getAttachedQuern(horse));

        buildWorld();
        horse = attachHorse();
        // Removing the horse from the level drops its attachment by the next tick.
        world.level.removeEntity(horse);
        world.tick(1);
        assertNull(AnimalAttachmentHandler.getAttachedQuern(horse));
    }

    @Test
    void saveAndLoadKeepTheWorkAndRejoinTheNetwork() {
        TFCAnimal horse = attachHorse();
        loadGrain(4);
        world.tick(20);
        CompoundTag tag = quern.saveWithoutMetadata(null);
        AnimalQuernCarrierEntity carrier = world.entitiesOf(AnimalQuernCarrierEntity.class).stream().map(AnimalQuernCarrierEntity.class::cast).findFirst().orElseThrow();

        ExampleWorld other = new ExampleWorld();
        // A new block entity at the same position in a second world; placing it there must
        // register its node as a rotation source again.
        AnimalQuernBlockEntity loaded = new AnimalQuernBlockEntity(world.quernPos, ModBlocks.ANIMAL_QUERN.get().defaultBlockState());
        loaded.loadWithComponents(tag, null);
        other.level.setBlockEntity(loaded);
        assertTrue(RotatingBlockEntity.sources(other.level).contains(loaded.getRotationNode()));
        assertEquals(horse.getUUID(), loaded.getWorkerEntityId());
        assertEquals(WorkerKind.ANIMAL, loaded.getWorkerKind());
        assertEquals(quern.getCarrierEntityId(), loaded.getCarrierEntityId());
        assertEquals(quern.getOrbitAngle(), loaded.getOrbitAngle());
        assertEquals(quern.state().recipeTimer, loaded.state().recipeTimer);
        assertEquals(quern.state().useProgressTicks, loaded.state().useProgressTicks);
        assertTrue(loaded.state().storedLead);
        assertEquals(quern.getRotationNode().rotation().angle(), loaded.getRotationNode().rotation().angle());
        assertEquals(quern.getRotationNode().rotation().speed(), loaded.getRotationNode().rotation().speed());
        assertEquals(4, loaded.getInventory().getStackInSlot(AnimalQuernBlockEntity.SLOT_INPUT).getCount());

        AnimalQuernCarrierEntity loadedCarrier = ModEntityTypes.ANIMAL_QUERN_CARRIER.get().create(other.level);
        // Round-trips the carrier through its own save data, keeping its bound quern and orbit
        // angle.
        loadedCarrier.load(carrier.saveWithoutId(new CompoundTag()));
        assertTrue(loadedCarrier.isBoundTo(world.quernPos));
        assertEquals(carrier.getOrbitAngle(), loadedCarrier.getOrbitAngle());

        // An unknown worker kind loads as NONE and leaves no worker.
        tag.putString("workerKind", "GHOST");
        loaded.loadWithComponents(tag, null);
        assertEquals(WorkerKind.NONE, loaded.getWorkerKind());
        assertFalse(loaded.hasWorker());
    }

    @Test
    void theSidedInventoryFollowsTheFaceAndSlotRules() {
        // Face rules checked below: the top takes the handstone and extracts, the sides only
        // insert input, the bottom only extracts output, and nothing inserts into the output.
        IItemHandler top = quern.getSidedInventory(Direction.UP);
        IItemHandler side = quern.getSidedInventory(Direction.NORTH);
        IItemHandler bottom = quern.getSidedInventory(Direction.DOWN);
        ItemStack grain = new ItemStack(TerraFirmaCraft.WHEAT_GRAIN.get(), 8);
        ItemStack handstone = new ItemStack(TerraFirmaCraft.HANDSTONE.get());

        assertEquals(8, side.insertItem(AnimalQuernBlockEntity.SLOT_INPUT, grain, false).getCount(), "no input without a handstone");
        assertEquals(1, side.insertItem(AnimalQuernBlockEntity.SLOT_HANDSTONE, handstone, false).getCount(), "sides insert the input only");
        // The first handstone goes in; the second comes back whole because the slot holds one.
        assertTrue(top.insertItem(AnimalQuernBlockEntity.SLOT_HANDSTONE, handstone, false).isEmpty());
        assertEquals(1, top.insertItem(AnimalQuernBlockEntity.SLOT_HANDSTONE, handstone, false).getCount(), "one handstone");
        assertTrue(side.insertItem(AnimalQuernBlockEntity.SLOT_INPUT, grain, false).isEmpty());
        assertTrue(side.extractItem(AnimalQuernBlockEntity.SLOT_INPUT, 1, false).isEmpty(), "sides never extract");
        // insertItem returns what is left, so all 3 come back.
        assertEquals(3, top.insertItem(AnimalQuernBlockEntity.SLOT_OUTPUT, grain.copyWithCount(3), false).getCount(), "nothing into the output");

        quern.getInventory().setStackInSlot(AnimalQuernBlockEntity.SLOT_OUTPUT, new ItemStack(TerraFirmaCraft.WHEAT_FLOUR.get(), 2));
        assertEquals(8, bottom.insertItem(AnimalQuernBlockEntity.SLOT_INPUT, grain, false).getCount(), "the bottom never inserts");
        assertTrue(bottom.extractItem(AnimalQuernBlockEntity.SLOT_INPUT, 1, false).isEmpty(), "the bottom extracts the output only");
        assertEquals(2, bottom.extractItem(AnimalQuernBlockEntity.SLOT_OUTPUT, 64, false).getCount());
        assertEquals(8, top.extractItem(AnimalQuernBlockEntity.SLOT_INPUT, 64, false).getCount());
    }
}
