/*
 * Adapts the Tellano SDK's user features (login, logout, account binding, toolbar and customer
 * center) to the InterfaceUser plugin contract. The constructor stores the context and itself,
 * then initialises the SDK on the main thread with developer info from Wrapper. Every outcome is
 * funnelled through actionResult, which forwards a numeric code and message to
 * UserWrapper.onActionResult. Queries delegate to TellanoWrapper's singleton, while login, logout
 * and binding finish asynchronously through SDK callbacks.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tellano.engine.TellanoPlatform;
import com.tellano.engine.controller.Constants;
import com.tellano.entity.User;
import com.tellano.event.handler.UserLogoutHandler;
import com.tellano.event.handler.UserUpgradeHandler;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class UserTellano implements InterfaceUser {

	private Context mContext;
	private InterfaceUser mAdapter;
	private static final String LOG_TAG = "UserTellano";

	public UserTellano(Context context) {
		this.mContext = null;
		this.mAdapter = null;
		// Both fields must be set before configDeveloperInfo, because its main-thread task passes
		// mContext and mAdapter to initSDK.
		this.mContext = context;
		this.mAdapter = this;

		// do developer's config
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	};

	@Override
	public String getPluginId() {

		LogD("getPluginId() invoked!");

		return TellanoWrapper.getInstance().getPluginId();
	}

	@Override
	public String getPluginVersion() {

		LogD("getPluginVersion() invoked!");

		return TellanoWrapper.getInstance().getPluginVersion();
	}

	@Override
	public String getSDKVersion() {

		LogD("getSDKVersion() invoked!");

		return TellanoWrapper.getInstance().getSDKVersion();
	}

	@Override
	public String getUserID() {

		LogD("getUserID() invoked!");

		return TellanoWrapper.getInstance().getUserID();
	}

	@Override
	public boolean isLogined() {

		LogD("isLogined() invoked!");

		return TellanoWrapper.getInstance().isLogined();
	}

	@Override
	public boolean isSupportFunction(String methodName) {

		LogD("isSupportFunction(" + methodName + ") invoked!");

		// Matches by name only over public methods, inherited ones included, so "login" and even
		// "hashCode" return true.
		Method[] methods = UserTellano.class.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(methodName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void login() {

		// Without a completed init, login reports code 5 and never calls the SDK.
		if (!TellanoWrapper.getInstance().isInited()) {
			actionResult(5,
					"login failrgame because init fail");
			return;
		}

		LogD("login() invoked!");
		
		
		// Unlike the init listener, this callback forwards the SDK's code unchanged.
		TellanoWrapper.getInstance().userLogin(new ILoginCallback() {
			@Override
			public void onSuccessed(int code, String msg) {
				// The toolbar is requested before the login result is reported, and only when
				// TellanoWrapper.showToolbar is set.
				if(TellanoWrapper.showToolbar){
					showToolBar();
				}
				actionResult(code, msg);
			}

			@Override
			public void onFailed(int code, String msg) {
				actionResult(code, msg);
			}
		});
	}

	@Override
	public void setDebugMode(boolean mode) {

		LogD("setDebugMode(" + mode
				+ ") invoked! it is not used.");
	}

	private void configDeveloperInfo(final Hashtable<String, String> curCPInfo) {

		// curCPInfo must be non-null, since its toString runs first.
		LogD("configDeveloperInfo(" + curCPInfo.toString() + ")invoked!");

		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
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

				// A false return is reported as code 1. Otherwise the listener collapses SDK
				// success to 0 and failure to 1.
				if (!TellanoWrapper.getInstance().initSDK(mContext, curCPInfo,
						mAdapter, listener)) {
					actionResult(1,
							"initSDK false");
				}
			}
		});

	}

	/**
	 * Delivers on whatever thread calls it, with no thread switching of its own.
	 */
	public void actionResult(int code, String msg) {

		LogD("actionResult( " + code + ", " + msg + ") invoked!");

		UserWrapper.onActionResult(mAdapter, code, msg);
	}

	protected void LogE(String msg, Exception e) {
		if (null == e) {
			Log.e(LOG_TAG, msg);
		} else {
			Log.e(LOG_TAG, msg, e);
		}
	}

	protected void LogD(String msg) {
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	/**
	 * Logout event
	 */
	public void accountSwitch() {

		LogD("accountSwitch() invoked!");

		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// If no user is logged in, this reports 16. On success it clears the wrapper's
				// logged-in flag and hides the toolbar before reporting 15.
				TellanoPlatform.getInstance().getUserManager()
						.requestLogout(new UserLogoutHandler() {

							@Override
							protected void onUserNotLogin() {
								LogD("onUserNotLogin() invoked!");

								actionResult(16, "");

							}

							@Override
							protected void onLogoutSuccess(User user) {
								LogD("onLogoutSuccess() invoked!");
								TellanoWrapper.getInstance().setLogined(false);
								hideToolBar(); //关闭悬浮窗

								actionResult(
										15,
										"");

							}
						});
			}
		});

	}

	/*
	 * 绑定账号
	 */
	public void bindAccount(String bindAccount) {
		LogD("bindAccout() invoked!");

		// Runs on the calling thread and needs mContext to be an Activity. Outcomes map to 34 for
		// cancel, 33 for success and 32 for failure.
		TellanoPlatform.getInstance().getUserManager()
				.requestUpgrade((Activity) mContext, new UserUpgradeHandler() {

					@Override
					protected void onUserCancel() {
						LogD("onUserCancel() invoked!");
						actionResult(34,
								"bind cancel");
					}

					@Override
					protected void onUpgradeSuccess(User user) {
						LogD("onUpgradeSuccess() invoked!");
						actionResult(33,
								"bind success");
					}

					@Override
					protected void onUpgradeFailed() {
						LogD("onUpgradeFailed() invoked!");
						actionResult(32,
								"bind fail");
					}
				});
	}

	/**
	 * is tourist
	 */
	public String isTourist() {
		LogD("isTourist() invoked!");
		// Returns the boolean as the text "true" or "false".
		return String.valueOf(TellanoWrapper.getInstance().isTourist());
	}

	/**
	 * show toolBar
	 */
	public void showToolBar() {
		LogD("showToolBar() invoked!");

		// The toolbar is posted only for login user type "0" or "1". Any other value, null
		// included, shows nothing.
		if ("0".equals(this.getLoginUserType())
				|| "1".equals(this.getLoginUserType())) {
			PluginWrapper.postOnMainThread(new Runnable() {
				@Override
				public void run() {
					TellanoPlatform.getInstance().getToolbarManager().show();
				}
			});
		}
	}

	/**
	 * hide toolBar
	 */
	public void hideToolBar() {
		LogD("hideToolBar() invoked!");
		PluginWrapper.postOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The control flag is cleared before hiding, inside the same main-thread task.
				Constants.toolBar_control = false;
				TellanoPlatform.getInstance().getToolbarManager().hide();
			}
		});
	}

	public void openUserCenter() {
		LogD("openUserCenter() invoked!");
		PluginWrapper.postOnMainThread(new Runnable() {

			@Override
			public void run() {
				// mContext is cast to Activity only when this task runs.
				TellanoPlatform.getInstance().getUserManager()
						.requestCustomerCenter((Activity) mContext);
			}
		});
	}

	@Override
	public String getLoginUserType() {
		return TellanoWrapper.getInstance().getLoginUserType();
	}

	@Override
	public String getUserIDPrefix() {
		return TellanoWrapper.getInstance().getUserIDPrefix();
	}

	@Override
	public String getUserIDWithPrefix() {
		return TellanoWrapper.getInstance().getUserIDWithPrefix();
	}

	@Override
	public void setGameUserInfo(GameUserInfo guinfo) {
		// Only logs, and guinfo must be non-null because its toString is called.
		LogD("setGameUserInfo("+guinfo.toString()+") invoked!");
		
	}

	public void logout()
	{
		// Shares accountSwitch's flow, reporting 15 or 16 the same way.
		accountSwitch();

	}
}
