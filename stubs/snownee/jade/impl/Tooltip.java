// Stand-in for Jade's tooltip: collects each row as plain text.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import snownee.jade.api.ITooltip;
import snownee.jade.api.ui.IElement;

public class Tooltip implements ITooltip {
    private final List<StringBuilder> rows = new ArrayList<>();

    @Override
    public void add(Component component) {
        rows.add(new StringBuilder(component.getString()));
    }

    @Override
    public void append(Component component) {
        append(component::getString);
    }

    @Override
    public void append(IElement element) {
        if (rows.isEmpty()) {
            rows.add(new StringBuilder());
        }
        // Only the element's text is kept, while Jade's tooltip keeps the element objects
        // themselves.
        rows.get(rows.size() - 1).append(element.text());
    }

    public List<String> rows() {
        return rows.stream().map(StringBuilder::toString).toList();
    }
}
