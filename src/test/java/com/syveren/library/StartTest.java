/*
 * Tests the launch path and the first screen: the intro's end, the read and bookmark buttons, the
 * page index, help and options, and settings surviving a restart. They use app and next inherited
 * from AppTestBase; next gives the class name of the activity started last, or null when none was.
 * reloaded builds a second StoryApplication on the same base context to stand for the app starting
 * again.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class StartTest extends AppTestBase {
	/** A new StoryApplication on the same storage, as when the app starts again. */
	static StoryApplication reloaded(StoryApplication app) {
		// attachBaseContext is protected, so reflection calls it; it must come before onCreate,
		// which then reads what the first instance stored through that context.
		StoryApplication again = new StoryApplication();
		ReflectionHelpers.callInstanceMethod(again, "attachBaseContext",
				ClassParameter.from(Context.class, app.getBaseContext()));
		again.onCreate();
		return again;
	}

	@Test
	public void theIntroVideoEndsWithTheTitleSoundAndTheFirstScreen() {
		home_screen home = Robolectric.buildActivity(home_screen.class).setup().get();
		shadowOf((VideoView) home.findViewById(R.id.Video_view)).getOnCompletionListener().onCompletion(null);
		// Ending the video finishes home_screen, starts the title sound on app.mp and opens
		// first_screen.
		assertTrue(home.isFinishing());
		assertEquals(R.raw.title, shadowOf(app.mp).getSourceResId());
		assertEquals(first_screen.class.getName(), next(home));
	}

	@Test
	public void readShowsTheReadingModesThenOpensTheBook() {
		// Set to 2 so the read-by-me click further down can be seen resetting it to 0.
		app.setTemp_pagenum(2);
		first_screen first = Robolectric.buildActivity(first_screen.class).setup().get();
		// No action bar prepares the options menu, so nothing opens by itself.
		assertNull(next(first));
		// The reading modes stay hidden until the first click on Read, which only plays menu_read
		// and opens nothing.
		assertEquals(View.INVISIBLE, first.button_readalong.getVisibility());
		first.button_read.performClick();
		assertEquals(R.raw.menu_read, shadowOf(app.mp).getSourceResId());
		// Kept so the next assertion can see that the second click released this player.
		MediaPlayer click = app.mp;
		assertEquals(View.VISIBLE, first.button_readalong.getVisibility());
		assertEquals(View.VISIBLE, first.button_readbyme.getVisibility());
		assertNull(next(first));
		// A second click on Read, with the modes shown, opens the book.
		first.button_read.performClick();
		// The second click sound replaces the first, which is let go.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(click).getState());
		assertEquals(bookcontent.class.getName(), next(first));
		// Read-by-me opens the book from page 0 with the narrator off; read-along turns it on.
		first.button_readbyme.performClick();
		assertEquals(bookcontent.class.getName(), next(first));
		assertFalse(app.isIdentifier_narrator());
		assertEquals(0, app.getTemp_pagenum());
		first.button_readalong.performClick();
		assertTrue(app.isIdentifier_narrator());
	}

	@Test
	public void bookmarkPageIndexHelpAndTheOptionsOpenTheirScreens() {
		first_screen first = Robolectric.buildActivity(first_screen.class).setup().get();
		first.button_bookmark.performClick();
		assertEquals(bookcontent.class.getName(), next(first));
		first.button_pageindex.performClick();
		// The full intent is read here because the page index needs from_first_screen set to true.
		Intent in = shadowOf(first).getNextStartedActivity();
		assertEquals(page_index_screen.class.getName(), in.getComponent().getClassName());
		assertTrue(in.getBooleanExtra("from_first_screen", false));
		first.button_help.performClick();
		assertEquals(help_screen.class.getName(), next(first));
		first.findViewById(R.id.info_firstscreen).performClick();
		assertEquals(story_info.class.getName(), next(first));
		// Opening the options menu starts story_info at once, with the same extra as the page
		// index.
		first.openOptionsMenu();
		in = shadowOf(first).getNextStartedActivity();
		assertEquals(story_info.class.getName(), in.getComponent().getClassName());
		assertTrue(in.getBooleanExtra("from_first_screen", false));
	}

	@Test
	public void aNewApplicationReadsBackTheSettingsAndBookmark() {
		// Each value is stored, then read back only through a fresh instance, so it proves storage
		// and not fields kept in memory.
		app.setIdentifier_bkaudio(false);
		app.setIdentifier_autoplay(true);
		app.setIdentifier_text(false);
		app.setIdentifier_narrator(false);
		app.setTemp_pagenum(2);
		StoryApplication again = reloaded(app);
		assertFalse(again.isIdentifier_bkaudio());
		assertTrue(again.isIdentifier_autoplay());
		assertFalse(again.isIdentifier_text());
		assertFalse(again.isIdentifier_narrator());
		assertEquals(2, again.getTemp_pagenum());
	}
}
