/*
 * Gives onboarding screens empty handlers for the baby-event, picture-downloaded and
 * current-baby-change callbacks inherited from BaseActivity, so these events do nothing unless a
 * subclass overrides them.
 */
package veltarex.sollania.activities.onboarding;

import android.content.Intent;

import veltarex.sollania.baby.Baby;
import veltarex.sollania.base.BaseActivity;

public abstract class GenericOnboardingActivity extends BaseActivity {

    @Override
    protected void onBabyEventReceivedBroadcast(Intent intent) {
    }

    @Override
    protected void onBabyPictureDownloadedBroadcast() {
    }

    @Override
    protected void onCurrentBabyModification(Baby newBaby) {
    }
}
