/*
 * Says whether a quern worker is absent, a player or an animal.
 */
package com.brararen.tfcdraughtworks.compat.tfc.quern;

public enum WorkerKind {
    NONE,
    PLAYER,
    ANIMAL;

    public boolean isPresent() {
        return this != NONE;
    }
}
