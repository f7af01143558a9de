/*
 * Shows the service terms in a WebView from a fixed address and keeps any link the user follows
 * inside that same view. A close button returns to the last stage.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellano.engine.controller.TellanoController;
import com.tellano.utils.ResourcesUtil;

public class PopupwindowStage extends Stage{
	private String localeLanguage;
	private String loadUrl;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =View.inflate(getActivity(), ResourcesUtil.getLayoutId(getActivity(), 
				"tellano_fragment_popupwindow"), null);		
		WebView mWebView = (WebView) view.findViewById(ResourcesUtil.getId(getActivity(), 
				"popupwindow_webView"));
		
		// Returning true consumes the long press, so the WebView's default long-press handling
		// does not run.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		
		view.findViewById(ResourcesUtil.getId(getActivity(), "popwindow_close_btn")).
				setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onBack();						
					}
				});
		
		localeLanguage = TellanoController.getInstance().getAppLanguage();
		
		loadUrl = "http://www.terms-site.example/service.html";
				
		mWebView.loadUrl(loadUrl);
		// The client is set right after the first load starts and applies to every later
		// navigation.
		mWebView.setWebViewClient(new HelloWebViewClient());
		
		return view;
	}	
	
	@Override
	protected void onBack() {
		((OriginalLoginActivity) getActivity()).changeStage(getLastStage(), false);
	}
	
	private class HelloWebViewClient extends WebViewClient {		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps followed links in this WebView instead
			// of handing them to another app.
			view.loadUrl(url);
			return true;
		}
	}

}
