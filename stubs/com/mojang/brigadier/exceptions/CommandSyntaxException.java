/* Stand-in for the library type of this name: only the members the mod calls. */
package com.mojang.brigadier.exceptions;

/** A command that can't be parsed or can't run for its source. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
