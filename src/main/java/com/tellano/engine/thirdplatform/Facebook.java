/*
 * Connects the app to Facebook for sign-in, account binding, link sharing and game-request invites
 * through the Facebook SDK. A login or bind first clears any session, then opens the SDK login
 * screen. The resulting access token goes to requestFBLogin, which exchanges it with the backend
 * and reports the outcome through the controller and the event bus. Every SDK callback hangs off
 * one shared CallbackManager, which only fires once the ActivityResultEvent handler feeds it the
 * activity results. The state field tells the login callback what the pending authorization was
 * for: 0 login or bind, 1 share, 2 invite with a token, 3 invite waiting for authorization.
 */
package com.tellano.engine.thirdplatform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.cyroza.utils.PTDebug;
import com.tellano.engine.controller.TellanoController;
import com.tellano.event.Handle;
import com.tellano.event.InviteEvent;
import com.tellano.event.PlatformReleaseEvent;
import com.tellano.event.ShareEvent;
import com.tellano.event.UserLoginEvent;
import com.tellano.event.UserLogoutEvent;
import com.tellano.event.UserUpgradeEvent;
import com.tellano.event.exevent.ActivityResultEvent;
import com.tellano.event.handler.EventHandler;
import com.tellano.manager.InviteManager;
import com.tellano.manager.ShareManager;
import com.tellano.network.TPLoginRequest;
import com.tellano.utils.DBHelper;
import com.tellano.utils.ResourcesUtil;
import com.tellano.utils.TellanoString;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Facebook extends BaseThirdPlatform{

    private static  String TAG = Facebook.class.getSimpleName();
    private static String COMMONTAG = "rgamedemo";

    /**
     * Counts backend retries after error -28001 within one login or bind; requestLogin and
     * requestBind reset it to 0.
     */
    private int failedCount = 0;
    /**
     * Read by the login callback to choose its follow-up: 0 exchanges the token, 3 shows the
     * invite dialog, and 1 or 2 do nothing on success.
     */
    private int state;
    /**
     * Chooses between UserUpgradeEvent (bind) and UserLoginEvent (plain login) when the outcome is
     * reported.
     */
    private boolean isBind = false;
    /**
     * Never set to true here; requestFBLogin only logs it and passes it on to its retries, and
     * TPLoginRequest does not receive it.
     */
    private boolean first_login = false;
    /**
     * Shared by the login callback, the share dialog and every game-request dialog, so one
     * forwarded activity result reaches whichever flow is waiting.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private GameRequestDialog requestDialog;
    private ShareManager.ShareRequest request;
    private ShareLinkContent content;
    /**
     * Set on SDK login success and cleared by requestLogout; when it is null, requestShare and
     * requestInvite open authorization first.
     */
    private AccessToken accessToken;
    private Activity activity;
    private DBHelper dbHelper;
    /**
     * Kept so that an invite waiting for authorization (state 3) can build its dialog later,
     * inside the login callback.
     */
    private InviteManager.InviteRequest inviteRequest;
    private AccessTokenTracker accessTokenTracker;

    /**
     * Runs setup in a fixed order: it registers the event handler, sets the app id, creates the
     * callback manager and share dialog, and then registers the single login callback that all
     * later requests reuse.
     */
    public Facebook(Map<String, String> config) {
        super(config);
        TellanoController.getInstance().getEventManager().registerEventHandler(new EventHandler() {
            @Handle(ActivityResultEvent.class)
            private void onActivityResult(ActivityResultEvent event) {
                Log.d(TAG, "onActivityResult ===============>>>>>");
                // Looks for an activity in order: the login activity, then the active activity,
                // then the controller context cast to Activity.
                activity = TellanoController.getInstance().getActivityManager().getLoginActivity();
                if(activity == null) {
                    activity = TellanoController.getInstance().getActivityManager().getActiveActivity();
                }
                if(activity == null) {
                    activity = (Activity) TellanoController.getInstance().getContext();
                }
                Log.d(TAG, "event.getRequestCode(): " + event.getRequestCode());
                Log.d(TAG, "event.getResultCode(): " + event.getResultCode());
                Log.d(TAG, "event.getData(): " + event.getData());
                // Without this forward, no login, share or game-request callback would ever run,
                // because the SDK delivers results only through the CallbackManager.
                callbackManager.onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
            }

            @Handle(PlatformReleaseEvent.class)
            private void onActivityDestroyEvent(PlatformReleaseEvent event){
                PTDebug.log_error(TAG, "onActivityDestroyEvent ===============>>>>>" + accessTokenTracker);
                // The tracker is only stopped if one exists; nothing here creates it.
                if (accessTokenTracker != null){
                    accessTokenTracker.stopTracking();
                }
            }

            @Handle(UserLogoutEvent.class)
            private void onUserLogout(UserLogoutEvent event){
            }
        });

        // The app id comes from the platform config map under "appId" and is set before any SDK
        // dialog or login is used.
        FacebookSdk.setApplicationId(config.get("appId"));

        callbackManager = CallbackManager.Factory.create();
        // The cast requires the controller context to be an Activity; otherwise a
        // ClassCastException is thrown during construction.
        shareDialog = new ShareDialog((Activity) TellanoController.getInstance().getContext());
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "registerCallback onSuccess");
                accessToken = loginResult.getAccessToken();

                // For state 0 the token goes to the backend; isBind decides later whether this is
                // reported as a login or an upgrade.
                if (state == 0) {
                    requestFBLogin(accessToken.getToken(), isBind, first_login);
                } else if (state == 3){
                    // invite requested before authorization: show the request dialog now
                    requestDialog = new GameRequestDialog((Activity)TellanoController.getInstance().getContext());
                    // Registered on the shared manager so the dialog's own activity result reaches
                    // these callbacks; codes 0, 1 and 2 mean success, cancel and error.
                    requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                        @Override
                        public void onSuccess(GameRequestDialog.Result result) {
                            TellanoController.getInstance().getEventManager().dispatchEvent(new InviteEvent(0, null));
                        }

                        @Override
                        public void onCancel() {
                            TellanoController.getInstance().getEventManager().dispatchEvent(new InviteEvent(1, null));
                        }

                        @Override
                        public void onError(FacebookException error) {
                            TellanoController.getInstance().getEventManager().dispatchEvent(new InviteEvent(2, null));
                        }
                    });

                    // Built from the stored inviteRequest, because the request passed to
                    // requestInvite is no longer in scope here.
                    GameRequestContent content = new GameRequestContent.Builder()
                            .setMessage(inviteRequest.getMessage())
                            .setTitle(inviteRequest.getCaption()).build();

                    requestDialog.show(content);
                }
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "Facebook onCancel");
                // Code 1 means cancelled. An invite waiting for authorization reports it as an
                // invite event, a bind as an upgrade event, a plain login as a login event.
                if (state == 3) {
                    TellanoController.getInstance().getEventManager().dispatchEvent(new InviteEvent(1, null));
                } else if(isBind) {
                    TellanoController.getInstance().getEventManager().dispatchEvent(new UserUpgradeEvent(1, null));
                }
                else {
                    TellanoController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(1, null));
                }
                // Only the cancel path closes the login activity; onError leaves it open.
                Activity loginActivity = TellanoController.getInstance().getActivityManager().getLoginActivity();
                if(loginActivity != null) {
                    loginActivity.finish();
                }
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e(TAG, "FacebookException  Message : " + exception.getMessage());
                Log.e(TAG, "FacebookException  Localized : " + exception.getLocalizedMessage());
                // Code 2 means failed: an invite waiting for authorization reports it as an invite
                // event, a bind as an upgrade event, a login as a login event.
                if (state == 3) {
                    TellanoController.getInstance().getEventManager().dispatchEvent(new InviteEvent(2, null));
                } else if(isBind) {
                    TellanoController.getInstance().getEventManager().dispatchEvent(new UserUpgradeEvent(2, null));
                }
                else {
                    TellanoController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
                }
            }
        });

    }

    /**
     * Exchanges the SDK token for an app session through TPLoginRequest and handles retries
     * itself; the isBind parameter here shadows the field of the same name.
     */
    private void requestFBLogin(final String token, final Boolean isBind, final Boolean first_login) {
        Log.d(TAG, "token=>" + (token != null ? "***" : null));
        Log.d(TAG, "isBind=>" + isBind);
        Log.d(TAG, "first_login=>" + first_login);

        // The platform name "facebook" and the bind flag go to the backend; the two null slots are
        // left unset for this platform.
        new TPLoginRequest("facebook", token, null, isBind, null) {

            @Override
            protected void onLoginSuccess(final String userId, final String displayName, final String tellanoToken, String tpName, String tpUid) {
                // A plain login notifies success as a login; a bind notifies it as an upgrade of
                // the current account.
                if(!isBind) {
                    TellanoController.getInstance().notifyTPLoginSuccess(userId, displayName, tellanoToken, tpName, tpUid,"facebook");
                }
                else {
                    TellanoController.getInstance().notifyTPUpgradeSuccess(userId, displayName, tellanoToken, tpName, tpUid, "Facebook");
                }
                Activity loginActivity = TellanoController.getInstance().getActivityManager().getLoginActivity();
                if(loginActivity != null) {
                    loginActivity.finish();
                }
                else {
                    Log.e("rgamearequest", "Cannot get LoginActivity From Reference.");
                }
                // The account row is written on the main thread, keyed by userId, with the display
                // name, app token, platform name and the current time in milliseconds.
                TellanoController.getInstance().post2MainThread(new Runnable() {
                    @Override
                    public void run() {

                        dbHelper = TellanoController.getInstance().getDBHelper();
						dbHelper.insertOrUpdate(displayName, "", userId, displayName, tellanoToken, "facebook", System.currentTimeMillis(), 1);
                    }
                });
            }

            @Override
            protected void onLoginFailed(int errorCode, String errorMessage) {
                Log.e("rgamearequest", "Facebook TPLogin Failed.");

                // This activity is needed only if the user must be sent to registration after the
                // retries run out.
                Activity activity = TellanoController.getInstance().getActivityManager().getActiveActivity();
                if (activity == null) {
                    activity = (Activity) TellanoController.getInstance().getContext();
                }
                // retry up to three times on -28001, reporting nothing meanwhile, then ask the user
                // to register
                if (failedCount < 3) {
                    if (errorCode == -28001) {
                        requestFBLogin(token, isBind, first_login);
                        failedCount++;
                        return;
                    }
                } if(failedCount == 3 && errorCode == -28001){
                    TellanoController.getInstance().getActivityManager().requestRegister(activity);
                }
                // One code 2 event for the login or bind, once no retry is left.
                TellanoController.getInstance().getEventManager().dispatchEvent(isBind ? new UserUpgradeEvent(2, null) : new UserLoginEvent(2, null));
                // Shows the backend's error message, closes the login activity, and closes the
                // progress dialog that requestLogin or requestBind opened.
                TellanoController.getInstance().showToast(errorMessage);
                Activity loginActivity = TellanoController.getInstance().getActivityManager().getLoginActivity();
                if(loginActivity != null) {
                    loginActivity.finish();
                }
                TellanoController.getInstance().closeProgressDialog();
            }
        }.connect();
    }

    /**
     * Asks only for the public_profile permission, starting the SDK login from the login activity
     * when there is one and from the active context otherwise.
     */
    private void openFacebookAuthorize() {
        Log.d(TAG, "openFacebookAuthorize");
        Activity loginActivity = TellanoController.getInstance().getActivityManager().getLoginActivity();
        Activity activity = loginActivity == null ? (Activity) TellanoController.getInstance().getActiveContext()
                : loginActivity;
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    // 进行验证 和facebook交互 (登录功能)
    @Override
    public void requestLogin(ThirdPlatform.LoginCallback callback) {
        // The callback argument is not used; the result is reported through notifyTPLoginSuccess
        // or a UserLoginEvent instead.
        Log.d(TAG, "FaceBook requestLogin");
        isBind = false;
        this.state = 0;
        failedCount = 0;
        // Logging out first clears both the SDK session and accessToken, so the SDK shows a fresh
        // authorization.
        requestLogout();
        openFacebookAuthorize();
        TellanoController.getInstance().showProgressDialog(TellanoString.network_loading_login);
    }

    @Override
    public void requestShare(ShareManager.ShareRequest request) {
        Log.d(TAG, "FaceBook request share");
        // Checks whether the native Facebook app package is installed; if not, sharing stops with
        // ShareEvent code 1 and a toast.
        if (!checkAppInstalled(TellanoController.getInstance().getContext(), "com.facebook.katana")) {
            Log.d(TAG, "facebook not install");
            TellanoController.getInstance().getEventManager().dispatchEvent(new ShareEvent(1, null));
            TellanoController.getInstance().showToast(TellanoString.facebook_not_install_attention);
            return;
        }

        state = 1;
        this.request = request;
        // Authorization opens if either the stored token or the SDK's current token is missing;
        // the share dialog is still prepared below right after.
        if (accessToken == null || AccessToken.getCurrentAccessToken() == null) {
            openFacebookAuthorize();
        }

        if (state == 1) {
            TellanoController.getInstance().showProgressDialog(TellanoString.network_loading_loading);
            Log.d(TAG, "share begin");
            // A new share callback is registered on each call; the codes are 0 for success, 4 for
            // cancel and 1 for error.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    TellanoController.getInstance().getEventManager().dispatchEvent(new ShareEvent(0, null));
                    TellanoController.getInstance().closeProgressDialog();
                    Log.d(TAG, "FaceBook share success");
                }

                @Override
                public void onCancel() {
                    TellanoController.getInstance().getEventManager().dispatchEvent(new ShareEvent(4, null));
                    TellanoController.getInstance().closeProgressDialog();
                    Log.d(TAG, "FaceBook share onCancel");
                }

                @Override
                public void onError(FacebookException error) {
                    TellanoController.getInstance().getEventManager().dispatchEvent(new ShareEvent(1, null));
                    TellanoController.getInstance().closeProgressDialog();
                    Log.d(TAG, "FaceBook share onError => " + error);
                }
            });

            // The dialog is shown only if the SDK reports that it can display link content.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                Log.d(TAG, "FaceBook share canShow");
                String targetLink = request.getTargetLink();
                String description = request.getDescription();

                Log.d(TAG, "FaceBook share " + targetLink);
                Log.d(TAG, "FaceBook share " + description);

                // The request's description becomes the post's hashtag, and the target link is
                // parsed as the content URL.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(targetLink))
                        .setShareHashtag(new ShareHashtag.Builder()
                                .setHashtag(description)
                                .build())
                        .build();

                shareDialog.show(content);
            }
            TellanoController.getInstance().closeProgressDialog();
            Log.d(TAG, "FaceBook share can not Show");
        }

    }

    /**
     * Walks the full list of installed packages and compares names exactly; a null or empty name,
     * or an empty list, gives false.
     */
    private boolean checkAppInstalled(Context context, String packageName) {
        Log.d(TAG, "checkAppInstalled invoked！");
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }

        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos == null || packageInfos.isEmpty()) {
            return false;
        }
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageName.equals(packageInfos.get(i).packageName)) {
                return true;
            }
        }
        return false;

    }

    @Override
    public void requestInvite(InviteManager.InviteRequest request) {
        this.inviteRequest = request;
        state = 2;

        // Only the stored accessToken is checked here, not the SDK's current token; without it the
        // invite waits in state 3 for the login callback.
        if (accessToken == null) {
            state = 3;
            openFacebookAuthorize();
        }

        if (state == 2) {
            // A new dialog is created for each invite and its callback registered on the shared
            // manager, so results come back as InviteEvent codes 0, 1 or 2.
            requestDialog = new GameRequestDialog((Activity)TellanoController.getInstance().getContext());
            requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                @Override
                public void onSuccess(GameRequestDialog.Result result) {
                    TellanoController.getInstance().getEventManager().dispatchEvent(new InviteEvent(0, null));
                }

                @Override
                public void onCancel() {
                    TellanoController.getInstance().getEventManager().dispatchEvent(new InviteEvent(1, null));
                }

                @Override
                public void onError(FacebookException error) {
                    TellanoController.getInstance().getEventManager().dispatchEvent(new InviteEvent(2, null));
                }
            });

            GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage(request.getMessage())
                    .setTitle(request.getCaption()).build();

            requestDialog.show(content);

        }
    }

    @Override
    public void requestLogout() {
        // Clears the SDK session and the stored token; state, isBind and failedCount are left
        // unchanged.
        LoginManager.getInstance().logOut();
        accessToken = null;
    }

    @Override
    public void requestBind() {
        // Runs the same flow as requestLogin, but with isBind set, so the backend links the
        // account and the outcome comes as an upgrade.
        isBind = true;
        this.state = 0;
        failedCount = 0;
        requestLogout();
        openFacebookAuthorize();
        TellanoController.getInstance().showProgressDialog(TellanoString.network_loading_login);
    }

    @Override
    public boolean isSupportGoogle() {
        return false;
    }

    @Override
    public int getIconResource() {
        // Looks up the drawable id by its resource name at runtime.
        return ResourcesUtil.getDrawableId(TellanoController.getInstance().getContext(), "tellano_fb_icon");
    }

    @Override
    public String getName() {
        // Returns the simple class name, "Facebook".
        return this.getClass().getSimpleName();
    }
}
