/*
 * Wraps the TellanoPlatform SDK for the framework as a lazily created singleton. initSDK stores
 * the adapter and context, reads the toolbar, auto-login and update-dialog flags from cpInfo,
 * installs lifecycle forwarding and starts asynchronous platform init on the main thread.
 * userLogin asks the SDK for a login, maps the user type to a numeric string and, for guests, may
 * show an upgrade prompt before getAccessToken sends the collected r_ fields to the server. The
 * server reply sets the login state, id, prefix and type that the getters return, and results go
 * to the ILoginCallback as numeric codes.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellano.engine.TellanoPlatform;
import com.tellano.entity.User;
import com.tellano.event.handler.UserLoginHandler;
import com.tellano.event.handler.UserRegisterHandler;
import com.tellano.event.handler.UserUpgradeHandler;
import com.tellano.utils.ResourcesUtil;
import com.peltetra.Util.SdkHttpListener;

import java.util.Hashtable;

/**
 * Singleton bridge between the framework and TellanoPlatform: init, login, the guest upgrade prompt
 * and the server token exchange.
 */
public class TellanoWrapper {
	private static final String LOG_TAG = "TellanoWrapper";
	private final String SDK_VERSION = "1.0.0";
	private final String PLUGIN_VERSION = "2.0.01.0.0";
	private final String PLUGIN_ID = "100012";
	private final String SDK_SERVER_NAME = "tellano";

	private boolean mDebug = false;
	private Context mContext = null;
	private boolean isLogined = false;
	private boolean isInited = false;

	/**
	 * Set from the server login reply; empty until a login succeeds.
	 */
	private String sUid = "";
	private String userIDPrefix = "";
	private String userType = "";

	private static TellanoWrapper mInstance = null;

	private InterfaceUser mUserAdapter = null;
	private InterfaceIAP mIAPAdapter = null;

	/**
	 * Fields prefixed r_ are the parameters getAccessToken sends; login and upgrade overwrite
	 * r_token, r_pid and r_userType, and a successful reply sets r_ext1 so later exchanges carry
	 * it.
	 */
	private String r_sdkserver_name = SDK_SERVER_NAME;
	private String r_token = "";
	private String r_refresh_token = "";
	private String r_pid = "";
	private String r_nickname = "";
	private String r_userType = "1";
	private String r_customData = "";
	private String r_login_time = "";
	private String r_sign = "";
	private String r_platform_sdk_data = "";
	private String r_ext1 = "";
	private String r_ext2 = "";
	private String r_ext3 = "";
	/** Whether the toolbar show indicator */
	static public boolean showToolbar;
	/** 首次登录是否自动登录Rgame账号*/
	static public boolean autoLogin;
	/** 官包中弹出更新提示框 */
	static public boolean isBetaModelShowUpdateDialog = true;

	private TellanoWrapper() {
		this.LogD("TellanoWrapper constructor");
	}

	public static TellanoWrapper getInstance() {
		if (mInstance == null) {
			mInstance = new TellanoWrapper();
		}

		return mInstance;
	}

