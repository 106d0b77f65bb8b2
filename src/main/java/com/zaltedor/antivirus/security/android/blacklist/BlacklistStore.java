/*
 * Static helpers for the blacklist files in app-private storage. The read methods open a named
 * file and parse it with the helper readers, falling back to an empty list when opening or parsing
 * throws, so AppBlacklist and FileBlacklist can test membership without handling errors.
 * copyBlacklistAssets seeds storage with the files bundled under the "blacklist" asset folder, and
 * enableSplashAlias turns on a launcher alias component.
 */
package com.zaltedor.antivirus.security.android.blacklist;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.zaltedor.antivirus.security.android.helper.BlacklistEntryReader;
import com.zaltedor.antivirus.security.android.helper.BlacklistReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BlacklistStore {
	
	/**
	 * The stream is closed only on success; any exception, including a missing file, is printed,
	 * and the empty list is returned.
	 */
	public static List<String> readBlacklist(Context context, String fileName) {
		List<String> blacklist = new ArrayList<String>();
		
		try {
			FileInputStream fis = context.openFileInput(fileName);
			BlacklistReader blacklistReader = new BlacklistReader();
			blacklist = blacklistReader.read(fis);
			fis.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return blacklist;
	}

	/**
	 * Same empty-list fallback as readBlacklist; sdkLevel is passed to the reader unchanged.
	 */
	public static List<Vulnerability> readBlacklistEntries(Context context, String fileName, int sdkLevel) {
		List<Vulnerability> blacklist = new ArrayList<Vulnerability>();

		try {
			FileInputStream fis = context.openFileInput(fileName);
			BlacklistEntryReader blacklistEntryReader = new BlacklistEntryReader();
			blacklist = blacklistEntryReader.read(fis, sdkLevel);
			fis.close();
		} catch(Exception e) {
			e.printStackTrace();
		}

		return blacklist;
	}

	/**
	 * Enables the alias without killing the app; any exception is silently ignored.
	 */
	public static void enableSplashAlias(Context context) {
	    try {	    	
			PackageManager pm = context.getPackageManager();
			pm.setComponentEnabledSetting(new ComponentName(
					"com.antivirus.fast.safeboost.wemakeit.googleplay",
					"com.antivirus.fast.safeboost.wemakeit.googleplay.SplashActivityAlias"), 
				    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	    } catch (Exception ex) {}
	    
	}
	
	/**
	 * Copies until read returns -1; neither stream is closed here, which is left to the caller.
	 */
	private static void copyStream(InputStream is, OutputStream os) throws IOException {
		final int BUFFER_SIZE = 1024;

		byte[] buffer = new byte[BUFFER_SIZE];
		int count = 0;
		while((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
		}
	}
	
	// Copies the bundled blacklist files from assets into app-private storage
	public static void copyBlacklistAssets(Context context) {
		AssetManager assetManager = context.getAssets();

		String[] files = null;
		try {
			files = assetManager.list("blacklist");
		} catch (IOException e) {
		}

		// Each file gets its own try block, so one failed copy doesn't stop the rest.
		for(String filename : files) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open("blacklist" + File.separator + filename);
				// MODE_PRIVATE replaces any file already stored under this name, including one
				// written by a download.
				out = context.openFileOutput(filename, Context.MODE_PRIVATE);
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
			} catch(IOException e) {
				e.printStackTrace();
			} finally {
				// On an error the streams still open are closed here.
				try {
					if (in != null) in.close();
					if (out != null) out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
