/*
 * Tests story_info and page_index_screen, each reached from first_screen or from the book, and
 * checks the flag that tells them which. Each screen is built by Robolectric from the intent the
 * previous one started, so a test follows the app screen by screen. next asserts the started
 * activity's class and returns its intent for the following build. Settings are checked through
 * StartTest.reloaded, and page spreads through BookTest.assertSpread.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class StoryOptionsTest extends AppTestBase {
	static Intent next(android.app.Activity from, Class<?> expected) {
		// With no started activity this is null and getComponent throws, so a missing screen fails
		// the test with a NullPointerException.
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), in.getComponent().getClassName());
		return in;
	}

	/** Opens the book, then its story options, as the book's story_info button does. */
	story_info optionsFromBook(int page) {
		// Narrator off, so one toggle later turns it on; page is the spread the book opens at.
		app.setIdentifier_narrator(false);
		app.setTemp_pagenum(page);
		bookcontent book = Robolectric.buildActivity(bookcontent.class).setup().get();
		book.findViewById(R.id.story_info).performClick();
		// The book finishes itself when it opens the options.
		assertTrue(book.isFinishing());
		return Robolectric.buildActivity(story_info.class, next(book, story_info.class)).setup().get();
	}

	@Test
	public void fromTheFirstScreenEachSettingChangesAndIsKept() {
		first_screen first = Robolectric.buildActivity(first_screen.class).setup().get();
		first.findViewById(R.id.info_firstscreen).performClick();
		story_info info = Robolectric.buildActivity(story_info.class, next(first, story_info.class))
				.setup().get();
		info.findViewById(R.id.toggle_bkaudio).performClick();
		// Turning background audio off ends Background_audio.mp, not only pauses it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(Background_audio.mp).getState());
		info.findViewById(R.id.toggle_autoplay).performClick();
		info.findViewById(R.id.toggle_text).performClick();
		info.findViewById(R.id.toggle_narrator).performClick();
		info.findViewById(R.id.info_back).performClick();
		assertTrue(info.isFinishing());
		// Opened from the first screen, back just finishes and starts nothing.
		assertEquals(null, shadowOf(info).getNextStartedActivity());
		StoryApplication again = StartTest.reloaded(app);
		assertFalse(again.isIdentifier_bkaudio());
		assertTrue(again.isIdentifier_autoplay());
		assertFalse(again.isIdentifier_text());
		assertFalse(again.isIdentifier_narrator());
	}

	@Test
	public void fromTheBookBackReopensTheSamePageWithTheNewSetting() {
		story_info info = optionsFromBook(1);
		info.findViewById(R.id.toggle_narrator).performClick();
		// Opened from the book, back starts the book again at the same page, and the narrator now
		// on plays a1 for page 1.
		info.onBackPressed();
		bookcontent book = Robolectric.buildActivity(bookcontent.class, next(info, bookcontent.class))
				.setup().get();
		BookTest.assertSpread(book, 1);
		assertEquals(R.raw.a1, shadowOf(Background_audio.narrator).getSourceResId());
	}

	@Test
	public void itsPageIndexLeadsToTheBookAtTheTappedPage() {
		story_info info = optionsFromBook(0);
		info.findViewById(R.id.info_pageindex).performClick();
		Intent in = next(info, page_index_screen.class);
		// The default is true, so a missing extra fails here as well as a true one.
		assertFalse(in.getBooleanExtra("from_first_screen", true));
		page_index_screen index = Robolectric.buildActivity(page_index_screen.class, in).setup().get();
		// The start-page button is shown only when the index was not opened from the first screen,
		// where it is INVISIBLE.
		assertEquals(View.VISIBLE, index.findViewById(R.id.img_startpage).getVisibility());
		// Tapping position 2 opens the book at spread 2, so positions map to spreads one to one.
		index.gallery.performItemClick(null, 2, 2);
		bookcontent book = Robolectric.buildActivity(bookcontent.class, next(index, bookcontent.class))
				.setup().get();
		BookTest.assertSpread(book, 2);
		index.findViewById(R.id.img_startpage).performClick();
		next(index, first_screen.class);
	}

	@Test
	public void theIndexFromTheFirstScreenShowsThumbsAndOpensTheTappedPage() {
		first_screen first = Robolectric.buildActivity(first_screen.class).setup().get();
		first.button_pageindex.performClick();
		page_index_screen index = Robolectric.buildActivity(page_index_screen.class,
				next(first, page_index_screen.class)).setup().get();
		assertEquals(View.INVISIBLE, index.findViewById(R.id.img_startpage).getVisibility());
		Gallery gallery = index.gallery;
		// Three thumbnails; imageIDs holds Integer, hence intValue for the comparison.
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(R.drawable.thumb1, index.imageIDs[1].intValue());
		gallery.setSelection(1);
		// The selection listener runs only once the main looper is idled, and it labels position 1
		// as "Page 2", one above the position.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Page 2", ((TextView) index.findViewById(R.id.tv_page)).getText().toString());
		gallery.performItemClick(null, 1, 1);
		bookcontent book = Robolectric.buildActivity(bookcontent.class, next(index, bookcontent.class))
				.setup().get();
		BookTest.assertSpread(book, 1);
		index.findViewById(R.id.img_endpage).performClick();
		next(index, endpage_screen.class);
		// close_but only finishes the index, starting no screen.
		index.findViewById(R.id.close_but).performClick();
		assertTrue(index.isFinishing());
	}
}
