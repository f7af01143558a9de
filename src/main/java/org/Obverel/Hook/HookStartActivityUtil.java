package org.Obverel.Hook;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class HookStartActivityUtil {
    private final String EXTER_ORIGIN_INTENT = "EXTER_ORIGIN_INTENT";
    private Context mContext;
    private Class<?> mProxyClass;

    /**
     * Keeps the application context rather than the one passed in, so proxy intents built later
     * don't hold a reference to an activity.
     */
    public HookStartActivityUtil(Context context, Class<?> proxyClass) {
        this.mContext = context.getApplicationContext();
        this.mProxyClass = proxyClass;
    }

    public void hookLaunchActivity() throws Exception {
        Class<?> ActivityThreadClass = Class.forName("android.app.ActivityThread");
        Field sCurrentActivityThreadField = ActivityThreadClass.getDeclaredField("sCurrentActivityThread");
        sCurrentActivityThreadField.setAccessible(true);
        Object sCurrentActivityThread = sCurrentActivityThreadField.get(null);
        Field mHField = ActivityThreadClass.getDeclaredField("mH");
        mHField.setAccessible(true);
        Object mH = mHField.get(sCurrentActivityThread);
        Class<?> HSuperClass = Class.forName("android.os.Handler");
        // mCallback is declared on Handler itself, so it is looked up there and not on mH's own
        // class; a Handler with a callback offers each message to it before its own handleMessage.
        Field mCallbackField = HSuperClass.getDeclaredField("mCallback");
        mCallbackField.setAccessible(true);
        // Replaces whatever callback mH already had.
        mCallbackField.set(mH, new HandlerCallBack());
    }

    public void hookStartActivity() throws Exception {
        Class<?> ActivityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
        Field gDefaultField = ActivityManagerNativeClass.getDeclaredField("gDefault");
        gDefaultField.setAccessible(true);
        // gDefault is a static Singleton, hence get(null); its mInstance field holds the
        // activity-manager object it hands out.
        Object gDefault = gDefaultField.get(null);
        Class<?> SingletonClass = Class.forName("android.util.Singleton");
        Field mInstanceField = SingletonClass.getDeclaredField("mInstance");
        mInstanceField.setAccessible(true);
        Object mInstance = mInstanceField.get(gDefault);
        Class<?> IActivityManagerClass = Class.forName("android.app.IActivityManager");
        // The proxy implements only IActivityManager, so code that casts the singleton's value to
        // that interface keeps working while every call passes through the handler below.
        mInstanceField.set(gDefault, Proxy.newProxyInstance(HookStartActivityUtil.class.getClassLoader(), new Class[]{IActivityManagerClass}, new StartActivityInvocationHandler(mInstance)));
    }

    private class StartActivityInvocationHandler implements InvocationHandler {
        /**
         * The original activity manager; every call, redirected or not, is forwarded to it.
         */
        private Object mActivityManager;

        public StartActivityInvocationHandler(Object activityManager) {
            this.mActivityManager = activityManager;
        }

        @Override // java.lang.reflect.InvocationHandler
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Matches by name only, so every overload called startActivity is rewritten, and
            // args[2] is taken to be the Intent.
            if (method.getName().equals("startActivity")) {
                // Swap the real intent for one aimed at the proxy activity, carrying the original as an extra
                Intent intent = (Intent) args[2];
                Intent proxyIntent = new Intent(HookStartActivityUtil.this.mContext, HookStartActivityUtil.this.mProxyClass);
                args[2] = proxyIntent;
                proxyIntent.putExtra("EXTER_ORIGIN_INTENT", intent);
            }
            // An exception from the real method reaches the caller wrapped in
            // InvocationTargetException.
            return method.invoke(this.mActivityManager, args);
        }
    }

    private class HandlerCallBack implements Handler.Callback {
        private HandlerCallBack() {
        }

        @Override // android.os.Handler.Callback
        public boolean handleMessage(Message msg) {
            // 100 is the launch-activity message of ActivityThread.H
            if (msg.what == 100) {
                HookStartActivityUtil.this.handleLaunchMessage(msg);
                // Returning false lets mH's own handleMessage still carry out the launch, now with
                // the restored intent in the record.
                return false;
            }
            return false;
        }
    }

    private void handleLaunchMessage(Message msg) {
        try {
            Object record = msg.obj;
            Class<?> ActivityClientRecordClass = record.getClass();
            Field intentField = ActivityClientRecordClass.getDeclaredField("intent");
            intentField.setAccessible(true);
            Intent intent = (Intent) intentField.get(record);
            // Launches that did not go through the proxy carry no such extra, so their intent is
            // left as it is.
            Intent originIntent = intent.getParcelableExtra("EXTER_ORIGIN_INTENT");
            if (originIntent != null) {
                intentField.set(record, originIntent);
            }
        } catch (Exception e) {
            // A failure here is only logged, and the launch then goes on with the proxy intent.
            e.printStackTrace();
        }
    }
}
