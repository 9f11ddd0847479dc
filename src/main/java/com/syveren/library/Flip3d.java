/*
 * A flashcard screen that shows one card at a time, with a question image in image1 and an answer
 * image in image2. The card index is shared by the back and forward listeners, which step through
 * the two image arrays, while the question button rotates the card with Flip3dAnimation and
 * DisplayNextView and hides itself until reshow_button posts to progressHandler. The two views
 * trade references when the card changes, so isFirstImage decides which of them is rotated. A
 * Flurry session runs from onStart to onStop.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

/**
 * The Class Flip3d.
 */
public class Flip3d extends Activity {

	/** The image2. */
	private ImageView image1, image2,imagePH;

	/** The but_close. */
	private ImageButton button_qus,but_back,but_forward,but_close;

	/** The is first image. */
	private boolean isFirstImage = true;

	/** The flashcard_qus. */
	public Integer[] flashcard_qus ,flashcard_ans;

	/** The res. */
	Resources res;

	/**
	 * Index into both flashcard_qus and flashcard_ans; it starts at 0 to match the images set in
	 * onCreate.
	 */
	int card = 0;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flip3d_screen);
		res = getResources();
		// Both arrays come from getCards with the same count, so any valid card index fits both of
		// them.
		flashcard_qus = getCards("english");
		flashcard_ans = getCards("spanish");
		image1 = (ImageView) findViewById(R.id.ImageView01);
		image2 = (ImageView) findViewById(R.id.ImageView02);
		
		// The first card is shown at once, so at least one flashcard resource must exist.
		image1.setBackgroundResource(flashcard_qus[0]);
		image2.setBackgroundResource(flashcard_ans[0]);
		
		button_qus = (ImageButton) findViewById(R.id.but_question);
		but_back = (ImageButton) findViewById(R.id.but_back);
		but_forward = (ImageButton) findViewById(R.id.but_forward);
		but_close = (ImageButton) findViewById(R.id.but_close);
		// Back starts hidden because card starts at 0.
		but_back.setVisibility(View.INVISIBLE);
		but_forward.setVisibility(View.VISIBLE);
		but_close.setOnClickListener
		(new View.OnClickListener() {
			public void onClick(View v) {
					// This starts the end page without finishing this activity, so the activity
					// stays on the back stack.
					startActivity(new Intent(Flip3d.this,endpage_screen.class));
			}
		});
		
		but_back.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {

						Log.d("Flipbook",""+isFirstImage);
						Log.d("Flipbook - Image1",""+image1.isShown());
						Log.d("Flipbook - Image2",""+image2.isShown());
						// The only guard on the range of card is hiding back at 0 and forward at the
						// last card.
						card--;
						if(card==0)
						{
							but_back.setVisibility(View.INVISIBLE);
							but_forward.setVisibility(View.VISIBLE);
						}
						else
						{
							but_forward.setVisibility(View.VISIBLE);
							but_back.setVisibility(View.VISIBLE);	
						}
						
						// If the answer side was showing, the two view references are swapped and
						// isFirstImage is reset, so the next flip starts from the question state
						// before the new card's images are set.
						if(!isFirstImage)
						{
							imagePH = image1;
							image1 = image2;
							image2 = imagePH;
							button_qus.setBackgroundDrawable(res
									.getDrawable(R.drawable.flashcard_spanish_button));
							isFirstImage = !isFirstImage;
														
						}
						image1.setBackgroundResource(flashcard_qus[card]);
						image2.setBackgroundResource(flashcard_ans[card]);
					}

				});


		but_forward.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {

						Log.d("Flipbook",""+isFirstImage);
						Log.d("Flipbook - Image1",""+image1.isShown());
						Log.d("Flipbook - Image2",""+image2.isShown());
						card++;
						
						// Forward hides itself on the last card, so card never passes length-1.
						if(card==(flashcard_qus.length-1))
						{
							but_forward.setVisibility(View.INVISIBLE);
							but_back.setVisibility(View.VISIBLE);
						}
						else
						{
							but_forward.setVisibility(View.VISIBLE);
							but_back.setVisibility(View.VISIBLE);	
						}

						// The same reset as in the back listener, so a card is always entered with
						// its question face.
						if(!isFirstImage)
						{
							imagePH = image1;
							image1 = image2;
							image2 = imagePH;
							button_qus.setBackgroundDrawable(res
									.getDrawable(R.drawable.flashcard_spanish_button));
							isFirstImage = !isFirstImage;
							
						}
						image1.setBackgroundResource(flashcard_qus[card]);
						image2.setBackgroundResource(flashcard_ans[card]);
					}

				});

		
		// Only the question view is visible at start.
		image2.setVisibility(View.GONE);
		button_qus.setVisibility(1);
		button_qus.setBackgroundDrawable(res.getDrawable(R.drawable.flashcard_spanish_button));
		button_qus.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {

						Log.d("Flipbook",""+isFirstImage);
						Log.d("Flipbook - Image1",""+image1.isShown());
						Log.d("Flipbook - Image2",""+image2.isShown());

						if (isFirstImage) {
							// The button stays hidden until reshow_button shows it again after 800 ms.
							// That is longer than the 500 ms rotation, so a tap cannot start a second
							// flip mid-turn.
							button_qus.setVisibility(View.INVISIBLE);
							new Thread(reshow_button).start();
							// isFirstImage is toggled only after applyRotation, so the rotation
							// and its DisplayNextView listener receive the state from before the
							// flip.
							applyRotation( 0, 90);
							isFirstImage = !isFirstImage;
							button_qus.setBackgroundDrawable(res
									.getDrawable(R.drawable.flashcard_english_button));
						} else {
							button_qus.setVisibility(View.INVISIBLE);
							new Thread(reshow_button).start();
							applyRotation( 0, -90);
							isFirstImage = !isFirstImage;
							button_qus.setBackgroundDrawable(res
									.getDrawable(R.drawable.flashcard_spanish_button));
						}
					}

				});
	}

	/**
	 * Shows the question button again 800 ms after a flip began.
	 */
	Runnable reshow_button = new Runnable() {
		public void run() {
			try {

				Thread.sleep(800);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The sleep runs off the UI thread, and the button is changed through the handler
			// because Android views may only be touched on the main thread.
			progressHandler.sendEmptyMessage(0);
		}
	};

	/** The progress handler. */
	Handler progressHandler = new Handler() {
		// This handler is created with the activity, on the main thread, so its messages are
		// handled there.
		public void handleMessage(Message msg) {
			button_qus.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Apply rotation.
	 *
	 * @param start the start
	 * @param end the end
	 */
	private void applyRotation(float start, float end) {
		// The pivot is the middle of image1 at its current size; a 300 by 400 view pivots at (150,
		// 200).
		final float centerX = image1.getWidth() / 2.0f;
		final float centerY = image1.getHeight() / 2.0f;
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end,
				centerX, centerY);
		rotation.setDuration(500);
		// The final rotated state is kept after the 500 ms animation ends.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(isFirstImage,image1, image2));

		// Whichever view holds the face now showing is the one rotated.
		if (isFirstImage)
			image1.startAnimation(rotation);
		else
			image2.startAnimation(rotation);
	}

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// This relies on res, which onCreate sets before onStart runs; the session is closed in
		// onStop.
		FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
		FlurryAgent.onEvent("FLASH CARD");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Gets the cards.
	 *
	 * @param flashCardType the flash card type
	 * @return the cards
	 */
	private Integer[] getCards(String flashCardType) {
		// Array length and loop bound both come from the FlashCards integer resource. For i = 2
		// and "english", the name looked up is the pacname string followed by
		// ":drawable/flashcard_2_english". getIdentifier gives 0 when no such drawable exists.
		Integer[] thumbs = new Integer[res.getInteger(R.integer.FlashCards)];
		for (int i = 0; i < res.getInteger(R.integer.FlashCards); i++) {

			thumbs[i] = getResources().getIdentifier(
					res.getString(R.string.pacname)
							+ ":drawable/"
							+ "flashcard_" + i + "_"
							+ flashCardType, null, null);
		}
		return thumbs;
	}
}
