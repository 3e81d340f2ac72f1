/*
 * Converts a dp size to whole pixels using the app-wide display density.
 */
package com.bm.leju.helper;

import com.bm.leju.app.App;

public class UITools {

	/** dp 转为像素 */
	public static int dip2px(float dp) {
		float density = App.getInstance().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dp * density + 0.5f);
	}
}
