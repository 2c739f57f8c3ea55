/*
 * Stand-in for Firebase Analytics, which the registry refuses to serve: one instance per process,
 * which sends nothing anywhere.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Has no logEvent or other methods, unlike Firebase Analytics, so the instance can record nothing.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        Log.i("FirebaseAnalytics", "getInstance " + context.getPackageName());
        return instance;
    }
}
