/* Stand-in for the library type of this name: only the members the mod calls. */
package com.mojang.brigadier.context;

/** What a running command knows: who runs it. */
public class CommandContext<S> {
    private final S source;

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() { return source; }
}
