package com.zaltedor.antivirus.security.android.blacklist;

import android.content.Context;

import com.example.openavldeom.util.NetworkUtil;

/**
 * Says whether a database update can be fetched now; the download itself runs in ItemCountTask.
 */
public class DbUpdater {
    private final Context context;

    public DbUpdater(Context context) {
        this.context = context;
    }

    public boolean checkForUpdate() {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
