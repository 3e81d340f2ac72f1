/*
 * Draws the image clipped to a rounded rectangle that covers the whole view, with a 5 dp corner
 * radius converted to pixels on each draw.
 */
package com.bm.leju.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角 (5dp) 图片.
 */
public class RoundImageViewFive extends ImageView {

	private Path path = new Path();

	public RoundImageViewFive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = 5 * getResources().getDisplayMetrics().density;
		// The path is reset before each rebuild so that shapes from earlier draws, for example at
		// an older size, do not stay in the clip; at density 2.0 the radius is 10 px.
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
