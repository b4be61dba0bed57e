/* Stand-in for the game or loader type of this name: only the members the mod calls. */
package mezz.jei.api.registration;

public interface IRecipeRegistration {
}
