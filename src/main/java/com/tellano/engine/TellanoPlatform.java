/*
 * Holds the process-wide platform object that a game uses to start the SDK and reach its managers.
 * init(Context) fills in the device ID, loads TellanoSDK.xml and passes the result to
 * init(config). That method starts TellanoController, may ask for the overlay permission, and then
 * either builds the default instance and runs the version check, or loads a proxy subclass by
 * reflection. The outcome reaches the caller through PlatformInitCompleteCallback. The instance
 * methods forward Activity lifecycle calls to the controller's event manager and to the toolbar
 * manager.
 */
package com.tellano.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;

import com.cyroza.PTCommonPlatform;
import com.cyroza.utils.PTDebug;
import com.cyroza.utils.PTNotProguard;
import com.tellano.engine.controller.Constants;
import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.controller.SystemInfo;
import com.tellano.engine.manager.impl.PayManagerImpl;
import com.tellano.engine.manager.impl.ToolBarManagerImpl;
import com.tellano.engine.manager.impl.UserManagerImpl;
import com.tellano.event.exevent.ActivityResultEvent;
import com.tellano.event.exevent.ActivityStartEvent;
import com.tellano.event.exevent.ActivityStopEvent;
import com.tellano.event.handler.EventHandler;
import com.tellano.manager.InviteManager;
import com.tellano.manager.PaymentManager;
import com.tellano.manager.ShareManager;
import com.tellano.manager.ToolBarManager;
import com.tellano.manager.UserManager;
import com.tellano.network.CheckVersionRequest;
import com.tellano.service.DownloadService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class TellanoPlatform implements PTNotProguard {

    /**
     * Result codes passed to onPlatformInitComplete; this class itself reports only SUCCESS and
     * INIT_FAILED.
     */
    public interface PlatformInitCompleteCallback extends PTNotProguard {
        public static final int SUCCESS = 0;
        public static final int INIT_FAILED = -2;
        public static final int WRONG_CONFIG = -3;
        public static final int NETWORK_FAILED = -1;

        public void onPlatformInitComplete(int resultCode);
    }

    protected PlatformInitCompleteCallback callback;
    /**
     * Null until init assigns it and again after release; getInstance throws while it is null.
     */
    protected static TellanoPlatform instance;

    protected PaymentManager paymentManager;
    protected ToolBarManager toolbarManager;
    protected UserManager userManager;

    /**
     * The config argument is not read here. createManager is called from this constructor, so a
     * subclass override runs before the subclass's own field initializers.
     */
    protected TellanoPlatform(TellanoRunConfig config, PlatformInitCompleteCallback callback) {
        this.callback = callback;
        createManager();
    }

    public static TellanoPlatform getInstance() {
        if (instance == null) {
            throw new RuntimeException("TellanoPlatform has not init.");
        }
        return instance;
    }

    public static void init(TellanoRunConfig config, PlatformInitCompleteCallback callback) {
        // The controller must be ready first: the toolbar check, the managers and checkVersion all
        // reach TellanoController.getInstance().
        TellanoController.init(config);
        if (config.isShowToolbar()) {
            PTDebug.log_warning("TellanoPlatform", "check show tool bar!");
            // The overlay permission is asked for only when both the app's target SDK and the
            // running system are at API 23 or later.
            if (TellanoController.getInstance().getContext().getApplicationInfo().targetSdkVersion >= 23) {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    if (!checkerFloatWindowPermission()) {
                        try {
                            PTDebug.log_warning("TellanoPlatform", "show tool bar!");
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" +
                                            TellanoController.getInstance().getContext().getPackageName()));
                            ((Activity) TellanoController.getInstance().getContext()).
                                    startActivityForResult(intent, 980);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        String extraSdk = config.getExtraAttribute("extraSDK");
        // A null, blank or "Tellano" (any case) extraSDK value picks the default platform; any
        // other value names a proxy class.
        if (extraSdk == null || extraSdk.trim().equals("") || extraSdk.equalsIgnoreCase("Tellano")) {
            instance = new TellanoPlatform(config, callback);

            instance.checkVersion(config.enableCheckVersion());
        } else {
            try {
                // For extraSDK "Foo" the class loaded is
                // com.tellano.engine.sdkproxy.FooPlatformProxy, which needs a public constructor
                // taking (TellanoRunConfig, PlatformInitCompleteCallback). On this path no version
                // check is started and no success callback is sent from this method.
                Class<?> clazz = Class.forName("com.tellano.engine.sdkproxy." + extraSdk + "PlatformProxy");
                Constructor<?> constructor = clazz.getConstructor(TellanoRunConfig.class, PlatformInitCompleteCallback.class);
                instance = (TellanoPlatform) constructor.newInstance(config, callback);
            } catch (Exception e) {
                PTDebug.log_warning("TellanoPlatform", "Init SDK Failed : " + extraSdk);
                PTDebug.log_warning(e);
                // A missing class, a missing constructor or a constructor that throws all end
                // here; instance keeps its earlier value, which is null on a first init.
                callback.onPlatformInitComplete(PlatformInitCompleteCallback.INIT_FAILED);
            }
        }
    }

    /**
     * Calls AppOpsManager.checkOp(int, int, String) by reflection with op code 24, the calling uid
     * and the package name. It returns true only when the result equals MODE_ALLOWED; a null
     * service or any exception gives false.
     */
    public static boolean checkerFloatWindowPermission() {
        try {
            Object appOps = TellanoController.getInstance().getContext().getSystemService(Context.APP_OPS_SERVICE);
            if (appOps == null) {
                return false;
            }
            Method method = appOps.getClass().getMethod("checkOp"
                    , Integer.TYPE, Integer.TYPE, String.class);
            if (method == null) {
                return false;
            }
            int op_system_alert_window = 24;
            Object result = method.invoke(appOps, op_system_alert_window,
                    Binder.getCallingUid(), TellanoController.getInstance().getContext().getPackageName());
            int iResult = Integer.parseInt(result.toString());
            return iResult == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
        }
        return false;
    }

    public static void init(Context context, PlatformInitCompleteCallback callback) {
        // When the device ID is null, SystemInfo.udid is left as it was; otherwise it is replaced
        // only under the check below.
        String android_id = Settings.System.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        if(android_id != null) {
            if(com.tellano.engine.controller.SystemInfo.udid == "android") {
                com.tellano.engine.controller.SystemInfo.udid = android_id;
            }
        }
        // The common platform is started before the XML is read and before init(config) runs.
        PTCommonPlatform.init(context);

        init(TellanoRunConfig.initFromXML(context), callback);
        // This is set only after init has returned, so log calls made during init still see the
        // earlier debug setting.
        PTDebug.debug = TellanoController.GAME_DEBUG;
    }

    public static void release() {
        // After release, getInstance throws until init is called again.
        TellanoController.release();
        if (instance != null) {
            instance = null;
        }
    }

    public void onActivityPause() {
        // The toolbar is hidden or shown only when Constants.toolBar_control is set;
        // toolbarManager comes from createManager.
        if(Constants.toolBar_control){
            toolbarManager.hide();
        }
    }

    public void onActivityResume() {
        if(Constants.toolBar_control){
            toolbarManager.show();
        }
    }

    /**
     * The toolbar manager is built with the controller's context, so this must run after
     * TellanoController.init.
     */
    protected void createManager() {
        userManager = new UserManagerImpl();
        paymentManager = new PayManagerImpl();
        toolbarManager = new ToolBarManagerImpl(TellanoController.getInstance().getContext());
    }

    protected void checkVersion(boolean need) {
        if (need) {
            // The request runs on a new thread. The dialogs are posted to the main thread because
            // Android views must be built there.
            Thread checkVersionThread = new Thread() {
                @Override
                public void run() {
                    new CheckVersionRequest() {
                        @Override
                        protected void onNewVersion(final JSONObject dataJson) {
                            PTDebug.log_warning("onNewVersion : " + dataJson);
                            TellanoController.getInstance().post2MainThread(new Runnable() {
                                @Override
                                public void run() {
                                    new AlertDialog.Builder(TellanoController.getInstance().getContext()).
                                            setTitle("检查更新").
                                            setMessage("检查到新版本,现在进行更新吗?").
                                            setPositiveButton("更新",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                            int which) {
                                                            Context context =
                                                                    TellanoController.getInstance().getContext();
                                                            Intent intent = new Intent(context,
                                                                    DownloadService.class);
                                                            // optString returns an empty string for a missing
                                                            // key, so absent fields reach DownloadService as ""
                                                            // rather than null.
                                                            intent.putExtra("download_url", dataJson.optString("download_url"));
                                                            intent.putExtra("size", dataJson.optString("size"));
                                                            intent.putExtra("version_name", dataJson.optString("version_name"));
                                                            intent.putExtra("version_code", dataJson.optString("version_code"));
                                                            intent.putExtra("description", dataJson.optString("description"));
                                                            context.startService(intent);
                                                            // Both buttons end in requestExitContext, so when a
                                                            // new version is found the init callback is not
                                                            // called from this path.
                                                            TellanoController.getInstance().requestExitContext();
                                                        }
                                                    }).
                                            setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    TellanoController.getInstance().requestExitContext();
                                                }
                                            }).create().show();
                                }
                            });
                        }

                        @Override
                        protected void onLastestVersion() {
                            PTDebug.log_operation("onLastestVersion");
                            // This is the only outcome of the version check that reports SUCCESS;
                            // it is called on whatever thread the request delivers its result on.
                            callback.onPlatformInitComplete(PlatformInitCompleteCallback.SUCCESS);
                        }

                        @Override
                        protected void onCheckVersionFailed(int code, String message) {
                            PTDebug.log_operation("onCheckVersionFailed : " + code);

                            TellanoController.getInstance().post2MainThread(new Runnable() {
                                @Override
                                public void run() {
                                    new AlertDialog.Builder(TellanoController.getInstance().getContext()).
                                            setTitle("检查更新").
                                            setMessage("检查更新失败.").
                                            setPositiveButton("确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                            int which) {
                                                            // A failed check shows a notice and exits the
                                                            // context on confirmation, without calling the init
                                                            // callback.
                                                            TellanoController.getInstance().requestExitContext();
                                                        }
                                                    }).
                                            create().show();
                                }
                            });
                        }
                    }.connect();
                }
            };
            checkVersionThread.start();
        } else {
            // With no version check, SUCCESS is still delivered on a new thread, not on the
            // caller's thread.
            Thread onSuccThread = new Thread() {
                @Override
                public void run() {
                    callback.onPlatformInitComplete(PlatformInitCompleteCallback.SUCCESS);
                }
            };
            onSuccThread.start();
        }
    }

    public InviteManager getInviteManager() {
        // The invite and share managers are owned by the controller, unlike the three managers
        // created by createManager.
        return TellanoController.getInstance().getInviteManager();
    }

    public PaymentManager getPaymentManager() {
        return paymentManager;
    }

    public ShareManager getShareManager() {
        return TellanoController.getInstance().getShareManager();
    }

    public ToolBarManager getToolbarManager() {
        return toolbarManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This includes the result of the overlay permission request started in init.
        TellanoController.getInstance().getEventManager().
                dispatchEvent(new ActivityResultEvent(requestCode, resultCode, data));
    }

    public void onActivityStart() {
        TellanoController.getInstance().getEventManager().
                dispatchEvent(new ActivityStartEvent());
    }

    public void onActivityStop() {
        TellanoController.getInstance().getEventManager().
                dispatchEvent(new ActivityStopEvent());
    }

    public void registerEventHandler(EventHandler handler) {
        // Handlers registered here receive the ActivityResult, ActivityStart and ActivityStop
        // events dispatched above.
        TellanoController.getInstance().getEventManager().registerEventHandler(handler);
    }

    public void unRegisterEventHandler(EventHandler handler) {
        TellanoController.getInstance().getEventManager().
                unRegisterEventHandler(handler);
    }
}
