/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.server.permissions;

/** A test on a source's operator level. */
public interface PermissionCheck {
    boolean check(int level);

    record Require(Permission permission) implements PermissionCheck {
        @Override
        public boolean check(int level) { return level >= permission.level(); }
    }
}
