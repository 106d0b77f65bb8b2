/*
 * Tells whether a package name appears in the stored "blacklist_apps.xml" list, rereading the file
 * on every call; a missing file gives an empty list and so false.
 */
package com.zaltedor.antivirus.security.android.blacklist;

import android.content.Context;

import java.util.List;

public class AppBlacklist {

	public static boolean isAppBlacklisted(Context context, String packageName) {
		List<String> blacklist = BlacklistStore.readBlacklist(context, "blacklist_apps.xml");
		
		if (blacklist.contains(packageName)) {
			return true;
		}
		
		return false;
	}

}
