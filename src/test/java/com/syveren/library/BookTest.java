/*
 * Drives bookcontent through Robolectric the way a reader would. open sets the read-along flag and
 * start page in the application. assertSpread checks the page number and both half-page
 * backgrounds, red finds the lit words, and at builds a touch for onFling. Time moves only through
 * idle, so each test's waits add up the book's delays: word steps, autoplay's pause, and the 500
 * ms turn plus a frame.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class BookTest extends AppTestBase {
	/** Sets the mode and page as first_screen's reading buttons do, then opens the book. */
	ActivityController<bookcontent> open(boolean readAlong, int page) {
		// Read-along means narration on; bookcontent opens on the page stored in temp_pagenum.
		app.setIdentifier_narrator(readAlong);
		app.setTemp_pagenum(page);
		return Robolectric.buildActivity(bookcontent.class).setup();
	}

	static void assertSpread(bookcontent book, int page) {
		assertEquals(page, bookcontent.pagenumber_id);
		// Page n's spread is the drawables android_n_l and android_n_r, found by name.
		assertEquals(book.getResources().getIdentifier(
				"android_" + page + "_l", "drawable", "com.syveren.library"),
				shadowOf(book.left_screen.getBackground()).getCreatedFromResId());
		assertEquals(book.getResources().getIdentifier(
				"android_" + page + "_r", "drawable", "com.syveren.library"),
				shadowOf(book.right_screen.getBackground()).getCreatedFromResId());
	}

	/** The highlighted (red) words of a running-text view. */
	static String red(TextView tv) {
		Spanned text = (Spanned) tv.getText();
		// Only the first red span is returned, trimmed; an empty string means no word is lit.
		for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class))
			if (span.getForegroundColor() == 0xFFFF0000)
				return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim();
		return "";
	}

	static MotionEvent at(float x) {
		// y is fixed at 200, so only x differs between the two events.
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 200, 0);
	}

	@Test
	public void readAlongHighlightsWordsInStepAndAutoplayTurnsThePage() {
		app.setIdentifier_autoplay(true);
		bookcontent book = open(true, 0).get();
		assertSpread(book, 0);
		assertEquals(R.raw.a0, shadowOf(Background_audio.narrator).getSourceResId());
		// 650 ms in, the narration timing has lit the first two words.
		idle(650);
		assertEquals("Once upon", red(book.tv));
		idle(3000);
		// The first line pair is read: the other view slides in with the next pair.
		assertEquals(1, book.viewflip_runningtext.getDisplayedChild());
		assertEquals("lived", red(book.tv2));
		idle(4500);
		// The page is over; after autoplay's pause the book turns to the next page by itself.
		idle(3000);
		// The last 600 ms cover the 500 ms page turn and its final 16 ms frame.
		idle(600);
		assertSpread(book, 1);
		assertEquals(R.raw.a1, shadowOf(Background_audio.narrator).getSourceResId());
		assertTrue(shadowOf(Background_audio.narrator).isReallyPlaying());
	}

	@Test
	public void lockingInAutoplaysPauseTurnsNoPageUntilTheBookResumesThenOne() throws Exception {
		app.setIdentifier_autoplay(true);
		ActivityController<bookcontent> controller = open(true, 0);
		// 8200 ms runs page 0's narration to its end, which sets countFinished and starts
		// autoplay's pause.
		idle(8200);
		assertTrue(controller.get().countFinished);
		// The screen locks within autoplay's pause: the page stays until the book resumes. Real
		// time passes the pause as well as the looper's.
		controller.pause();
		Thread.sleep(3100);
		idle(3100);
		assertEquals(0, bookcontent.pagenumber_id);
		// Resuming turns the page the pause held back; 600 ms lets that turn finish.
		controller.resume();
		idle(600);
		assertSpread(controller.get(), 1);
	}

	@Test
	public void autoplayOnTheLastPageOpensTheEndPage() {
		app.setIdentifier_autoplay(true);
		bookcontent book = open(true, 2).get();
		// 9100 ms covers narration, autoplay's pause and the turn wait; on page 2, the last, the
		// end page starts instead of a new page.
		idle(9100);
		assertEquals(endpage_screen.class.getName(), next(book));
	}

	@Test
	public void readByMyselfStepsThroughLinesAndTurnsByButtonAndSwipe() {
		ActivityController<bookcontent> controller = open(false, 0);
		// Home and back again: the lines are listed once.
		bookcontent book = controller.pause().stop().restart().start().resume().get();
		assertFalse(Background_audio.narrator_playing);
		// Page 0 has two line pairs, so vf holds two views, and down and up move between them.
		assertEquals(2, book.vf.getChildCount());
		assertEquals("Once upon a time a little owl",
				((TextView) book.vf.getChildAt(0)).getText().toString().replaceAll("\\s+", " ").trim());
		book.down.performClick();
		assertEquals(1, book.vf.getDisplayedChild());
		book.up.performClick();
		assertEquals(0, book.vf.getDisplayedChild());
		book.forward.performClick();
		// forward stays hidden until the 500 ms turn has ended.
		assertEquals(View.INVISIBLE, book.forward.getVisibility());
		idle(600);
		assertSpread(book, 1);
		assertEquals(View.VISIBLE, book.forward.getVisibility());
		assertEquals(1, book.vf.getChildCount());
		// A swipe from x 300 to 100 turns forward, from 100 to 300 turns back; onFling returns
		// true when it turns.
		assertTrue(book.onFling(at(300), at(100), 0, 0));
		idle(600);
		assertSpread(book, 2);
		assertTrue(book.onFling(at(100), at(300), 0, 0));
		idle(600);
		assertSpread(book, 1);
	}

	@Test
	public void aSwipeOfUnder120PxTurnsNothing() {
		bookcontent book = open(false, 1).get();
		// 300 to 181 is 119 px, one short of the 120 px a turn needs.
		assertFalse(book.onFling(at(300), at(181), 0, 0));
		assertFalse(book.onFling(at(181), at(300), 0, 0));
		idle(600);
		assertSpread(book, 1);
	}

	@Test
	public void backOnTheFirstPageClosesAndForwardOnTheLastOpensTheEndPage() {
		bookcontent book = open(false, 0).get();
		// On page 0 there is no page to go back to, so backward finishes the book.
		book.backward.performClick();
		assertTrue(book.isFinishing());
		book = open(false, 2).get();
		book.forward.performClick();
		assertEquals(endpage_screen.class.getName(), next(book));
		// The page number stays 2 when the end page opens.
		assertEquals(2, bookcontent.pagenumber_id);
	}

	@Test
	public void theBookmarkKeepsThePageTheBookPausedOn() {
		ActivityController<bookcontent> book = open(false, 0);
		book.get().forward.performClick();
		idle(600);
		// Pausing stores the current page in temp_pagenum, and the bookmark button reopens the
		// book on it.
		book.pause().stop().destroy();
		assertEquals(1, app.getTemp_pagenum());
		first_screen first = Robolectric.buildActivity(first_screen.class).setup().get();
		first.button_bookmark.performClick();
		Intent in = shadowOf(first).getNextStartedActivity();
		assertSpread(Robolectric.buildActivity(bookcontent.class, in).setup().get(), 1);
	}

	@Test
	public void backgroundMusicPlaysInTheBookAndStopsWhenItPauses() {
		ActivityController<bookcontent> book = open(true, 0);
		// Opening in read-along mode starts the background music; pausing the book releases it.
		assertEquals(R.raw.background_sound, shadowOf(Background_audio.mp).getSourceResId());
		assertTrue(shadowOf(Background_audio.mp).isReallyPlaying());
		book.pause();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(Background_audio.mp).getState());
		assertFalse(app.background_playing);
	}

	@Test
	public void aTurnCallsOnPageTurnFinishedOnceEvenWhenRestarted() {
		bookcontent book = open(false, 0).get();
		// An array, so the anonymous callback can change the count.
		int[] finished = {0};
		book.page.setCallback(new Page.Callback() {
			public void onDrawBackground(Canvas canvas) {}
			public void onDrawBackPage(Canvas canvas) {}
			public void onPageTurnFinished(Canvas canvas) {
				finished[0]++;
			}
		});
		book.page_turner.startPageTurn();
		idle(200);
		// Restarting 200 ms in drops the old frame chain, and the turn runs a full 500 ms from
		// here. 400 ms later it has not finished, and it finishes once, not twice.
		book.page_turner.startPageTurn();
		idle(400);
		assertEquals(0, finished[0]);
		idle(2000);
		assertEquals(1, finished[0]);
	}
}
