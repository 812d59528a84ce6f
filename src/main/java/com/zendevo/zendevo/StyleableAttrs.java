/*
 * One-entry attribute array; any index read from it depends on this order.
 */
package com.zendevo.zendevo;

import com.xvimtech.XvimSmart.R;

/** Attributes read by the PTZ views: index 0 is app:fullScreen (boolean). */
public class StyleableAttrs
{
	public static final int[] STYLEABLE_ATTRS = new int[]{R.attr.fullScreen};
}
