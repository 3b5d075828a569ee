/*
 * Lists twenty TFC wood names in a fixed order. ordered returns that same immutable list each
 * time, and isSupported is an exact, case-sensitive membership test against it.
 */
package com.brararen.tfcdraughtworks.client.quern;

import java.util.List;

/**
 * TFC's wood names, one top-stub model each, in a fixed order.
 */
public final class AnimalQuernWoodVariants {

    private static final List<String> WOODS = List.of(
            "acacia", "ash", "aspen", "birch", "blackwood", "chestnut", "douglas_fir", "hickory", "kapok", "mangrove",
            "maple", "oak", "palm", "pine", "rosewood", "sequoia", "spruce", "sycamore", "white_cedar", "willow"
    );

    private AnimalQuernWoodVariants() {
    }

    public static List<String> ordered() {
        return WOODS;
    }

    public static boolean isSupported(String wood) {
        return WOODS.contains(wood);
    }
}
