/*
 * Checks that feedback saved with its upload flag set is sent when the receiver's
 * CHECK_IF_FEEDBACKS_NEED_UPLOADING intent is delivered, after which no feedback remains flagged.
 * The server's first sendFeedback request carries the text unchanged.
 */
package veltarex.sollania.feedback;

import org.junit.Test;


import veltarex.sollania.ServerSyncTestCase;
import veltarex.sollania.baby.Baby;

import static org.junit.Assert.assertEquals;

public class FeedbackReceiverTest extends ServerSyncTestCase {

    @Test
    public void feedbackIsSentAndMarkedUploaded() throws Exception {
        Baby baby = babyKnownToServer("Ava");
        Feedback feedback = new Feedback();
        feedback.setFeedback("The sleep chart is lovely");
        feedback.setEmail("ava.parent@mail.example");
        feedback.setBabyUuid(baby.getBabyUniqueIdentifier());
        // The flag is what puts this row into the requires-uploading query the test waits on.
        feedback.setIsFeedbackRequiresUploading(true);
        application().getFeedbackDao().saveOrUpdateFeedback(feedback);

        send(FeedbackReceiver.makeIntent(application(), FeedbackReceiver.IntentActions.CHECK_IF_FEEDBACKS_NEED_UPLOADING));

        waitUntil("the feedback is marked uploaded", () -> application().getFeedbackDao().getAllFeedbacksThatRequireUploading().isEmpty());
        assertEquals("The sleep chart is lovely", server.received("sendFeedback").get(0).getAsJsonObject().get("feedback").getAsString());
    }
}
