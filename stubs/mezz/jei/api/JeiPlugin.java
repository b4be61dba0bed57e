/* Stand-in for the JEI type of this name: only the members the mod calls. */
package mezz.jei.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a class JEI builds and calls as a plugin. */
@Target(ElementType.TYPE)
public @interface JeiPlugin {
}
