/*
 * Runs a web-based payment flow. onCreate fixes the screen orientation from the intent, then
 * initWebView builds a query URL from the static requestHolder and session data and loads it into
 * a WebView. Pages report the outcome by navigating to sdk-scheme URLs, which the WebViewClient
 * maps to success, failure or cancel; the close button, the back key and load errors also end the
 * flow. Every outcome goes through a notify method that dispatches a PaymentEvent only while
 * pendingPayment is set, clears requestHolder and finishes the activity, so requestHolder must be
 * set before the activity starts.
 */
package com.tellano.ui.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellano.engine.controller.TellanoController;
import com.tellano.event.PaymentEvent;
import com.tellano.manager.PaymentManager;
import com.tellano.network.NetworkUtil;
import com.tellano.utils.ResourcesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class PaymentActivity extends Activity {

    private static String LOG_TAG = PaymentActivity.class.getSimpleName();
    /**
     * Read once in initWebView and reset to null by every notify method, so each new payment needs
     * a fresh request stored here before launch.
     */
    public static PaymentManager.PaymentRequest requestHolder;
    private WebView webView;
    /**
     * True from onCreate until the first outcome; it keeps, for example, a load error followed by
     * a close tap from sending two events.
     */
    private boolean pendingPayment = false;
    /**
     * Copied from the request before the URL is built, so the success event still has the product
     * id after requestHolder is cleared.
     */
    private String productIdHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A missing extra gives 0, which matches no branch and leaves the orientation as it is; a
        // value of 3 selects sensor landscape.
        int screenOrientation = getIntent().getIntExtra("screen_orientation", 0);
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	} else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	}else if(screenOrientation == 3){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
        // Set before the WebView is built so that an outcome reported while the first page loads
        // still dispatches its event.
        pendingPayment = true;
        initWebView();
    }
    
    /**
     * Success sends code 0 with an empty string and the saved product id; failure sends code 3 and
     * cancel code 1, both with null data.
     */
    private void notifyPaymentSuccess(){
    	if (pendingPayment) {
            pendingPayment = false;
            TellanoController.getInstance().getEventManager()
                    .dispatchEvent(new PaymentEvent(0, "", productIdHolder));
        }
        requestHolder = null;
        finish();
    }
    
    private void notifyPaymentFailed(){
    	if (pendingPayment) {
            pendingPayment = false;
            TellanoController.getInstance().getEventManager()
                    .dispatchEvent(new PaymentEvent(3, null, null));
        }
        requestHolder = null;
        finish();
    }
    
    private void notifyPaymentCancel(){
    	if (pendingPayment) {
            pendingPayment = false;
            TellanoController.getInstance().getEventManager().dispatchEvent(
                    new PaymentEvent(1, null, null));
        }
        requestHolder = null;
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setContentView(ResourcesUtil.getLayoutId(PaymentActivity.this,"tellano_payment_view"));
        webView = (WebView) this.findViewById(ResourcesUtil.getId(PaymentActivity.this,"tellano_payment_webview"));
		this.findViewById(ResourcesUtil.getId(PaymentActivity.this,"tellano_payment_closebtn")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				notifyPaymentCancel();
			}
		});

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setFocusable(true);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {

            // Returning true in both paths keeps all navigation inside this WebView: sdk-scheme
            // URLs end the flow, and any other URL is loaded here rather than handed to another
            // app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (handleTellanoScheme(url)) {
                    return true;
                }

                view.loadUrl(url);
                return true;
            }

			// Matching is by prefix, so text after a marker is ignored; a null or empty URL, or
			// one with another prefix, returns false and is then loaded normally.
			private boolean handleTellanoScheme(String url) {
				if(TextUtils.isEmpty(url)){
					return false;
				}
				if (url.startsWith("sdk://back_to_app")) {
					notifyPaymentCancel();
					return true;
				}else if (url.startsWith("sdk://pay_success")) {
					notifyPaymentSuccess();
					return true;
				}else if (url.startsWith("sdk://pay_fail")) {
					notifyPaymentFailed();
					return true;
				}
				return false;
			}

            // A reported load error is logged with its code, description and URL and then treated
            // as a failed payment, which closes the activity.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
            	Log.w(LOG_TAG,"onReceivedError:errorCode = "+errorCode);
            	Log.w(LOG_TAG,"onReceivedError:description = "+description);
            	Log.w(LOG_TAG,"onReceivedError:failingUrl = "+failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
                notifyPaymentFailed();
            }
        });

        productIdHolder = requestHolder.getProductId();
        webView.setVisibility(View.VISIBLE);
        // Parameters are appended in a fixed order; the role name, game extra and item name are
        // URL-encoded as UTF-8, so a space becomes a plus sign, while ids, cost and token are
        // appended unencoded.
        try {

            String hostAddress = getPaymentHostAddress();
            StringBuilder builder = new StringBuilder(hostAddress);
            builder.append("?app_id=");
            builder.append(TellanoController.getInstance().getAppId());

            builder.append("&token=");
            builder.append(TellanoController.getInstance().getUserSession().getLoginToken());

            builder.append("&user_id=");
            builder.append(TellanoController.getInstance().getUserInfoCache().getUserId());

            builder.append("&cost=");
            builder.append(requestHolder.getAmount());

            builder.append("&role_id=");
            builder.append(requestHolder.getGameUserId());
            builder.append("&role_name=");
            builder.append(URLEncoder.encode(requestHolder.getGameUsername(), "UTF-8"));

            builder.append("&zone_id=");
            builder.append(requestHolder.getServerId());

            builder.append("&game_ext=");
            // String.valueOf turns a null extra into the text null before encoding.
            builder.append(URLEncoder.encode(String.valueOf(requestHolder.getGameExtra()), "UTF-8"));

            builder.append("&item_id=");
            builder.append(requestHolder.getProductId());
            builder.append("&item_name=");
            builder.append(URLEncoder.encode(requestHolder.getProductName(), "UTF-8"));

            builder.append("&times=");
            builder.append(System.currentTimeMillis());

            builder.append("&os=android");

            // Only the language code of the current locale is sent, for example en for English
            // (United States).
            Locale locale = getResources().getConfiguration().locale;
            builder.append("&lang=");
            builder.append(locale.getLanguage());
            Log.d(LOG_TAG, hostAddress);
            webView.loadUrl(builder.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
  	/**
  	 * Builds the base address by appending a fixed path to what NetworkUtil.getHostAddress
  	 * returns.
  	 */
  	private String getPaymentHostAddress() {
  		return NetworkUtil.getHostAddress("")+"/points/balance";
  	}

    @Override
    public void onBackPressed() {
        notifyPaymentCancel();
    }
}
