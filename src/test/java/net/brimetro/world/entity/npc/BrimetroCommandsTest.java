/*
 * Runs /brimetro commands through the host's dispatcher as the test player. They check that level
 * and reset change only that player's data and that the gamemaster permission and known names are
 * both required. The host is shared, and permissionLevel is a field on it, so each test puts it
 * back to 0 when done.
 */
package net.brimetro.world.entity.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.brimetro.Brimetro;
import net.brimetro.host.Host;
import net.brimetro.world.herbarium.HerbariumSavedData;
import org.junit.jupiter.api.Test;

class BrimetroCommandsTest {
    private static final Host HOST = new Host(false);

    @Test
    void levelAndResetActOnThePlayerRunningThem() throws Exception {
        HOST.permissionLevel = 2;
        // The level command takes a variant name and a rank name; "collector" is stored under
        // progress index 1 and "dude" becomes rank 2.
        HOST.command("brimetro level collector dude");
        assertEquals(2, CompanionService.progress(HOST.level, HOST.player.getUUID(), 1).rank);

        // One criterion of the mod's connoisseur advancement is awarded and a seed unlocked, so
        // the reset has both an advancement and discovered seeds to remove.
        var advancement = HOST.server.getAdvancements().get(Brimetro.id("the_connoisseur"));
        HOST.player.getAdvancements().award(advancement, "entered_trading");
        HerbariumSavedData.get(HOST.level).unlockSeed(HOST.player, "thai");
        HOST.command("brimetro reset herbarium");
        assertFalse(HOST.player.getAdvancements().getOrStartProgress(advancement).isDone());
        assertTrue(HerbariumSavedData.get(HOST.level).getOrCreateState(HOST.player.getUUID()).getDiscoveredSeeds().isEmpty());
        HOST.permissionLevel = 0;
    }

    @Test
    void levelAndResetNeedTheGamemasterPermissionAndKnownNames() {
        // At permission 0 the commands fail to parse even though the names are valid, so the
        // failure comes from the permission check.
        assertThrows(CommandSyntaxException.class, () -> HOST.command("brimetro level herbalist dude"));
        assertThrows(CommandSyntaxException.class, () -> HOST.command("brimetro reset connoisseurs"));
        HOST.permissionLevel = 2;
        // With permission granted, an unknown variant name or an unknown rank name is still
        // rejected with a syntax exception.
        assertThrows(CommandSyntaxException.class, () -> HOST.command("brimetro level nobody dude"));
        assertThrows(CommandSyntaxException.class, () -> HOST.command("brimetro level herbalist king"));
        HOST.permissionLevel = 0;
    }
}
