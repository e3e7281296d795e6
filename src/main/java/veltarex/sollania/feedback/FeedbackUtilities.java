/*
 * Opens the feedback screen from any BaseActivity, using the intent that
 * FeedbackActivity.makeIntent builds.
 */
package veltarex.sollania.feedback;

import android.content.Intent;

import veltarex.sollania.activities.feedback.FeedbackActivity;
import veltarex.sollania.base.BaseActivity;

public final class FeedbackUtilities {
    public static void showFeedbackActivity(BaseActivity baseActivity) {
        Intent intent = FeedbackActivity.makeIntent(baseActivity);
        baseActivity.startActivity(intent);
    }
}
