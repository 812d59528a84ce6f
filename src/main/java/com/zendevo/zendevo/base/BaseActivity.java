/*
 * Sets up rootView and tipHelper in onCreate before calling the subclass hook. On destroy it runs
 * the other hook, then dismisses any loading dialog without a toast. The dialog is built on the
 * first showLoading and reused after that.
 */
package com.zendevo.zendevo.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.xvimtech.XvimSmart.R;
import com.zendevo.zendevo.common.userwidget.LoadingDialog;
import com.zendevo.zendevo.common.userwidget.ToastUtil;

/**
 * Base of the add-device and settings screens.
 *
 * Names subclasses use:
 * - hooks: onCreateContent() runs at the end of onCreate, onDestroyContent() at the start of
 *   onDestroy (protected no-ops);
 * - loading: showLoading() and hideLoading(String message) (a non-empty message is shown as a toast);
 * - showRequestFailed() shows the request-failed message;
 * - fields: rootView (the content root, the anchor for tips), tipHelper (showMessage(View, int)),
 *   includeView (the title bar, set by the subclass).
 */
public class BaseActivity extends AppCompatActivity
{
	protected View rootView;

	protected View includeView;

	protected TipHelper tipHelper;

	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		rootView = findViewById(android.R.id.content);
		tipHelper = new TipHelper(this);
		// Called last, so rootView and tipHelper are ready inside the hook.
		onCreateContent();
	}

	@Override
	protected void onDestroy()
	{
		onDestroyContent();
		hideLoading("");
		super.onDestroy();
	}

	protected void onCreateContent()
	{
	}

	protected void onDestroyContent()
	{
	}

	public void showLoading()
	{
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, false);
		}
		// No dialog is shown on a finishing activity, whose window is going away.
		if (!isFinishing()) {
			loadingDialog.show();
		}
	}

	public void hideLoading(String message)
	{
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.showToast(message);
		}
	}

	public void showRequestFailed()
	{
		// As set in onCreate, rootView is the content container, a ViewGroup and not a TextView,
		// so this ends in a toast unless a subclass points rootView elsewhere.
		tipHelper.showMessage(rootView, R.string.request_failed);
	}
}
