// Stand-in for Minecraft's FoodData: food level and exhaustion.
package net.minecraft.world.food;

/**
 * No tick here, so exhaustion never lowers food, unlike Minecraft.
 */
public class FoodData {
    private int foodLevel = 20;
    private float exhaustionLevel;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getExhaustionLevel() {
        return exhaustionLevel;
    }

    public void addExhaustion(float exhaustion) {
        exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F);
    }
}
