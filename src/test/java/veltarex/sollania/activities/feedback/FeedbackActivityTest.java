/*
 * A Robolectric test sends feedback from the feedback screen for an active baby. It checks that an
 * invalid address stores nothing, that a valid one stores one feedback and clears the text, and
 * that the upload reaches the server with the address, the baby's uuid and the text.
 */
package veltarex.sollania.activities.feedback;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.baby.Baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static veltarex.sollania.activities.settings.SettingsFixtures.*;

public class FeedbackActivityTest extends SollaNiaTestCase {

    /** An invalid e-mail is refused; a valid one is saved with the text, then uploaded. */
    @Test
    public void feedbackIsSavedAndUploadedAndAnInvalidEmailIsRefused() throws Exception {
        Baby baby = saveActiveBaby(application(), "Alma", Baby.FEMALE, 30);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText email = feedback.findViewById(R.id.feedback_activity_email_field);
        EditText text = feedback.findViewById(R.id.feedback_activity_feedback_field);

        email.setText("dana@example");
        text.setText("Love it\nthanks");
        click(feedback, R.id.feedback_activity_send_button_container);
        assertTrue(showsText(feedback.getWindow().getDecorView(), feedback.getString(R.string.settings_invalid_email)));
        // No feedback row may be saved for the refused address.
        assertEquals(0, application().getFeedbackDao().getDao().queryForAll().size());

        email.setText("dana@example.com");
        click(feedback, R.id.feedback_activity_send_button_container);
        assertEquals(1, application().getFeedbackDao().getDao().queryForAll().size());
        assertEquals("", text.getText().toString());
        // Waits until the server has one sendFeedback request and no stored feedback still awaits
        // uploading, so the upload has finished before its body is read.
        assertTrue(waitFor(() -> server.received("sendFeedback").size() == 1
                && application().getFeedbackDao().getAllFeedbacksThatRequireUploading().isEmpty()));
        JsonObject sent = server.received("sendFeedback").get(0).getAsJsonObject();
        assertEquals("dana@example.com", sent.get("email").getAsString());
        assertEquals(baby.getBabyUniqueIdentifier(), sent.get("babyUuid").getAsString());
        // The line break in the text is sent as an HTML break tag.
        assertTrue(sent.get("feedback").getAsString().contains("Love it<br />thanks"));
    }
}
