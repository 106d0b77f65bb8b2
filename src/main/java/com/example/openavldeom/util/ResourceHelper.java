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
	public static int getLayoutId(Context context, String rStringId) {
		// Every lookup checks the context first, so a null context throws here rather than deeper
		// down.
		checkContext(context);
		return ResourceIds.getLayoutId(context, rStringId);
	}
	
	/**
	 * resourceName names the nested R class, such as layout or id. Returns 0 when the name cannot
	 * be resolved.
	 */
	public static int getResourceId(Context context, String  resourceName, String  rStringId){
		checkContext(context);
		return ResourceIds.getResourceIdByReflection(context, resourceName,rStringId);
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
	public static int getViewId(Context context, String rStringId) {
		checkContext(context);
		return ResourceIds.getViewId(context, rStringId);
	}

	/**
	 * Method for getting String
	 */
	public static String getString(Context context, String rStringId) {
		// An unknown name resolves to id 0, and getString then throws Resources.NotFoundException.
		checkContext(context);
		return context.getResources().getString(
				ResourceIds.getStringId(context, rStringId));
	}

	public static int getAttrId(Context context, String rStringId){
		checkContext(context);
		return ResourceIds.getAttrId(context, rStringId);
	}
}
