/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation) {
    public static final class Builder {
        private int nutrition;
        private float saturationModifier;

        public Builder nutrition(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder saturationModifier(float modifier) {
            this.saturationModifier = modifier;
            return this;
        }

        /**
         * Ignored here, so the built food keeps no always-edible flag as the game's does.
         */
        public Builder alwaysEdible() {
            return this;
        }

        public FoodProperties build() {
            return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F);
        }
    }
}
