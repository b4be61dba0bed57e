/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** A sound that can be played, named by its location. */
public record SoundEvent(Identifier location) {
    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location);
    }
}
