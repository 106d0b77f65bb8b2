package com.example.openavldeom.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Class to get resource IDs individually.
 * 
 */
public class ResourceIds {

	public static int getLayoutId(Context context,String name){
		// getIdentifier returns 0 when no resource of that name and type exists.
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
	
	/**
	 * Reads the field name from the app's R class for the given type, such as R$string. Any
	 * failure is logged and yields 0.
	 */
	public static int getResourceIdByReflection(Context context, String type,String name) {
		int id = 0;
		try {
			Class<?> ownClass = Class.forName(context.getPackageName() + ".R$" + type);
			Field field = ownClass.getField(name);
			id = field.getInt(null);
		} catch (Exception e) {
			Log.e("getIdByReflection error", e.getMessage());
		}
		return id;
	}
	
	/**
	 * Method for getting view's ID
	 */
	public static int getViewId(Context context,String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	/**
	 * Method for getting string's ID
	 */
	public static int getStringId(Context context,String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
	
	public static int getAttrId(Context context,String name){
		return context.getResources().getIdentifier(name, "attr", context.getPackageName());
	}
	
	
}
