/*
 * Sends debug and error messages to Logcat under the AVLSDK tag while enabled is true.
 */
package com.example.openavldeom.util;

import android.util.Log;

public class AvlLog {
	private static boolean enabled = true;
	public static void d(String msg) {
		if(enabled)
			Log.d("AVLSDK", msg);
	}

	public static void e(String msg) {
		if(enabled)
			Log.e("AVLSDK", msg);
	}
}
