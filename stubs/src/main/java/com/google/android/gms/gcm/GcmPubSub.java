// Stand-in for Play services GCM (play-services-gcm is not served by any registry here): topic
// subscriptions are recorded on this device (SharedPreferences "gcm_pubsub", string set "topics")
// instead of at a GCM server.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {

    private static final String PREFERENCES = "gcm_pubsub";
    private static final String KEY_TOPICS = "topics";
    private static final Object LOCK = new Object();

    private final SharedPreferences preferences;

    private GcmPubSub(Context context) {
        Context app = context.getApplicationContext();
        preferences = (app != null ? app : context).getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** A fresh handle each time, so it always reads the current application's preferences. */
    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || registrationToken.isEmpty()) {
            throw new IllegalArgumentException("Invalid registration token: " + registrationToken);
        }
        if (topic == null || !topic.startsWith("/topics/")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        synchronized (LOCK) {
            Set<String> topics = new HashSet<>(preferences.getStringSet(KEY_TOPICS, new HashSet<String>()));
            topics.add(topic);
            preferences.edit().putStringSet(KEY_TOPICS, topics).commit();
        }
    }
}
