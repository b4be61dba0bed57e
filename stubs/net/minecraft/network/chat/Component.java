/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.network.chat;

/** Chat and tooltip text: a literal or a translation key with arguments, plus appended parts. */
public interface Component extends FormattedText {
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(fallback, key, args);
    }
}
