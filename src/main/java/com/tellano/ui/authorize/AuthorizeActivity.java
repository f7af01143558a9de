package com.tellano.ui.authorize;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tellano.engine.TellanoPlatform;
import com.tellano.engine.controller.TellanoController;
import com.tellano.event.exevent.AuthorizeEvent;
import com.tellano.utils.ResourcesUtil;

/**
 * 授权登录
 */
public class AuthorizeActivity extends Activity {
	/**
	 * Created in onCreate; the dialog's cancel listener and onBackPressed rely on it already
	 * existing.
	 */
	private WebView webView;

	private Dialog progressDialog;
	
	/**
	 * Read from the "PlatformName" extra and copied into every AuthorizeEvent that exit sends.
	 */
	private String platformName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		platformName = getIntent().getStringExtra("PlatformName");
		String authorizeUrl = getIntent().getStringExtra("AuthorizeURL");

		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));

		webView = new WebView(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// access token is masked so it never reaches the log
				Log.d("AuthorizeActivity", "shouldOverrideUrlLoading : " + url.replaceAll("access_token=[^&]*", "access_token=***"));
				if (url.startsWith("fbconnect://success")) {
					try {
						int start = url.lastIndexOf("access_token=") + 13, end = url.indexOf("&", start);
						String access_token = url.substring(start, end < 0 ? url.length() : end);
						exit(0, access_token);
					} catch (Exception e) {
						exit(1, null);
					}
				} else {
					// Every other URL is loaded in this same WebView, and returning true stops the
					// default handling, so navigation never leaves the activity.
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgress();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				closeProgress();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.d("AuthorizeActivity", "onReceivedError : " + errorCode + " , " + description);
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any load error ends the flow with result 1 and no token.
				exit(1, null);
			}
		});
		webView.setVisibility(View.VISIBLE);
		layout.addView(webView);
		setContentView(layout);
		webView.loadUrl(authorizeUrl);
	}

	/**
	 * Sends the event before closing the dialog and finishing, so listeners learn the result
	 * before the activity goes away.
	 */
	private synchronized void exit(int resultCode, String access_token) {
		TellanoController.getInstance().getEventManager().dispatchEvent(
				new AuthorizeEvent(resultCode, platformName, access_token, null));
		closeProgress();
		finish();
	}

	private void showProgress() {
		// Dismisses any dialog that is still open, so progressDialog only ever refers to the
		// dialog currently shown.
		closeProgress();

		progressDialog = new Dialog(this, ResourcesUtil.getStyleId(this, "tellano_transparent_dialog"));
		progressDialog.setContentView(new ProgressBar(this));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the spinner stops the current load and returns the WebView to the
				// previous page, without ending the activity.
				webView.stopLoading();
				webView.goBack();
			}
		});
		progressDialog.show();
	}

	private void closeProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks the WebView history first, and leaves with result 2 only when no earlier page
		// remains.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			exit(2, null);
		}
	}

	@Override
	protected void onStart() {
		TellanoPlatform.getInstance().onActivityStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		TellanoPlatform.getInstance().onActivityStop();
		super.onStop();
	}
}
