/*
 * Converts resource names into resource ids. Each public getter fixes a resource type and passes
 * the name to getIdentifier, which searches the context's own package. For example,
 * getDrawableId(ctx, "tellano_checkbox_checked") looks up the drawable with that name.
 */
package com.tellano.utils;

import android.content.Context;

/**
 * Finds the app's resources by name; 0 when there is none.
 */
public class ResourcesUtil {

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getDimenId(Context context, String name) {
		return getIdentifier(context, name, "dimen");
	}

	public static int getAnimId(Context context, String name) {
		return getIdentifier(context, name, "anim");
	}

	/**
	 * Resources.getIdentifier returns 0 for an unknown name, so callers must check for 0 before
	 * using the id.
	 */
	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
