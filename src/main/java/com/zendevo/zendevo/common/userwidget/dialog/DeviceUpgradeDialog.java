/*
 * Dialog that loads the given URL into a WebView taking 60% of the screen height, with a
 * full-width close button below it. The whole layout is built in code, in the constructor.
 */
package com.zendevo.zendevo.common.userwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xvimtech.XvimSmart.R;

/** Shows a web page from the cloud (an upgrade notice or a promotion) with a close button. */
public class DeviceUpgradeDialog extends Dialog
{
	public DeviceUpgradeDialog(Context context, int themeResId, String url)
	{
		super(context, themeResId);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		WebView webView = new WebView(context);
		// A plain WebViewClient makes links open inside this WebView rather than in an outside
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		// For example, a screen 2000 px high gives a page 1200 px high.
		int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f);
		content.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		Button close = new Button(context);
		close.setText(R.string.shell_close);
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		content.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(content);
	}
}
