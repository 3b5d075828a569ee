// Stand-in for Jade's ITooltip: rows of text and elements.
package snownee.jade.api;

import net.minecraft.network.chat.Component;
import snownee.jade.api.ui.IElement;

public interface ITooltip {
    void add(Component component);

    void append(Component component);

    void append(IElement element);
}
