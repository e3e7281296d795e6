package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.DeviceBinding.DeviceBindingService;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A {@link BaseIntentService} subclass that registers the device for GCM and subscribes it to topics.
 */
public class GcmRegistrationIntentService extends BaseIntentService {

    private static final String TAG = "RegIntentService";
    private static final String GLOBAL_TOPIC = "global";

    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    public GcmRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            super.onHandleIntent(intent);
            try {
                // The token is stored before device binding and topic subscription start.
                // SentTokenToServer becomes true only after every step succeeds, and any exception
                // records false instead.
                String token = getToken();
                getSharedPreferencesUtilities().writePreferences("GcmToken", token);
                sendRegistrationToServer();

                // Subscribe to the global, language and country topics
                subscribeTopics(token);
                getSharedPreferencesUtilities().writePreferences("SentTokenToServer", true);
                notifyUiRegistrationIsComplete();
            } catch (Exception e) {
                Log.d(TAG, "Failed to complete token refresh", e);
                getSharedPreferencesUtilities().writePreferences("SentTokenToServer", false);
            }
        }
    }

    private String getToken() throws IOException {
        InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
        String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);
        LoggingUtilities.LogInfo(TAG, "GCM Registration Token received");
        return token;
    }

    /**
     * Notify UI that registration is complete
     */
    private void notifyUiRegistrationIsComplete() {
        Intent registrationComplete = new Intent("GcmRegistrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Launches the device binding service so that it can check if bindings need to be made
     * and execute those bindings.
     */
    private void sendRegistrationToServer() {
        // This only starts the binding service, which runs separately. Its failures never reach
        // the catch in onHandleIntent.
        startService(DeviceBindingService.makeIntent(this, "CheckIfBabiesNeedDeviceBinding"));
    }

    /**
     * Subscribe to any specific GCM topics of interest here.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {
        // Subscribes to four topics: global, language, country, and country plus language. For
        // example, "eng" and "US" give "lang-eng", "country-US" and "country-US_lang-eng".
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        ArrayList<String> topics = new ArrayList<String>();

        topics.add(GLOBAL_TOPIC);

        topics.add("lang-" + HardwareUtilities.getIso3Language(context));
        topics.add("country-" + HardwareUtilities.getCountryCode(context));
        topics.add("country-" + HardwareUtilities.getCountryCode(context) + "_lang-" + HardwareUtilities.getIso3Language(context));

        for (String topic : topics) {
            // A failing subscription throws and skips the remaining topics, ending in the failure
            // branch.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
