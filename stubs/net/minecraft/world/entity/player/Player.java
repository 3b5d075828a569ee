// Stand-in for Minecraft's Player: inventory, abilities, food, messages kept for reading, entity interaction.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private ItemStack offhand = ItemStack.EMPTY;
    private boolean spectator;
    /** Every message shown to the player, newest last. */
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setBaseAttributeValue(Attributes.MOVEMENT_SPEED, 0.1D);
    }

    @Override
    public Component getDisplayName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public boolean isSpectator() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.setItem(inventory.selected, stack);
        } else {
            offhand = stack;
        }
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    /**
     * Every message is kept whatever actionBar says; Minecraft sends it to the player's client
     * instead.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    /** Posts the specific then the general interact event; a cancelled one ends the interaction. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        // NeoForge posts the specific event from the targeted interaction path rather than here;
        // this stub also skips Minecraft's spectator handling and, when the target passes, the
        // held item's own interaction with it.
        PlayerInteractEvent.EntityInteractSpecific specific = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(this, hand, target));
        if (specific.isCanceled()) {
            return specific.getCancellationResult();
        }
        PlayerInteractEvent.EntityInteract general = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        if (general.isCanceled()) {
            return general.getCancellationResult();
        }
        return target.interact(this, hand);
    }
}
