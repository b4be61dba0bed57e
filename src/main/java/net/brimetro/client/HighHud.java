/*
 * Draws the high meter beside the hotbar and a pulsing overlay for greenout, withdrawal or a
 * pending dose, then runs milestone toasts. The meter level eases toward the server value each
 * frame, and the whole block slides up into view while active and slides away three seconds after
 * it goes idle. Static fields hold this animation state across frames.
 */
package net.brimetro.client;

import net.brimetro.Brimetro;
import net.brimetro.world.consumption.HighPayload;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;

/**
 * Packaged smooth high meter plus mild comedown states.
 */
public final class HighHud {
	/**
	 * Tiles are 22 px in a 16-column atlas of 7 rows, so 352 by 154 px; indices 0 to 100 are meter
	 * frames and 101 to 106 are overlay tiles.
	 */
	private static final int SIZE = 22;
	private static final int COLUMNS = 16;
	private static final int ATLAS_W = COLUMNS * SIZE;
	private static final int ATLAS_H = 7 * SIZE;
	private static final int TILE_PENDING_A = 101;
	private static final int TILE_PENDING_B = 102;
	private static final int TILE_GREENOUT_A = 103;
	private static final int TILE_GREENOUT_B = 104;
	private static final int TILE_WITHDRAWAL_A = 105;
	private static final int TILE_WITHDRAWAL_B = 106;
	/**
	 * Gap between the meter tile and its text.
	 */
	private static final int TEXT_GAP = 5;
	private static final float AUTO_HIDE_DELAY_SECONDS = 3.0F;
	private static final Identifier METER = Brimetro.id("textures/gui/high_meter.png");
	/**
	 * displayLevel is the eased meter value, visibleProgress runs from 0 (hidden) to 1 (shown),
	 * idleSeconds counts time with nothing to show, and lastDraw of 0 marks that no frame has been
	 * drawn yet.
	 */
	private static float displayLevel;
	private static float visibleProgress;
	private static float idleSeconds;
	private static long lastDraw;

	private HighHud() {
	}

