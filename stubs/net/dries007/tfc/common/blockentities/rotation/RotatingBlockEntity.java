// Stand-in for TFC's RotatingBlockEntity: the rotation network is a plain per-level set of source nodes.
package net.dries007.tfc.common.blockentities.rotation;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.dries007.tfc.util.rotation.NetworkAction;
import net.dries007.tfc.util.rotation.Node;
import net.minecraft.world.level.Level;

public interface RotatingBlockEntity {
    Map<Level, Set<Node>> SOURCES = new WeakHashMap<>();

    Node getRotationNode();

    void markAsInvalidInNetwork();

    boolean isInvalidInNetwork();

    Level getLevel();

    default void performNetworkAction(NetworkAction action) {
        if (getLevel() == null) {
            return;
        }
        Set<Node> sources = SOURCES.computeIfAbsent(getLevel(), level -> new HashSet<>());
        // Only ADD_SOURCE and REMOVE act, and only on a bare set of sources, whereas TFC builds
        // connected rotation networks.
        switch (action) {
            case ADD_SOURCE -> sources.add(getRotationNode());
            case REMOVE -> sources.remove(getRotationNode());
        }
    }

    static Set<Node> sources(Level level) {
        return SOURCES.getOrDefault(level, Set.of());
    }
}
