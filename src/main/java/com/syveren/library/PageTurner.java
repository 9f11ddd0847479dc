/*
 * Runs one page turn by reposting a Runnable on its own queue about every 16 ms. Each frame works
 * out progress from uptime since the start and pushes it into the Page. Once 500 ms have passed,
 * the frame calls finishTurn instead of reposting. setPage must be called before startPageTurn.
 */
package com.syveren.library;

import android.content.Context;
import android.os.SystemClock;
import android.widget.RelativeLayout;

/**
 * Holds the Page and animates one turn of it on the UI thread, a frame at a time.
 */
public class PageTurner extends RelativeLayout {

	static final long TURN_MILLIS = 500;
	static final long FRAME_MILLIS = 16;

	Page page;
	long turnStart;

	public PageTurner(Context context) {
		super(context);
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public void startPageTurn() {
		// Dropping any pending frame first keeps a restarted turn to a single frame chain, so
		// finishTurn runs only once.
		removeCallbacks(frame);
		turnStart = SystemClock.uptimeMillis();
		page.setProgress(0);
		postDelayed(frame, FRAME_MILLIS);
	}

	final Runnable frame = new Runnable() {
		@Override
		public void run() {
			// 250 ms after the start gives 0.5. Progress follows the clock, not a frame count, so
			// a late frame jumps ahead instead of slowing the turn.
			float progress = (SystemClock.uptimeMillis() - turnStart) / (float) TURN_MILLIS;
			if (progress < 1) {
				page.setProgress(progress);
				postDelayed(this, FRAME_MILLIS);
			} else {
				// Run from the queue, not from a draw pass, so the callback may change views.
				page.finishTurn();
			}
		}
	};
}
