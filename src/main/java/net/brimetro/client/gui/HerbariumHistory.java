/*
 * Keeps a bounded last-in, first-out stack of suppliers that rebuild earlier herbarium screens.
 * Callers push before leaving a screen, goBack pops the newest and shows a fresh instance, and
 * clear empties the stack. The sound helpers and the inventory checks for unrecorded specimens
 * share the same null guards on client and player.
 */
package net.brimetro.client.gui;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

import net.brimetro.client.herbarium.ClientHerbariumData;
import net.brimetro.world.herbarium.SpecimenProgress;
import net.brimetro.world.herbarium.SpecimenService;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;

/**
 * Client-local, non-persistent back-navigation stack for the herbarium
 * screens, capped at {@link #MAX_DEPTH} entries.
 */
public final class HerbariumHistory {
    private static final int MAX_DEPTH = 16;
    private static final Deque<Supplier<Screen>> STACK = new ArrayDeque<>();

    private HerbariumHistory() {}

    public static void push(Supplier<Screen> previous) {
        // push adds at the head, so pollLast drops the oldest; a 17th push discards the first.
        if (STACK.size() >= MAX_DEPTH) STACK.pollLast();
        STACK.push(previous);
    }

    public static boolean canGoBack() {
        return !STACK.isEmpty();
    }

    public static void goBack(Minecraft client) {
        // poll takes the most recent entry, which is removed even if nothing is shown.
        Supplier<Screen> target = STACK.poll();
        if (target == null || client == null) return;
        playPageTurn(client);
        // The supplier builds a new screen instead of reusing an old instance.
        client.setScreenAndShow(target.get());
    }

    public static void clear() {
        STACK.clear();
    }

    /** Soft client-only page-turn sound. */
    public static void playPageTurn(Minecraft client) {
        if (client == null || client.player == null) return;
        client.player.playSound(
                SoundEvents.BOOK_PAGE_TURN, 0.70f, 1.05f);
    }

    /**
     * Completion sound for a finished seal: page turn plus a soft chime.
     */
    public static void playSealChime(Minecraft client) {
        if (client == null || client.player == null) return;
        client.player.playSound(SoundEvents.BOOK_PAGE_TURN, 0.85f, 0.95f);
        client.player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.35f, 1.35f);
    }

    /**
     * First main-inventory slot holding a matching specimen, or -1 if there is
     * none or the specimen is already recorded.
     */
    public static int firstMatchingSlot(Minecraft client, String strain, SpecimenProgress.Kind kind) {
        if (client == null || client.player == null) return -1;
        // Returns -1 without scanning when the state already records this strain and kind.
        if (ClientHerbariumData.state().specimens().has(strain, kind)) return -1;
        Inventory inv = client.player.getInventory();
        // Scans slots 0-35, the hotbar and main storage, so armour and offhand slots are not
        // checked.
        for (int i = 0; i < 36; i++) {
            if (SpecimenService.matches(inv.getItem(i), strain, kind)) return i;
        }
        return -1;
    }

    public static boolean hasReadySpecimen(Minecraft client, String strain, SpecimenProgress.Kind kind) {
        return firstMatchingSlot(client, strain, kind) >= 0;
    }

    public static boolean hasAnyReadySpecimen(Minecraft client, String strain) {
        // Returns true as soon as any kind has a ready slot.
        for (SpecimenProgress.Kind kind : SpecimenProgress.Kind.values()) {
            if (hasReadySpecimen(client, strain, kind)) return true;
        }
        return false;
    }
}
