/*
 * While progress lies between 0 and 1, the layout draws three vertical strips instead of only its
 * children. The lifted strip beyond the fold shows the callback's background drawing and
 * pageBackground. The strip still lying flat shows the children. The flap mirrored over the fold
 * shows the callback's back-page drawing and backPage. PageTurner moves progress through
 * setProgress and ends the turn with finishTurn; while progress is negative, only the children are
 * drawn.
 */
package com.syveren.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

/**
 * The sheet that turns. Its child is the old page's half; while PageTurner sweeps it, the
 * part it has lifted off shows the page background (the new page's half beneath it) and the
 * folded-over part shows the back page (the new page's other half).
 */
public class Page extends RelativeLayout {

	public interface Callback {
		void onDrawBackground(Canvas canvas);

		void onDrawBackPage(Canvas canvas);

		void onPageTurnFinished(Canvas canvas);
	}

	/**
	 * Either drawable may be null; its strip then shows only what the callback draws.
	 */
	Drawable backPage, pageBackground;
	Callback callback;
	/** 1: the right-hand sheet turns forward; 0: the left-hand sheet turns back. */
	int corner;
	/** How far the turn has gone, 0 to 1; negative while no turn runs. */
	float progress = -1;

	public Page(Context context) {
		super(context);
		// Clears the flag ViewGroups set by default that marks them as having nothing of their own
		// to draw.
		setWillNotDraw(false);
	}

	public void setBackPage(Drawable backPage) {
		this.backPage = backPage;
	}

	public void setPageBackground(Drawable pageBackground) {
		this.pageBackground = pageBackground;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setCorner(int corner) {
		this.corner = corner;
	}

	/**
	 * PageTurner calls this once per frame; invalidate makes the next draw use the new fold
	 * position.
	 */
	void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	/** Ends the turn: the sheet stops drawing its two faces and the callback is told once. */
	void finishTurn() {
		// Progress goes negative before the callback runs. A redraw the callback causes then shows
		// the plain children, and a turn it starts is not undone afterwards.
		progress = -1;
		invalidate();
		if (callback != null)
			callback.onPageTurnFinished(null);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (progress < 0) {
			super.dispatchDraw(canvas);
			return;
		}
		int w = getWidth(), h = getHeight(), half = w / 2;
		// The fold line sweeps from the sheet's outer edge to the spine; the part past the fold
		// lies mirrored on the other side of it.
		int fold, sheetLeft, sheetRight, liftedLeft, liftedRight, flapLeft, flapRight;
		if (corner == 1) {
			// Forward turn on an 800 px page (half 400) at progress 0.25: fold 700, flat sheet
			// 400..700, lifted 700..800, flap 600..700. The 100 px lifted off lie mirrored just
			// left of the fold. At progress 1 the fold reaches 400 and the flap covers 0..400.
			fold = (int) (w - progress * half);
			sheetLeft = half; sheetRight = fold;
			liftedLeft = fold; liftedRight = w;
			flapLeft = 2 * fold - w; flapRight = fold;
		} else {
			// Backward turn at progress 0.25 on the same page: fold 100, flat sheet 100..400,
			// lifted 0..100, flap 100..200.
			fold = (int) (progress * half);
			sheetLeft = fold; sheetRight = half;
			liftedLeft = 0; liftedRight = fold;
			flapLeft = fold; flapRight = 2 * fold;
		}
		canvas.save();
		canvas.clipRect(liftedLeft, 0, liftedRight, h);
		if (callback != null)
			callback.onDrawBackground(canvas);
		if (pageBackground != null) {
			// The background spans the whole outgoing half while the clip shows only the lifted
			// strip, so it stays still as the fold moves.
			pageBackground.setBounds(corner == 1 ? half : 0, 0, corner == 1 ? w : half, h);
			pageBackground.draw(canvas);
		}
		canvas.restore();
		canvas.save();
		canvas.clipRect(sheetLeft, 0, sheetRight, h);
		super.dispatchDraw(canvas);
		canvas.restore();
		// The flap is drawn last because its strip overlaps the flat sheet, 600..700 in the
		// forward example, and must cover it.
		canvas.save();
		canvas.clipRect(flapLeft, 0, flapRight, h);
		if (callback != null)
			callback.onDrawBackPage(canvas);
		if (backPage != null) {
			// The flap is progress times half wide, so backPage is stretched from nothing to a
			// full half as the fold nears the spine.
			backPage.setBounds(flapLeft, 0, flapRight, h);
			backPage.draw(canvas);
		}
		canvas.restore();
	}
}
