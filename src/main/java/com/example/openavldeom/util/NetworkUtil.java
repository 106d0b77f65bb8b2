/*
 * Two helpers: one checks for a connected active network, and one builds an UpdateInfo from the
 * engine's update-check fields.
 */
package com.example.openavldeom.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.avl.engine.AVLCheckUpdate;
import com.example.openavldeom.model.UpdateInfo;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline, so the
        // method returns false instead of failing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Turns the engine's check result into the engine and library parts, labelled with the
     * "eng_version" and "lib_version" strings.
     */
    public static UpdateInfo parseUpdateInfo(Context context, AVLCheckUpdate check) {
        // Each part compares its own current and new versions, so a null or equal new version
        // means no update for that part.
        return new UpdateInfo(
                new UpdateInfo.Part(ResourceHelper.getString(context, "eng_version"),
                        check.engineVersion, check.engineNewVersion),
                new UpdateInfo.Part(ResourceHelper.getString(context, "lib_version"),
                        check.virusLibVersion, check.virusLibNewVersion));
    }
}
