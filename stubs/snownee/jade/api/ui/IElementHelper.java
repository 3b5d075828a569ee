// Stand-in for Jade's IElementHelper: spacers and item icons as text.
package snownee.jade.api.ui;

import net.minecraft.world.item.ItemStack;

public interface IElementHelper {
    IElementHelper INSTANCE = new IElementHelper() {
    };

    static IElementHelper get() {
        return INSTANCE;
    }

    default IElement spacer(int width, int height) {
        return () -> " ";
    }

    /** An icon shows no text. */
    default IElement smallItem(ItemStack stack) {
        return () -> "";
    }
}
