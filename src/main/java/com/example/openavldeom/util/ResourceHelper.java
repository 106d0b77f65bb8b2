package com.example.openavldeom.util;

import android.content.Context;

/**
 * Class to get resource IDs individually.
 * 
 */
public class ResourceHelper {

	/**
	 * Method for getting layout's ID
	 */
	public static int getLayoutId(Context context, String name) {
		// Every lookup checks the context first, so a null context throws here rather than deeper
		// down.
		checkContext(context);
		return ResourceIds.getLayoutId(context, name);
	}
	
	/**
	 * type names the nested R class, such as layout or id. Returns 0 when the name cannot
	 * be resolved.
	 */
	public static int getResourceId(Context context, String type, String name){
		checkContext(context);
		return ResourceIds.getResourceIdByReflection(context, type, name);
	}

	/**
	 * Throws if the context is null.
	 */
	private static void checkContext(Context context) {
		if (context == null) {
			throw new NullPointerException("AVLR's context is Null!");
		}
	}
	
	/**
	 * Method for getting view's ID
	 */
	public static int getViewId(Context context, String name) {
		checkContext(context);
		return ResourceIds.getViewId(context, name);
	}

	/**
	 * Method for getting String
	 */
	public static String getString(Context context, String name) {
		// An unknown name resolves to id 0, and getString then throws Resources.NotFoundException.
		checkContext(context);
		return context.getResources().getString(
				ResourceIds.getStringId(context, name));
	}

	public static int getAttrId(Context context, String name){
		checkContext(context);
		return ResourceIds.getAttrId(context, name);
	}
}
