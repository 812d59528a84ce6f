/*
 * Radio button that, after setTipOn(true), draws a red dot over its normal drawing; turning the
 * tip on or off triggers a redraw.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/** A bottom-bar tab that can show a red dot in its top right corner (a new-item tip). */
public class MainbarRadioButton extends AppCompatRadioButton
{
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private boolean tipOn;

	public MainbarRadioButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		dotPaint.setColor(Color.RED);
	}

	public void setTipOn(boolean tipOn)
	{
		this.tipOn = tipOn;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (tipOn) {
			// Radius of 4 dp; at density 2 it is 8 px, centred 24 px in from the right and top
			// edges.
			float radius = 4 * getResources().getDisplayMetrics().density;
			canvas.drawCircle(getWidth() - 3 * radius, 3 * radius, radius, dotPaint);
		}
	}
}