	public static void draw(GuiGraphicsExtractor graphics) {
		Minecraft client = Minecraft.getInstance();
		VersionPostFx.apply(client);
		// Resets when there is no player, with idle already at the delay, so a new world starts
		// hidden instead of sliding out.
		if (client.player == null) {
			displayLevel = 0.0F;
			visibleProgress = 0.0F;
			idleSeconds = AUTO_HIDE_DELAY_SECONDS;
			lastDraw = 0L;
			MilestoneHud.clear();
			return;
		}
		MilestoneHud.draw(graphics);
		if (client.player.isSpectator() || !VersionPostFx.hudVisible(client)) {
			return;
		}

		HighPayload state = HighClient.state();
		int target = Math.max(0, Math.min(100, state.level()));
		long now = System.nanoTime();
		// Caps the frame gap at 0.25 s so a stall does not make the meter or slide jump.
		float elapsed = lastDraw == 0L ? 0.0F : Math.min(0.25F, (now - lastDraw) / 1_000_000_000F);
		lastDraw = now;
		// Exponential ease: at 60 fps elapsed is about 0.0167, so the factor is about 0.15 and a
		// move from 0 toward 100 covers 15 on the first frame.
		displayLevel += (target - displayLevel) * Math.min(1.0F, 9.0F * elapsed);
		int frame = Math.max(0, Math.min(100, Math.round(displayLevel)));
		boolean active = target > 0 || state.pending() > 0 || state.greenout() || state.withdrawal();
		if (active || frame > 0) {
			idleSeconds = 0.0F;
			// Each frame adds at least 0.18, so the block is fully shown within six frames.
			visibleProgress = Math.min(1.0F, visibleProgress + Math.max(0.18F, elapsed * 7.0F));
		} else {
			idleSeconds += elapsed;
			// Hiding starts only after three idle seconds, then takes about 0.29 s from full at
			// 3.5 per second.
			if (idleSeconds >= AUTO_HIDE_DELAY_SECONDS) {
				visibleProgress = Math.max(0.0F, visibleProgress - elapsed * 3.5F);
			}
		}
		if (visibleProgress <= 0.01F) {
			return;
		}
		Component line1 = null;
		Component line2 = null;
		int color1 = 0xFFF4F4E5;
		int color2 = 0xFFF4F4E5;
		// Greenout takes priority over withdrawal, which takes priority over a pending dose; the
		// overlay tiles below follow the same order.
		if (state.greenout()) {
			line1 = Component.translatable("hud.brimetro.greenout");
			line2 = Component.translatable("hud.brimetro.greenout_hint");
			color1 = 0xFFFF6B7A;
			color2 = 0xFFF4F4E5;
		} else if (state.withdrawal()) {
			line1 = Component.translatable("hud.brimetro.withdrawal");
			color1 = 0xFFD6E2EA;
		} else if (state.pending() > 0) {
			line1 = Component.translatable("hud.brimetro.pending");
			color1 = 0xFFF6D265;
		}

		int labelWidth = 0;
		if (line1 != null) {
			labelWidth = client.font.width(line1);
		}
		if (line2 != null) {
			labelWidth = Math.max(labelWidth, client.font.width(line2));
		}
		// Without text the block is just the 22 px tile.
		int blockWidth = labelWidth > 0 ? SIZE + TEXT_GAP + labelWidth : SIZE;

		// A left-handed player's offhand slot sits to the right of the hotbar, so the meter moves
		// from 95 to 124 px right of centre to clear it.
		boolean offhandOnRight = client.player.getMainArm() == HumanoidArm.LEFT
				&& !client.player.getOffhandItem().isEmpty();
		int x = graphics.guiWidth() / 2 + (offhandOnRight ? 124 : 95);
		int y = graphics.guiHeight() - SIZE;
		// When the block would pass the right edge, it is pulled left to fit with a 2 px margin
		// and raised one tile plus 2 px.
		if (x + blockWidth + 2 > graphics.guiWidth()) {
			x = Math.max(2, graphics.guiWidth() - blockWidth - 2);
			y -= SIZE + 2;
		}
		// At visibleProgress 0 the tile sits 26 px lower, below the screen bottom; at 1 it sits at
		// y.
		int slideOffset = Math.round((1.0F - visibleProgress) * (SIZE + 4));
		int drawY = y + slideOffset;
		blitTile(graphics, x, drawY, frame);
		// Flips every 0.42 s, switching the overlay between its A and B tiles.
		boolean pulse = ((now / 420_000_000L) & 1L) == 1L;
		if (state.greenout()) {
			blitTile(graphics, x, drawY, pulse ? TILE_GREENOUT_B : TILE_GREENOUT_A);
		} else if (state.withdrawal()) {
			blitTile(graphics, x, drawY, pulse ? TILE_WITHDRAWAL_B : TILE_WITHDRAWAL_A);
		} else if (state.pending() > 0) {
			blitTile(graphics, x, drawY, pulse ? TILE_PENDING_B : TILE_PENDING_A);
		}
		if (line1 != null) {
			int textX = x + SIZE + TEXT_GAP;
			// Two lines sit at +2 and +12 px; a single line is centred at +7 px beside the 22 px
			// tile.
			if (line2 != null) {
				graphics.text(client.font, line1, textX, drawY + 2, color1);
				graphics.text(client.font, line2, textX, drawY + 12, color2);
			} else {
				graphics.text(client.font, line1, textX, drawY + 7, color1);
			}
		}
	}

	/**
	 * Maps a tile index to atlas pixels: tile 101 is column 5, row 6, so u 110 and v 132.
	 */
	private static void blitTile(GuiGraphicsExtractor graphics, int x, int y, int tile) {
		VersionGui.blit(graphics, METER, x, y, (tile % COLUMNS) * SIZE, (tile / COLUMNS) * SIZE, SIZE, SIZE, ATLAS_W, ATLAS_H);
	}
}
