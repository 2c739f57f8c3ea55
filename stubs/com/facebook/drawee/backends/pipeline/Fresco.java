/*
 * Stand-in for Facebook's Fresco image library: the real one can't start on the JVM that hosts
 * Robolectric here, and the app uses nothing of it but the start. Nothing is loaded or drawn.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.util.Log;

public class Fresco {
    /**
     * Only logs the package name, unlike Fresco, which sets up its image pipeline here.
     */
    public static void initialize(Context context) {
        Log.i("Fresco", "initialize " + context.getPackageName());
    }
}
