/*
 * Tests forum cloud messages. A topic-reply message and a tag message each post a notification,
 * which is read back by its id from the shadow NotificationManager. Tapping the reply notification
 * opens MainActivity with the thread screen on top. Topics and replies are created on the test
 * server through ForumTestCase helpers, either as the connected user or as someone else, and
 * sendForumMessage then delivers the GCM broadcast the server would send.
 */
package veltarex.sollania.cloudmessaging;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;


import veltarex.sollania.R;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.main.tabs.forumfragment.ForumSingleThreadActivity;
import veltarex.sollania.activities.main.tabs.forumfragment.ForumTestCase;
import veltarex.sollania.networking.SollaNiaApi;
import veltarex.sollania.social.Forum.ForumTopicDTO;
import veltarex.sollania.user.SollaNiaUser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ForumGcmProcessorTaskTest extends ForumTestCase {

    @Test
    public void replyMessageShowsTheNotificationWhichOpensTheThread() throws Exception {
        addActiveBaby();
        SollaNiaUser anna = connectUser("Anna");
        ForumTopicDTO topic = postTopic(apiOf(anna), "Teething at four months?", "Baby");
        SollaNiaApi ben = someoneElse("Ben");
        reply(ben, topic.getTopicId(), "Yes, ours did");

        // The cloud message the server sends to the topic's followers.
        sendForumMessage("ForumTopicNotification", String.valueOf(topic.getTopicId()), null);
        // Topic-reply notifications are posted with id 5; the title is fixed and the text is the
        // newest reply.
        Notification notification = waitForNotification(5);
        assertEquals(application().getString(R.string.forum_notification_title_thread_new_replies),
                shadowOf(notification).getContentTitle().toString());
        assertEquals("Yes, ours did", shadowOf(notification).getContentText().toString());

        // Tapping it opens the forum tab with the thread above it.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        Intent threadIntent = stack[stack.length - 1];
        ForumSingleThreadActivity thread = Robolectric.buildActivity(ForumSingleThreadActivity.class, threadIntent).setup().get();
        RecyclerView posts = thread.findViewById(R.id.forum_single_thread_recyclerview_for_posts);
        // Two posts: the topic's opening post and Ben's reply.
        assertEquals(2, posts.getAdapter().getItemCount());
        assertEquals("Teething at four months?", thread.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void tagMessageNamesTheTagAndAnUnknownTopicStillNotifies() throws Exception {
        addActiveBaby();
        connectUser("Anna");
        ForumTopicDTO topic = postTopic(someoneElse("Ben"), "Night weaning tips?", "Sleep");

        sendForumMessage("ForumTagNotification", String.valueOf(topic.getTopicId()), "Sleep");
        // Tag notifications are posted with id 8, and the tag name fills the title's format
        // argument.
        Notification tag = waitForNotification(8);
        assertEquals(String.format(application().getString(R.string.forum_notification_title_tag_new_replies), "Sleep"),
                shadowOf(tag).getContentTitle().toString());
        assertEquals("Night weaning tips?", shadowOf(tag).getContentText().toString());

        // Topic 999 does not exist on the server, yet a notification with id 5 still appears,
        // carrying the error text.
        sendForumMessage("ForumTopicNotification", "999", null);
        Notification unknown = waitForNotification(5);
        assertEquals(application().getString(R.string.forum_notification_message_thread_error_retrieving_new_replies),
                shadowOf(unknown).getContentText().toString());
    }

    private static void sendForumMessage(String action, String topicId, String tag) {
        // Sent as an ordered broadcast with no receiver permission; the Tag extra is null for
        // topic messages.
        application().sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("RequiredAction", action).putExtra("TopicId", topicId).putExtra("Tag", tag), null);
    }

    /**
     * Blocks until a notification with the given id has been posted, then returns it.
     */
    private static Notification waitForNotification(final int id) throws Exception {
        final NotificationManager manager = (NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).getNotification(id) != null);
        return shadowOf(manager).getNotification(id);
    }
}
