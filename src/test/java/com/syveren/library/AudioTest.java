/*
 * Calls Background_audio's static players directly with the application. Background music must not
 * start while app.unlocked is false, must reuse one player while playing, and must release it on
 * stop. A new narration must release the one before it.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class AudioTest extends AppTestBase {
	@Test
	public void backgroundMusicStartsOnceAndNotWhileLocked() {
		// While locked, no player is made at all, so mp stays null.
		app.unlocked = false;
		Background_audio.mp = null;
		Background_audio.start_backgr_sound(app, app);
		assertEquals(null, Background_audio.mp);
		app.unlocked = true;
		Background_audio.start_backgr_sound(app, app);
		MediaPlayer first = Background_audio.mp;
		// A second start while the music plays keeps the same player instead of adding another.
		Background_audio.start_backgr_sound(app, app);
		assertSame(first, Background_audio.mp);
		assertTrue(app.background_playing);
		Background_audio.stop_backgr_sound(app);
		assertFalse(app.background_playing);
		// END is the MediaPlayer state after release(), so stopping frees the player instead of
		// only pausing it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	@Test
	public void aNewNarrationReplacesThePlayingOne() {
		// R.raw.a0 and a1 are the narration of pages 0 and 1, as BookTest's source checks show.
		Background_audio.start_narration(app, R.raw.a0);
		MediaPlayer first = Background_audio.narrator;
		Background_audio.start_narration(app, R.raw.a1);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(R.raw.a1, shadowOf(Background_audio.narrator).getSourceResId());
		assertTrue(shadowOf(Background_audio.narrator).isReallyPlaying());
		Background_audio.stop_narration();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(Background_audio.narrator).getState());
		assertFalse(Background_audio.narrator_playing);
	}
}
