/*
 * Reacts only to the CHECK_IF_FEEDBACKS_NEED_UPLOADING action. It loads every feedback flagged for
 * upload and sends each one through the active baby's Retrofit client. After each successful send
 * it clears that feedback's flag and saves it. A feedback that fails to send stays flagged for the
 * next check.
 */
package veltarex.sollania.feedback;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.List;

public class FeedbackReceiver extends BaseBroadcastReceiver {
    /**
     * Holds the action of the last intent received; it is read only within asyncProcessOnReceive.
     */
    String intentAction;

    /**
     * The action given here decides what asyncProcessOnReceive does. Any action other than the one
     * in IntentActions is ignored.
     */
    public static Intent makeIntent(Context context, String intentAction) {
        Intent intent = new Intent(context, FeedbackReceiver.class);
        intent.setAction(intentAction);
        return intent;
    }

    @Override
    public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
        if (intent == null) return;

        if (intent !=null && intent.getAction()!=null){
            this.intentAction = intent.getAction();

            if (intentAction.equals(IntentActions.CHECK_IF_FEEDBACKS_NEED_UPLOADING)) {
                List<Feedback> feedbacksThatNeedUploading = getSollaNiaApplication().getFeedbackDao().getAllFeedbacksThatRequireUploading();
                // A null list, from a failed query, and an empty list both lead to no upload.
                if (feedbacksThatNeedUploading != null && feedbacksThatNeedUploading.size() > 0) {
                    uploadFeedback(feedbacksThatNeedUploading);
                }
            }
        }
    }

    private void uploadFeedback(List<Feedback> feedbacksThatNeedUploading) {
        for (Feedback feedback : feedbacksThatNeedUploading) {
            // Each feedback is sent and saved on its own; an exception skips only that item, and
            // it keeps its flag.
            try {
                getSollaNiaApplication().getActiveBabyRetrofitClient().sendFeedback(feedback);
                // The flag is cleared only after sendFeedback returns. If the save then returns
                // false, the stored row stays flagged and the feedback is sent again at the next
                // check.
                feedback.setIsFeedbackRequiresUploading(false);
                getSollaNiaApplication().getFeedbackDao().saveOrUpdateFeedback(feedback); // Note: this will be sent inside a loop!
                LoggingUtilities.LogInfo(getClass().getSimpleName(), "Feedback sent successfully to server");
            }
            catch (Exception e) {
                LoggingUtilities.LogError(getClass().getSimpleName(), "Unable to upload feedback to server");
                LoggingUtilities.LogError(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    public interface IntentActions {
        /**
         * Pass this value as the intentAction argument to makeIntent to start an upload check.
         */
        public static final String CHECK_IF_FEEDBACKS_NEED_UPLOADING = "CheckIfFeedbacksNeedUploading";
    }
}
