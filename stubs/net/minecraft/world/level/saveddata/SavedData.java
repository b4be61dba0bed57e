/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.saveddata;

/** Data a world keeps beside its blocks; marked dirty when it must be saved again. */
public abstract class SavedData {
    private boolean dirty;

    public void setDirty() { setDirty(true); }
    public void setDirty(boolean dirty) { this.dirty = dirty; }
    public boolean isDirty() { return dirty; }
}
