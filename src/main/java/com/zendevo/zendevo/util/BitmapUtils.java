/*
 * Small file helpers around BitmapFactory, plus a two-pass box blur. blur reads all source pixels
 * into an int array, averages them along rows and then along columns with boxPass, and copies the
 * result into a new bitmap.
 */
package com.zendevo.zendevo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap file helpers. */
public class BitmapUtils
{
	/** Writes bitmap as a JPEG to path, creating its folder; false when it cannot be written. */
	public static boolean saveBitmap(Bitmap bitmap, String path)
	{
		// A null bitmap or path writes nothing.
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		// The result of mkdirs is not checked. If the folder still does not exist, opening the
		// stream throws and false is returned.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		// try-with-resources closes the file even when compress fails.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The quality is 90 on a scale of 0 to 100. compress returns false if the bitmap
			// cannot be encoded.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static Bitmap decodeFile(String path)
	{
		// BitmapFactory returns null for a missing or undecodable file, and so does this method.
		return BitmapFactory.decodeFile(path);
	}

	/** Decodes with the given sample size (2 gives half width and height). */
	public static Bitmap decodeFile(String path, int sampleSize)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Values below 1 act as 1. For example, 4 gives a quarter of the width and height, which
		// is 1/16 of the pixels.
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeResource(Context context, int resId)
	{
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** A box blur of the given radius in pixels; the source is left as it is. */
	public static Bitmap blur(float radius, Context context, Bitmap source)
	{
		// The radius is truncated and kept at least 1. For example, 2.7 gives 2 and 0.3 gives 1.
		int r = Math.max(1, (int) radius);
		int w = source.getWidth();
		int h = source.getHeight();
		// Two whole-image buffers are allocated, so memory use is about twice the pixel count
		// times 4 bytes.
		int[] in = new int[w * h];
		int[] out = new int[w * h];
		source.getPixels(in, 0, w, 0, 0, w, h);
		// The horizontal pass writes in into out, and the vertical pass writes out back into in.
		// Together they equal a square (2r+1)-wide box average, and in ends up holding the result.
		boxPass(in, out, w, h, r, true);
		boxPass(out, in, w, h, r, false);
		// The result is always ARGB_8888, whatever the source config was.
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(in, 0, w, 0, 0, w, h);
		return result;
	}

	private static void boxPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal)
	{
		// lines is how many rows or columns are processed, and len is the length of each one.
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges, so edge pixels average fewer samples. For
				// example, with r = 2 at i = 0, k runs 0..2 and n = 3.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int p = horizontal ? src[line * w + k] : src[k * w + line];
					// The unsigned shift keeps alpha in the range 0..255. A signed shift would
					// spread the top bit into a negative value.
					a += p >>> 24;
					red += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				// Integer division truncates. For example, reds 10, 11 and 13 sum to 34 over 3,
				// which gives 11.
				int value = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
				if (horizontal) {
					dst[line * w + i] = value;
				} else {
					dst[i * w + line] = value;
				}
			}
		}
	}
}
