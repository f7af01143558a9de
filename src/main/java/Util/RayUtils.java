package Util;

import android.content.Context;

/**
 * Reflection helpers for the engine bridge.
 */
public class RayUtils {

    /**
     * The static field of the app's BuildConfig (package of the context) with that name.
     */
    public static Object getBuildConfig(Context context, String fieldName) throws Exception {
        Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
        return clazz.getField(fieldName).get(null);
    }

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] paramTypes, Object... args) throws Exception {
        return Class.forName(className).getMethod(methodName, paramTypes).invoke(null, args);
    }
}
