/*
 * Same life-cycle shape as BaseActivity: a hook after onCreate and a hook before onDestroy, after
 * which the progress dialog is dismissed without a toast. The dialog is built on the first
 * showProgress and reused; no tip helper or root view is set up.
 */
package com.zendevo.zendevo.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zendevo.zendevo.common.userwidget.LoadingDialog;
import com.zendevo.zendevo.common.userwidget.ToastUtil;

/**
 * Base of the live-video screens, which host fragments.
 *
 * Names subclasses use:
 * - hooks: onCreateContent() runs at the end of onCreate, onDestroyContent() at the start of
 *   onDestroy (protected no-ops);
 * - loading: showProgress() and hideProgress(String message) (a non-empty message is shown as a
 *   toast);
 * - field titleBarView (the title bar, set by the subclass).
 */
public class BaseFragmentActivity extends AppCompatActivity
{
	protected View titleBarView;

	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		onCreateContent();
	}

	@Override
	protected void onDestroy()
	{
		onDestroyContent();
		hideProgress("");
		super.onDestroy();
	}

	protected void onCreateContent()
	{
	}

	protected void onDestroyContent()
	{
	}

	public void showProgress()
	{
		if (progressDialog == null) {
			// Made once, with true as the second argument where BaseActivity passes false.
			progressDialog = new LoadingDialog(this, true);
		}
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void hideProgress(String message)
	{
		// Dismisses only a showing dialog, so a call made twice or before showProgress does
		// nothing but the optional toast.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.showToast(message);
		}
	}
}
