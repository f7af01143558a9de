/*
 * Adapts the Tellano SDK's share manager to the InterfaceShare plugin contract. Constructing an
 * instance stores the activity and itself in static fields. It then initialises the SDK through
 * TellanoWrapper with developer info from Wrapper. share() checks state and input on the calling
 * thread, parses a JSON payload, and then builds and submits the request on the main thread. Init
 * results and every share outcome reach ShareWrapper.onShareResult.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tellano.engine.TellanoPlatform;
import com.tellano.event.handler.ShareHandler;
import com.tellano.manager.ShareManager;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONObject;

public class ShareTellano implements InterfaceShare {

	private String LOG_TAG = "ShareTellano";
	private static boolean mDebug = false;
	/**
	 * These are static so the static actionResult can reach them. Each new instance overwrites
	 * both, so posted results use the most recently constructed adapter.
	 */
	private static Activity mActivity = null;
	private static InterfaceShare mShareInterface = null;

	public ShareTellano(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		mActivity = (Activity) context;
		mShareInterface = this; // init the adapter instance

		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	private void configDeveloperInfo(Hashtable<String, String> curCPInfo) {

		ILoginCallback listener = new ILoginCallback() {
			@Override
			public void onSuccessed(int code, String msg) {
				actionResult(0, msg);
			}

			@Override
			public void onFailed(int code, String msg) {
				actionResult(1, msg);
			}
		};
		// A false return from initSDK is reported as code 1. Otherwise the listener maps SDK
		// success to 0 and failure to 1, dropping the SDK's own code.
		if (!TellanoWrapper.getInstance().initSDK(mActivity, curCPInfo,
				mShareInterface, listener)) {
			actionResult(1,
					"FacebooWrapper.initSDK false");
		}

	}

	/**
	 * This is static so the init listener can report without an instance reference. It defers
	 * delivery to the main thread with the shared mShareInterface as the source.
	 */
	public static void actionResult(final int code, final String msg) {

		System.out.println("actionResult code=" + code + " msg="
				+ msg);

		PluginWrapper.postOnMainThread(new Runnable() {

			@Override
			public void run() {
				ShareWrapper.onShareResult(mShareInterface, code,
						msg);
			}
		});
	}

	/**
	 * Matches by name only over all public methods, inherited ones from Object included. So
	 * "share" and "toString" both return true, and parameter types are ignored.
	 */
	public boolean isSupportFunction(String funcName) {
		Method methods[] = ShareTellano.class.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(funcName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setDebugMode(boolean debug) {
		mDebug = debug;

		Log.d(LOG_TAG, "setDebugMode invoked! it is not used.");
	}

	@Override
	public void share(final Hashtable<String, String> info) {
		String targetLink;
		String description;
		String caption;
		String picture;

		LogD("fbShare() invoked!");
		LogD("rgFacebook share-->" + info);

		// Checks run in the order init, network, null table. The first failure reports code 1
		// directly on the calling thread and returns.
		if (!TellanoWrapper.getInstance().isInited()) {
			ShareWrapper.onShareResult(this, 1,
					"share failed! Tellano not inited");
			return;
		}

		if (!TellanoWrapper.getInstance().networkReachable(mActivity)) {
			ShareWrapper.onShareResult(this, 1,
					"share failed! Network not available!");
			return;
		}

		if (null == info) {
			ShareWrapper.onShareResult(this, 1,
					"share failed! paramHashtable is null!");
			return;
		}

		// "data" must be a JSON object string holding link, caption, description and picture. For
		// example, a payload lacking "picture" makes getString throw, and a missing data entry
		// also fails the parse. Both end in code 1 below.
		String data = info.get("data");
		try {
			JSONObject json = new JSONObject(data);
			targetLink = json.getString("link");
			caption = json.getString("caption");
			description = json.getString("description");
			picture = json.getString("picture");

			LogD("targetLink => " + targetLink);
		} catch (Exception e) {
			e.printStackTrace();
			ShareWrapper.onShareResult(this, 1,
					"share failed! paramHashtable is exception!");
			return;
		}

		PluginWrapper.postOnMainThread(new Runnable() {
			@Override
			public void run() {
				ShareManager.ShareRequest request = new ShareManager.ShareRequest();
				request.setTargetLink(targetLink);
				request.setPictureLink(picture);
				request.setDescription(description);
				request.setCaption(caption);

				// Success passes code 23 with the SDK response. Every other handler outcome
				// reports code 1 with a message naming it.
				TellanoPlatform.getInstance().getShareManager()
						.requestShare(mActivity, "Facebook", request, new ShareHandler() {

							@Override
							protected void onShareSuccess(String response) {
								ShareWrapper.onShareResult(ShareTellano.this,
										23,
										response);
								LogD("share onShareSuccess! " + response);
							}

							@Override
							protected void onShareFailed() {
								ShareWrapper.onShareResult(ShareTellano.this, 1,
										"share onShareFailed!");
								LogD("share onShareFailed!");
							}

							@Override
							protected void onPlatformDisabled() {
								ShareWrapper.onShareResult(ShareTellano.this, 1,
										"share onPlatformDisabled!");
								LogD("share onPlatformDisabled!");
							}

							@Override
							protected void onPlatformNotSupport() {
								ShareWrapper.onShareResult(ShareTellano.this, 1,
										"share onPlatformNotSupport!");
								LogD("share onPlatformNotSupport!");
							}

							@Override
							protected void onUserCancel() {
								ShareWrapper.onShareResult(ShareTellano.this, 1,
										"share onUserCancel!");
								LogD("share onUserCancel!");
							}
						});
			}
		});
	}

	protected void LogE(String msg, Exception e) {
		if (null == e) {
			Log.e(LOG_TAG, msg);
		} else {
			Log.e(LOG_TAG, msg, e);
		}
	}

	/**
	 * Any exception from Log.d goes to LogE instead of propagating to the caller.
	 */
	protected void LogD(String msg) {
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	@Override
	public String getPluginId() {
		return TellanoWrapper.getInstance().getPluginId();
	}

	@Override
	public String getPluginVersion() {
		return TellanoWrapper.getInstance().getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		return TellanoWrapper.getInstance().getSDKVersion();
	}
}
