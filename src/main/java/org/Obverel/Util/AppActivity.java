/*
 * Main Unity activity for the game. It exposes static helpers for device, network and version
 * info, expansion-file paths, HTTP GET, opening URLs and alert dialogs, and it forwards lifecycle
 * events to the SDK platform. The constructor sets the static instance field and onCreate sets
 * ctx, and several helpers read these fields, so they need the activity to exist first. showAlert
 * posts a message to the static handler, which builds the dialog and reports the tapped button to
 * a Lua function by id. Most lifecycle callbacks call super and then forward to RSDKPlatform only
 * when SdkUtil.useSdk is set.
 */
package org.Obverel.Util;

import Util.GameEngineFactory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends UnityPlayerActivity {
    private static final String EXP_PATH = "/Android/obb/";
    /**
     * Application context, set in onCreate; getAPKExpansionFilesInfo reads it.
     */
    public static Context ctx = null;
    public static String devicesId = null;
    /**
     * Set by the constructor, so it points to the most recently constructed activity.
     */
    public static AppActivity instance = null;
    public static String token = null;

    /**
     * Built with no explicit Looper, so it delivers on the looper of the thread that initialises
     * this class; what 1 carries the string map built by showAlert.
     */
    private static Handler handler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String title = (String) ((Map<?, ?>) msg.obj).get("title");
                String message = (String) ((Map<?, ?>) msg.obj).get("msg1");
                String positiveLabel = (String) ((Map<?, ?>) msg.obj).get("btn1str");
                String negativeLabel = (String) ((Map<?, ?>) msg.obj).get("btn2str");
                // final because the click listener below captures it.
                final String funcId = (String) ((Map<?, ?>) msg.obj).get("funcId");
                AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.instance);
                if (title != null && !title.equals("")) {
                    builder.setTitle(title);
                }
                if (message != null && !message.equals("")) {
                    builder.setMessage(message);
                }
                // One listener serves both buttons; which is the DialogInterface button constant,
                // e.g. BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2), passed to the Lua function as
                // a string.
                DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int which) {
                        System.out.println(which);
                        GameEngineFactory.getInstance().callLuaFunctionWithString(funcId, "" + which);
                    }
                };
                // The positive button is added even when its label is null or empty, unlike the
                // negative one.
                builder.setPositiveButton(positiveLabel, ocl);
                if (negativeLabel != null && !negativeLabel.equals("")) {
                    builder.setNegativeButton(negativeLabel, ocl);
                }
                // Not cancelable, so the dialog only closes through a button press, and that press
                // reports to funcId.
                builder.setCancelable(false);
                builder.show();
            }
            super.handleMessage(msg);
        }
    };

    public AppActivity() {
        instance = this;
    }

    /**
     * Builds a JSON string with mainPath and/or patchPath for .obb files under external storage's
     * Android/obb/<package> folder. A key appears only when its version is positive and the file
     * is there, so the result is {} when storage isn't mounted or nothing is found. For example,
     * package com.x with mainVersion 12 looks for main.12.com.x.obb.
     */
    private static String getAPKExpansionFiles(Context context, int mainVersion, int patchVersion) {
        String packageName = context.getPackageName();
        JSONObject ret = new JSONObject();
        if (Environment.getExternalStorageState().equals("mounted")) {
            File root = Environment.getExternalStorageDirectory();
            new File(root.toString()).exists();
            new File(root.toString() + EXP_PATH).exists();
            File expPath = new File(root.toString() + EXP_PATH + packageName);
            if (expPath.exists()) {
                if (mainVersion > 0) {
                    String strMainPath = expPath + File.separator + "main." + mainVersion + "." + packageName + ".obb";
                    if (new File(strMainPath).isFile()) {
                        try {
                            ret.put("mainPath", strMainPath);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (patchVersion > 0) {
                    String strPatchPath = expPath + File.separator + "patch." + mainVersion + "." + packageName + ".obb";
                    if (new File(strPatchPath).isFile()) {
                        try {
                            ret.put("patchPath", strPatchPath);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return ret.toString();
    }

    public static String getAPKExpansionFilesInfo() {
        // The same version code is passed for both main and patch.
        int version = getVersionCode(ctx);
        return getAPKExpansionFiles(ctx, version, version);
    }

    public static String getAdroidVersion() {
        String androidVersion = Integer.toString(Build.VERSION.SDK_INT);
        return androidVersion == null ? "unknow androidversion" : androidVersion;
    }

    public static String getErrorUrlHead() {
        return "https://stats.example/tank-global/index.php/?t=initerrorstats";
    }

    public static String getIWifi() {
        // Reads the static instance, so it needs an activity to exist.
        return isWiFi(instance) ? "1" : "0";
    }

    public static String getModel() {
        String model = Build.MODEL;
        return model == null ? "unknow" : model;
    }

    public static String getResDeviceId() {
        return devicesId;
    }

    public static String getResToken() {
        return token;
    }

    public static String getUrlHead() {
        return "https://stats.example/tank-global/index.php/?t=addmacstats";
    }

    /**
     * Parses SdkUtil's version string; throws NumberFormatException if that string isn't a decimal
     * integer.
     */
    public static int getVersionCode(Context context) {
        return Integer.parseInt(SdkUtil.getVersionCode());
    }

    public static String getVersionName() {
        return SdkUtil.getVersionName();
    }

    /**
     * Returns the whole response body with line breaks dropped, since readLine strips them and the
     * lines are joined directly, or null on any failure.
     */
    public static String httpGet(String url) {
        System.out.println("devices===>" + url);
        BufferedReader in = null;
        try {
            // Any exception from here on, including a malformed URL or the 5-second connect or
            // read timeout, ends in the catch and yields null.
            URL realUrl = new URL(url);
            URLConnection connection = realUrl.openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuffer buffer = new StringBuffer();
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                buffer.append(line);
            }
            return buffer.toString();
        } catch (Exception e) {
            System.out.println("Exception occur when send http get request!");
            return null;
        } finally {
            // The reader is closed on both the success and the failure path; an error while
            // closing is only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the active network is checked; with no active network, both isMobile and isWiFi return
     * false.
     */
    public static boolean isMobile(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWiFi(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void openURL(String url) {
        // Needs the static instance; the system picks the app that handles the VIEW intent for
        // this URI.
        instance.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }

    public static void sendFirstMessage(String mes) {
        // Builds the stats URL from the step and the device details, and writes it to standard
        // output along with the step.
        String url = SdkUtil.getUrlHead() + "&macid=" + SdkUtil.getDeviceId() + "&step=" + mes + "&versionname=" + getVersionName() + "&wifi=" + getIWifi() + "&androidversion=" + getAdroidVersion() + "&model=" + getModel() + "&token=" + SdkUtil.getDeviceId();
        System.out.println("=============发送消息步骤为：" + mes);
        System.out.println("=============url：" + url);
    }

    /**
     * funcId travels as its decimal string; the dialog is built later on the handler's thread, so
     * this returns before anything is shown.
     */
    public static void showAlert(String title, String msg1, String btn1str, String btn2str, int funcId) {
        Message msg = new Message();
        msg.what = 1;
        Map<String, String> data_map = new HashMap<>();
        data_map.put("title", title);
        data_map.put("msg1", msg1);
        data_map.put("btn1str", btn1str);
        data_map.put("btn2str", btn2str);
        data_map.put("funcId", funcId + "");
        msg.obj = data_map;
        handler.sendMessage(msg);
    }

    @Override // com.unity3d.player.UnityPlayerActivity, android.app.Activity, android.view.KeyEvent.Callback
    public boolean dispatchKeyEvent(KeyEvent ev) {
        // exitGame runs on the key-down of the back key. The event is always passed on to super.
        if (ev.getAction() == KeyEvent.ACTION_DOWN && ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            System.out.println("key---" + ev.getKeyCode());
            SdkUtil.exitGame();
            return super.dispatchKeyEvent(ev);
        } else if (ev.getAction() == KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(ev);
        } else {
            return super.dispatchKeyEvent(ev);
        }
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The super call comes first, so the framework sees the result whether or not the SDK is
        // in use.
        if (!SdkUtil.useSdk) {
            return;
        }
        RSDKPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override // com.unity3d.player.UnityPlayerActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // instance is already set by the constructor, so it can be handed to SdkUtil here; ctx is
        // assigned before initSDK runs.
        SdkUtil.initAppInstance(instance);
        SdkUtil.setDeviceId();
        ctx = getApplicationContext();
        SdkUtil.initSDK(instance);
    }

    @Override // com.unity3d.player.UnityPlayerActivity, android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        if (!SdkUtil.useSdk) {
            return;
        }
        RSDKPlatform.getInstance().onDestory();
    }

    @Override // com.unity3d.player.UnityPlayerActivity, android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // exitGame runs, but the key still goes to super, so the default back handling is not
        // suppressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SdkUtil.exitGame();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override // com.unity3d.player.UnityPlayerActivity, android.app.Activity
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!SdkUtil.useSdk) {
            return;
        }
        RSDKPlatform.getInstance().onNewIntent(intent);
    }

    @Override // com.unity3d.player.UnityPlayerActivity, android.app.Activity
    protected void onPause() {
        super.onPause();
        if (!SdkUtil.useSdk) {
            return;
        }
        // The platform is told before SdkUtil's own pause handling; onResume keeps the same order.
        RSDKPlatform.getInstance().onPause();
        SdkUtil.onPause();
    }

    @Override // com.unity3d.player.UnityPlayerActivity, android.app.Activity
    protected void onRestart() {
        super.onRestart();
        if (!SdkUtil.useSdk) {
            return;
        }
        RSDKPlatform.getInstance().onRestart();
    }

    @Override // com.unity3d.player.UnityPlayerActivity, android.app.Activity
    protected void onResume() {
        super.onResume();
        if (!SdkUtil.useSdk) {
            return;
        }
        RSDKPlatform.getInstance().onResume();
        SdkUtil.onResume();
    }

    @Override // com.unity3d.player.UnityPlayerActivity, android.app.Activity
    protected void onStart() {
        super.onStart();
        if (!SdkUtil.useSdk) {
            return;
        }
        RSDKPlatform.getInstance().onStart();
    }

    @Override // com.unity3d.player.UnityPlayerActivity, android.app.Activity
    protected void onStop() {
        super.onStop();
        if (!SdkUtil.useSdk) {
            return;
        }
        RSDKPlatform.getInstance().onStop();
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Unlike the other lifecycle callbacks, this forwards without checking SdkUtil.useSdk.
        RSDKPlatform.getInstance().onWindowFocusChanged(hasFocus);
    }
}
