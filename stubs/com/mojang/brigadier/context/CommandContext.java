/* Stand-in for the library type of this name: only the members the mod calls. */
package com.mojang.brigadier.context;

/** What a running command knows: who runs it and the text it was given. */
public class CommandContext<S> {
    private final S source;
    private final String input;

    public CommandContext(S source, String input) {
        this.source = source;
        this.input = input;
    }

    public S getSource() { return source; }
    public String getInput() { return input; }
}
