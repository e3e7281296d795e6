// Stand-in for Play services Instance ID (play-services-iid is not served by any registry here):
// tokens are made on this device, a random UUID per sender and scope, kept in SharedPreferences
// "gcm_instance_id" so the same one is returned every time.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFERENCES = "gcm_instance_id";
    private static final Object LOCK = new Object();

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        Context app = context.getApplicationContext();
        preferences = (app != null ? app : context).getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** A fresh handle each time, so it always reads the current application's preferences. */
    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = "token|" + authorizedEntity + "|" + scope;
        synchronized (LOCK) {
            String token = preferences.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                preferences.edit().putString(key, token).commit();
            }
            return token;
        }
    }
}
