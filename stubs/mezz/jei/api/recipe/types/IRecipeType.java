/* Stand-in for the JEI type of this name: only the members the mod calls. */
package mezz.jei.api.recipe.types;

import net.minecraft.resources.Identifier;

/** Names a kind of recipe JEI shows, with the class of its recipes. */
public interface IRecipeType<T> {
    Identifier getUid();

    Class<? extends T> getRecipeClass();

    static <T> IRecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        Identifier uid = Identifier.fromNamespaceAndPath(namespace, path);
        return new IRecipeType<>() {
            @Override public Identifier getUid() { return uid; }
            @Override public Class<? extends T> getRecipeClass() { return recipeClass; }
            @Override public String toString() { return uid.toString(); }
        };
    }
}
