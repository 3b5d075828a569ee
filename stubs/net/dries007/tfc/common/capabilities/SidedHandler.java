// Stand-in for TFC's SidedHandler: one handler per face; no face gives the whole inventory.
package net.dries007.tfc.common.capabilities;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;

public class SidedHandler<T> {
    private final T unsided;
    private final Map<Direction, T> handlers = new EnumMap<>(Direction.class);

    public SidedHandler(T unsided) {
        this.unsided = unsided;
    }

    public SidedHandler<T> on(T handler, Direction side) {
        handlers.put(side, handler);
        return this;
    }

    public SidedHandler<T> on(T handler, Iterable<Direction> sides) {
        sides.forEach(side -> handlers.put(side, handler));
        return this;
    }

    public T get(Direction side) {
        return side == null ? unsided : handlers.get(side);
    }
}
