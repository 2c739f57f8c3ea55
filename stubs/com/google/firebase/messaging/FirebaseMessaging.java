/*
 * Stand-in for Firebase Cloud Messaging, which the registry refuses to serve: one instance per
 * process that logs each topic subscribed to. No message server is reached.
 */
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Only logs the topic, whereas the real call registers the subscription with the messaging
     * server.
     */
    public void subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "subscribeToTopic " + topic);
    }
}
