/*
 * Settings screen. Four toggles are loaded from and written back to the StoryApplication flags,
 * and the music toggle also starts or stops Background_audio. The from_first_screen extra decides
 * the back path: when opened from the book, back puts temp_pagenum into the application and starts
 * bookcontent again before finishing. The page index button starts page_index_screen, first
 * copying the current flags into its static fields when coming from the book.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ToggleButton;

/**
 * The story options: the four reading settings StoryApplication keeps, the page index, and back
 * to where it was opened from.
 */
public class story_info extends Activity {

	/** The page the book was on when it opened this screen; back reopens the book there. */
	static int temp_pagenum;
	StoryApplication storyApp;
	boolean from_first_screen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_info);
		storyApp = (StoryApplication) getApplicationContext();
		from_first_screen = getIntent().getBooleanExtra("from_first_screen", false);

		// The two arrays pair by position: toggle i shows setting i, so a new setting goes into
		// both at the same index.
		int[] toggles = {R.id.toggle_bkaudio, R.id.toggle_autoplay, R.id.toggle_text, R.id.toggle_narrator};
		boolean[] settings = {storyApp.isIdentifier_bkaudio(), storyApp.isIdentifier_autoplay(),
				storyApp.isIdentifier_text(), storyApp.isIdentifier_narrator()};
		for (int i = 0; i < toggles.length; i++) {
			ToggleButton toggle = (ToggleButton) findViewById(toggles[i]);
			// The saved value is set before the listener is attached, so loading it does not fire
			// save_setting or restart the music.
			toggle.setChecked(settings[i]);
			toggle.setOnCheckedChangeListener(save_setting);
		}

		ImageButton pageindex = (ImageButton) findViewById(R.id.info_pageindex);
		pageindex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!from_first_screen) {
					// page_index_screen hands these to bookcontent when a page is picked.
					page_index_screen.pindex_autoplay = storyApp.isIdentifier_autoplay();
					page_index_screen.pindex_narrator = storyApp.isIdentifier_narrator();
					page_index_screen.pindex_text = storyApp.isIdentifier_text();
					page_index_screen.pindex_bkaudio = storyApp.isIdentifier_bkaudio();
				}
				Intent in = new Intent(story_info.this, page_index_screen.class);
				in.putExtra("from_first_screen", from_first_screen);
				startActivity(in);
			}
		});

		ImageButton back = (ImageButton) findViewById(R.id.info_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/** Saves the setting a toggle stands for; turning the music off stops it, on starts it. */
	final CompoundButton.OnCheckedChangeListener save_setting = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean on) {
			// One listener serves all four toggles, told apart by view id.
			switch (button.getId()) {
			case R.id.toggle_bkaudio:
				storyApp.setIdentifier_bkaudio(on);
				if (on)
					Background_audio.start_backgr_sound(story_info.this, storyApp);
				else
					Background_audio.stop_backgr_sound(storyApp);
				break;
			case R.id.toggle_autoplay:
				storyApp.setIdentifier_autoplay(on);
				break;
			case R.id.toggle_text:
				storyApp.setIdentifier_text(on);
				break;
			case R.id.toggle_narrator:
				storyApp.setIdentifier_narrator(on);
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// The book finished itself to open this screen, so back from it reopens the book.
		if (!from_first_screen) {
			// The page goes through the application, and bookcontent opens on that page, as
			// BookTest's open helper relies on.
			storyApp.setTemp_pagenum(temp_pagenum);
			startActivity(new Intent(this, bookcontent.class));
		}
		// finish runs on both paths; from the first screen nothing new is started, so the screen
		// below shows again.
		finish();
	}
}
