// Stand-in for TFC's TFCSounds: the quern's grinding sound.
package net.dries007.tfc.client;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class TFCSounds {
    /**
     * Not registered anywhere, unlike TFC, which registers its sounds.
     */
    private static final SoundEvent QUERN_DRAG_EVENT = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("tfc", "block.quern.drag"));
    public static final Supplier<SoundEvent> QUERN_DRAG = () -> QUERN_DRAG_EVENT;

    private TFCSounds() {
    }
}
