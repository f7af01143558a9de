/*
 * Acts as the process-wide singleton that the SDK's screens and managers go through. init builds
 * it from a TellanoRunConfig: it copies settings into fields and static flags, creates the
 * managers, restores backed-up data, loads localized strings into TellanoString and then
 * initializes every Manager-typed field by reflection. getInstance rebuilds the singleton from the
 * last stored config after release has cleared it. The login and upgrade callbacks write
 * credentials into the UserInfoCache before forwarding to the UserSession. A small state machine,
 * mostly driven by main-thread posts, coordinates showing and closing one progress dialog, and one
 * shared Toast serves both toast methods.
 */
package com.tellano.engine.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.cyroza.network.PTNetworkClient;
import com.cyroza.network.PTNetworkClientFactory;
import com.cyroza.utils.PTDebug;
import com.cyroza.utils.PTLog;
import com.tellano.engine.TellanoRunConfig;
import com.tellano.engine.manager.EventManager;
import com.tellano.engine.manager.Manager;
import com.tellano.engine.manager.UserInfoCache;
import com.tellano.engine.manager.impl.ActivityManager;
import com.tellano.engine.manager.impl.BackupManagerImpl;
import com.tellano.engine.manager.impl.EventManagerImpl;
import com.tellano.engine.manager.impl.InviteManagerImpl;
import com.tellano.engine.manager.impl.ShareManagerImpl;
import com.tellano.engine.manager.impl.SharedPreferencesUserInfoCache;
import com.tellano.engine.thirdplatform.ThirdPlatformManager;
import com.tellano.event.PlatformReleaseEvent;
import com.tellano.manager.BackupManager;
import com.tellano.manager.InviteManager;
import com.tellano.manager.ShareManager;
import com.tellano.network.NetworkUtil;
import com.tellano.service.TellanoService;
import com.tellano.utils.DBHelper;
import com.tellano.utils.ResourcesUtil;
import com.tellano.utils.TellanoString;
import com.tellano.utils.VerifyUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * At most one object is reachable through the static instance field at a time; most state is per
 * object, but the login flags below are static and are overwritten by each construction.
 */
public final class TellanoController {
    public static final String SDK_VERSION = "1.0.18";

    /**
     * Copied from the config's debug setting on each construction.
     */
    public static boolean GAME_DEBUG;

    /**
     * Progress dialog states: HIDE goes to READY_SHOW when a show is queued, then to SHOW once the
     * dialog's show listener fires, to READY_HIDDEN while a dismiss is queued, and back to HIDE in
     * the dismiss listener or when no dialog exists.
     */
    private static final int HIDE = 0, READY_SHOW = 1, SHOW = 2, READY_HIDDEN = 3;
    private static TellanoController instance = null;
    /**
     * Set as soon as init starts and never reset here; getInstance uses it only to choose its
     * error message.
     */
    public static boolean isRunInit = false;
    /**
     * Soft reference, so the context may be cleared under memory pressure; getContext throws in
     * that case, while the backup and restore methods quietly return.
     */
    private static SoftReference<Context> contextReference = null;
    /**
     * Last config passed to init, kept after release so getInstance can rebuild the singleton from
     * it.
     */
    public static TellanoRunConfig tellanoRunConfig;

    private int screenOrientation;
    private Map<String, String> extraAttrMap;
    private String appId;
    private String appKey;
    private BackupManager backupManager;
    private String channelId;
    private String appLanguage;
    private Handler mainThreadHandler;
    private PTNetworkClient defaultClient;
    /**
     * Static login flags copied from the config in the constructor; gift is read by the login
     * callbacks to decide whether the session is notified.
     */
    public static boolean switchuser;
    public static boolean register;
    public static boolean foreign;
    public static boolean autoLogin;
    public static boolean realNameRegSwitch;
    public static boolean isRealNameIdentifyState;
    public static boolean gift;
    /**
     * Heartbeat period for sendOnlineTime, in milliseconds (10000 ms).
     */
    public static Long mIntervalMillis = (long) (10000);
    /**
     * Holds the heartbeat runnable so that its run method can post it again.
     */
    public static Runnable mRunnable;
    public static boolean isAdult;

