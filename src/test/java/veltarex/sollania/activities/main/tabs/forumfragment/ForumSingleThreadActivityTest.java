/*
 * Tests the topic screen and the like button on forum cards against the test server. A like
 * changes the count on screen at once and is then checked on the server's copy of the topic
 * through likesOnServer, a Callable that waitUntil polls or that is called once. The thread opens
 * from the card's title, and a reply ends the screen with the updated topic as its result. Without
 * a usable user nothing is added to the topic: the connect screen is asked for, and a refused like
 * is kept in ForumLikeDao as pending.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import veltarex.sollania.R;
import veltarex.sollania.activities.onboarding.SocialConnectActivity;
import veltarex.sollania.networking.SollaNiaApi;
import veltarex.sollania.social.Forum.ForumTopicDTO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForumSingleThreadActivityTest extends ForumTestCase {

    @Test
    public void topicOpensWithItsPostsRepliesAndLikesReachTheServer() throws Exception {
        addActiveBaby();
        connectUser("Anna");
        SollaNiaApi ben = someoneElse("Ben");
        final int topicId = postTopic(ben, "Best bedtime story?", "Sleep").getTopicId();
        reply(ben, topicId, "Anything with rhymes");

        ForumFragment forum = openForumTab();
        waitUntilListed(forum, 1);
        // Liking the topic on its card, then taking the like back.
        View card = rowAt(forum.recyclerView, 0);
        tap(card.findViewById(R.id.wall_card_like_container));
        // The count changes as soon as the tap is handled, before the server has the like; post 0
        // is the opening post.
        assertEquals("1", text(card, R.id.wall_card_like_textview));
        waitUntil(likesOnServer(topicId, 0, 1));
        tap(card.findViewById(R.id.wall_card_like_container));
        // With no likes, the count shows empty text rather than "0".
        assertEquals("", text(card, R.id.wall_card_like_textview));
        waitUntil(likesOnServer(topicId, 0, 0));

        tap(card.findViewById(R.id.wall_card_thread_title));
        Intent open = shadowOf(forum.getMainActivity()).getNextStartedActivityForResult().intent;
        // Built from the intent the card tap started for a result.
        final ForumSingleThreadActivity thread = Robolectric.buildActivity(ForumSingleThreadActivity.class, open).setup().get();
        // Two rows: the opening post and Ben's reply.
        assertEquals(2, thread.postsRecyclerview.getAdapter().getItemCount());
        View first = rowAt(thread.postsRecyclerview, 0);
        assertEquals("Ben Martin", text(first, R.id.forum_single_thread_topic_author));
        assertEquals("Best bedtime story?", text(first, R.id.forum_post_text_content));
        View answer = rowAt(thread.postsRecyclerview, 1);
        // A reply's text starts with its author's name and a space, then the message.
        assertEquals("Ben Martin Anything with rhymes", text(answer, R.id.forum_post_text_content));

        // Liking a reply.
        tap(answer.findViewById(R.id.like_container));
        assertEquals("1", text(answer, R.id.forum_single_thread_topic_like_textview));
        // The reply is post 1 in the server's list.
        waitUntil(likesOnServer(topicId, 1, 1));

        thread.replyEditText.setText("The Gruffalo");
        tap(thread.findViewById(R.id.submit_button_container));
        waitUntil(() -> thread.isFinishing());
        assertEquals(3, server.forumTopic(topicId).getAsJsonArray("posts").size());
        ForumTopicDTO updated = (ForumTopicDTO) shadowOf(thread).getResultIntent().getSerializableExtra(BaseForumActivity.RESULT_FORUM_TOPIC);
        assertEquals("The Gruffalo", updated.getPosts().get(2).getMessage());
        // The new reply is the third post and carries the device user's name: the first name plus
        // the "Martin" last name that googleLogin gives every user.
        assertEquals("Anna Martin", updated.getPosts().get(2).getUserDisplayName());
    }

    @Test
    public void withoutAUsableUserNothingIsSentAndTheUserIsAskedToConnect() throws Exception {
        addActiveBaby();
        SollaNiaApi ben = someoneElse("Ben");
        final int topicId = postTopic(ben, "Best bedtime story?", "Sleep").getTopicId();
        ForumTopicDTO topic = reply(ben, topicId, "Anything with rhymes");

        // No connected user: liking sends to the connect screen first and changes nothing.
        final ForumSingleThreadActivity thread = Robolectric.buildActivity(ForumSingleThreadActivity.class,
                ForumSingleThreadActivity.makeIntent(application(), topic)).setup().get();
        View answer = rowAt(thread.postsRecyclerview, 1);
        // No connectUser has run, so the tap goes to the connect screen.
        tap(answer.findViewById(R.id.like_container));
        assertEquals(SocialConnectActivity.class.getName(), shadowOf(thread).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", text(answer, R.id.forum_single_thread_topic_like_textview));

        // A user whose token the server answers with 426: a reply asks to connect again.
        connectStaleUser();
        thread.replyEditText.setText("The Gruffalo");
        tap(thread.findViewById(R.id.submit_button_container));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(SocialConnectActivity.class.getName(), shadowOf(thread).getNextStartedActivity().getComponent().getClassName());
        // The topic still has two posts: the reply never got in.
        assertEquals(2, server.forumTopic(topicId).getAsJsonArray("posts").size());

        // A like the server refuses stays waiting in the database for the next upload.
        tap(answer.findViewById(R.id.like_container));
        // The count shows the like at once even though the server will refuse it.
        assertEquals("1", text(answer, R.id.forum_single_thread_topic_like_textview));
        waitUntil(() -> server.received("likeTopic").size() == 1);
        // A short wait, so the refusal is handled before the database is read.
        Thread.sleep(300);
        List<ForumLike> pending = application().getForumLikeDao().findAllRequiringUpload();
        assertEquals(1, pending.size());
        assertTrue(pending.get(0).isUserLikesThisPost());
        // The pending row points at the reply's post and is still marked as liked.
        assertEquals(topic.getPosts().get(1).getPostId(), pending.get(0).getPostId());
        // Called once rather than polled: the server's count for the reply stays 0.
        assertTrue(likesOnServer(topicId, 1, 0).call());
    }

    static Callable<Boolean> likesOnServer(final int topicId, final int post, final int likes) {
        // Reads numberOfLikes of the post at that index in the server's copy of the topic, where
        // index 0 is the opening post.
        return () -> server.forumTopic(topicId).getAsJsonArray("posts").get(post).getAsJsonObject().get("numberOfLikes").getAsInt() == likes;
    }
}
