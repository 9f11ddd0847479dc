/*
 * Plays game_flip through taps. partner uses the game's own tile_card list to find the tile
 * holding the other side of a tile's card, so tests can pick right and wrong pairs despite the
 * shuffle. face reads which drawable a tile's background came from.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;

public class GameTest extends AppTestBase {


	static int face(ImageButton tile) {
		return shadowOf(tile.getBackground()).getCreatedFromResId();
	}

	/** The tile that shows the other side of the given tile's card. */
	static ImageButton partner(game_flip game, int tile) {
		for (int i = 0; i < game.tiles.size(); i++)
			if (i != tile && game.tile_card.get(i).equals(game.tile_card.get(tile)))
				return game.tiles.get(i);
		return null;
	}

	@Test
	public void aGameWonThroughTapsEndsInTheDialogWithItsTiming() {
		game_flip game = Robolectric.buildActivity(game_flip.class).setup().get();
		// Six tiles: three flash cards, two sides each.
		assertEquals(6, game.tiles.size());
		for (ImageButton tile : game.tiles)
			assertEquals(R.drawable.game_tile_back, face(tile));
		// Advancing 65 s before any tap makes the finished dialog show 01:05.
		idle(65000);
		for (int i = 0; i < game.tiles.size(); i++) {
			ImageButton tile = game.tiles.get(i);
			// Tiles already matched earlier in the loop as partners are skipped.
			if (face(tile) != R.drawable.game_tile_back)
				continue;
			tile.performClick();
			partner(game, i).performClick();
			assertTrue(face(tile) != R.drawable.game_tile_back);
		}
		assertTrue(game.finished_dialog.isShowing());
		// Whole seconds are shown as minutes and seconds, so 65 reads 01:05.
		assertEquals("Timing:01:05",
				((TextView) game.finished_dialog.findViewById(R.id.Timing)).getText().toString());
	}

	@Test
	public void aWrongPairTurnsBackDownAfterThePauseAndTapsWait() {
		game_flip game = Robolectric.buildActivity(game_flip.class).setup().get();
		ImageButton first = game.tiles.get(0), wrong = null, third = null;
		for (ImageButton tile : game.tiles)
			if (tile != first && tile != partner(game, 0))
				if (wrong == null) wrong = tile; else third = tile;
		first.performClick();
		assertEquals(game.tile_picture.get(0).intValue(), face(first));
		wrong.performClick();
		// A third tap during the pause is ignored and third stays face down.
		third.performClick();
		assertEquals(R.drawable.game_tile_back, face(third));
		// After exactly MISMATCH_PAUSE both tiles turn down and taps work again.
		idle(game_flip.MISMATCH_PAUSE);
		assertEquals(R.drawable.game_tile_back, face(first));
		assertEquals(R.drawable.game_tile_back, face(wrong));
		third.performClick();
		assertTrue(face(third) != R.drawable.game_tile_back);
	}

	@Test
	public void theDialogsTryAgainStartsANewGameAndCloseTheEndPage() {
		game_flip game = Robolectric.buildActivity(game_flip.class).setup().get();
		// 125 s reads 02:05.
		custom_dialouge_gamefinished dialog = new custom_dialouge_gamefinished(game, 125);
		dialog.show();
		assertEquals("Timing:02:05", ((TextView) dialog.findViewById(R.id.Timing)).getText().toString());
		// Try again starts a fresh game_flip, and close starts the end page. The final null shows
		// each tap started exactly one screen.
		dialog.findViewById(R.id.game_tryagain).performClick();
		Intent in = shadowOf(game).getNextStartedActivity();
		assertEquals(game_flip.class.getName(), in.getComponent().getClassName());
		dialog.show();
		dialog.findViewById(R.id.but_close_gamefinished).performClick();
		assertEquals(endpage_screen.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
