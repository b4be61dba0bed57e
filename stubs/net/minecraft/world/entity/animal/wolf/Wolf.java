/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity.animal.wolf;

import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A wolf that can be tamed and owned; raw meat is its food. */
public class Wolf extends Mob {
    private boolean tame;
    private UUID owner;

    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    public void setTame(boolean tame, boolean applyTamingSideEffects) { this.tame = tame; }
    public void setOwner(LivingEntity owner) { this.owner = owner == null ? null : owner.getUUID(); }

    public boolean isFood(ItemStack stack) {
        return stack.is(Items.BEEF) || stack.is(Items.PORKCHOP) || stack.is(Items.MUTTON) || stack.is(Items.CHICKEN);
    }
}
