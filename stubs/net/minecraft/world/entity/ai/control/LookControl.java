/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns a mob's head and body toward what it looks at. */
public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float maxYaw, float maxPitch) {
        double dx = entity.getX() - mob.getX(), dz = entity.getZ() - mob.getZ(), dy = entity.getEyeY() - mob.getEyeY();
        mob.setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
        mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }
}