    private DBHelper dbHelper;
    private JSONArray binding_arr;
    private UserSession userSession;
    private ShareManager shareManager;
    private InviteManager inviteManager;
    private ThirdPlatformManager thirdPlatformManager;
    private ActivityManager activityManager;
    private UserInfoCache userInfoCache;
    private EventManager eventManager;
    /**
     * Screen density factor used by dp2px, read once at construction.
     */
    private float density;

    private TextView progressTextView;
    /**
     * Starts at HIDE (0); the dialog methods below move it through the other states.
     */
    private int progressDialogState = 0;
    private Toast commonToast;
    private Dialog progressDialog;

    /**
     * Managers are only constructed here; their init calls come later from initManager, once init
     * has assigned the static instance.
     */
    private TellanoController(TellanoRunConfig config) {
        contextReference = new SoftReference<Context>(config.getContext());
        NetworkUtil.setHostAddress(config);
        GAME_DEBUG = config.isDebug();
        appId = config.getAppId();
        appKey = config.getAppKey();
        channelId = config.getChannelId();
        switchuser = config.isSwitchuser();
        register = config.isRegister();
        foreign = config.isForeign();
        autoLogin = config.autoLogin();
        realNameRegSwitch = config.isRealNameRegSwitch();
        gift = config.isGift();
        screenOrientation = config.getScreenOrientation();
        extraAttrMap = config.getExtraAttributeMap();
        // Uses the config's locale when one is given, otherwise the device's current locale; only
        // the language code is kept, for example "en" for an English locale.
        appLanguage = config.getLocale() == null ? config.getContext().getResources().
                getConfiguration().locale.getLanguage() : config.getLocale().getLanguage();
        mainThreadHandler = new Handler(Looper.getMainLooper());
        defaultClient = PTNetworkClientFactory.newClient();
        userSession = new UserSession();
        shareManager = new ShareManagerImpl();
        inviteManager = new InviteManagerImpl();
        thirdPlatformManager = new ThirdPlatformManager();
        activityManager = new ActivityManager();
        userInfoCache = new SharedPreferencesUserInfoCache();
        eventManager = new EventManagerImpl();
        backupManager = new BackupManagerImpl();
        density = config.getContext().getResources().getDisplayMetrics().density;


        // Must stay after contextReference and backupManager are assigned, because both restore
        // methods return early when either is missing.
        restoreDatabase();
        restoreSharedPrefers();
    }

    /**
     * Synchronized so concurrent callers cannot both rebuild. When the instance is null and a
     * config has been stored, it reruns init; if the instance is still null it throws, with a
     * message that differs only by whether init was ever called. When no config is stored and no
     * instance exists, it throws.
     */
    public static synchronized TellanoController getInstance() {
        if(instance == null){
            if (tellanoRunConfig != null){
                Log.d("TEST---- " , "reinit!");
                init(tellanoRunConfig);
            }
            if (isRunInit && instance == null) {
                throw new RuntimeException("Cannot get TellanoController instance & run_instance = true. " + isRunInit + " " + instance);
            }else if (!isRunInit && instance == null){
                throw new RuntimeException("Cannot get TellanoController instance run_instance = false. " + isRunInit + " " + instance);
            }
        }

        return instance;
    }

    /**
     * Replaces any existing instance without releasing it. instance must be assigned before
     * initManager, which reads manager values from the static field rather than from this.
     * initString runs first, so TellanoString values are already filled when managers initialize.
     * The service starts only while Constants.DEBUG is true.
     */
    public static void init(TellanoRunConfig tellanoRunConfig) {
        isRunInit = true;

        TellanoController.tellanoRunConfig = tellanoRunConfig;

        Log.w("", "SDK version : " + SDK_VERSION);
        instance = new TellanoController(tellanoRunConfig);
        instance.initString(tellanoRunConfig.getContext());
        instance.initManager(tellanoRunConfig);
        if (Constants.DEBUG) {
            instance.getContext().startService(new Intent(instance.getContext(), TellanoService.class));
        }
    }

    /**
     * Dispatches PlatformReleaseEvent while the managers are still initialized, then releases them
     * and clears instance. The stored config is kept, so the next getInstance call rebuilds.
     */
    public static void release() {
        if (instance != null) {
            instance.eventManager.dispatchEvent(new PlatformReleaseEvent());
            instance.releaseManager();
            instance = null;
        }
    }

