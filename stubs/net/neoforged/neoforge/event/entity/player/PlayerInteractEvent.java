// Stand-in for NeoForge's PlayerInteractEvent: the two entity interaction events; cancellable with a result.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends Event implements ICancellableEvent {
    private final Player player;
    private final InteractionHand hand;
    private final Entity target;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    protected PlayerInteractEvent(Player player, InteractionHand hand, Entity target) {
        this.player = player;
        this.hand = hand;
        this.target = target;
    }

    public Player getEntity() {
        return player;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public Entity getTarget() {
        return target;
    }

    public InteractionResult getCancellationResult() {
        return cancellationResult;
    }

    public void setCancellationResult(InteractionResult result) {
        this.cancellationResult = result;
    }

    /**
     * Unlike NeoForge's EntityInteractSpecific, this stub keeps no local hit position on the
     * target, so there is no getLocalPos.
     */
    public static class EntityInteractSpecific extends PlayerInteractEvent {
        public EntityInteractSpecific(Player player, InteractionHand hand, Entity target) {
            super(player, hand, target);
        }
    }

    public static class EntityInteract extends PlayerInteractEvent {
        public EntityInteract(Player player, InteractionHand hand, Entity target) {
            super(player, hand, target);
        }
    }
}
