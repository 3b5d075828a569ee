// Stand-in for Minecraft's client: holds the client level, player, camera and hit result; the use key posts its event.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public Player player;
    public HitResult hitResult;
    public final GameRenderer gameRenderer = new GameRenderer();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** The use key: posts the key event for the main hand; true when a listener took it over. */
    public boolean startUseItem() {
        return NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(true, InteractionHand.MAIN_HAND)).isCanceled();
    }
}
