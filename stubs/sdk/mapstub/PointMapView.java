// Stands in for the map renderer (the app's map screen MapAc used a third-party map SDK that is not
// rebuilt here). This plain view draws a grid as the "map", a marker for the one point in its centre,
// and the point's coordinates as text.
package mapstub;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PointMapView extends View {
	private String text = "";
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PointMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 显示的点: 经度, 纬度; 坐标文字也作为contentDescription */
	public void setPoint(double lng, double lat) {
		text = "经度: " + lng + "  纬度: " + lat;
		setContentDescription(text);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		float d = getResources().getDisplayMetrics().density;
		canvas.drawColor(0xFFEAF2E3);
		// 网格
		paint.setColor(0xFFC9D6BE);
		paint.setStrokeWidth(d);
		for (float x = 0; x < w; x += 40 * d) {
			canvas.drawLine(x, 0, x, h, paint);
		}
		for (float y = 0; y < h; y += 40 * d) {
			canvas.drawLine(0, y, w, y, paint);
		}
		// 中心的标记: 圆头和指向点的尖
		float cx = w / 2f, cy = h / 2f, r = 12 * d;
		paint.setColor(0xFFE53935);
		Path pin = new Path();
		pin.moveTo(cx - r * 0.7f, cy - r * 1.6f);
		pin.lineTo(cx + r * 0.7f, cy - r * 1.6f);
		pin.lineTo(cx, cy);
		pin.close();
		canvas.drawPath(pin, paint);
		canvas.drawCircle(cx, cy - r * 2, r, paint);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(cx, cy - r * 2, r * 0.4f, paint);
		// 坐标
		paint.setColor(0xFF333333);
		paint.setTextSize(14 * d);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, cx, cy + 24 * d, paint);
	}
}
