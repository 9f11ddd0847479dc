/*
 * Starts the second half of a card flip when the first half ends. It hides the side that is
 * leaving, shows the other side and plays a Flip3dAnimation on it from the edge back to flat. The
 * new half uses the same duration as the half that just finished. isFirstImage, fixed when the
 * listener is built, is the only choice it makes: which view leaves and which edge the other comes
 * back from.
 */
package com.syveren.library;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Ends a card flip: once the side being left is edge-on, hides it, shows the other side and
 * turns that from the edge back to 0 degrees.
 */
public final class DisplayNextView implements Animation.AnimationListener {
	private final boolean isFirstImage;
	private final ImageView image1, image2;

	public DisplayNextView(boolean isFirstImage, ImageView image1, ImageView image2) {
		this.isFirstImage = isFirstImage;
		this.image1 = image1;
		this.image2 = image2;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The question side turns to +90 degrees, the answer side to -90.
		ImageView leaving = isFirstImage ? image1 : image2;
		ImageView showing = isFirstImage ? image2 : image1;
		// The pivot is the centre of the shown view, so a 300x400 image turns about (150, 200).
		// The sign matches the edge the first half ended on, so the two halves read as one turn.
		Flip3dAnimation rotation = new Flip3dAnimation(isFirstImage ? 90 : -90, 0,
				showing.getWidth() / 2.0f, showing.getHeight() / 2.0f);
		rotation.setDuration(animation.getDuration());
		rotation.setFillAfter(true);
		// clearAnimation drops the transform the finished half left on the leaving view, so it is
		// not still edge-on the next time it is shown.
		leaving.setVisibility(View.GONE);
		leaving.clearAnimation();
		showing.setVisibility(View.VISIBLE);
		showing.startAnimation(rotation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
