/*
 * Shows the help layout and finishes itself when its close button is tapped.
 */
package com.syveren.library;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Says what the first screen's buttons do.
 */
public class help_screen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_screen);
		findViewById(R.id.help_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
