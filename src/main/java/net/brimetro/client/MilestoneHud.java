/*
 * Shows queued milestone toasts one at a time in the top-right corner. Each toast plays two sounds
 * when it starts, slides in, stays for its display time and slides back out, after which the next
 * queued one begins. clear drops the queue and the current toast.
 */
package net.brimetro.client;

import java.util.ArrayDeque;
import java.util.Deque;

import net.brimetro.Brimetro;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

/**
 * Brief milestone toasts, shown one at a time in the top-right corner.
 */
public final class MilestoneHud {
	private static final Identifier LOGO = Brimetro.id("icon.png");
	private static final int WIDTH = 160;
	private static final int HEIGHT = 32;
	/**
	 * Each toast lasts 4.2 s, with 0.32 s sliding in and 0.32 s sliding out.
	 */
	private static final long DISPLAY_NS = 4_200_000_000L;
	private static final long SLIDE_NS = 320_000_000L;
	private record Entry(Component title, Component subtitle, ItemStack icon, boolean logo) {}
	/**
	 * Holds at most eight waiting toasts; pushes beyond that are dropped.
	 */
	private static final Deque<Entry> QUEUE = new ArrayDeque<>();
	private static Entry current;
	private static long startedAt;

	private MilestoneHud() {
	}

	public static void push(Component title, Component subtitle, ItemStack icon) {
		if (QUEUE.size() < 8) {
			// Stores a copy so later changes to the caller's stack do not alter the icon.
			QUEUE.addLast(new Entry(title, subtitle, icon.copy(), false));
		}
	}
	public static void pushLogo(Component title, Component subtitle) {
		if (QUEUE.size() < 8) {
			QUEUE.addLast(new Entry(title, subtitle, ItemStack.EMPTY, true));
		}
	}

	public static void clear() {
		QUEUE.clear();
		current = null;
		startedAt = 0L;
	}

	public static void draw(GuiGraphicsExtractor g) {
		Minecraft client = Minecraft.getInstance();
		if (client.player == null || !VersionPostFx.hudVisible(client)) {
			return;
		}
		long now = System.nanoTime();
		// A new toast starts only once the previous one has ended, and its sounds play once at
		// that start.
		if (current == null) {
			current = QUEUE.pollFirst();
			if (current == null) {
				return;
			}
			startedAt = now;
			client.player.playSound(SoundEvents.BOOK_PAGE_TURN, 0.7F, 1.0F);
			client.player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.35F, 1.25F);
		}

		long age = now - startedAt;
		// Clearing here lets the next frame take the following queued toast.
		if (age >= DISPLAY_NS) {
			current = null;
			return;
		}
		float slide = 1.0F;
		// Ease-out curve: halfway through the slide t is 0.5 and slide is 0.75; sliding out
		// mirrors this using the time left.
		if (age < SLIDE_NS) {
			float t = age / (float) SLIDE_NS;
			slide = 1.0F - ((1.0F - t) * (1.0F - t));
		} else if (age > DISPLAY_NS - SLIDE_NS) {
			float t = (DISPLAY_NS - age) / (float) SLIDE_NS;
			slide = 1.0F - ((1.0F - t) * (1.0F - t));
		}
		// At slide 0 the panel starts just past the right edge; at 1 its left edge sits 164 px in
		// from it.
		int x = g.guiWidth() - Math.round(WIDTH * slide) - 4;
		int y = 6;
		// Layers a dark border, a brown bevel, the inner panel, a gold top line and a framed 16 px
		// icon slot.
		g.fill(x, y, x + WIDTH, y + HEIGHT, 0xFF2B1E12);
		g.fill(x + 1, y + 1, x + WIDTH - 1, y + HEIGHT - 1, 0xFF5A3E24);
		g.fill(x + 2, y + 2, x + WIDTH - 2, y + HEIGHT - 2, 0xFF24201C);
		g.fill(x + 2, y + 2, x + WIDTH - 2, y + 3, 0xFFCFA038);
		g.fill(x + 7, y + 7, x + 25, y + 25, 0xFF5A4834);
		g.fill(x + 8, y + 8, x + 24, y + 24, 0xFF332A22);
		if (current.logo()) {
			VersionGui.blit(g, LOGO, x + 8, y + 8, 0.0F, 0.0F, 16, 16, 16, 16);
		} else if (!current.icon().isEmpty()) {
			g.fakeItem(current.icon(), x + 8, y + 8);
		}
		Font font = client.font;
		String title = current.title().getString();
		// Text starts 30 px in, so 124 px leaves 6 px before the edge; longer text is cut to fit
		// with an ellipsis.
		if (font.width(title) > 124) {
			title = font.plainSubstrByWidth(title, 124 - font.width("…")) + "…";
		}
		String subtitle = current.subtitle().getString();
		if (font.width(subtitle) > 124) {
			subtitle = font.plainSubstrByWidth(subtitle, 124 - font.width("…")) + "…";
		}
		g.text(font, title, x + 30, y + 7, 0xFFF7D559);
		g.text(font, subtitle, x + 30, y + 18, 0xFFEFE6D5);
	}
}
