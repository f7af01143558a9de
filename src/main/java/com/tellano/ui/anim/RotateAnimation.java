package com.tellano.ui.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The 3-D flip between login stages, around the vertical axis through (centerX, centerY). Modes:
 * 1 exit forward, 0 enter forward, 3 exit back, 2 enter back. An exit turns 0 to 90 degrees, an
 * entry 90 to 0; "back" turns the other way.
 */
public class RotateAnimation extends Animation {

	private static final long DURATION = 300;

	private final float centerX;
	private final float centerY;
	private final float fromDegrees;
	private final float toDegrees;
	private final Camera camera = new Camera();

	public RotateAnimation(float centerX, float centerY, int mode) {
		this.centerX = centerX;
		this.centerY = centerY;
		boolean exit = mode == 1 || mode == 3;
		float sign = mode < 2 ? 1 : -1;
		this.fromDegrees = exit ? 0 : -90 * sign;
		this.toDegrees = exit ? 90 * sign : 0;
		setDuration(DURATION);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
