/*
 * Drives the new-topic screen from the forum tab. A connected user's tap on the floating button
 * starts ForumAddThreadActivity for a result; the test builds that activity from the same intent,
 * fills in text, tags and a picture, and sends it to the test server. It then reads back both the
 * request body and the result intent. The other tests check the refusals: no connected user leads
 * to the connect screen, blank text is stopped before sending, and a token the server refuses
 * brings up a dialog that leads to reconnecting.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import veltarex.sollania.R;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.onboarding.SocialConnectActivity;
import veltarex.sollania.base.IntentDecoratorAndReader;
import veltarex.sollania.social.Forum.ForumTopicDTO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForumAddThreadActivityTest extends ForumTestCase {

    @Test
    public void newTopicIsPostedWithItsTextTagsAndPicture() throws Exception {
        addActiveBaby();
        connectUser("Anna");
        ForumFragment forum = openForumTab();
        tap(forum.floatingActionButton);
        Intent write = shadowOf(forum.getMainActivity()).getNextStartedActivityForResult().intent;
        // Robolectric records the started intent without launching it, so the screen is built from
        // that intent here.
        final ForumAddThreadActivity add = Robolectric.buildActivity(ForumAddThreadActivity.class, write).setup().get();

        add.editText.setText("Which stroller for twins?");
        tap(add.findViewById(R.id.tag_selector));
        tapDialogItem("Toddler");
        // Each pick taps a row in the latest dialog; the dialog returned by the second pick is
        // confirmed, and the chips' text then joins both names with no separator.
        MaterialDialog tags = tapDialogItem("Social");
        tags.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("ToddlerSocial", add.nachoTextView.getText().toString());

        tap(add.findViewById(R.id.forum_add_picture_button));
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = File.createTempFile("stroller", ".jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // Nine bytes, so the size sent for the picture at the end is 9.
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, (byte) 0xFF, (byte) 0xD9});
        out.close();
        // Hands the screen the file's URI as though the picker had returned it.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals("1", add.attachedPicturesCount.getText().toString());

        tap(add.findViewById(R.id.activity_toolbar_right_hand_side_container));
        // Sending is not done within the tap, so the test polls until the screen finishes itself.
        waitUntil(() -> add.isFinishing());
        JsonObject sent = server.received("postNewTopic").get(0).getAsJsonObject();
        assertEquals("Which stroller for twins?", sent.getAsJsonObject("topic").get("message").getAsString());
        JsonArray sentTags = sent.getAsJsonObject("topic").getAsJsonArray("tags");
        // Tags go out in the order they were picked.
        assertEquals("Toddler", sentTags.get(0).getAsString());
        assertEquals("Social", sentTags.get(1).getAsString());
        assertEquals(9, sent.getAsJsonArray("pictureSizes").get(0).getAsInt());

        // The screen hands the created topic back to the forum tab.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        ForumTopicDTO created = (ForumTopicDTO) shadowOf(add).getResultIntent().getSerializableExtra(BaseForumActivity.RESULT_FORUM_TOPIC);
        assertEquals(1, created.getPosts().get(0).getPictures().size());
        // The topic on the server holds its opening post only.
        assertEquals(1, server.forumTopic(created.getTopicId()).getAsJsonArray("posts").size());
    }

    @Test
    public void writingNeedsAConnectedUserAndText() throws Exception {
        addActiveBaby();
        ForumFragment forum = openForumTab();
        MainActivity main = forum.getMainActivity();
        tap(forum.floatingActionButton);
        // Without connectUser, the tap starts the connect screen with a plain start, not for a
        // result, and passes the situation and the snackbar message as extras.
        Intent connect = shadowOf(main).getNextStartedActivity();
        assertEquals(SocialConnectActivity.class.getName(), connect.getComponent().getClassName());
        assertEquals(SocialConnectActivity.SocialConnectSituation.EnterFromForum, connect.getSerializableExtra("SituationKey"));
        assertEquals(IntentDecoratorAndReader.SnackbarMessageToDisplay.UserNeedsToSocialConnectFirst, connect.getSerializableExtra("SnackbarMessageToDisplay"));

        // Blanks only: refused with a warning, nothing is sent.
        connectUser("Anna");
        ForumAddThreadActivity add = Robolectric.buildActivity(ForumAddThreadActivity.class, ForumAddThreadActivity.makeIntent(application())).setup().get();
        add.editText.setText("   ");
        tap(add.findViewById(R.id.activity_toolbar_right_hand_side_container));
        // A short wait, so that a send, had one begun, would show up on the server before the
        // check.
        Thread.sleep(300);
        assertEquals(application().getString(R.string.activity_forum_no_text_written_warning), add.snackbar.getView()
                .<android.widget.TextView>findViewById(android.support.design.R.id.snackbar_text).getText().toString());
        assertTrue(server.received("postNewTopic").isEmpty());
        assertFalse(add.isFinishing());
    }

    @Test
    public void tokenTheServerNoLongerTakesAsksToConnectAgain() throws Exception {
        addActiveBaby();
        // The active user holds only a token fetched with the active baby's UUID; no user UUID is
        // set on it.
        connectStaleUser();

        final ForumAddThreadActivity add = Robolectric.buildActivity(ForumAddThreadActivity.class, ForumAddThreadActivity.makeIntent(application())).setup().get();
        add.editText.setText("Anyone else up at 4am?");
        tap(add.findViewById(R.id.activity_toolbar_right_hand_side_container));
        // The dialog appears only after the server's answer, so the test polls until it is both
        // the latest dialog and showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(SocialConnectActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertFalse(add.isFinishing());
        // The request did reach the server once; the refusal came back from it, and the screen
        // stays open.
        assertEquals(1, server.received("postNewTopic").size());
    }
}
