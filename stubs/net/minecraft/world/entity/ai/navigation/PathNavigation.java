/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

/** Walks a mob straight toward its path's target, a fraction of a block per tick. */
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Path path;
    private double speed;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /** A path ends on a block the mob can stand in: no collision there or just above. */
    public Path createPath(BlockPos target, int accuracy) {
        boolean free = level.getBlockState(target).getCollisionShape(level, target).isEmpty()
                && level.getBlockState(target.above()).getCollisionShape(level, target.above()).isEmpty();
        return new Path(target, free);
    }

    public boolean moveTo(Path path, double speed) {
        if (path == null) return false;
        this.path = path;
        this.speed = speed;
        return true;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(createPath(BlockPos.containing(x, y, z), 1), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(createPath(entity.blockPosition(), 1), speed);
    }

    public Path getPath() { return path; }
    public boolean isDone() { return path == null; }
    public void stop() { path = null; }

    public void tick() {
        if (path == null) return;
        BlockPos target = path.getTarget();
        double dx = target.getX() + 0.5 - mob.getX(), dy = target.getY() - mob.getY(), dz = target.getZ() + 0.5 - mob.getZ();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz), step = 0.25 * speed;
        if (distance <= step) {
            mob.setPos(target.getX() + 0.5, target.getY(), target.getZ() + 0.5);
            path = null;
        } else {
            mob.setPos(mob.getX() + dx / distance * step, mob.getY() + dy / distance * step, mob.getZ() + dz / distance * step);
            mob.setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
        }
    }
}
