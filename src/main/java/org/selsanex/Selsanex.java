/*
 * Sets up the image-loading, crash-reporting, analytics and messaging libraries once as the
 * application process starts, so later screens can use them without setting them up themselves.
 */
package org.selsanex;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import io.fabric.sdk.android.Fabric;

public class Selsanex extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        Fabric.with(this, new Crashlytics());
        FirebaseAnalytics.getInstance(this);
        FirebaseMessaging.getInstance();
    }
}
