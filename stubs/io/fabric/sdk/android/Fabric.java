/*
 * Stand-in for Fabric, the crash-reporting SDK's host, which no registry serves. It only records
 * which kits the app starts; nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    /**
     * Takes any objects and returns nothing, unlike Fabric.with, which takes Kit arguments, starts
     * them and returns the Fabric instance.
     */
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "with " + kit.getClass().getSimpleName());
        }
    }
}
