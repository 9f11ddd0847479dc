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

		ToggleButton bkaudio = (ToggleButton) findViewById(R.id.toggle_bkaudio);
		bkaudio.setChecked(storyApp.isIdentifier_bkaudio());
		bkaudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean on) {
				storyApp.setIdentifier_bkaudio(on);
				if (on)
					Background_audio.start_backgr_sound(story_info.this, storyApp);
				else
					Background_audio.stop_backgr_sound(storyApp);
			}
		});
		ToggleButton autoplay = (ToggleButton) findViewById(R.id.toggle_autoplay);
		autoplay.setChecked(storyApp.isIdentifier_autoplay());
		autoplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean on) {
				storyApp.setIdentifier_autoplay(on);
			}
		});
		ToggleButton text = (ToggleButton) findViewById(R.id.toggle_text);
		text.setChecked(storyApp.isIdentifier_text());
		text.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean on) {
				storyApp.setIdentifier_text(on);
			}
		});
		ToggleButton narrator = (ToggleButton) findViewById(R.id.toggle_narrator);
		narrator.setChecked(storyApp.isIdentifier_narrator());
		narrator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean on) {
				storyApp.setIdentifier_narrator(on);
			}
		});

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

	@Override
	public void onBackPressed() {
		// The book finished itself to open this screen, so back from it reopens the book.
		if (!from_first_screen) {
			storyApp.setTemp_pagenum(temp_pagenum);
			startActivity(new Intent(this, bookcontent.class));
		}
		finish();
	}
}
