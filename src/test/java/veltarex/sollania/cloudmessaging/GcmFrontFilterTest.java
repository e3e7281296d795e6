/*
 * Checks that a GCM message whose RequiredAction is ForumTopicNotification is routed to forum
 * handling: after a Facebook login, sending it makes the app ask the test server for topic 7,
 * which is the TopicId extra.
 */
package veltarex.sollania.cloudmessaging;

import android.content.Intent;

import com.google.gson.JsonPrimitive;

import org.junit.Test;


import veltarex.sollania.ServerSyncTestCase;

import static org.junit.Assert.assertEquals;

public class GcmFrontFilterTest extends ServerSyncTestCase {

    @Test
    public void forumMessageGoesToTheForumTask() throws Exception {
        logInWithFacebook("fb-token-noa", "Noa");
        Intent message = DownwardsSynchronizationTaskTest.gcmMessage("ForumTopicNotification", null);
        message.putExtra("TopicId", "7");

        send(message);

        waitUntil("the topic is fetched", () -> !server.received("getTopic").isEmpty());
        // The getTopic request body is the topic id as a bare JSON string.
        assertEquals(new JsonPrimitive("7"), server.received("getTopic").get(0));
    }
}
