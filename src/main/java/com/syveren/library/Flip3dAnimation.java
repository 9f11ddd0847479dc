/*
 * Each frame, an angle is interpolated between start and end, and a Camera rotated about the Y
 * axis turns it into the frame's matrix. The view then seems to swing in 3D about a vertical line
 * through the pivot. The Camera is only created in initialize, which the framework calls before
 * any frame is applied.
 */
package com.syveren.library;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns its view about the vertical axis through (centerX, centerY), from start to end degrees.
 */
public class Flip3dAnimation extends Animation {
	private final float start, end, centerX, centerY;
	private Camera camera;

	public Flip3dAnimation(float start, float end, float centerX, float centerY) {
		this.start = start;
		this.end = end;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The angle is linear in interpolated time: start 90 and end 0 give 67.5 degrees at time
		// 0.25.
		float degrees = start + (end - start) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		// save and restore keep each frame's rotation from adding to the one before.
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Camera rotates about the origin; moving the pivot to the origin first and back
		// afterwards makes the turn happen about (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
