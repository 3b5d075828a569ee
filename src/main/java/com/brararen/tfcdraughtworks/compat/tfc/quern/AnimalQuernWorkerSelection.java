/*
 * Decides which leashed animal near an animal quern can serve as its worker, running on the
 * server. A mob counts as usable only when canUseAnimalWorker passes. resolveNearbyAnimalCandidate
 * looks for usable mobs leashed to the given player inside a box around the quern. It returns
 * exactly one mob, or a translatable error, or neither when nothing relevant is nearby. Both
 * entity scans build their box the same way, from the two size constants.
 */
package com.brararen.tfcdraughtworks.compat.tfc.quern;

import com.brararen.tfcdraughtworks.compat.tfc.draft.DraftAnimalRules;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

final class AnimalQuernWorkerSelection {
    private static final double LOCAL_ANIMAL_BIND_RADIUS = 3.0D;
    private static final double LOCAL_ANIMAL_BIND_HEIGHT = 2.0D;

    private AnimalQuernWorkerSelection() {
    }

    /**
     * Every check must pass, so an animal in water or a bubble column is refused even when the
     * draft rules otherwise allow it.
     */
    static boolean canUseAnimalWorker(Mob mob) {
        return mob instanceof Animal
            && DraftAnimalRules.canAttach(mob)
            && DraftAnimalRules.isAllowedDraftAnimal(mob)
            && DraftAnimalRules.canWork(mob)
            && !mob.isInWaterOrBubble();
    }

    static NearbyAnimalCandidateResult resolveNearbyAnimalCandidate(ServerLevel level, BlockPos quernPos, Player player) {
        List<Mob> candidates = findNearbyLeashedAnimalCandidates(level, quernPos, player);
        if (candidates.isEmpty()) {
            // With no usable animal, a second scan looks for one that fails only the
            // allowed-draft-animal check. A leashed but disallowed animal then produces an error
            // message instead of an empty result.
            if (hasNearbyInvalidDraftAnimal(level, quernPos, player)) {
                return new NearbyAnimalCandidateResult(null, Component.translatable("message.tfcdraughtworks.invalid_draft_animal"));
            }
            return new NearbyAnimalCandidateResult(null, null);
        }
        // Two or more usable animals leashed to the same player give no pick at all, only the
        // multiple-animals error.
        if (candidates.size() > 1) {
            return new NearbyAnimalCandidateResult(null, Component.translatable("message.tfcdraughtworks.animal_quern.multiple_leashed_animals"));
        }
        return new NearbyAnimalCandidateResult(candidates.get(0), null);
    }

    private static List<Mob> findNearbyLeashedAnimalCandidates(ServerLevel level, BlockPos quernPos, Player player) {
        return level.getEntitiesOfClass(
            Mob.class,
            createSearchBox(quernPos),
            mob -> canUseAnimalWorker(mob) && mob.getLeashHolder() == player
        );
    }

    private static boolean hasNearbyInvalidDraftAnimal(ServerLevel level, BlockPos quernPos, Player player) {
        return !level.getEntitiesOfClass(
            Mob.class,
            createSearchBox(quernPos),
            mob -> mob.getLeashHolder() == player
                && mob instanceof Animal
                && DraftAnimalRules.canAttach(mob)
                && DraftAnimalRules.canWork(mob)
                && !mob.isInWaterOrBubble()
                && !DraftAnimalRules.isAllowedDraftAnimal(mob)
        ).isEmpty();
    }

    /**
     * The block's one-block box grows by 3 on each horizontal side and by 2 up and down. For a
     * quern at x=10, y=64 this covers x 7 to 14 and y 62 to 67.
     */
    private static AABB createSearchBox(BlockPos quernPos) {
        return new AABB(quernPos).inflate(LOCAL_ANIMAL_BIND_RADIUS, LOCAL_ANIMAL_BIND_HEIGHT, LOCAL_ANIMAL_BIND_RADIUS);
    }

    /**
     * In the shown code at most one field is set: a chosen mob, an error message, or both null
     * when nothing relevant is nearby.
     */
    record NearbyAnimalCandidateResult(@Nullable Mob mob, @Nullable Component error) {
    }
}
