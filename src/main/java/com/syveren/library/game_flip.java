/*
 * Builds a grid of face-down tiles, two per flash card, in shuffled order. Parallel lists map each
 * tile index to its card number and face drawable. onClick turns up at most two tiles at a time
 * through first_up and second_up. A matching pair is made unclickable and counted, while a wrong
 * pair stays up until turn_down, posted on the handler, turns both back. The game is won when
 * pairs_up reaches half the tile count.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The match game: each flash card's english and spanish pictures lie face down, shuffled. Two
 * tiles turned up stay up when they are one card's pair and turn down again after a pause when
 * not. When every pair is up, the game-finished dialog shows the time taken.
 */
public class game_flip extends Activity implements View.OnClickListener {

	static final long MISMATCH_PAUSE = 1000;

	/**
	 * Index i here matches index i in tile_card and tile_picture; onCreate fills all three
	 * together.
	 */
	ArrayList<ImageButton> tiles = new ArrayList<ImageButton>();
	/** For each tile, in grid order, the card it shows and its picture. */
	ArrayList<Integer> tile_card = new ArrayList<Integer>(), tile_picture = new ArrayList<Integer>();
	/**
	 * Both are null when no tile is up; second_up is set only while a wrong pair waits for
	 * turn_down.
	 */
	ImageButton first_up, second_up;
	int pairs_up;
	long start_time;
	Handler handler = new Handler();
	custom_dialouge_gamefinished finished_dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_flip);
		Resources res = getResources();
		ArrayList<Integer> order = new ArrayList<Integer>();
		// Two entries per card: even n is a card's english side, odd n its spanish side, and n / 2
		// the card. Three cards give 0..5, and n 5 is card 2's spanish side.
		for (int i = 0; i < 2 * res.getInteger(R.integer.FlashCards); i++)
			order.add(i);
		Collections.shuffle(order);
		GridLayout grid = (GridLayout) findViewById(R.id.game_grid);
		for (int n : order) {
			int card = n / 2;
			tile_card.add(card);
			tile_picture.add(res.getIdentifier(res.getString(R.string.pacname) + ":drawable/"
					+ "flashcard_" + card + "_" + (n % 2 == 0 ? "english" : "spanish"), null, null));
			ImageButton tile = new ImageButton(this);
			tile.setBackgroundResource(R.drawable.game_tile_back);
			tile.setOnClickListener(this);
			tiles.add(tile);
			grid.addView(tile);
		}
		// elapsedRealtime keeps counting while the device sleeps, so the game time includes it.
		start_time = SystemClock.elapsedRealtime();
	}

	@Override
	public void onClick(View v) {
		int i = tiles.indexOf(v);
		// Taps wait while a wrong pair is up, and a tile already up stays up.
		if (second_up != null || v == first_up || !v.isClickable())
			return;
		v.setBackgroundResource(tile_picture.get(i));
		if (first_up == null) {
			first_up = (ImageButton) v;
			return;
		}
		second_up = (ImageButton) v;
		// Integer values are compared with equals, not ==, so card numbers outside the
		// small-integer cache still match.
		if (tile_card.get(tiles.indexOf(first_up)).equals(tile_card.get(i))) {
			first_up.setClickable(false);
			second_up.setClickable(false);
			first_up = second_up = null;
			// With 6 tiles, the third matched pair ends the game. The time is passed in whole
			// seconds, so 65.4 s becomes 65.
			if (++pairs_up == tiles.size() / 2) {
				finished_dialog = new custom_dialouge_gamefinished(this,
						(SystemClock.elapsedRealtime() - start_time) / 1000);
				finished_dialog.show();
			}
		} else {
			// second_up stays set during the pause, so the check above drops every tap until
			// turn_down runs.
			handler.postDelayed(turn_down, MISMATCH_PAUSE);
		}
	}

	final Runnable turn_down = new Runnable() {
		@Override
		public void run() {
			first_up.setBackgroundResource(R.drawable.game_tile_back);
			second_up.setBackgroundResource(R.drawable.game_tile_back);
			first_up = second_up = null;
		}
	};
}
