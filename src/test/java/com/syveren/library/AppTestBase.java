/*
 * Base for the Robolectric tests. Before each test it gives ShadowMediaPlayer a media-info
 * provider, clears the static narration flag and takes the running StoryApplication. idle advances
 * the main looper's clock so that posted and delayed Runnables run. next reports which activity a
 * screen started last.
 */
package com.syveren.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The app as the manifest starts it, with the host's media registered. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	StoryApplication app;

	@Before
	public void startApp() {
		// Answering every data source with empty media info lets the app's MediaPlayers be set up
		// and played in the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		// Background_audio's flags are static: no narration from an earlier test plays on.
		Background_audio.narrator_playing = false;
		app = (StoryApplication) RuntimeEnvironment.getApplication();
	}

	static void idle(long millis) {
		// Runs, in order, everything that falls due within millis of simulated time; tests use it
		// instead of waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The class of the screen the activity started last, or null. */
	static String next(Activity from) {
		// Each call takes the intent it returns off the queue, so a later call sees an earlier
		// start or null.
		Intent in = shadowOf(from).getNextStartedActivity();
		return in == null ? null : in.getComponent().getClassName();
	}
}
