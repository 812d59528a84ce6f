/*
 * Wraps a single AlertDialog that the nested builder assembles through chained setters, each
 * returning the builder; create() turns the collected settings into the wrapped dialog.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** An alert with a title, a message and up to two buttons, built by DialogBuilder; show() may be called again. */
public class AlertDialogHelper
{
	private final AlertDialog dialog;

	/**
	 * Private, so instances come only from DialogBuilder.create().
	 */
	private AlertDialogHelper(AlertDialog dialog)
	{
		this.dialog = dialog;
	}

	public void show()
	{
		// The isShowing check makes repeated calls harmless while the dialog is up; once
		// dismissed, the same dialog shows again with its buttons and listeners.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public static class DialogBuilder
	{
		private final AlertDialog.Builder builder;

		public DialogBuilder(Context context)
		{
			builder = new AlertDialog.Builder(context);
		}

		public DialogBuilder setTitle(String title)
		{
			builder.setTitle(title);
			return this;
		}

		public DialogBuilder setMessage(String message)
		{
			builder.setMessage(message);
			return this;
		}

		public DialogBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener listener)
		{
			builder.setPositiveButton(textRes, listener);
			return this;
		}

		public DialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener)
		{
			builder.setNegativeButton(textRes, listener);
			return this;
		}

		public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener)
		{
			builder.setOnKeyListener(listener);
			return this;
		}

		public DialogBuilder setCancelable(boolean cancelable)
		{
			builder.setCancelable(cancelable);
			return this;
		}

		public AlertDialogHelper create()
		{
			// Every call builds a fresh AlertDialog from the current settings, so two calls give
			// two independent helpers.
			return new AlertDialogHelper(builder.create());
		}
	}
}
