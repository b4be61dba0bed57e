/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/** One trade: a cost, a result and how often it can be made. */
public class MerchantOffer {
    private final ItemCost costA;
    private final ItemStack result;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;
    private int uses;

    public MerchantOffer(ItemCost costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.costA = costA;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemStack getBaseCostA() { return costA.itemStack(); }
    public ItemStack getResult() { return result; }
    public int getUses() { return uses; }
    public int getMaxUses() { return maxUses; }
    public boolean shouldRewardExp() { return true; }
    public boolean isOutOfStock() { return uses >= maxUses; }
    public void increaseUses() { uses++; }

    @Override
    public String toString() { return getBaseCostA() + " -> " + result + " (" + uses + "/" + maxUses + " used)"; }
}
