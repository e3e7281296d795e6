package veltarex.sollania.cloudmessaging;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import veltarex.sollania.ServerSyncTestCase;
import veltarex.sollania.baby.Baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class GcmRegistrationIntentServiceTest extends ServerSyncTestCase {

    private static void runRegistration() {
        Robolectric.buildService(GcmRegistrationIntentService.class).create().get()
                .onHandleWork(GcmRegistrationIntentService.makeIntent(application()));
        idleMainLooper();
    }

    private static boolean isBound(Baby baby) {
        return application().getBabyDao().getBaby(baby.getBabyUniqueIdentifier()).isDeviceBoundToThisBaby();
    }

    private static String lastBindingToken() {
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
        assertNotEquals(oldToken, newToken);
        waitUntil("the baby is bound with the new token", () -> isBound(baby) && newToken.equals(lastBindingToken()));
    }
}
