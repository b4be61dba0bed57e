/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.food;

/** A player's hunger. */
public final class FoodData {
    private int foodLevel = 20;
    private float saturation = 5.0F;

    public void eat(FoodProperties food) {
        foodLevel = Math.min(20, foodLevel + food.nutrition());
        saturation = Math.min(foodLevel, saturation + food.saturation());
    }
}
