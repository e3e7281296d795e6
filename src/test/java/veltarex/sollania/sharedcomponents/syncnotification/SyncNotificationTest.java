package veltarex.sollania.sharedcomponents.syncnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.sharedcomponents.BabyScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SyncNotificationTest extends BabyScene {

    /** An event another caregiver's device recorded, as it is sent to the server. */
    private BabyEvent recordedElsewhere(EventType type, String feedType, long minutesAgo) {
        BabyEvent event = new BabyEvent();
        event.setUuid(UUID.randomUUID().toString());
        event.setBabyId(baby.getBabyUniqueIdentifier());
        event.setEventType(type);
        if (feedType != null) {
            event.setFeedType(feedType);
            event.setEndTime(System.currentTimeMillis() - (minutesAgo - 10) * MINUTE);
        }
        event.setStartTime(System.currentTimeMillis() - minutesAgo * MINUTE);
        event.setEventIsStopped(true);
        event.setTimeCreated(System.currentTimeMillis());
        event.setTimeLastUpdated(System.currentTimeMillis());
        return event;
    }

    /** The other device logs in with the baby's id and uploads its events. */
    private static void uploadFromOtherDevice(String babyUuid, BabyEvent... events) throws Exception {
        JsonObject login = new JsonObject();
        login.addProperty("babyId", babyUuid);
        String token = new Gson().fromJson(call("POST", "authentication/babyUniqueIdentifier", null, login.toString()), JsonObject.class).get("token").getAsString();
        call("PUT", "SaveBabyEvents", token, new Gson().toJson(Arrays.asList(events)));
    }

    private static String call(String method, String path, String token, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        StringBuilder answer = new StringBuilder();
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            char[] buffer = new char[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.append(buffer, 0, n);
            }
        }
        return answer.toString();
    }

    private Notification shown(BabyEvent event) {
        return shadowOf((NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(SyncNotificationServiceUtilities.makeSyncNotificationIdentifier(event));
    }

    /** Job 6: events downloaded from another device each raise a sync notification; dismissing one marks its event seen. */
    @Test
    public void eventsFromAnotherDeviceRaiseSyncNotificationsAndDismissingOneMarksItSeen() throws Exception {
        addActiveBaby("Alma", "F");
        final BabyEvent diaper = recordedElsewhere(EventType.Diaper, null, 30);
        final BabyEvent feed = recordedElsewhere(EventType.Feeding, "BM", 50);
        uploadFromOtherDevice(baby.getBabyUniqueIdentifier(), diaper, feed);

        startMain();
        waitUntil("both downloaded events are notified", () -> shown(diaper) != null && shown(feed) != null);
        assertEquals("A diaper was added for Alma", shown(diaper).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertFalse(stored(diaper).isSyncNotificationWasSeen());

        shown(diaper).deleteIntent.send();
        waitUntil("the dismissed event is marked seen", () -> stored(diaper).isSyncNotificationWasSeen());
        assertFalse(stored(feed).isSyncNotificationWasSeen());
        shown(feed).deleteIntent.send();
        waitUntil("the other one too once its notification goes", () -> stored(feed).isSyncNotificationWasSeen());
    }
}
