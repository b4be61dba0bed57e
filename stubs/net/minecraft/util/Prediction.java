/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.util;

/** Whether the client predicts an action or waits for the server. */
public enum Prediction {
    SERVER_ONLY, CLIENT_AND_SERVER
}
