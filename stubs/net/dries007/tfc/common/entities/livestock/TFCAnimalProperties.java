// Stand-in for TFC's TFCAnimalProperties: age, uses and hunger.
package net.dries007.tfc.common.entities.livestock;

public interface TFCAnimalProperties {
    Age getAgeType();

    int getUses();

    int getUsesToElderly();

    boolean isHungry();
}