	/**
	 * 返回false sdk初始化失败不允许调用
	 */
	public boolean initSDK(Context context, Hashtable<String, String> cpInfo, Object adapter, final ILoginCallback listener) {

		// Adapter and context are stored on every call, even after init already ran, so a later
		// call can replace them; an adapter of neither interface is ignored.
		if (adapter instanceof InterfaceUser) {
			this.mUserAdapter = (InterfaceUser) adapter;
		} else if (adapter instanceof InterfaceIAP) {
			this.mIAPAdapter = (InterfaceIAP) adapter;
		}

		this.mContext = context;
		if (this.mContext == null) {
			this.LogD("mContext == null");
			return false;
		}
		// A repeat call returns true without re-initialising; onDestroy or a failed platform init
		// clears the flag so init can run again.
		if (isInited) {
			return isInited;
		}
		// Set before the asynchronous init finishes, so the true returned below only means init
		// was started; a non-zero result code later resets it and reports failure code 1.
		isInited = true;
		// A missing key parses as false, while the update-dialog flag keeps its default of true
		// unless its key is present.
		showToolbar = Boolean.parseBoolean(cpInfo.get("tellano_showToolbar"));
		this.LogD("showToolbar = " + showToolbar);
		autoLogin = Boolean.parseBoolean(cpInfo.get("tellano_autoLogin"));
		if (cpInfo.get("tellano_isBetaModelShowUpdateDialog") != null) {
			isBetaModelShowUpdateDialog = Boolean.parseBoolean(cpInfo.get("tellano_isBetaModelShowUpdateDialog"));
		}

		setActivityCallback();

		PluginWrapper.postOnMainThread(new Runnable() {

			@Override
			public void run() {
				TellanoPlatform.init(TellanoWrapper.this.mContext, new TellanoPlatform.PlatformInitCompleteCallback() {
					@Override
					public void onPlatformInitComplete(int resultCode) {
						if (resultCode != 0) {
							listener.onFailed(1, "");
							isInited = false;
						}else {
							// Auto-login is only switched off here; when the flag is true the
							// SDK's own setting is left alone.
							if(!autoLogin) {
								LogD("autoLogin = " + autoLogin);
								TellanoPlatform.getInstance().getUserManager().enableAutoLogin(autoLogin);
							}
							listener.onSuccessed(0, "");
							// Registration results go to the user adapter as code 18 on success
							// and 19 on failure.
							TellanoPlatform.getInstance().getUserManager().registerListener((Activity) TellanoWrapper.this.mContext, new UserRegisterHandler() {
								@Override
								protected void onRegisterSuccess(User user) {
									Log.d(LOG_TAG, "onRegisterSuccess() invoked!");
									UserWrapper.onActionResult(mUserAdapter, 18, "");
								}

								@Override
								protected void onRegisterFailed() {
									Log.d(LOG_TAG, "onRegisterFailed() invoked!");
									UserWrapper.onActionResult(mUserAdapter, 19, "");
								}
							});
						}
					}
				});
			}
		});

		return isInited;
	}

	/**
	 * 登录账号需要回调成功或失败
	 */
	public void userLogin(final ILoginCallback listener) {
		Log.d(LOG_TAG, "userLogin invoke!");
		// Cancel reports code 6 and failure code 5; on success the SDK token, user id and mapped
		// type are kept for the server exchange, and guests (type 0) pass through the upgrade
		// check first.
		TellanoPlatform.getInstance().getUserManager().requestLogin((Activity) mContext, new UserLoginHandler() {
			@Override
			protected void onUserCancel() {
				LogD("onUserCancel() invoked!");
				listener.onFailed(6, "");
			}

			@Override
			protected void onLoginSuccess(User user) {
				LogD("onLoginSuccess() invoked!");
				r_token = user.getToken();
				r_pid = user.getUserId();
				r_userType = getUserType(user.getUserType());
				if(r_userType.equals("0")){
					userIsTourists(listener);
				}else{
					getAccessToken(listener);
				}

			}
			@Override
			protected void onLoginFailed() {
				LogD("onLoginFailed() invoked!");
				// 登录失败
				listener.onFailed(5, "");
			}

		});
	}

	/**
	 * Counts guest logins per user id in the USER preferences and may show the upgrade prompt;
	 * without a context it skips counting and goes straight to the token exchange.
	 */
	private void userIsTourists(final ILoginCallback listener){
		if (mContext == null){
			getAccessToken(listener);
		}else {
			SharedPreferences preferences = mContext.getSharedPreferences("USER", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// num is this login's count, starting at 1, and i is the step, stored as a string
			// under the id followed by "1".
			int num = preferences.getInt(r_pid, 1);
			int i = Integer.parseInt(preferences.getString(r_pid + "1", "1"));
			Log.d(LOG_TAG,"num:" + num + "\n" + "i:" + i);
			Log.d(LOG_TAG,"isBetaModelShowUpdateDialog : " + isBetaModelShowUpdateDialog);
			// The prompt fires when num equals (10i + 5(i - 1)) * i: i = 1 gives 10, i = 2 gives
			// (20 + 5) * 2 = 50, i = 3 gives 120, so a guest sees it on the 10th, 50th and 120th
			// login, and i advances each time so the next threshold applies.
			if(isBetaModelShowUpdateDialog && num == (i*10 + (i - 1) * 5) * i){
				Log.d(LOG_TAG,"showNormalDialog" + num + "\n" + "i:" + i);
				editor.putString(r_pid + "1",""+(i+1));
				editor.commit();
				((Activity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showNormalDialog(listener);
					}
				});

			}else{
				getAccessToken(listener);
			}
			// The count rises after the check on both branches, so the check sees the count before
			// this login.
			editor.putInt(r_pid,num + 1);
			editor.commit();
		}
	}

