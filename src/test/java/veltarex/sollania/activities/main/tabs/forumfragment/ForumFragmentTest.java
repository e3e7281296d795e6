/*
 * Tests the forum tab's list against the test server. It covers topic cards built from server
 * data, a refresh that brings in newer topics, and the tag picker. Choosing a tag reloads the
 * list, sets the toolbar title, is kept under the "Last-Selected-Tag" preference and can be
 * followed through the tag checkbox. Every check that depends on a network answer polls with
 * waitUntil. lastForumQuery reads the newest getForumTopics request the server recorded, which
 * shows the tag the latest load asked for.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import veltarex.sollania.R;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.networking.SollaNiaApi;
import veltarex.sollania.social.Forum.ForumTopicDTO;
import veltarex.sollania.social.Forum.TagFollowCountDTO;
import veltarex.sollania.user.SollaNiaUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ForumFragmentTest extends ForumTestCase {

    @Test
    public void forumTabListsTopicsAndRefreshes() throws Exception {
        addActiveBaby();
        SollaNiaApi ben = someoneElse("Ben");
        SollaNiaUser anna = connectUser("Anna");
        // Anna opens the topic and Ben adds two replies, so the topic's posts run opening post,
        // first reply, second reply; Ben's like goes on the opening post.
        ForumTopicDTO naps = postTopic(apiOf(anna), "How long do naps last?", "Sleep");
        reply(ben, naps.getTopicId(), "Ours sleeps ten minutes");
        ForumTopicDTO replied = reply(ben, naps.getTopicId(), "About an hour");
        ben.likeTopic(naps.getPosts().get(0).getPostId(), true);

        final ForumFragment forum = openForumTab();
        waitUntilListed(forum, 1);
        View card = rowAt(forum.recyclerView, 0);
        assertEquals("Anna Martin", text(card, R.id.wall_card_author_name));
        assertEquals("How long do naps last?", text(card, R.id.wall_card_thread_title));
        // The card's date is that of the last reply, posts[2], as day and month in the default
        // locale.
        assertEquals(new SimpleDateFormat("dd MMMM").format(new Date(replied.getPosts().get(2).getPostTime())), text(card, R.id.wall_card_date));
        assertEquals("Sleep", text(card, R.id.wall_card_tag_chips));
        assertEquals(View.VISIBLE, card.findViewById(R.id.wall_card_forum_reply_container).getVisibility());
        assertEquals("See all 2 replies", text(card, R.id.wall_card_number_replies_textview));
        assertEquals("Ben Martin", text(card, R.id.wall_card_last_reply_author_name));
        // The reply shown on the card is the later of the two, with its author.
        assertEquals("About an hour", text(card, R.id.wall_card_first_reply_text));
        assertEquals("1", text(card, R.id.wall_card_like_textview));

        // Pull to refresh brings a topic written since.
        postTopic(ben, "Teething already?", "Baby");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(forum.swipeRefreshLayout)).onRefresh();
        // Newest first: the topic written since lands at index 0.
        waitUntil(() -> forum.getWallItems().size() == 2 && ((ForumTopicDTO) forum.getWallItems().get(0)).getPosts().get(0).getMessage().equals("Teething already?"));
        assertEquals("Teething already?", text(rowAt(forum.recyclerView, 0), R.id.wall_card_thread_title));
    }

    @Test
    public void choosingATagReloadsTheListIsRememberedAndCanBeFollowed() throws Exception {
        addActiveBaby();
        SollaNiaUser anna = connectUser("Anna");
        postTopic(apiOf(anna), "How long do naps last?", "Sleep");
        postTopic(apiOf(anna), "First tooth!", "Baby");
        final ForumFragment forum = openForumTab();
        MainActivity main = forum.getMainActivity();
        waitUntilListed(forum, 2);
        // Waits for the tag list too, since the picker opened next lists those entries.
        waitUntilTagsListed(forum, 3);

        main.getChangeContainer().performClick();
        tapDialogItem("Sleep");
        waitUntilListed(forum, 1);
        assertEquals("Sleep", main.getToolbarTitle().getText().toString());
        // The reload asked the server for that tag only.
        assertEquals("Sleep", lastForumQuery().get("tag").getAsString());

        // Nobody follows Sleep yet; the count in the text changes only once the server answers the
        // subscribe, hence the polling.
        waitUntilText(forum.getTagCheckbox(), "Follow Sleep (0 people follow)");
        assertEquals(View.VISIBLE, forum.getFollowTagContainer().getVisibility());
        forum.getTagCheckbox().performClick();
        waitUntilText(forum.getTagCheckbox(), "Follow Sleep (1 people follow)");
        assertEquals("Sleep", server.received("subscribeToTag").get(0).getAsJsonObject().get("tag").getAsString());

        // A new forum tab starts on the remembered tag, shown as followed.
        final ForumFragment again = openForumTab();
        waitUntilListed(again, 1);
        assertEquals("Sleep", again.getMainActivity().getToolbarTitle().getText().toString());
        assertEquals("Sleep", lastForumQuery().get("tag").getAsString());
        assertTrue(again.getTagCheckbox().isChecked());
    }

    @Test
    public void tagRules() throws Exception {
        addActiveBaby();
        SollaNiaUser anna = connectUser("Anna");
        postTopic(apiOf(anna), "How long do naps last?", "Sleep");
        postTopic(apiOf(anna), "First tooth!", "Baby");
        // A remembered tag the list no longer has gives way to "All topics", sent as no tag.
        application().getSharedPreferencesUtilities().writePreferences("Forum-Tags", "[{\"tag\":\"Crawling\",\"count\":4}]");
        application().getSharedPreferencesUtilities().writePreferences("Last-Selected-Tag", "Gone");
        final ForumFragment forum = openForumTab();
        waitUntilListed(forum, 2);
        // The request carries no tag key at all, rather than an empty one.
        assertFalse(lastForumQuery().has("tag"));
        assertEquals("All topics", forum.getMainActivity().getToolbarTitle().getText().toString());
        assertEquals(View.GONE, forum.getFollowTagContainer().getVisibility());
        // The fallback is written back in place of "Gone".
        assertEquals("All topics", application().getSharedPreferencesUtilities().getStringFromPreferences("Last-Selected-Tag"));

        // Language tags never reach the picker.
        waitUntilTagsListed(forum, 3);
        forum.getForumTagManager().setTagFollowCountDTOS(new ArrayList<>(Arrays.asList(
                new TagFollowCountDTO("All topics", -1), new TagFollowCountDTO("LANG-FRA", 7), new TagFollowCountDTO("Sleep", 1))));
        forum.getMainActivity().getChangeContainer().performClick();
        assertEquals(Arrays.<CharSequence>asList("All topics", "Sleep"), ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems());

        // Following then unfollowing: both sent, the count goes back.
        tapDialogItem("Sleep");
        waitUntilListed(forum, 1);
        forum.getTagCheckbox().performClick();
        // The injected list gave Sleep one follower, so following makes two and unfollowing brings
        // it back to one.
        waitUntilText(forum.getTagCheckbox(), "Follow Sleep (2 people follow)");
        forum.getTagCheckbox().performClick();
        waitUntilText(forum.getTagCheckbox(), "Follow Sleep (1 people follow)");
        assertEquals("Sleep", server.received("unsubscribeFromTag").get(0).getAsJsonObject().get("tag").getAsString());
        // The selected tag's own flag is cleared too, not just the text.
        assertFalse(forum.getForumTagManager().getSelectedTag().isUserLikesThisTag());
    }

    private static JsonObject lastForumQuery() {
        List<JsonElement> queries = server.received("getForumTopics");
        // The newest request, since every reload sends another; with none received, index -1
        // throws.
        return queries.get(queries.size() - 1).getAsJsonObject();
    }

    private static void waitUntilTagsListed(final ForumFragment forum, final int count) throws Exception {
        // Reads the manager's tag list field directly, polling until the tag load has filled it.
        waitUntil(() -> forum.getForumTagManager().tagFollowCountDTOS.size() == count);
    }

    private static void waitUntilText(final NinjaCheckbox checkbox, final String text) throws Exception {
        // Polls because the follower count in the text changes only after the server's answer.
        waitUntil(() -> text.equals(checkbox.getText().toString()));
    }
}
