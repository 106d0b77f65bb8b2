/*
 * Updates the local blacklist files from the configured server in the background. Each intent
 * reads the first line of "version.html" under the server URL, compares it with the stored
 * database version, and on any difference downloads "blacklist_apps.xml" and "blacklist_files.xml"
 * into app-private storage. The stored version is advanced only after both files are downloaded
 * and moved into place. Failures are only logged, and the work runs on IntentService's worker
 * thread, one intent at a time.
 */
package com.zaltedor.antivirus.security.android.av.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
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

public class GetServerVirusDefsService extends IntentService {
	
	private static String logTag = "DB_DOWNLOAD";
	
	public GetServerVirusDefsService() {
		super(GetServerVirusDefsService.class.getName());
	}
	
	/**
	 * Compares by string equality, so any change on the server starts a download, even a lower
	 * version. Network errors, including the two-second connect and read timeouts, are logged and
	 * end the check.
	 */
	private void checkServerVersion() {
		URL url = null;
		try {
			url = new URL(AppPreferences.getServerUrl(this) + "version.html");
			
			URLConnection connection = url.openConnection();
			connection.setReadTimeout(2000);
			connection.setConnectTimeout(2000);
			
			InputStream inputStream = connection.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
			// Only the first line counts; readLine returns null for an empty body.
			String versionInServer = rd.readLine();
			rd.close();
			
			Log.d(logTag, "Version in server: " + versionInServer);
			
			String currentVersion = AppPreferences.getDbVersion(getApplicationContext());
			// An empty version file gives no version, and then nothing is downloaded.
			if (versionInServer != null && !versionInServer.equals(currentVersion)) {
				downloadDatabases(versionInServer);
			}
		} catch (MalformedURLException e) {
			Log.d(logTag, "Malformed URL: " + url);
			
		} catch (IOException e) {
			Log.d(logTag, "Error connecting: " + url);
		}		
	}

	/**
	 * Fetches both blacklist files into private storage, replacing earlier copies only once both
	 * are complete.
	 */
	private void downloadDatabases(String version) {
		HttpURLConnection connection = null;
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			URL url = new URL(AppPreferences.getServerUrl(this) + "blacklist_apps.xml");
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(2000);
			connection.setConnectTimeout(2000);
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			connection.connect();

			String outputFile = "blacklist_apps.xml";
			// Written to a .part file beside the old copy, which stays until both files are in.
			fos = openFileOutput(outputFile + ".part", Context.MODE_PRIVATE);
			is = connection.getInputStream();

			byte[] buffer = new byte[1024];
			int len1 = 0;
			// Copies in 1 KB chunks; the loop ends when read returns -1 at the end of the stream.
			while ((len1 = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len1);
			}
			// Closed here because fos, is and connection are reused for the second download; the
			// finally block only sees the last ones opened.
			fos.close();
			is.close();
			connection.disconnect();

			Log.d(logTag, "Apps file saved: " + outputFile);

			url = new URL(AppPreferences.getServerUrl(this) + "blacklist_files.xml");
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(2000);
			connection.setConnectTimeout(2000);
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			connection.connect();

			outputFile = "blacklist_files.xml";
			// MODE_PRIVATE truncates a .part file left behind by an earlier failed attempt.
			fos = openFileOutput(outputFile + ".part", Context.MODE_PRIVATE);
			is = connection.getInputStream();

			buffer = new byte[1024];
			len1 = 0;
			while ((len1 = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len1);
			}
			fos.close();
			is.close();
			connection.disconnect();

			Log.d(logTag, "Files file saved: " + outputFile);

			getFileStreamPath("blacklist_apps.xml.part").renameTo(getFileStreamPath("blacklist_apps.xml"));
			getFileStreamPath("blacklist_files.xml.part").renameTo(getFileStreamPath("blacklist_files.xml"));
			// Saved last, so an IOException in either download keeps the old lists and version, and
			// the next run downloads again.
			AppPreferences.setDbVersion(getApplicationContext(), version);
		} catch(IOException e) {
			Log.d(logTag, "Error:" + e);
		} finally {
			// On an error the streams and connection still open are closed here.
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (IOException e) {
			}
			if (connection != null) connection.disconnect();
		}
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// The intent's contents are ignored; every start runs one version check.
		checkServerVersion();
	}	
}
