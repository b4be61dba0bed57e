/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.phys.shapes;

/** Who a shape is asked for. */
public interface CollisionContext {
    static CollisionContext empty() { return new CollisionContext() { }; }
}
