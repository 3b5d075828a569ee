/*
 * Checks AnimalQuernWorkMath against fixed expected numbers for the output speed of animal and
 * player workers, for animation speed and for the orbit phase round trip. Boot runs once, so all
 * tests share one ExampleWorld and its player, and a test that changes the player must put it
 * back.
 */
package com.brararen.tfcdraughtworks.compat.tfc.quern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brararen.tfcdraughtworks.example.DraughtworksExample;
import com.brararen.tfcdraughtworks.example.ExampleWorld;

import java.util.List;

import net.dries007.tfc.TerraFirmaCraft;
import net.dries007.tfc.common.entities.livestock.TFCAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The output and animation speed rules and the orbit phase, with the shipped specs and settings. */
class WorkRulesTest {
    /**
     * One full turn of 2π radians split over 1200 steps; the expected output speeds are written as
     * multiples of it.
     */
    private static final float BASE = (float) (2 * Math.PI / 1200);
    private static ExampleWorld world;

    @BeforeAll
    static void boot() {
        DraughtworksExample.boot();
        DraughtworksExample.reloadData(List.of());
        world = new ExampleWorld();
    }

    private static float animal(TFCAnimal animal, int hurtBoostTicks) {
        return AnimalQuernWorkMath.computeDesiredOutputSpeed(WorkerKind.ANIMAL, animal, hurtBoostTicks);
    }

    private static TFCAnimal horse() {
        return TerraFirmaCraft.HORSE.get().create(world.level);
    }

    @Test
    void animalOutputFollowsModeBoostFeedingAndFatigue() {
        TFCAnimal horse = horse();
        // The horse is hungry, so no well-fed factor applies and the expected value is just base
        // times 2.25.
        horse.hungry = true;
        assertEquals(BASE * 2.25F, animal(horse, 0), 1e-6F, "speed_scaled: base x expected speed x multiplier");
        assertEquals(BASE * 2.25F * 1.3F, animal(horse, 5), 1e-6F, "hurt boost");
        horse.hungry = false;
        assertEquals(BASE * 2.25F * 1.1F, animal(horse, 0), 1e-6F, "well fed");
        horse.uses = 45;
        // 45 of the stub's default 50 uses to elderly is 90 percent, halfway up the 80 to 100
        // ramp, so the expected 0.675 lies halfway between 1 and the 0.35 floor.
        assertEquals(BASE * 2.25F * 1.1F * 0.675F, animal(horse, 0), 1e-6F, "fatigue ramps from 80 to 100 percent");
        horse.uses = 60;
        assertEquals(BASE * 2.25F * 1.1F * 0.35F, animal(horse, 0), 1e-6F, "fatigue floor");

        TFCAnimal cow = TerraFirmaCraft.COW.get().create(world.level);
        // A new cow is not hungry, so the 1.1 well-fed factor joins the fixed scale of 2.0.
        assertEquals(BASE * 2.0F * 1.1F, animal(cow, 0), 1e-6F, "fixed_output: base x scale");

        TFCAnimal racer = horse();
        racer.setBaseAttributeValue(Attributes.MOVEMENT_SPEED, 100.0D);
        // A speed of 100 hits the cap of 20 times BASE, and the larger expected value gets a
        // looser tolerance.
        assertEquals(BASE * 20.0F, animal(racer, 0), 1e-5F, "clamped to max_output_rpm");
    }

    @Test
    void playerOutputIsBaseTimesExpectedSpeedClamped() {
        assertEquals(BASE, AnimalQuernWorkMath.computeDesiredOutputSpeed(WorkerKind.PLAYER, world.player, 0), 1e-7F);
        world.player.setBaseAttributeValue(Attributes.MOVEMENT_SPEED, 3.0D);
        assertEquals(0.11219974F, AnimalQuernWorkMath.computeDesiredOutputSpeed(WorkerKind.PLAYER, world.player, 0), 1e-7F);
        // Restores the default player speed of 0.1 for the other tests, since they share this
        // player.
        world.player.setBaseAttributeValue(Attributes.MOVEMENT_SPEED, 0.1D);
    }

    @Test
    void animationSpeedIsZeroWhenStoppedThenFlooredAndCapped() {
        assertEquals(0.0F, AnimalQuernWorkMath.computeAnimationSpeed(WorkerKind.ANIMAL, 0.0F));
        assertEquals(0.225F, AnimalQuernWorkMath.computeAnimationSpeed(WorkerKind.ANIMAL, BASE * 0.5F), 1e-6F);
        assertEquals(0.06F, AnimalQuernWorkMath.computeAnimationSpeed(WorkerKind.PLAYER, 0.0001F), 1e-6F);
        assertEquals(0.33F, AnimalQuernWorkMath.computeAnimationSpeed(WorkerKind.PLAYER, 1.0F), 1e-6F);
    }

    @Test
    void theOrbitPhaseOffsetRoundTripsThroughTheMechanicalAngle() {
        // Resolving the mechanical angle with the offset made from it must give back the same
        // orbit angle.
        double offset = AnimalQuernWorkMath.computeOrbitPhaseOffset(2.5D, -1.0D);
        assertEquals(2.5D, AnimalQuernWorkMath.resolveSynchronizedOrbitAngle(-1.0D, offset), 1e-9);
        offset = AnimalQuernWorkMath.computeOrbitPhaseOffset(-3.0D, 10.0D);
        assertEquals(-3.0D, AnimalQuernWorkMath.resolveSynchronizedOrbitAngle(10.0D, offset), 1e-9);
        assertEquals(0.0F, AnimalQuernWorkMath.getTangentYaw(0.0D), 1e-6F);
    }
}
