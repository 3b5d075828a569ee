// Stand-in for TFC's CommonAnimalBehavior: counts uses.
package net.dries007.tfc.common.entities.livestock;

public interface CommonAnimalBehavior {
    void addUses(int uses);
}
