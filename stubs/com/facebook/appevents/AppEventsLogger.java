/*
 * Stand-in for the Facebook app events logger (com.facebook.appevents): sends nothing.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
