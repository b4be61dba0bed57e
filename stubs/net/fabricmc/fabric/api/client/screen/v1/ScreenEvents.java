/* Stand-in for the game or loader type of this name: only the members the mod calls. */
package net.fabricmc.fabric.api.client.screen.v1;

public class ScreenEvents {
}
