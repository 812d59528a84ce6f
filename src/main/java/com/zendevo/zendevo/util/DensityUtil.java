/*
 * Converts a dp value to pixels by multiplying by the display density factor, so 10 dp on a
 * density-2.0 screen gives 20 px.
 */
package com.zendevo.zendevo.util;

import android.content.Context;

/** Converts density-independent pixels to pixels. */
public class DensityUtil
{
	public static float dp2px(float dp, Context context)
	{
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
