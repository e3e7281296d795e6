/*
 * Tests registering the device for cloud messaging. Registration obtains a token, stores it in
 * shared preferences, and binds the device on the server to the baby and to the logged-in user
 * with that token. runRegistration runs the service's work synchronously. isBound reads the
 * binding flag from the local baby row, and lastBindingToken reads the token from the most recent
 * binding request the server received. Other tests replay the jobs MainActivity queues, or clear
 * the Instance ID store so a new token is issued.
 */
package veltarex.sollania.cloudmessaging;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import veltarex.sollania.ServerSyncTestCase;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.baby.Baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class GcmRegistrationIntentServiceTest extends ServerSyncTestCase {

    private static void runRegistration() {
        // Calls onHandleWork directly instead of going through the job scheduler, then drains the
        // main looper so posted results land.
        Robolectric.buildService(GcmRegistrationIntentService.class).create().get()
                .onHandleWork(GcmRegistrationIntentService.makeIntent(application()));
        idleMainLooper();
    }

    private static boolean isBound(Baby baby) {
        return application().getBabyDao().getBaby(baby.getBabyUniqueIdentifier()).isDeviceBoundToThisBaby();
    }

    private static String lastBindingToken() {
        // Several binding requests can arrive over a test; the last one carries the token that is
        // current now.
        List<JsonElement> bindings = server.received("createNewDeviceBindingToBaby");
        return bindings.get(bindings.size() - 1).getAsJsonObject().get("deviceCloudMessagingIdentifier").getAsString();
    }

    @Test
    public void newTokenIsStoredAndTheDeviceIsBoundToTheBabyAndTheUser() throws Exception {
        Baby baby = babyKnownToServer("Lou");
        String userUuid = logInWithFacebook("fb-token-lou", "Lou");

        runRegistration();

        String token = application().getSharedPreferencesUtilities().getGcmToken();
        assertFalse(token.isEmpty());
        waitUntil("the baby is bound to this device", () -> isBound(baby));
        JsonObject binding = server.received("createNewDeviceBindingToBaby").get(0).getAsJsonObject();
        assertEquals(baby.getBabyUniqueIdentifier(), binding.get("babyIdDeviceIsTiedTo").getAsString());
        assertEquals(token, binding.get("deviceCloudMessagingIdentifier").getAsString());
        waitUntil("the user is bound to this device", () -> application().getUserDao().getUser(userUuid).isDeviceBoundToThisUser());
        assertEquals(token, server.received("createNewDeviceBindingToUser").get(0).getAsJsonObject().get("deviceCloudMessagingIdentifier").getAsString());
    }

    /** Each service's job has its own id, so the registration MainActivity queues at start stays pending until the system runs it. */
    @Test
    public void registrationQueuedAtStartBindsTheDeviceWithTheToken() throws Exception {
        Baby baby = babyKnownToServer("Mia");
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> pending = new ArrayList<>();
        // onHandleWork is protected on JobIntentService, so it is reached by reflection to run
        // each pending job in place.
        Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        // Each job pending after MainActivity starts is run by building its service and passing an
        // intent that names the job's component. The class names are collected so a failure
        // message lists them.
        for (JobInfo job : ((JobScheduler) application().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            pending.add(job.getService().getClassName());
            work.invoke(Robolectric.buildService((Class<? extends Service>) Class.forName(job.getService().getClassName())).create().get(),
                    new Intent().setComponent(job.getService()));
        }
        assertTrue(pending.toString(), pending.contains(GcmRegistrationIntentService.class.getName()));
        // Being bound is not enough: the latest binding must also carry the token now stored in
        // preferences.
        waitUntil("the baby is bound with the token", () -> isBound(baby)
                && application().getSharedPreferencesUtilities().getGcmToken().equals(lastBindingToken()));
    }

    @Test
    public void refreshedTokenRebindsTheBabiesWithTheNewToken() throws Exception {
        Baby baby = babyKnownToServer("Ben");
        runRegistration();
        waitUntil("the baby is bound", () -> isBound(baby));
        String oldToken = application().getSharedPreferencesUtilities().getGcmToken();
        // Instance ID hands out a new token.
        application().getSharedPreferences("gcm_instance_id", Context.MODE_PRIVATE).edit().clear().commit();

        Robolectric.buildService(GcmInstanceIdListenerService.class).create().startCommand(0, 1);
        // The job scheduler of the host runs nothing: the registration job it queued is run as it would be.
        runRegistration();

        String newToken = application().getSharedPreferencesUtilities().getGcmToken();
        // The refreshed token must differ from the old one, and the latest binding must carry the
        // new one.
        assertNotEquals(oldToken, newToken);
        waitUntil("the baby is bound with the new token", () -> isBound(baby) && newToken.equals(lastBindingToken()));
    }
}
