// Stand-in for the Facebook SDK 3.x (a sign-in service): writes the SDK's log lines to logcat.
package com.facebook.internal;

import android.util.Log;

import com.facebook.LoggingBehavior;

public final class Logger {

    private Logger() {
    }

    public static void log(LoggingBehavior behavior, int priority, String tag, String string) {
        Log.println(priority, "FacebookSDK." + behavior + (tag.isEmpty() ? "" : "." + tag), string);
    }
}
