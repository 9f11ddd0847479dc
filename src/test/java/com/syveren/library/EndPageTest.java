/*
 * Covers the screens reached from the book's end: where each endpage_screen button leads, whether
 * its controls fit on two landscape phone sizes, the Flip3d flash card's two sides across card
 * changes, and the help and preview screens closing. click taps a view and returns the intent it
 * started. card reads which drawable a side's background was made from.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class EndPageTest extends AppTestBase {
	/**
	 * Returns null when the tap started nothing, so a caller chaining getComponent then fails on
	 * that null.
	 */
	static Intent click(android.app.Activity on, int id) {
		on.findViewById(id).performClick();
		return shadowOf(on).getNextStartedActivity();
	}

	static int card(ImageView side) {
		return shadowOf(side.getBackground()).getCreatedFromResId();
	}

	@Test
	public void eachEndPageButtonStartsWhatItShould() {
		endpage_screen end = Robolectric.buildActivity(endpage_screen.class).setup().get();
		// Opening the end page starts the background music.
		assertEquals(R.raw.background_sound, shadowOf(Background_audio.mp).getSourceResId());
		assertEquals(first_screen.class.getName(), click(end, R.id.img_start).getComponent().getClassName());
		Intent chooser = click(end, R.id.img_email);
		// Sharing goes through a chooser that wraps an ACTION_SEND intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND,
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		Intent feedback = click(end, R.id.img_feedback);
		// Feedback and more both open a web page through ACTION_VIEW; only the host is checked.
		assertEquals(Intent.ACTION_VIEW, feedback.getAction());
		assertEquals("m.facebook.com", feedback.getData().getHost());
		assertEquals("www.fablewing.example", click(end, R.id.img_more).getData().getHost());
		assertEquals(Flip3d.class.getName(), click(end, R.id.img_flashcard).getComponent().getClassName());
		assertEquals(game_flip.class.getName(), click(end, R.id.img_game).getComponent().getClassName());
		int[] previews = {R.id.preview_one, R.id.preview_two, R.id.preview_three, R.id.preview_four};
		// Slots 1 to 4 go into more_app_click in button order, the extra Preview reads.
		for (int slot = 1; slot <= 4; slot++) {
			Intent in = click(end, previews[slot - 1]);
			assertEquals(Preview.class.getName(), in.getComponent().getClassName());
			assertEquals(slot, in.getIntExtra("more_app_click", 0));
		}
	}

	@Test
	public void everyEndPageButtonLabelAndPreviewLiesInsideALandscapePhoneScreen() {
		int[] controls = {R.id.img_start, R.id.img_email, R.id.img_feedback, R.id.img_more,
				R.id.img_flashcard, R.id.img_game, R.id.tv_start, R.id.tv_email, R.id.tv_feedback,
				R.id.tv_more, R.id.tv_flashcard, R.id.tv_game, R.id.preview_one, R.id.preview_two,
				R.id.preview_three, R.id.preview_four};
		// setQualifiers affects activities built afterwards, so each screen size gets a freshly
		// built end page.
		for (String screen : new String[] {"w640dp-h360dp-land", "w800dp-h480dp-land"}) {
			RuntimeEnvironment.setQualifiers(screen);
			endpage_screen end = Robolectric.buildActivity(endpage_screen.class).setup().get();
			View window = end.getWindow().getDecorView();
			for (int id : controls) {
				View control = end.findViewById(id);
				int[] at = new int[2];
				control.getLocationInWindow(at);
				String where = screen + " " + end.getResources().getResourceEntryName(id) + " at "
						+ at[0] + "," + at[1] + " " + control.getWidth() + "x" + control.getHeight();
				// Each control must have a size and lie wholly inside the decor view; the message
				// names the screen, the control and its box.
				assertTrue(where, control.getWidth() > 0 && control.getHeight() > 0 && at[0] >= 0
						&& at[1] >= 0 && at[0] + control.getWidth() <= window.getWidth()
						&& at[1] + control.getHeight() <= window.getHeight());
			}
		}
	}

	@Test
	public void aFlashCardFlipsToItsAnswerAndBackAndTheNextCardOpensOnItsQuestion() {
		Flip3d flip = Robolectric.buildActivity(Flip3d.class).setup().get();
		// ImageView01 starts as the question side and ImageView02 as the answer side.
		ImageView question = (ImageView) flip.findViewById(R.id.ImageView01);
		ImageView answer = (ImageView) flip.findViewById(R.id.ImageView02);
		View back = flip.findViewById(R.id.but_back), forward = flip.findViewById(R.id.but_forward);
		assertEquals(R.drawable.flashcard_0_english, card(question));
		assertEquals(View.INVISIBLE, back.getVisibility());
		flip.findViewById(R.id.but_question).performClick();
		// 2000 ms lets both halves of the flip end and DisplayNextView swap the views.
		idle(2000);
		assertEquals(View.GONE, question.getVisibility());
		assertEquals(View.VISIBLE, answer.getVisibility());
		assertEquals(R.drawable.flashcard_0_spanish, card(answer));
		forward.performClick();
		// The card left on its answer side: the shown view now carries the next question.
		assertEquals(R.drawable.flashcard_1_english, card(answer));
		assertEquals(View.VISIBLE, back.getVisibility());
		// Card 2 is the last card, so forward hides itself there.
		forward.performClick();
		assertEquals(View.INVISIBLE, forward.getVisibility());
		// Flipping from the answer side shows the other view, which is given the current card's
		// other face: card 2's spanish on the question view.
		flip.findViewById(R.id.but_question).performClick();
		idle(2000);
		assertEquals(View.GONE, answer.getVisibility());
		assertEquals(R.drawable.flashcard_2_spanish, card(question));
		flip.findViewById(R.id.but_question).performClick();
		idle(2000);
		assertEquals(View.VISIBLE, answer.getVisibility());
		assertEquals(View.GONE, question.getVisibility());
		// Closing the flash cards returns to the end page.
		assertEquals(endpage_screen.class.getName(), click(flip, R.id.but_close).getComponent().getClassName());
	}

	@Test
	public void helpAndPreviewOpenFromTheirButtonsAndClose() {
		first_screen first = Robolectric.buildActivity(first_screen.class).setup().get();
		// The help screen is built from the intent that cmd_help started.
		help_screen help = Robolectric.buildActivity(help_screen.class, click(first, R.id.cmd_help))
				.setup().get();
		help.findViewById(R.id.help_close).performClick();
		assertTrue(help.isFinishing());
		endpage_screen end = Robolectric.buildActivity(endpage_screen.class).setup().get();
		Preview preview = Robolectric.buildActivity(Preview.class, click(end, R.id.preview_three))
				.setup().get();
		ImageView image = (ImageView) preview.findViewById(R.id.preview_image);
		// Slot 3 shows the drawable preview_3.
		assertEquals(R.drawable.preview_3, shadowOf(image.getDrawable()).getCreatedFromResId());
		preview.findViewById(R.id.preview_close).performClick();
		assertTrue(preview.isFinishing());
	}
}
