package veltarex.sollania.cloudmessaging;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import veltarex.sollania.R;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.baby.BabyDao;
import veltarex.sollania.base.BaseJobIntentService;
import veltarex.sollania.devicebinding.DeviceBindingReceiver;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.user.UserDao;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the GCM token and, only when it differs from the stored one, clears device bindings,
 * resubscribes to topics and stores the new token.
 */
public class GcmRegistrationIntentService extends BaseJobIntentService
{
    private static final String TAG = "RegIntentService";
    private static final String GLOBAL_TOPIC = "global";

    public static Intent makeIntent(final Context context)
    {
        return new Intent(context, GcmRegistrationIntentService.class);
    }

    public GcmRegistrationIntentService()
    {
        super();
    }

    @Override
    protected void onHandleWork(final Intent intent)
    {
        if(intent == null)
        {
            return;
        }

        super.onHandleWork(intent);

        try
        {

            String oldToken = getSollaNiaApplication().getSharedPreferencesUtilities().getGcmToken();
            String newToken =  getToken_2(getApplicationContext());

            // The new token is stored only after every topic subscription succeeds, so any
            // exception in this block keeps the old value; the next run sees the mismatch again
            // and repeats the whole reset.
            if (!oldToken.equals(newToken)) {
                BabyDao babyDao = getSollaNiaApplication().getBabyDao();
                List<Baby> allBabies = babyDao.getAllBabies();

                // Token changed, clear all bindings
                for (Baby baby : allBabies)
                {
                    baby.setIsDeviceBoundToThisBaby(false);
                }
                babyDao.saveBabyListToDatabase(allBabies);

                // Clear all user bindings as their tokens not matching
                // will force upload of new device bindings
                handleUserBindings();

                // Subscribe to topics and save the new token
                subscribeTopics(newToken);
                getSharedPreferencesUtilities().writePreferences("GcmToken", newToken);

                // Upload all device bindings upstream
                Broadcasts.safelySendBroadcast(context, DeviceBindingReceiver.makeIntentUploadNewDeviceBindings(this));
            }
        }
        catch (Exception e)
        {
            Log.d(TAG, "Failed to complete token registration", e);
        }
    }

    /**
     * Marks every user as not bound to this device and saves them in one call before asking for
     * the upload.
     */
    private void handleUserBindings() {
        UserDao userDao  =  getSollaNiaApplication().getUserDao();
        List<SollaNiaUser> users = userDao.findAll();

        for (SollaNiaUser user: users)
        {
            user.setDeviceBoundToThisUser(false);
        }

        userDao.createOrUpdate(users);
        //Upload all bindings upstream
        registerAllBindingsUpstream();
    }

    /**
     * Get a GCM Token for this application.
     *
     * @param context The context of the application.
     * @return A String token for this application
     * @throws IOException if the token could not be retrieved
     */
    public static String  getToken_2(Context context) throws IOException{
        InstanceID instanceID = InstanceID.getInstance(context);
        // The token is scoped to the sender id from resources. This is a blocking network call and
        // must not run on the main thread.
        String token = instanceID.getToken(context.getString(R.string.gcm_defaultSenderId),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

        LoggingUtilities.LogInfo(TAG, "GCM Registration Token retrieved");

        return token;
    }


    private void registerAllBindingsUpstream()
    {
        //Upload all device bindings upstream
        Broadcasts.safelySendBroadcast(context, DeviceBindingReceiver.makeIntentUploadNewDeviceBindings(this));
    }

    /**
     * Subscribe to the global, language and country GCM topics.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException
    {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        List<String> topics = new ArrayList<>();
        topics.add(GLOBAL_TOPIC);
        topics.add("lang-" + HardwareUtilities.getIso3Language(context));
        topics.add("country-" + HardwareUtilities.getCountryCode(context));
        // For example, language "eng" and country "FR" give the topics global, lang-eng,
        // country-FR and country-FR_lang-eng.
        topics.add("country-" + HardwareUtilities.getCountryCode(context) + "_lang-" + HardwareUtilities.getIso3Language(context));

        for (String topic : topics)
        {
            // Subscriptions happen one at a time; if one throws, the earlier ones stay and the
            // rest are skipped.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    @Override
    protected boolean shouldTrackLifeCycle()
    {
        return false;
    }
}
