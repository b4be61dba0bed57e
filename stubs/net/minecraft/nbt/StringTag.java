/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        return '"' + value + '"';
    }
}
