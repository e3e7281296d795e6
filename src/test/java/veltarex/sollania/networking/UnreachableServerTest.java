/*
 * Checks that with the test server unreachable, the upload receivers leave every local change
 * flagged for upload. One baby event, one feedback, one daily-tip interaction and one active
 * activity are stored, each flagged. The feedback, tip and activity receivers are then fired, and
 * after the background work ends each flagged count is still 1. A second baby must then stay
 * pending after the baby uploader runs.
 */
package veltarex.sollania.networking;

import org.junit.Test;

import veltarex.sollania.ServerSyncTestCase;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.baby.BabyUploaderReceiver;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.cloudmessaging.BabyActivitySyncReceiver;
import veltarex.sollania.dailytip.DailyTipInteractionReceiver;
import veltarex.sollania.feedback.Feedback;
import veltarex.sollania.feedback.FeedbackReceiver;
import veltarex.sollania.utilities.BabyEventUtilities;

import static org.junit.Assert.assertEquals;

public class UnreachableServerTest extends ServerSyncTestCase {

    @Test
    public void withTheServerUnreachableEverythingStaysMarkedForUpload() throws Exception {
        // Made unreachable before anything is saved, so any upload the saves themselves start also
        // fails.
        serverUnreachable();
        Baby baby = newLocalBaby("Kim");
        // Kim counts as already uploaded and known to the server, so she is left out of the babies
        // requiring upload and the first one found at the end should be Kai.
        baby.setBabyRequiresUploading(false);
        baby.setIsServerAwareOfThisBabysExistence(true);
        application().getBabyDao().saveOrUpdateBabyToDatabase(baby);
        String uuid = baby.getBabyUniqueIdentifier();
        application().getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(
                BabyEventUtilities.makeNewBabyEvent(uuid, EventType.Note.getEncodedValue()), false);
        Feedback feedback = new Feedback();
        feedback.setFeedback("Offline feedback");
        feedback.setIsFeedbackRequiresUploading(true);
        application().getFeedbackDao().saveOrUpdateFeedback(feedback);
        application().getDailyTipInteractionDao().markAsSeenIfDidntPreviouslyExist(3, uuid);
        BabyActivity bath = application().getBabyActivityDao().getActivityByType(ActivityType.Bath);
        application().getBabyActivityDao().createOrUpdate(bath.setActive(true).setObjectRequiresUpload(true));

        send(FeedbackReceiver.makeIntent(application(), FeedbackReceiver.IntentActions.CHECK_IF_FEEDBACKS_NEED_UPLOADING));
        send(DailyTipInteractionReceiver.makeIntent(application()));
        send(BabyActivitySyncReceiver.makeUploadIntent(application()));
        // The receivers work off the test thread; reading the counts before this returns could see
        // them mid-attempt.
        waitForBackgroundWork();

        assertEquals(1, application().getBabyEventDao().getAllBabyEventsThatRequireUploading().size());
        assertEquals(1, application().getFeedbackDao().getAllFeedbacksThatRequireUploading().size());
        assertEquals(1, application().getDailyTipInteractionDao().getAllTipsThatRequireUploading().size());
        assertEquals(1, application().getBabyActivityDao().getAllBabyActivitiesThatRequireUploading().size());

        Baby newBaby = newLocalBaby("Kai");
        send(BabyUploaderReceiver.makeIntent(application(), BabyUploaderReceiver.IntentActions.CHECK_IF_BABIES_NEED_UPLOADING));
        waitForBackgroundWork();
        assertEquals(newBaby.getBabyUniqueIdentifier(), application().getBabyDao().getAllBabiesWhoRequireUploading().get(0).getBabyUniqueIdentifier());
    }
}
