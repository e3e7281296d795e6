/*
 * Turns a forum cloud message into a system notification. run reads the "RequiredAction" extra
 * and, for a topic or tag action, fetches the topic named by the "TopicId" extra through the
 * active user's Retrofit client. It takes the text and author picture of the topic's last post and
 * hands them in a NotificationContent to NotificationUtilities. Tapping the notification fires a
 * PendingIntent built from the topic screen intent and the main activity's forum-tab intent. If
 * the fetch fails, a localized error text is shown in place of the post.
 */
package veltarex.sollania.cloudmessaging;

import android.app.PendingIntent;
import android.content.Intent;

import veltarex.sollania.R;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.main.tabs.forumfragment.ForumSingleThreadActivity;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.concurrency.SollaNiaAsyncTask;
import veltarex.sollania.notifications.NotificationContent;
import veltarex.sollania.notifications.NotificationPendingIntentUtilities;
import veltarex.sollania.notifications.NotificationUtilities;
import veltarex.sollania.social.Forum.ForumPostDTO;
import veltarex.sollania.social.Forum.ForumTopicDTO;
import veltarex.sollania.tracking.TrackingHelper;

public class ForumGcmProcessorTask extends SollaNiaAsyncTask
{
    /**
     * Supplies the Retrofit client, the string resources and the context for building intents and
     * notifications.
     */
    private SollaNiaApplication application;
    /**
     * The cloud message; its extras choose the action and the topic to fetch.
     */
    private Intent intent;

    public ForumGcmProcessorTask(final Intent intent, final SollaNiaApplication application)
    {
        this.intent = intent;
        this.application = application;
    }

    /**
     * A request code taken from the current time keeps each notification's PendingIntent, and
     * its extras, separate from those of earlier notifications.
     */
    private PendingIntent makePendingIntent(final ForumTopicDTO topicDTO)
    {
        final Intent topicIntent = ForumSingleThreadActivity.makeIntent(this.application, topicDTO);
        final Intent forumIntent = MainActivity.makeIntentForForumFragment(this.application);

        // The time in milliseconds is cast to int, so only its low 32 bits form the request code;
        // FLAG_UPDATE_CURRENT makes a repeated code refresh the extras of the existing
        // PendingIntent.
        final PendingIntent pendingIntent = NotificationPendingIntentUtilities.makeStackBuilder(this.application, topicIntent, forumIntent)
                .getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    private void processForumTagNotification(final Intent intent)
    {
        final String topicId = intent.getStringExtra("TopicId");
        final String tag = intent.getStringExtra("Tag");
        // Parsed before the try block, so a TopicId that is not a decimal integer ends the method
        // with NumberFormatException instead of reaching the error text.
        final Integer topicIdNumber = Integer.parseInt(topicId);
        String topicMessage;
        String picturePath = null;
        ForumTopicDTO topic = null;

        try
        {
            topic = this.application.getActiveUserRetrofitClient().getTopic(topicIdNumber);
            // The last element of the posts list supplies text and picture; an empty list throws
            // IndexOutOfBoundsException, which the catch below turns into the error text with no
            // icon.
            final ForumPostDTO lastPost = topic.getPosts().get(topic.getPosts().size() - 1);
            picturePath = lastPost.getUserPictureUrl();
            topicMessage = lastPost.getMessage();
        }
        catch (Exception e)
        {
            // Any failure, network or data, lands here; picturePath is still null, so the
            // notification gets no icon URL.
            topicMessage = this.application.getString(R.string.forum_notification_message_error_retrieving_tag_new_replies);
        }

        final NotificationContent notificationContent = new NotificationContent();
        // Not about a baby, but makeNotificationAndLaunch drops content without a baby id; the
        // other cloud messages give "irrelevant" too.
        notificationContent.setBabyUuid("irrelevant");
        // The tag fills the placeholder of the title format resource.
        notificationContent.setContentTitle(String.format(this.application.getString(R.string.forum_notification_title_tag_new_replies), tag));
        notificationContent.setContentText(topicMessage);
        notificationContent.setIconUrl(picturePath);
        notificationContent.setBigText(topicMessage);
        notificationContent.setIsBigStyled(true);
        notificationContent.setPriorityLevel(2);
        // Tag notifications use id 8 and topic notifications id 5, so the two kinds carry
        // different ids.
        notificationContent.setNotificationId(8);
        // Category and label recorded for analytics; the tag is part of the label.
        notificationContent.setTrackingHelper(new TrackingHelper("Forum Notification", String.format("New post under tag %s", tag)));
        notificationContent.setPendingIntent(makePendingIntent(topic));

        NotificationUtilities.makeNotificationAndLaunch(this.application, notificationContent);
    }

    private void processForumTopicNotification(final Intent intent)
    {
        final String topicId = intent.getStringExtra("TopicId");
        final Integer topicIdNumber = Integer.parseInt(topicId);
        String topicMessage;
        String picturePath = null;
        ForumTopicDTO topic = null;

        try
        {
            topic = this.application.getActiveUserRetrofitClient().getTopic(topicIdNumber);
            final ForumPostDTO lastPost = topic.getPosts().get(topic.getPosts().size() - 1);
            picturePath = lastPost.getUserPictureUrl();
            topicMessage = lastPost.getMessage();
        }
        catch (Exception e)
        {
            topicMessage = this.application.getString(R.string.forum_notification_message_thread_error_retrieving_new_replies);
        }

        final NotificationContent notificationContent = new NotificationContent();
        notificationContent.setBabyUuid("irrelevant");
        notificationContent.setContentTitle(this.application.getString(R.string.forum_notification_title_thread_new_replies));
        notificationContent.setContentText(topicMessage);
        notificationContent.setBigText(topicMessage);
        notificationContent.setIsBigStyled(true);
        notificationContent.setIconUrl(picturePath);
        notificationContent.setPriorityLevel(2);
        // A fixed id for all topic-reply notifications, unlike the request code of the
        // PendingIntent, which changes each time.
        notificationContent.setNotificationId(5);
        notificationContent.setTrackingHelper(new TrackingHelper("Forum Notification", "Topic reply update"));
        notificationContent.setPendingIntent(makePendingIntent(topic));

        NotificationUtilities.makeNotificationAndLaunch(this.application, notificationContent);
    }

    @Override
    public void run()
    {
        String requiredAction = intent.getStringExtra("RequiredAction");
        if(requiredAction == null)
        {
            // Messages without an action extra produce no notification.
            return;
        }

        GcmRequiredAction action = GcmRequiredAction.convertStringToEnum(requiredAction);

        // Only the two forum actions are handled here; every other action is ignored.
        switch (action)
        {
            case ForumTopicNotification:
                processForumTopicNotification(intent);
                break;
            case ForumTagNotification:
                processForumTagNotification(intent);
                break;

            default:
                break;
        }
    }
}