	/**
	 * Non-cancellable prompt: Later and a cancelled upgrade continue with the guest credentials, a
	 * successful upgrade continues with the new account, and a failed upgrade reports code 5.
	 */
	private void showNormalDialog(final ILoginCallback listener){
		final AlertDialog upgradeDialog = new AlertDialog.Builder(mContext).create();
		upgradeDialog.setInverseBackgroundForced(true);
		upgradeDialog.setCancelable(false);
		// Layout and view ids are looked up by name at run time, so these resource names have to
		// exist in the app's resources.
		View view = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayoutId(mContext, "tellano_prompt_to_upgrade"), null);
		//设置个界面
		upgradeDialog.setView(view, 0, 0, 0, 0);

		TextView later = (TextView) view.findViewById(ResourcesUtil.getId(mContext, "tv_upgrade_later"));
		later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upgradeDialog.dismiss();
				getAccessToken(listener);
			}
		});
		TextView upgrade = (TextView) view.findViewById(ResourcesUtil.getId(mContext, "tv_upgrade_now"));
		upgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upgradeDialog.dismiss();
				TellanoPlatform.getInstance().getUserManager().requestUpgrade((Activity) mContext, new UserUpgradeHandler() {
					@Override
					protected void onUpgradeSuccess(User user) {
						// The token request carries the upgraded account's credentials.
						r_token = user.getToken();
						r_pid = user.getUserId();
						r_userType = getUserType(user.getUserType());
						getAccessToken(listener);
					}
					@Override
					protected void onUpgradeFailed() {
						Log.d(LOG_TAG,"---onUpgradeFailed");
						listener.onFailed(5, "");
					}
					@Override
					protected void onUserCancel() {
						Log.d(LOG_TAG,"----onUserCancel");
						getAccessToken(listener);
					}
				});
			}
		});
		upgradeDialog.show();
	}



	/**
	 * Builds the request from the current r_ fields; a parsed reply sets the login state and ids
	 * and reports code 2 with the parsed info, while an unparsable reply or a network error clears
	 * the login state and reports code 5.
	 */
	public void getAccessToken(final ILoginCallback listener) {
		Hashtable<String, String> getAccessTokenParams = UserWrapper.getAccessTokenInfo(r_sdkserver_name, r_token, r_refresh_token, r_pid,
				r_nickname, r_userType, r_customData, r_login_time, r_sign, r_platform_sdk_data, r_ext1, r_ext2, r_ext3);
		LogD("getAccessTokenParams:" + getAccessTokenParams.toString());
		UserWrapper.getAccessToken(mContext, getAccessTokenParams, new SdkHttpListener() {

			@Override
			public void onResponse(String response) {
				LogD("getAccessToken response:" + response);
				LoginCallbackDataInfo logInfo = UserWrapper.handlerLoginDataFromServer(response);
				if (logInfo != null) {
					isLogined = true;
					userIDPrefix = logInfo.pid_prefix;
					userType = logInfo.user_type;
					sUid = logInfo.pid;

					r_ext1 = Wrapper.getChannelParm_r_sub_app_id(r_sdkserver_name);

					// 登录成功
					listener.onSuccessed(2, logInfo.toString());

				} else {
					isLogined = false;

					// 登录失败
					listener.onFailed(5, "getAccessToken error");
				}
			}

			@Override
			public void onError() {
				isLogined = false;
				// 登录失败
				listener.onFailed(5, "getAccessToken onError");
			}
		});
	}

	/** 获取渠道自己的用户前缀+用户ID，一般用于角色信息上报 */
	public String getUserIDWithPrefix() {
		LogD("getUserIDWithPrefix() invoked! return: " + getUserIDPrefix() + getUserID());
		// Both parts are empty before a successful login, giving an empty string.
		return getUserIDPrefix() + getUserID();
	}

	/** 获取渠道自己的用户前缀 */
	public String getUserIDPrefix() {
		LogD("getUserIDPrefix() invoked! return: " + userIDPrefix);
		return userIDPrefix;
	}

	/** 获取用户类型，一般用于角色信息上报 */
	public String getLoginUserType() {
		LogD("getLoginUserType() invoked! return: " + userType);
		return userType;
	}

	/**
	 * Maps the SDK account type to numeric strings: the guest type to 0, two named account types
	 * to 1 and 2, and anything else, including null, to 3; userLogin treats only 0 as a guest.
	 */
	private String getUserType(String s_user_type){
		if("rayjoy_guest".equals(s_user_type)){				// 游客
			return "0";
		}else if("rayjoy".equals(s_user_type)){
			return "1";
		}else if("facebook".equals(s_user_type)){			// Facebook
			return "2";
		}else{
			return "3";
		}
	}

	/**
	 * Returns false when there is no active network or when any exception is thrown.
	 */
	public boolean networkReachable(Context context) {
		boolean bRet = false;
		try {
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conn.getActiveNetworkInfo();
			if (netInfo == null) {
				bRet = false;
			} else {
				bRet = netInfo.isAvailable();
			}
		} catch (Exception e) {
			Log.e("getActiveNetworkInfo", e.getMessage());
			e.printStackTrace();
		}
		return bRet;
	}

	protected void LogE(String msg, Exception e) {
		if (e != null) {
			Log.e(LOG_TAG, msg, e);
		} else {
			Log.e(LOG_TAG, msg);
		}
	}

	protected void LogD(String msg) {
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE(msg, e);
		}
	}

	public String getPluginId() {
		return PLUGIN_ID;
	}

	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public String getSDKServerName() {
		return SDK_SERVER_NAME;
	}

	public String getSDKVersion() {
		return SDK_VERSION;
	}

	public String getUserID() {
		return sUid;
	}

	public boolean isInited() {
		return isInited;
	}

	public boolean isLogined() {
		return isLogined;
	}

	/**
	 * Queries the SDK directly rather than the userType stored from the server reply.
	 */
	public boolean isTourist() {
		return TellanoPlatform.getInstance().getUserManager().isTourist();
	}
	/**
	 * Forwards host lifecycle events to the SDK; start, pause and resume are posted to the main
	 * thread, while stop and activity results run directly, each catching RuntimeException.
	 */
	protected void setActivityCallback() {

		PluginWrapper.setActivityCallback(new IActivityCallback() {
			@Override
			public void onSaveInstanceState(Bundle outState) {
				LogD("onSaveInstanceState");
			}

			@Override
			public void onRestart() {
				LogD("onRestart()");
			}

			@Override
			public void onStop() {
				LogD("onStop()");
				try {
					TellanoPlatform.getInstance().onActivityStop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPause() {
				LogD("onPause()");
				PluginWrapper.postOnMainThread(new Runnable() {

					@Override
					public void run() {
						try {
							TellanoPlatform.getInstance().onActivityPause();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				});

			}

			public void onStart() {
				PluginWrapper.postOnMainThread(new Runnable() {

					@Override
					public void run() {
						try {
							TellanoPlatform.getInstance().onActivityStart();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				});

			}

			@Override
			public void onResume() {
				LogD("onResume()");
				PluginWrapper.postOnMainThread(new Runnable() {

					@Override
					public void run() {
						try {
							TellanoPlatform.getInstance().onActivityResume();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				});

			}

			@Override
			public void onNewIntent(Intent intent) {
				LogD("onNewIntent()");
			}

			@Override
			public void onDestroy() {
				LogD("onDestroy()");
				// Releasing the platform and clearing isInited lets a later initSDK start from
				// scratch.
				TellanoPlatform.release();
				isInited = false;
			}

			@Override
			public void onCreate(Bundle savedInstance) {

			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				LogD("onWindowFocusChanged()");
			}

			@Override
			public void onBackPressed() {
				LogD("onBackPressed()");
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {

				LogD("onActivityResult()");
				try {
					TellanoPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				LogD("onConfigurationChanged()");
			}

			@Override
			public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
			}

		});
	}

	/**
	 * Changes the flag without touching the platform, which decides whether initSDK takes its
	 * early return.
	 */
	public void setInited(boolean isInited) {
		this.isInited = isInited;
	}

	public void setLogined(boolean isLogined) {
		this.isLogined = isLogined;
	}

}
