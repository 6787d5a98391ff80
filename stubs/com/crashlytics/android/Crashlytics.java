/*
 * Local stand-in for the Crashlytics crash-reporting client. It only offers the single call the
 * app makes, start(Context), and sends nothing anywhere: no crash reports, no network traffic.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public final class Crashlytics {

    private Crashlytics() {
    }

    /** Does nothing except write a debug log line; no reporting is set up. */
    public static void start(Context context) {
        Log.d("Crashlytics", "crash reporting stand-in: nothing is collected or sent");
    }
}
