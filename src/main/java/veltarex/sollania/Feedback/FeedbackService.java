/*
 * Background service that uploads pending feedback to the server. When it is started with the
 * CHECK_IF_FEEDBACKS_NEED_UPLOADING action, onHandleIntent asks the application's feedback DAO for
 * the feedback still flagged for upload. It passes that list to uploadFeedback, which sends the
 * items one at a time through the client from getActiveBabyRetrofitClient. A feedback is marked as
 * uploaded and saved only after its send call returns without throwing, so a failed one keeps its
 * flag for a later check. makeIntent builds the start intent with the chosen action.
 */
package veltarex.sollania.Feedback;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;

public class FeedbackService extends BaseIntentService {
    /**
     * Action of the intent being handled; it is overwritten by each intent that carries an action.
     */
    String intentAction;

    public interface IntentActions {
        String CHECK_IF_FEEDBACKS_NEED_UPLOADING = "CheckIfFeedbacksNeedUploading";
    }

    @Override
    protected boolean shouldTrackLifeCycle() {
        return true;
    }

    public FeedbackService(){
        super(FeedbackService.class.getSimpleName());
    }

    public FeedbackService(String serviceName){
        super(serviceName);
    }

    public static Intent makeIntent(Context context, String intentAction){
        Intent intent = new Intent(context, FeedbackService.class);
        intent.setAction(intentAction);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The base class handles the intent first, before this service dispatches on its
            // action.
            super.onHandleIntent(intent);
            if (intent != null && intent.getAction() != null) {
                intentAction = intent.getAction();
                // Any other action is ignored.
                if (intentAction.equals(IntentActions.CHECK_IF_FEEDBACKS_NEED_UPLOADING)) {
                    List<Feedback> feedbackList = getSollaNiaApplication().getFeedbackDao().getAllFeedbacksThatRequireUploading();
                    // A null or empty list makes no network call.
                    if (feedbackList != null && feedbackList.size() > 0) {
                        uploadFeedback(feedbackList);
                    }
                }
            }
        }
    }

    private void uploadFeedback(List<Feedback> feedbackList) {
        // Each feedback has its own try block, so a failing upload is logged and the loop goes on
        // with the next one.
        for (Feedback feedback : feedbackList){
            try{
                getActiveBabyRetrofitClient().sendFeedback(feedback);
                // The order matters: the flag is cleared and saved only after sendFeedback has
                // returned, and if it throws, both steps are skipped.
                feedback.setIsFeedbackRequiresUploading(false);
                getSollaNiaApplication().getFeedbackDao().saveOrUpdateFeedback(feedback);
                LoggingUtilities.LogInfo(getClass().getSimpleName(), "Feedback sent successfully to server");
            }
            catch (Exception e){
                LoggingUtilities.LogError(getClass().getSimpleName(), "Unable to upload feedback to server");
                LoggingUtilities.LogError(getClass().getSimpleName(), e.getMessage());
            }
        }
    }
}
