/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final FoodData foodData = new FoodData();
    private InteractionHand usedHand;
    private boolean creative;

    public Player(Level level) {
        super((EntityType<? extends LivingEntity>) null, level);
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public void startUsingItem(InteractionHand hand) {
        usedHand = hand;
    }

    public InteractionHand getUsedItemHand() {
        return usedHand;
    }

    public boolean isCreative() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public boolean hasInfiniteMaterials() {
        return creative;
    }
}
