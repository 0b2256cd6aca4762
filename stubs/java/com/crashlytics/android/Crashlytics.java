// Stand-in for Crashlytics: the exception is only logged.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
