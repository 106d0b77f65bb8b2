/*
 * Holds one scanned app's package, label, cache size and threat flag, and carries them through a
 * Parcel so items can cross a Parcel boundary.
 */
package com.zaltedor.antivirus.security.android.adapter;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One scanned app. The icon is not parcelled; it is set again after the hand-over.
 */
public class AppsListItem implements Parcelable {
    private final String packageName;
    private final String appName;
    private final long cacheSize;
    private final boolean threat;
    private Drawable icon;

    public AppsListItem(String packageName, String appName, long cacheSize, boolean threat) {
        this.packageName = packageName;
        this.appName = appName;
        this.cacheSize = cacheSize;
        this.threat = threat;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isThreat() {
        return threat;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is package, name, cache size, threat, and it must match the argument order
     * that createFromParcel reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeLong(cacheSize);
        // The boolean travels as 1 or 0, and any nonzero int reads back as true.
        dest.writeInt(threat ? 1 : 0);
    }

    public static final Creator<AppsListItem> CREATOR = new Creator<AppsListItem>() {
        @Override
        public AppsListItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the same order as the
            // writes.
            return new AppsListItem(in.readString(), in.readString(), in.readLong(), in.readInt() != 0);
        }

        @Override
        public AppsListItem[] newArray(int size) {
            return new AppsListItem[size];
        }
    };
}
