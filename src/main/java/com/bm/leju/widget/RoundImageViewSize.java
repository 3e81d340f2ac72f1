/*
 * Draws the image clipped to a circle centred in the view, whose diameter is the smaller of the
 * view's width and height.
 */
package com.bm.leju.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片 (头像), 直径取宽高中较小的.
 */
public class RoundImageViewSize extends ImageView {

	private Path path = new Path();

	public RoundImageViewSize(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		// For a 100x80 view the circle is centred at (50, 40) with radius 40, so the wider sides
		// are cut off on the left and right.
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
