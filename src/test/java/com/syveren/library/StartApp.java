/*
 * Builds the launcher activity, fires the intro video's completion listener by hand so the app
 * moves on, then builds the activity named by the intent that listener started. It walks that
 * screen's view tree to collect the entry names of its visible image buttons and prints them.
 */
package com.syveren.library;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as a device does, Robolectric standing in for the device: StoryApplication from
 * the manifest, then the launcher screen. The host's part is to play the media and to end the
 * intro video; the screen the app then shows is printed. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// Every data source is answered with an empty MediaInfo, so ShadowMediaPlayer has media
		// info for any sound the app plays rather than none.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		home_screen home = Robolectric.buildActivity(home_screen.class).setup().get();
		VideoView video = (VideoView) home.findViewById(R.id.Video_view);
		// The video never plays under Robolectric, so its end comes only from calling the listener
		// home_screen set on it.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		Intent next = shadowOf(home).getNextStartedActivity();
		// Robolectric only records a started activity and never launches it, so the next screen is
		// built from the recorded intent.
		first_screen shown = Robolectric.buildActivity(first_screen.class, next).setup().get();
		StringBuilder buttons = new StringBuilder();
		listButtons(shown.getWindow().getDecorView(), buttons);
		System.out.println("The app shows " + shown.getClass().getSimpleName()
				+ " with the buttons:" + buttons);
	}

	/**
	 * Depth-first walk that returns at any view that is not VISIBLE, so a hidden group's buttons
	 * are left out too; each name gets a leading space, giving "with the buttons: a b";
	 * getResourceEntryName throws for a button with no resource id.
	 */
	static void listButtons(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof ImageButton)
			out.append(' ').append(view.getResources().getResourceEntryName(view.getId()));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				listButtons(((ViewGroup) view).getChildAt(i), out);
	}
}