    /**
     * Walks every declared field, static ones included, and calls init on each whose declared type
     * is assignable to Manager. asSubclass throws ClassCastException for any other type,
     * primitives included, which is how non-manager fields are skipped. A null field or a failing
     * init is logged and the loop moves on. dbHelper is created only after the loop, so
     * getDBHelper returns null until this finishes.
     */
    private void initManager(TellanoRunConfig config) {
        for (Field field : TellanoController.class.getDeclaredFields()) {
            field.setAccessible(true);
            try {
                field.getType().asSubclass(Manager.class);
            } catch (ClassCastException e) {
                // field is not Manager.class
                // do nothing and continue
                continue;
            }
            try {
                // Reads from the static instance, which init has already pointed at this object.
                Manager manager = (Manager) field.get(instance);
                manager.init(config);
            } catch (Exception e) {
                PTDebug.log_warning("Init Manager Failed : " + field.getName());
                PTDebug.log_warning(e);
            }
        }
        dbHelper = new DBHelper(getContext());
    }

    /**
     * Mirror of initManager that calls release on each Manager-typed field; field values are read
     * at call time, so managers swapped in through the setters are the ones released.
     */
    private void releaseManager() {
        for (Field field : TellanoController.class.getDeclaredFields()) {
            field.setAccessible(true);
            try {
                field.getType().asSubclass(Manager.class);
            } catch (ClassCastException e) {
                // field is not Manager.class
                // do nothing and continue
                continue;
            }
            try {
                Manager manager = (Manager) field.get(instance);
                manager.release();
            } catch (Exception e) {
                PTDebug.log_warning("Release Manager Failed : " + field.getName());
                PTDebug.log_warning(e);
            }
        }
    }

    /**
     * Finishes the stored context only when it is still alive and is an Activity; every other case
     * logs a warning and returns.
     */
    public void requestExitContext() {
        if (contextReference == null) {
            PTDebug.log_warning("requestExitContext Failed , contextReference is null.");
            return;
        }
        if (contextReference.get() == null) {
            PTDebug.log_warning("requestExitContext Failed , context is null.");
            return;
        }
        if (contextReference.get() instanceof Activity) {
            Activity activity = (Activity) contextReference.get();
            activity.finish();
        } else {
            PTDebug.log_warning("requestExitContext Failed , context is not Activity.");
            return;
        }
    }

    /**
     * Fills each public field of TellanoString, as a static field, from the string resource named
     * "tellano_" plus the field name; for example network_loading_loading is looked up as
     * tellano_network_loading_loading. A missing resource or any other failure sets that field to
     * "Unknown" instead.
     */
    private void initString(Context context) {
        for (Field field : TellanoString.class.getFields()) {
            try {
                int ids = ResourcesUtil.getStringId(context, "tellano_" + field.getName());
                field.set(null, context.getResources().getString(ids));
            } catch (Exception e) {
                Log.e("TellanoController", "tellano_" + field.getName() + " not find");
                try {
                    field.set(null, "Unknown");
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Picks the login activity first, then the active activity, then the stored context.
     */
    public void showProgressDialog(String title) {
        Log.d("rgametest", "showProgressDialog==1");
        Context context = getActivityManager().getLoginActivity();
        if (context == null) {
            context = getActivityManager().getActiveActivity();
            if (context == null) {
                context = getContext();
            }
        }
        showProgressDialog(context, title);
    }

    /**
     * Ignored while a show is pending or visible, so repeated calls do not stack dialogs.
     * Otherwise it clears any earlier pending dismiss, marks READY_SHOW and queues the work on the
     * main thread, where the dialog is created on first use and reused while it exists. A title
     * that VerifyUtil.notEmpty rejects falls back to TellanoString.network_loading_loading.
     */
    public void showProgressDialog(final Context context, String title) {
        if (progressDialogState != SHOW && progressDialogState != READY_SHOW) {
            final String msg = VerifyUtil.notEmpty(title) ? title : TellanoString.network_loading_loading;
            requestDismiss = false;
            progressDialogState = READY_SHOW;
            post2MainThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog == null) {
                        createProgressDialog(context);
                    }
                    // progressTextView belongs to whichever dialog createProgressDialog built
                    // last.
                    progressTextView.setText(msg);
                    // Queues a second main-thread post, so the dialog is shown after this runnable
                    // returns.
                    showDialogSafe();
                }
            });
        }
    }

