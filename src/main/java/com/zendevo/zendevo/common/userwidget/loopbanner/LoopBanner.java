/*
 * Loops a list of pictures through one ImageView. setData cancels the switch timer, fills the
 * bitmap list with nulls and starts one background load per entry. Each finished load is posted
 * back to the UI thread, which stores it only if the list is still the one it was started for.
 * switchTask advances the position every SWITCH_TIME ms and reposts itself only while there is
 * more than one picture. The position, images and bitmaps lists are read and changed only on the
 * UI thread.
 */
package com.zendevo.zendevo.common.userwidget.loopbanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.core.log.Logger;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A banner that shows its pictures (file paths or URLs) one after another in a loop, every few
 * seconds; a click reports the position of the picture shown.
 */
public class LoopBanner extends FrameLayout
{
	public interface BannerClickListener
	{
		void onBannerClick(int position);
	}

	private static final long SWITCH_TIME = 4000;

	private final ImageView imageView;

	private final List<String> images = new ArrayList<>();

	/**
	 * Holds one entry per image, by position. An entry stays null until its load succeeds.
	 */
	private final List<Bitmap> bitmaps = new ArrayList<>();

	private BannerClickListener clickListener;

	private int position;

	private final Runnable switchTask = new Runnable()
	{
		@Override
		public void run()
		{
			if (images.size() > 1) {
				// Wraps around. With 3 images the positions go 0, 1, 2, 0.
				showPosition((position + 1) % images.size());
				postDelayed(this, SWITCH_TIME);
			}
		}
	};

	public LoopBanner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The position check keeps an empty banner from reporting a click.
				if (clickListener != null && position < images.size()) {
					clickListener.onBannerClick(position);
				}
			}
		});
	}

	public void setData(List<String> imageList, BannerClickListener listener)
	{
		removeCallbacks(switchTask);
		clickListener = listener;
		images.clear();
		images.addAll(imageList);
		// Filling with nulls first gives bitmaps.set a slot at every index when a load finishes.
		bitmaps.clear();
		for (int i = 0; i < images.size(); i++) {
			bitmaps.add(null);
		}
		for (int i = 0; i < images.size(); i++) {
			loadImage(i, images.get(i));
		}
		// The first picture may still be null here. It appears when its load arrives and position
		// is still 0.
		showPosition(0);
		// This runs even for a single image. switchTask then does nothing and does not repost.
		postDelayed(switchTask, SWITCH_TIME);
	}

	private void showPosition(int newPosition)
	{
		position = newPosition;
		imageView.setImageBitmap(position < bitmaps.size() ? bitmaps.get(position) : null);
	}

	private void loadImage(final int index, final String image)
	{
		// This snapshot of the list, taken when the load starts, is later compared with the
		// current list to detect a newer setData call.
		final List<String> loadedFor = new ArrayList<>(images);
		ActivityStack.executor.submit(new Runnable()
		{
			@Override
			public void run()
			{
				Bitmap bitmap = null;
				try {
					// An entry that names an existing file is decoded from disk. Anything else is
					// opened as a URL.
					if (new File(image).exists()) {
						bitmap = BitmapFactory.decodeFile(image);
					} else {
						try (InputStream in = new URL(image).openStream()) {
							bitmap = BitmapFactory.decodeStream(in);
						}
					}
				} catch (Exception e) {
					// Any failure is logged, and the slot stays null, so the banner shows nothing
					// at that position.
					Logger.error("LoopBanner", "load " + image + " failed", e);
				}
				final Bitmap result = bitmap;
				post(new Runnable()
				{
					@Override
					public void run()
					{
						// Ignored when setData was called again meanwhile.
						if (loadedFor.equals(images) && index < bitmaps.size()) {
							bitmaps.set(index, result);
							if (index == position) {
								// Only the picture currently on screen is replaced. The others are
								// shown when the loop reaches them.
								imageView.setImageBitmap(result);
							}
						}
					}
				});
			}
		});
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Stops the loop when the view leaves the window. It restarts only on the next setData
		// call.
		removeCallbacks(switchTask);
		super.onDetachedFromWindow();
	}
}
