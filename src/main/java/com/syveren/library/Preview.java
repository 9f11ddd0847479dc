/*
 * Loads the preview layout and sets its image to the drawable named preview_ plus the slot number,
 * looked up by name in the package given by the pacname string; the close button finishes the
 * screen.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the picture of the end page's tapped preview slot, more_app_click 1 to 4.
 */
public class Preview extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);
		Resources res = getResources();
		// The slot defaults to 1 when the extra is missing. getIdentifier returns 0 when no
		// drawable has that name.
		int slot = getIntent().getIntExtra("more_app_click", 1);
		ImageView image = (ImageView) findViewById(R.id.preview_image);
		image.setImageResource(res.getIdentifier(
				res.getString(R.string.pacname) + ":drawable/" + "preview_" + slot, null, null));
		findViewById(R.id.preview_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