    // set when closing is requested before the dialog has been shown
    private boolean requestDismiss;

    /**
     * Dismisses a visible dialog. For a show still pending it only records the request, and the
     * show listener dismisses the dialog as soon as it appears. In HIDE or READY_HIDDEN nothing
     * happens.
     */
    public void closeProgressDialog() {
        switch (progressDialogState) {
            case HIDE: //hide
                break;
            case SHOW:
                dismissDialogSafe();
                break;
            case READY_SHOW:
                requestDismiss = true;
                break;
        }
    }


    /**
     * Builds a non-cancelable dialog from the SDK's style and layout resources. The listeners
     * complete the state machine: onShow either carries out a dismiss requested during READY_SHOW
     * or moves to SHOW, and onDismiss returns to HIDE and drops the dialog, so the next show
     * builds a new one with the context chosen at that time.
     */
    private void createProgressDialog(Context context) {
        progressDialog = new Dialog(context, ResourcesUtil.getStyleId(context,"tellano_transparent_dialog"));
        progressDialog.setContentView(ResourcesUtil.getLayoutId(context,"tellano_progress_dialog"));
        progressTextView = (TextView) progressDialog.findViewById(ResourcesUtil.getId(context,"progress_dialog_text"));
        progressDialog.setCancelable(false);
        progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (requestDismiss) {
                    requestDismiss = false;
                    dismissDialogSafe();
                } else {
                    progressDialogState = SHOW;
                }
            }
        });
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                progressDialogState = HIDE;
                progressDialog = null;
            }
        });
    }

    /**
     * Caches the third-party login result before telling the session; unlike the normal and token
     * paths, it notifies the session whatever the gift flag is.
     */
    public void notifyTPLoginSuccess(String userUID, String displayName, String loginToken, String tpName, String tpUid, String TokenloginType) {
        userInfoCache.saveLoginInfo(userUID, displayName, loginToken);
        userInfoCache.saveUsertype(TokenloginType);
        userSession.notifyLoginSuccess(userUID, displayName, loginToken, TokenloginType , tpName, tpUid);
    }


    /**
     * Same caching as a third-party login, but reported to the session as an upgrade of the
     * current account.
     */
    public void notifyTPUpgradeSuccess(String userUID, String displayName, String loginToken, String tpName, String tpUid, String TokenloginType) {
        userInfoCache.saveLoginInfo(userUID, displayName, loginToken);
        userInfoCache.saveUsertype(TokenloginType);
        userSession.notifyUpgradeSuccess(userUID, displayName, loginToken, TokenloginType, tpName, tpUid);
    }


    /**
     * Caches username, password, login info and type, plus upgrade data when the type is the guest
     * type. The session is notified only when gift is false; with gift true, no session
     * notification happens here.
     */
    public void notifyNormalLoginSuccess(String userName, String password, String userUID, String displayName, String loginToken, String normalloginType) {
        userInfoCache.saveUsername(userName);
        userInfoCache.savePassword(password);
        userInfoCache.saveLoginInfo(userUID, displayName, loginToken);
        userInfoCache.saveUsertype(normalloginType);
        if ("rayjoy_guest".equals(normalloginType)){
            userInfoCache.saveTouristUpgade(userUID , loginToken);
        }

        openRealNameRegister(appId, userUID);

        if (!gift) {
            userSession.notifyLoginSuccess(userUID, displayName, loginToken, normalloginType, null, null);
        }
    }


    /**
     * Token variant: caches login info and type, handles the guest type as the normal path does,
     * and notifies the session only when gift is false.
     */
    public void notifyTokenLoginSuccess(String userUID, String displayName, String loginToken, String tpName, String tpUid, String TokenloginType) {
        userInfoCache.saveLoginInfo(userUID, displayName, loginToken);
        userInfoCache.saveUsertype(TokenloginType);
        if ("rayjoy_guest".equals(TokenloginType)){
            userInfoCache.saveTouristUpgade(userUID , loginToken);
        }
        openRealNameRegister(appId, userUID);
        if (!gift) {
            userSession.notifyLoginSuccess(userUID, displayName, loginToken, TokenloginType, tpName, tpUid);
        }
    }


    /**
     * Forwards to the session by login type without touching the cache: "normalLogin" drops the
     * third-party fields, "tokenLogin" passes them, and any other value notifies nothing.
     */
    public void notifyLoginSuccess(String loginType, String userUID, String displayName, String loginToken, String TokenloginType, String tpName, String tpUid) {
        openRealNameRegister(appId, userUID);
        if ("normalLogin".equals(loginType)) {
            userSession.notifyLoginSuccess(userUID, displayName, loginToken, TokenloginType, null, null);
        } else if ("tokenLogin".equals(loginType)){
            userSession.notifyLoginSuccess(userUID, displayName, loginToken, TokenloginType, tpName, tpUid);
        }

    }

    // Real-name registration currently does nothing.
    public void openRealNameRegister(String appId, String userUID) {
    }


    /**
     * The Timer task fires once, 5000 ms after this call and on the timer thread. It resets the
     * trace id and posts a runnable to the main thread that calls sendOnlineTimeToRBS and posts
     * itself again every mIntervalMillis. With the default 10000 ms, the first send happens about
     * 15 s after this call.
     */
    private void sendOnlineTime(final String appId, final String userId) {
        Log.d("RealNameRegister--->" , "sendOnlineTime invoke");
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                PTLog.cleanTraceId();
                PTLog.createTraceId("HEARTBEAT");
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        sendOnlineTimeToRBS(appId, userId);
                        mainThreadHandler.postDelayed(mRunnable , mIntervalMillis);
                    }
                };
                mainThreadHandler.postDelayed(mRunnable , mIntervalMillis);
            }
        };
        timer.schedule(task, 5000);
    }

    private void sendOnlineTimeToRBS(String appId, String userId){
    }


    /**
     * Guest-to-account upgrade: caches the new credentials and type, then reports an upgrade with
     * no third-party fields.
     */
    public void notifyGuestUpgradeSuccess(String userName, String password, String userUID, String displayName, String loginToken, String guestuserType) {
        userInfoCache.saveUsername(userName);
        userInfoCache.savePassword(password);
        userInfoCache.saveLoginInfo(userUID, displayName, loginToken);
        userInfoCache.saveUsertype(guestuserType);
        userSession.notifyUpgradeSuccess(userUID, displayName, loginToken, guestuserType, null, null);
    }

    public void setBinding_arr(JSONArray binding_arr) {
        this.binding_arr = binding_arr;
    }

    public JSONArray getBinding_arr() {
        return binding_arr;
    }


    /**
     * Updates the cached password first, so the database row written next is built from the cache
     * with the new value and stamped with the current time. dbHelper exists only after initManager
     * has run.
     */
    public void notifyChangePasswordSuccess(String password) {
        userInfoCache.savePassword(password);
        dbHelper.update(userInfoCache.getUsername(), password, userInfoCache.getUserId(), userInfoCache.getDisplayName(),
                userInfoCache.getLoginToken(), userInfoCache.getUsertype(), System.currentTimeMillis());
    }

    /**
     * Prefers the login activity, then the active activity, and finally casts the stored context,
     * which throws ClassCastException if that context is not an Activity. Goes through
     * getInstance, which can rebuild the singleton.
     */
    public Activity getTopActivity() {
        Activity activity = getInstance().getActivityManager().getLoginActivity();
        if (activity == null) {
            activity = getInstance().getActivityManager().getActiveActivity();
        }
        if (activity == null){
            activity = (Activity)getInstance().getContext();
        }
        return activity;
    }

    /**
     * Active activity or, failing that, the stored context; unlike getTopActivity, it does not
     * consult the login activity.
     */
    public Context getActiveContext() {
        Context context = getActivityManager().getActiveActivity();
        if (context == null) {
            return getContext();
        }
        return context;
    }

    /**
     * Throws rather than returning null when the reference is missing or cleared.
     */
    public Context getContext() {
        if (contextReference == null) {
            throw new RuntimeException("ContextReference is null.");
        }
        if (contextReference.get() == null) {
            throw new RuntimeException("Cannot get context from reference.");
        }
        return contextReference.get();
    }

    public BackupManager getBackupManager() {
        return backupManager;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public InviteManager getInviteManager() {
        return inviteManager;
    }

    public ActivityManager getActivityManager() {
        return activityManager;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public DBHelper getDBHelper() {
        return dbHelper;
    }

    public ThirdPlatformManager getThirdPlatformManager() {
        return thirdPlatformManager;
    }

    public ShareManager getShareManager() {
        return shareManager;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelId(){
        return channelId;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public UserInfoCache getUserInfoCache() {
        return userInfoCache;
    }

    public PTNetworkClient getClient() {
        return defaultClient;
    }

    public UserSession getUserSession() {
        return userSession;
    }

    public String getExtraAttribute(String key) {
        return extraAttrMap.get(key);
    }

    public Map<String, String> getExtraAttributeMap() {
        return extraAttrMap;
    }

    /**
     * Hands the SDK database file to onBackup with a per-package folder under external storage and
     * the name backup.db. Skipped without notice when there is no backup manager or the context
     * has been cleared.
     */
    public void backupDatabase() {
        if (backupManager == null) {
            return;
        }
        Context context = contextReference.get();
        if (context == null) {
            return;
        }
        File rawPath = new File(context.getDatabasePath("pt_example.db").getAbsolutePath());
        String backupLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Tellano" + File.separator + context.getPackageName();
        File backupFile = new File(backupLocation);
        backupManager.onBackup(context, rawPath, backupFile, "backup.db");
    }

    /**
     * Reverse of backupDatabase: gives onRestore the external backup folder, the database's parent
     * directory and the database file name as target. Called from the constructor, before managers
     * are initialized.
     */
    public void restoreDatabase() {
        if (backupManager == null) {
            return;
        }
        Context context = contextReference.get();
        if (context == null) {
            return;
        }
        String backupLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Tellano" + File.separator + context.getPackageName();
        File backupFile = new File(backupLocation);
        File rawPath = new File(context.getDatabasePath("pt_example.db").getParent());
        backupManager.onRestore(context, backupFile, rawPath, "pt_example.db");
    }

    /**
     * Backs up the user-info shared preferences XML, located by path under the app data directory,
     * as backup.xml in the same external folder the database uses.
     */
    public void backupSharedPrefers() {
        if (backupManager == null) {
            return;
        }
        Context context = contextReference.get();
        if (context == null) {
            return;
        }
        String rawLocation = context.getApplicationInfo().dataDir + File.separator + "shared_prefs" + File.separator
                + "SEVENGA_USERINFO.xml";
        File rawFile = new File(rawLocation);
        String backupLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Tellano" + File.separator + context.getPackageName();
        File backupFile = new File(backupLocation);
        backupManager.onBackup(context, rawFile, backupFile, "backup.xml");
    }

    /**
     * Restores into the shared_prefs directory under the preferences file's own name; also called
     * from the constructor.
     */
    public void restoreSharedPrefers() {
        if (backupManager == null) {
            return;
        }
        Context context = contextReference.get();
        if (context == null) {
            return;
        }
        String backupLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Tellano" + File.separator + context.getPackageName();
        File backupFile = new File(backupLocation);
        String valueLocation = context.getApplicationInfo().dataDir + File.separator + "shared_prefs";
        File rawFile = new File(valueLocation);
        backupManager.onRestore(context, backupFile, rawFile, "SEVENGA_USERINFO.xml");
    }


    public void saveLastStageKey(String lastStage) {
        userInfoCache.saveLastStage(lastStage);
    }

    public void sendLastTimeLoginKey(String lastSendTime) {
        userInfoCache.saveLastTimeLogin(lastSendTime);
    }

    /**
     * Takes no argument; the cache itself works out what to store.
     */
    public void saveLoginFrequency() {
        userInfoCache.saveLoginFrequency();
    }

    public void sendMarkToSP(Boolean mark) {
        userInfoCache.saveMark(mark);
    }

    public void sendUserTypeToSP(String userType) {
        userInfoCache.saveUsertype(userType);
    }

    public void saveEmail(String email) {
        userInfoCache.saveEmail(email);
    }

    public void notifyGuestUpgradeSuccessInformation(String useruid, String loginToken) {
        userInfoCache.saveTouristUpgade(useruid , loginToken);
    }

    public void notifyRegisterSuccess(String userName, String password, String userType) {
        userSession.notifyRegisterSuccess(userName, password, userType);
    }

    /**
     * Handler.post always queues, even on the main thread, so the runnable runs after the current
     * main-thread work instead of inline.
     */
    public void post2MainThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }
    public void post2MainThreadDelayed(Runnable runnable, long delayMillis) {mainThreadHandler.postDelayed(runnable ,delayMillis);}

    /**
     * Exchange dp to px, based on screen density.
     *
     * @param dp dp value
     * @return px value that was converted
     */
    public int dp2px(int dp) {
        // Truncates toward zero: with density 1.5, 15 dp gives 22.5 and returns 22; with density
        // 2.0, 16 dp returns 32.
        return (int) (dp * density);
    }




    /**
     * Moves to READY_HIDDEN before dismissing, so a closeProgressDialog arriving meanwhile does
     * nothing; the dismiss listener then sets HIDE. With no dialog it goes straight to HIDE. If
     * dismiss throws, the error is logged and the state stays READY_HIDDEN.
     */
    private void dismissDialogSafe() {
        post2MainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressDialogState = READY_HIDDEN;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    } else {
                        progressDialogState = HIDE;
                    }
                } catch (Exception e) {
                    PTDebug.log_warning("Dismiss ProgressDialog throw Exception : ");
                    PTDebug.log_warning(e);
                }
            }
        });
    }

    /**
     * Sets READY_SHOW again just before show; onShow then decides between SHOW and an immediate
     * dismiss. A missing dialog or a failed show resets the state to HIDE, so a later
     * showProgressDialog is not blocked.
     */
    private void showDialogSafe(){
        post2MainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressDialogState = READY_SHOW;
                    if (progressDialog != null) {
                        progressDialog.show();
                    } else {
                        progressDialogState = HIDE;
                    }
                } catch (Exception e) {
                    PTDebug.log_warning("Show ProgressDialog throw Exception : ");
                    PTDebug.log_warning(e);
                    progressDialogState = HIDE; //show 失败 强制为 HIDE
                }
            }
        });
    }


    /**
     * Reuses one Toast, created on first use with the message and centered gravity; later calls
     * update its duration and text before showing it again.
     */
    public void showToast(final String toastMsg){
        post2MainThread(new Runnable() {
            @Override
            public void run() {
                if (commonToast == null){
                    commonToast = Toast.makeText(getContext(), toastMsg, Toast.LENGTH_SHORT);
                    commonToast.setGravity(Gravity.CENTER, 0, 0);
                }
                commonToast.setDuration(Toast.LENGTH_SHORT);
                commonToast.setText(toastMsg);
                commonToast.show();
            }
        });
    }

    /**
     * Shares commonToast with showToast, which is why the duration is set on every call.
     */
    public void showLongToast(final String toastMsg){
        post2MainThread(new Runnable() {
            @Override
            public void run() {
                if (commonToast == null){
                    commonToast = Toast.makeText(getContext(), toastMsg, Toast.LENGTH_LONG);
                    commonToast.setGravity(Gravity.CENTER, 0, 0);
                }
                commonToast.setDuration(Toast.LENGTH_LONG);
                commonToast.setText(toastMsg);
                commonToast.show();
            }
        });
    }

    /**
     * Setters only affect later lookups; a manager set here after init is not passed through
     * initManager, though releaseManager will reach it.
     */
    public void setActivityManager(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public void setEventManager(EventManager eventManager) {
        this.eventManager = eventManager;
    }

    public void setThirdPlatformManager(ThirdPlatformManager thirdPlatformManager) {
        this.thirdPlatformManager = thirdPlatformManager;
    }

    public void setUserInfoCache(UserInfoCache userInfoCache) {
        this.userInfoCache = userInfoCache;
    }

}
