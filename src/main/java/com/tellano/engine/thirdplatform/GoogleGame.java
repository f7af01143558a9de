/*
 * Signs players in with Google Sign-In and sends the server auth code to the game server, either
 * to log in or to bind the current account. The constructor builds the sign-in client, starts the
 * advertising-id lookup and registers a handler that receives activity results as events.
 * requestLogin and requestBind start a sign-in screen, a stored resolution or a silent sign-in,
 * and the result returns through onActivityResult or handleSignInResult. From there isBind picks
 * requestGoogleGameLogin or requestGoogleGameBind. The instance shares isBind, pendingLogin,
 * pendingBind, failedCount, connectionResult and callBack across these paths, and outcomes go out
 * through LoginCallback, UserLoginEvent, UserUpgradeEvent and the controller's notify methods.
 */
package com.tellano.engine.thirdplatform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.controller.SystemInfo;
import com.tellano.event.Handle;
import com.tellano.event.UserLoginEvent;
import com.tellano.event.UserUpgradeEvent;
import com.tellano.event.exevent.ActivityResultEvent;
import com.tellano.event.exevent.ActivityStartEvent;
import com.tellano.event.exevent.ActivityStopEvent;
import com.tellano.event.handler.EventHandler;
import com.tellano.manager.InviteManager;
import com.tellano.manager.ShareManager;
import com.tellano.network.TPLoginRequest;
import com.tellano.utils.DBHelper;
import com.tellano.utils.ResourcesUtil;
import com.tellano.utils.TellanoString;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GoogleGame extends BaseThirdPlatform
{

	/**
	 * Request codes that onActivityResult matches: the sign-in intent and login resolutions use
	 * SIGN_IN, GET_TOKEN is accepted as the same kind of result, and bind resolutions use BIND.
	 */
	private static final int REQUEST_CODE_SIGN_IN = 9001;
	private static final int REQUEST_CODE_GET_TOKEN = 9002;
	private static final int REQUEST_CODE_BIND = 1002;

	private static final String TAG = GoogleGame.class.getSimpleName();
	/**
	 * Set by connectionFailedListener and cleared by each sign-in result and by a successful bind
	 * resolution; while it has a resolution, requestLogin and requestBind start it.
	 */
	private ConnectionResult connectionResult;

	/**
	 * Filled in on a background thread by generateUDID, so it can still be null just after
	 * construction; "0" when ad tracking is limited or the lookup fails.
	 */
	public static String advertId;
	/**
	 * Set by requestLogin; notifyLoginFailed reports to it, or broadcasts an event when it is
	 * null.
	 */
	private LoginCallback callBack;
	private GoogleSignInClient mGoogleSignInClient;

	/**
	 * Taken from the last signed-in account after a successful login; personName becomes the
	 * stored username.
	 */
	String personId;
	String personName;

	private DBHelper dbHelper;

	
	/**
	 * The server client id comes from the string resource server_client_id, and both an ID token
	 * and a server auth code are requested for it because the login request sends both.
	 */
	public GoogleGame(Map<String, String> paramMap)
	{
		super(paramMap);
		generateUDID();


		String serverClientId = TellanoController.getInstance().getContext().getResources().getString(ResourcesUtil.getStringId(TellanoController.getInstance().getContext(),"server_client_id"));
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(serverClientId)
				.requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
				.requestServerAuthCode(serverClientId)
				.requestEmail()
				.build();


		mGoogleSignInClient = GoogleSignIn.getClient(TellanoController.getInstance().getContext(), gso);

		// Activity lifecycle callbacks and activity results reach this instance only through these
		// events.
		TellanoController.getInstance().getEventManager()
				.registerEventHandler(new EventHandler(){


					@Handle(ActivityStartEvent.class)
					private void onActivityStart(ActivityStartEvent event)
					{

						Log.d(TAG, "onActivityStart");

						Log.d(TAG, "plusClient.connect");
						// On activity start the cached account is only checked and logged; no
						// sign-in is triggered.
						GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(TellanoController.getInstance().getContext());
						updateUI(account);
					}

					@Handle(ActivityStopEvent.class)
					private void onActivityStop(ActivityStopEvent event)
					{
						Log.d(TAG, "onActivityStop");
						Log.d(TAG, "plusClient.disconnect");

					}

					/** Handles the sign-in result and the result of a bind resolution. */
					@Handle(ActivityResultEvent.class)
					private void onActivityResult(ActivityResultEvent event)
					{
						Log.d(TAG, "onActivityResult");
						Log.d(TAG, "event.getRequestCode() = " + event.getRequestCode());
						Log.d(TAG, "event.getResultCode() = " + event.getResultCode());
						Log.d(TAG, "event.getData() = " + event.getData());


						// Every sign-in result, whether from the sign-in intent or a resolution,
						// ends in requestGoogleGameLogin, or in requestGoogleGameBind while binding.
						// Clearing connectionResult makes later binds take the silent sign-in path.
						if(event.getRequestCode() == REQUEST_CODE_GET_TOKEN || event.getRequestCode() == REQUEST_CODE_SIGN_IN){
							connectionResult = null;
							Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(event.getData());
							try {
								// getResult throws ApiException for a failed or cancelled sign-in,
								// which sends control to the catch block below.
								GoogleSignInAccount account = task.getResult(ApiException.class);

								final String authCode = account.getServerAuthCode();
								final String idtoken= account.getIdToken();

								Uri	photoUrl = account.getPhotoUrl();
								Log.d(TAG, "authCode received=> "+(authCode != null));
								Log.d(TAG, "idtoken received=> "+(idtoken != null));
								Log.d(TAG, "test=> "+photoUrl);

								// isBind is false after requestLogin and true after requestBind.
								if (isBind) {
									requestGoogleGameBind(authCode);
								} else {
									requestGoogleGameLogin(authCode,idtoken);
								}
								// Signed in successfully, show authenticated UI.

								updateUI(account);
							} catch (ApiException e) {
								// The ApiException status code indicates the detailed failure reason.
								// Please refer to the GoogleSignInStatusCodes class reference for more information.
								Log.w(TAG, "Sign-in failed", e);
								updateUI(null);
								// While binding, a sign-in screen backed out of is a cancel, any other
								// a failure. A login's callback (the quick login) hears either as a
								// failure; on the login screen the player picks again.
								if (isBind) {
									if (event.getResultCode() == Activity.RESULT_CANCELED) {
										TellanoController.getInstance().getEventManager().dispatchEvent(new UserUpgradeEvent(1, null));
									} else {
										notifyBindFailed();
									}
								} else if (callBack != null) {
									notifyLoginFailed();
								}
							}
						}else if(event.getRequestCode() == REQUEST_CODE_BIND){
							// A confirmed bind resolution only clears the stored failure and shows
							// the loading dialog; any other result closes the login activity and
							// reports the bind as failed.
							if(event.getResultCode() == Activity.RESULT_OK){
								connectionResult =null;
								TellanoController.getInstance().showProgressDialog(TellanoString.network_loading_login);
							}else{
								Activity activity = TellanoController.getInstance().getActivityManager().getLoginActivity();
					    		if(activity != null){
					    			activity.finish();
					    		}
								notifyBindFailed();
							}
						}

					}

				});
	}



	/**
	 * Tries a silent sign-in with the stored account. The listener is bound to the controller's
	 * context cast to Activity, so that context must be an Activity.
	 */
	private void refreshIdToken(){

		Log.d(TAG,"refreshIdToken begin!");
		mGoogleSignInClient.silentSignIn()
				.addOnCompleteListener((Activity) TellanoController.getInstance().getContext(), new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
						handleSignInResult(task);
					}
				});
	}
	/**
	 * The bind's silent sign-in: a signed-in account goes to the bind request. With none, the
	 * sign-in screen opens, and its result comes back as a sign-in result.
	 */
	private void handleSignInResult(@NonNull Task<GoogleSignInAccount> completedTask) {
		try {
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);
			final String authCode = account.getServerAuthCode();
			final String idToken = account.getIdToken();

			requestGoogleGameBind(authCode);
			Log.d(TAG,"idtoken received = "+(idToken != null));
			// Signed in successfully, show authenticated UI.
			updateUI(account);
		} catch (ApiException e) {
			// The ApiException status code indicates the detailed failure reason.
			// Please refer to the GoogleSignInStatusCodes class reference for more information.
			Log.w(TAG, "handleSignInResult:error", e);
			updateUI(null);
			// With no usable account, the interactive sign-in starts under REQUEST_CODE_SIGN_IN;
			// isBind is still true, so onActivityResult passes the result to
			// requestGoogleGameBind.
			TellanoController.getInstance().getTopActivity().startActivityForResult(mGoogleSignInClient.getSignInIntent(), REQUEST_CODE_SIGN_IN);
		}
	}

	/**
	 * Only logs whether an account is present; no UI changes.
	 */
	private void updateUI(@Nullable GoogleSignInAccount account) {
		if (account != null) {

			Log.e("GoogleGame","login  ever");
		} else {

			Log.e("GoogleGame","login never");
		}
	}
	/**
	 * Sends the auth code and ID token, either of which may be null, to the server as a
	 * "googlegame" login. The bind variant passes true instead of false and leaves out the ID
	 * token.
	 */
	private void requestGoogleGameLogin(String authCode,String idtoken)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("authCode", authCode);
		paramMap.put("idtoken", idtoken);
		paramMap.put("os", "android");
		// TP_LOGIN
		final String platformName = "googlegame";

		new TPLoginRequest(platformName, "useAuthCode", paramMap, false, null)
		{

			@Override
			protected void onLoginSuccess(String userId, String displayName, String token,
										  String tpName, String tpUid)
			{
				// A success resets the retry count and the pending flag.
				failedCount = 0;
				pendingLogin = false;
                TellanoController.getInstance().notifyTPLoginSuccess(userId, displayName, token, tpName, tpUid, platformName);
				// If no account is cached, personName and personId keep whatever values they held
				// before.
				GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(TellanoController.getInstance().getContext());

				    if(account !=null){

						personName = account.getDisplayName();
						String personGivenName = account.getGivenName();
						String personFamilyName = account.getFamilyName();
						String personEmail = account.getEmail();
						personId = account.getId();
						Uri personPhoto = account.getPhotoUrl();
						Log.d("rgamearequest","personName : " +personName);
						Log.d("rgamearequest","personGivenName : " +personGivenName);
						Log.d("rgamearequest","personFamilyName : " +personFamilyName);
						Log.d("rgamearequest","personEmail : " +personEmail);
						Log.d("rgamearequest","personId : " +personId);
						Log.d("rgamearequest","personPhoto : " +personPhoto);

					}

				// The stored username is the Google display name; the server's display name is only
				// logged.
				final String mUsername = personName;
				Log.d("rgamedemo","google db insert personName => "+mUsername);
				Log.d("rgamedemo","google history displayName => "+displayName);
				TellanoController.getInstance().getUserInfoCache()
						.saveLoginInfo(userId, personName, token);
				TellanoController.getInstance().getUserInfoCache()
						.saveUsername(mUsername);
				
				// Google logins are stored with an empty password.
				TellanoController.getInstance().getUserInfoCache()
						.savePassword("");
				TellanoController.getInstance().getUserInfoCache()
						.saveTouristUpgade(userId, token);
				TellanoController.getInstance().getUserInfoCache().saveUsertype(platformName);
				TellanoController.getInstance().sendMarkToSP(false);
				
				final String loginToken = token;
				// The database write is posted to the main thread; mUsername and loginToken are
				// final copies so the Runnable can capture them.
				TellanoController.getInstance().post2MainThread(new Runnable(){
					@Override
					public void run()
					{
						dbHelper = TellanoController.getInstance().getDBHelper();
						dbHelper.insertOrUpdate(mUsername,"" ,userId, personName, loginToken, platformName, System.currentTimeMillis(), 1);
					
					}
				});
				
				
				// A success closes the login activity if it is still referenced, then drops the
				// progress dialog.
				Activity activity = TellanoController.getInstance().getActivityManager().getLoginActivity();
	    		if(activity != null){
	    			activity.finish();
	    		}else{
	    			Log.d("GoogleGame", "Cannot get LoginActivity From Reference.");
	    		}
	    		TellanoController.getInstance().closeProgressDialog();
			}

			@Override
			protected void onLoginFailed(int code, String errorMsg)
			{
				Log.d("rgamearequest","GoogleGame TPLogin Failed.");
				pendingLogin = false;
				TellanoController.getInstance().closeProgressDialog();
                // A failed login also signs out of Google, so the next attempt starts from a fresh
                // sign-in.
                requestLogout();
				// requestRegister needs an Activity, so the controller's context is used when no
				// activity is active.
				Activity topActivity = TellanoController.getInstance().getActivityManager().getActiveActivity();
                if(topActivity == null){
                	topActivity = (Activity)TellanoController.getInstance().getContext();
                }

                // Only code -28001 is retried, and the retry reuses the same credentials. For
                // example, failedCount goes 0→1→2→3 over three such failures; a retry reports
                // nothing, and the fourth failure reaches the register check below.
                if(failedCount < 3 && code == -28001){
                	// The retry reuses the authCode and idtoken parameters of this call.
                	requestGoogleGameLogin(authCode,idtoken);

                	failedCount ++;
                	return;
                }
                // Only after three retries does a further -28001 open registration, and the
                // failure is still reported below.
                if(failedCount == 3 && code == -28001){
                	TellanoController.getInstance().getActivityManager().requestRegister(topActivity);
                }
                Activity activity = TellanoController.getInstance().getActivityManager().getLoginActivity();
	    		if(activity != null){
	    			activity.finish();
	    		}
	    		TellanoController.getInstance().showToast(errorMsg);
	    		notifyLoginFailed();
			}
		}.connect();
	}
	
	private int state = 0;
	private int failedCount = 0;
	
	private boolean isBind = false;
	private Boolean mark = true;
	private String token = null;
	/**
	 * Read by connectionCallback to resume the requested action; each success or failure path
	 * clears its own flag.
	 */
	private boolean pendingLogin = false;
	private boolean pendingBind = false;
	
	/**
	 * On connect, a pending login is resumed before a pending bind; requestLogin also clears
	 * pendingBind, so only one is resumed.
	 */
	private GoogleApiClient.ConnectionCallbacks connectionCallback = new GoogleApiClient.ConnectionCallbacks()
	{

		@Override
		public void onConnected(Bundle bundle)
		{
			Log.d(TAG, "onConnected");
			if(pendingLogin)
			{
				pendingLogin = false;
				requestLogin(callBack);
			}
			else if(pendingBind)
			{
				pendingBind = false;
				requestBind();
			}

		}
		

		@Override
		public void onConnectionSuspended(int cause)
		{
		}
	};
	
	/**
	 * Stores the failure so the next requestLogin or requestBind can start its resolution.
	 */
	private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener()
	{
		@Override
		public void onConnectionFailed(ConnectionResult result)
		{
			Log.d(TAG, "onConnectionFailed : " + result);
            int errorCode = result.getErrorCode();
            Log.d(TAG, "connectionResult.getErrorCode() : " + errorCode);
			connectionResult = result;
		}
	};

	/**
	 * Signs out first (asynchronously), switches to login mode, stores the callback and resets the
	 * retry count, then works on a new thread.
	 */
	@Override
	public void requestLogin(final LoginCallback callback)
	{
		requestLogout();
		isBind = false;
		this.callBack = callback;
		failedCount = 0;
		
		state = 1;
		pendingLogin = true;
		pendingBind = false;
		Log.d(TAG, "requestLogin : " + token);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
				Log.e(TAG,"connectionResult code"+String.valueOf(connectionResult));

				Intent signInIntent = mGoogleSignInClient.getSignInIntent();
				// The sign-in screen always starts. A stored resolvable failure also starts its
				// resolution under the same request code, so both results land in the same branch
				// of onActivityResult.
				TellanoController.getInstance().getTopActivity().startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN);

                if (connectionResult != null && connectionResult.hasResolution())
                {
                    try
                    {

						Log.e(TAG,"connectionResult");
						connectionResult.startResolutionForResult(TellanoController.getInstance().getTopActivity(), REQUEST_CODE_SIGN_IN);
                    }
                    catch (IntentSender.SendIntentException e)
                    {
						// If the resolution intent cannot be sent, the login is reported as
						// failed.
						notifyLoginFailed();
                    }
                }
				else{
					Log.d(TAG, "connectionResult is null");
				}
            }
        }).start();
	}

	/**
	 * Without a callback, the failure is broadcast as UserLoginEvent with code 2 instead.
	 */
	private void notifyLoginFailed() {

		Log.e(TAG,"notifyLoginFailed"+callBack);
		pendingLogin = false;
		if(callBack != null) {
			callBack.onLoginFailed();
		}
		else {
			TellanoController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
		}
	}
	/**
	 * Clears pendingBind and tells the upgrade handler the bind failed.
	 */
	private void notifyBindFailed()
	{

		Log.e(TAG,"notifyBindFailed");
		pendingBind = false;
		TellanoController.getInstance().getEventManager().dispatchEvent(new UserUpgradeEvent(2, null));

	}

	/**
	 * Signs out of the client; the listener is bound to the context cast to Activity and only
	 * logs.
	 */
	@Override
	public void requestLogout()
	{
		mGoogleSignInClient.signOut()
				.addOnCompleteListener((Activity) TellanoController.getInstance().getContext(), new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						Log.d(TAG,"requestLogout signOut onComplete");
					}
				});

	}

	/**
	 * Revokes the app's granted access rather than only signing out; the completion only logs.
	 */
	private void revokeAccess() {
		mGoogleSignInClient.revokeAccess()
				.addOnCompleteListener((Activity) TellanoController.getInstance().getContext(), new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						Log.d(TAG,"requestLogout revokeAccess onComplete");
					}
				});
	}

	/**
	 * With a resolvable stored failure, the resolution starts under REQUEST_CODE_BIND. Otherwise
	 * silentSignIn runs, whose result goes to requestGoogleGameBind.
	 */
	@Override
	public void requestBind()
	{
		Log.e(TAG,"requestBind invoked");
		// Setting isBind now makes any later sign-in result go to the bind request.
		isBind = true;
        pendingBind = true;
		Log.d(TAG, "requestBind");
		new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (connectionResult != null && connectionResult.hasResolution())
                {
                    try
                    {
                        Log.e(TAG,"request bind");
                        connectionResult.startResolutionForResult(TellanoController.getInstance().getTopActivity(), REQUEST_CODE_BIND);
                    }
                    catch (IntentSender.SendIntentException e)
                    {
						notifyBindFailed();
                    }
                }
				else
				{
					refreshIdToken();
				}
            }
        }).start();
	}

	/**
	 * Sends only the auth code, and passes true where the login request passes false.
	 */
	private void requestGoogleGameBind(String authCode)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("authCode", authCode);
		paramMap.put("os", "android");
		// TP_LOGIN
		final String platformName = "googlegame";

		new TPLoginRequest(platformName, "useAuthCode", paramMap, true, null)
		{

			@Override
			protected void onLoginSuccess(String userId, String displayName, String token,
										  String tpName, String tpUid)
			{
				failedCount = 0;

				pendingBind = false;
				// A success reports the upgrade to the controller, then closes the login activity
				// and the dialog.
				TellanoController.getInstance().notifyTPUpgradeSuccess(userId, displayName, token, tpName, tpUid, platformName);
				
				Activity activity = TellanoController.getInstance().getActivityManager().getLoginActivity();
	    		if(activity != null){
	    			activity.finish();
	    		}else{
	    			Log.d("GoogleGame", "Cannot get LoginActivity From Reference.");
	    		}
	    		TellanoController.getInstance().closeProgressDialog();
			}

			@Override
			protected void onLoginFailed(int code, String errorMsg)
			{
				Log.d("rgamearequest","GoogleGame TPLogin Failed.");
				pendingBind = false;

				// Dispatches the same UserUpgradeEvent code 2 as notifyBindFailed. Unlike login
				// there is no retry, and it signs out of Google.
				TellanoController.getInstance().getEventManager().dispatchEvent(new UserUpgradeEvent(2, null));
				TellanoController.getInstance().closeProgressDialog();

                requestLogout();
                Activity activity = TellanoController.getInstance().getActivityManager().getLoginActivity();
	    		if(activity != null){
	    			activity.finish();
	    		}
	    		TellanoController.getInstance().showToast(errorMsg);
			}
		}.connect();
	}

	/**
	 * Share and invite requests are ignored by this platform.
	 */
	@Override
	public void requestShare(ShareManager.ShareRequest shareRequest)
	{

	}

	@Override
	public void requestInvite(InviteManager.InviteRequest inviteRequest)
	{

	}

	@Override
	public boolean isSupportGoogle()
	{
		// Returns true only when Play services reports SUCCESS; any other status, including ones
		// the user could fix, yields false.
		int googlePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(
				TellanoController.getInstance().getContext());
		if (googlePlayServicesAvailable != ConnectionResult.SUCCESS) {
			Log.d(TAG, "Devices not support Google Plus , Guest Login");

			return false;
		
		}
		Log.d("GoogleGame", "GooglePlayServices is Available");

		return true;
	}
	
	@SuppressLint("NewApi")
	public static void generateUDID(){
		Log.d("rgamedemo","generateUDID");
		// Runs on its own thread because the advertising-id call blocks.
		new Thread(new Runnable(){
		
			@Override
			public void run()
			{

				AdvertisingIdClient.Info idInfo = null;
				try {
					idInfo = AdvertisingIdClient.getAdvertisingIdInfo(TellanoController.getInstance().getContext());
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A failed lookup leaves idInfo null, and the resulting NullPointerException sets
				// advertId to "0" without touching SystemInfo.udid; the success path sets udid as
				// well, including "0" when tracking is limited.
				try {
					advertId = idInfo.isLimitAdTrackingEnabled() ? "0" : idInfo.getId();
					Log.d("rgamedemo","google adid is => "+advertId);
					SystemInfo.udid = advertId;
				} catch (NullPointerException e) {
					advertId = "0";
				}
			
				
			}
		
		
		}).start();

		
	}
	
	@Override
	public String getName()
	{
		// Returns "GoogleGame"; ThirdPlatformManager matches lookups against this name.
		return this.getClass().getSimpleName();
	}

	@Override
	public int getIconResource(){
		// The icon is looked up by resource name on each call.
		return  ResourcesUtil.getDrawableId(TellanoController.getInstance().getContext(), "tellano_gg_icon");
	}

}
