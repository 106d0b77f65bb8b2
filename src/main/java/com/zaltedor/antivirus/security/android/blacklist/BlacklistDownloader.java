/*
 * Checks the configured server for a new blacklist version and downloads it on the caller's
 * thread, reporting how many bytes were transferred. checkForUpdates reads the first line of
 * "version.html" and compares it with the stored version. Only on a difference does it call
 * downloadBlacklists, which fetches both XML lists into .part files, moves them over the earlier
 * copies and then saves the new version.
 */
package com.zaltedor.antivirus.security.android.blacklist;

import android.content.Context;
import android.util.Log;

import com.zaltedor.antivirus.security.android.prefs.AppPreferences;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class BlacklistDownloader {
	private Context context;
	
	private static String logTag = "DB_DOWNLOAD";

	public BlacklistDownloader(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns 0 when the versions match, the version file is empty or the check fails; otherwise
	 * it returns what downloadBlacklists gives, the byte total or -1. The boxed result is never
	 * null.
	 */
	public Long checkForUpdates() {
		URL url = null;
		long totalByteNum = 0;
		try {
			url = new URL(AppPreferences.getServerUrl(context) + "version.html");
			
			URLConnection connection = url.openConnection();
			connection.setReadTimeout(2000);
			connection.setConnectTimeout(2000);
			
			InputStream inputStream = connection.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
			String versionInServer = rd.readLine();
			rd.close();
			
			Log.d(logTag, "Version in server: " + versionInServer);
			
			String currentVersion = AppPreferences.getDbVersion(context);
			// Any difference from the stored version triggers a download; an empty version file
			// gives no version, and then nothing is downloaded.
			if (versionInServer != null && !versionInServer.equals(currentVersion)) {
				totalByteNum = downloadBlacklists(versionInServer);
			} 
		} catch (MalformedURLException e) {
			Log.d(logTag, "Malformed URL: " + url);
			
		} catch (IOException e) {
			Log.d(logTag, "Error connecting: " + url);
		}		
		
		return totalByteNum;
	}

	// Returns the number of bytes downloaded, or -1 on failure
	private long downloadBlacklists(String version) {
		// Counts the bytes of both files together; e.g. 3000 bytes of apps list plus 500 of files
		// list return 3500.
		long totalByteNum = 0;
		HttpURLConnection connection = null;
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			URL url = new URL(AppPreferences.getServerUrl(context) + "blacklist_apps.xml");
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(2000);
			connection.setConnectTimeout(2000);
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			connection.connect();

			String outputFile = "blacklist_apps.xml";
			// Written to a .part file beside the previous copy, which stays until both files are in.
			fos = context.openFileOutput(outputFile + ".part", Context.MODE_PRIVATE);
			is = connection.getInputStream();

			byte[] buffer = new byte[1024];
			int len1 = 0;
			while ((len1 = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len1);
				totalByteNum = totalByteNum + len1;
			}
			fos.close();
			is.close();
			connection.disconnect();

			Log.d(logTag, "Apps file saved: " + outputFile);

			url = new URL(AppPreferences.getServerUrl(context) + "blacklist_files.xml");
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(2000);
			connection.setConnectTimeout(2000);
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			connection.connect();

			outputFile = "blacklist_files.xml";
			// MODE_PRIVATE truncates a .part file left behind by an earlier failed attempt.
			fos = context.openFileOutput(outputFile + ".part", Context.MODE_PRIVATE);
			is = connection.getInputStream();

			buffer = new byte[1024];
			len1 = 0;
			while ((len1 = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len1);
				totalByteNum = totalByteNum + len1;
			}
			fos.close();
			is.close();
			connection.disconnect();

			Log.d(logTag, "Files file saved: " + outputFile);

			// Reached only when both downloads finished without an IOException; the version is
			// saved last, so any failure keeps the old version and the next check tries again.
			context.getFileStreamPath("blacklist_apps.xml.part").renameTo(context.getFileStreamPath("blacklist_apps.xml"));
			context.getFileStreamPath("blacklist_files.xml.part").renameTo(context.getFileStreamPath("blacklist_files.xml"));
			AppPreferences.setDbVersion(context, version);	
		} catch(IOException e) {
			Log.d(logTag, "Error:" + e);
			// Bytes already counted are dropped, so callers see -1 for any failure, even one in
			// the second download.
			totalByteNum = -1;
		} finally {
			// On an error the streams and connection still open are closed here.
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (IOException e) {
			}
			if (connection != null) connection.disconnect();
		}
		
		return totalByteNum;
	}
}
