/*
 * Blurs a bitmap by repeated box blurs. Each pass of blur averages along rows and writes the
 * result transposed. Calling it twice, the second time with width and height swapped, therefore
 * blurs in both directions and brings the pixels back to row order.
 */
package com.bm.leju.helper;

import android.graphics.Bitmap;

public class ImageTool {

	/** 模糊半径 (像素) */
	private static final int RADIUS = 10;
	/** 盒式模糊的次数, 多次接近高斯模糊 */
	private static final int ITERATIONS = 3;

	/**
	 * 盒式模糊, 返回模糊后的新图 (用作头像背景)
	 */
	public static Bitmap BoxBlurFilter(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] inPixels = new int[width * height];
		// The two buffers swap roles on each pass, and after every iteration the result is back in
		// inPixels.
		int[] outPixels = new int[width * height];
		bmp.getPixels(inPixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < ITERATIONS; i++) {
			// 先横向模糊, 结果按列存放; 再对它横向模糊, 即原图的纵向, 又转回按行存放
			blur(inPixels, outPixels, width, height, RADIUS);
			blur(outPixels, inPixels, height, width, RADIUS);
		}
		// The result is a new ARGB_8888 bitmap; the input bitmap is not changed.
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(inPixels, 0, width, 0, 0, width, height);
		return blurred;
	}

	/**
	 * 对 in (宽 width, 高 height) 的每一行取 2*radius+1 个像素的平均, 结果转置写入 out
	 * (out 宽 height, 高 width). 边缘以外按边缘像素计.
	 */
	private static void blur(int[] in, int[] out, int width, int height, int radius) {
		// E.g. radius 10 gives a 21-pixel window.
		int div = radius * 2 + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				// Starting window for x = 0: indexes below 0 clamp to the first pixel, so that
				// pixel is counted radius+1 times.
				int p = in[row + Math.min(Math.max(i, 0), width - 1)];
				// The unsigned shift gives alpha as 0..255 instead of a negative value.
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			int outIndex = y;
			for (int x = 0; x < width; x++) {
				// Each channel sum is at most 255*div, so each quotient stays within 0..255.
				out[outIndex] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				// 窗口右移一格: 加上进来的像素, 减去出去的像素
				int pIn = in[row + Math.min(x + radius + 1, width - 1)];
				// The outgoing index clamps at 0, matching the clamped start, so the sums always
				// describe a clamped window.
				int pOut = in[row + Math.max(x - radius, 0)];
				a += (pIn >>> 24) - (pOut >>> 24);
				r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				b += (pIn & 0xff) - (pOut & 0xff);
				// Stepping by height writes column y of the transposed output, i.e.
				// out[x*height+y].
				outIndex += height;
			}
		}
	}
}
