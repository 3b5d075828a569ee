// Stand-in for TFC's livestock: one plain animal class with age, uses and hunger.
package net.dries007.tfc.common.entities.livestock;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class TFCAnimal extends Animal implements TFCAnimalProperties, CommonAnimalBehavior {
    public Age age = Age.ADULT;
    public int uses;
    public int usesToElderly = 50;
    /**
     * A flag set directly, whereas TFC works hunger out from when the animal was last fed.
     */
    public boolean hungry;

    public TFCAnimal(EntityType<? extends TFCAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isBaby() {
        return age == Age.CHILD;
    }

    @Override
    public Age getAgeType() {
        return age;
    }

    @Override
    public int getUses() {
        return uses;
    }

    @Override
    public int getUsesToElderly() {
        return usesToElderly;
    }

    @Override
    public boolean isHungry() {
        return hungry;
    }

    @Override
    public void addUses(int uses) {
        this.uses += uses;
    }
}
