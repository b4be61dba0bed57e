/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.resources;

/** A namespaced id such as brimetro:hemp. */
public record Identifier(String getNamespace, String getPath) implements Comparable<Identifier> {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    /** "a:b" gives a:b, a bare "b" gives minecraft:b. */
    public static Identifier parse(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? withDefaultNamespace(text) : new Identifier(text.substring(0, colon), text.substring(colon + 1));
    }

    public String toLanguageKey(String prefix) {
        return prefix + "." + getNamespace + "." + getPath.replace('/', '.');
    }

    @Override
    public int compareTo(Identifier other) {
        return toString().compareTo(other.toString());
    }

    @Override
    public String toString() {
        return getNamespace + ":" + getPath;
    }
}
