/*
 * Tells whether a file's name, without its directory, appears in the stored "blacklist_files.xml"
 * list, rereading the list on every call; a missing list file gives false.
 */
package com.zaltedor.antivirus.security.android.blacklist;

import android.content.Context;

import java.io.File;
import java.util.List;

public class FileBlacklist {

	public static boolean isFileBlacklisted(Context context, File file) {
		List<String> blacklist = BlacklistStore.readBlacklist(context, "blacklist_files.xml");
		
		if (blacklist.contains(file.getName())) {
			return true;
		}
		
		return false;
	}

}
