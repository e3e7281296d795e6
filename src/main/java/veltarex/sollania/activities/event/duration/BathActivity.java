/*
 * Screen for recording a bath, a one-off event built on the shared punctual event screen. Static
 * factories build the launch Intents. The overrides supply the bath icon, theme, toolbar color,
 * header texts and tracking action to the base class.
 */
package veltarex.sollania.activities.event.duration;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.AbstractPonctualEventActivity;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.tracking.TrackingHelper;

public class BathActivity extends AbstractPonctualEventActivity {
    public static Intent makeVanillaIntent(Context context) {
        return new Intent(context, BathActivity.class);
    }

    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper) {
        Intent intent = new Intent(context, BathActivity.class);
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    /**
     * Builds on the no-argument overload, so the intent carries both the "expandPanelOnNewIntent"
     * action and the event in the "ongoingBabyEvent" extra.
     */
    public static Intent makeIntentWithPanelExpanded(Context context, BabyEvent ongoingBabyEvent) {
        Intent intent = makeIntentWithPanelExpanded(context);
        intent.putExtra("ongoingBabyEvent", ongoingBabyEvent);
        return intent;
    }

    public static Intent makeIntentWithPanelExpanded(Context context) {
        return makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
    }

    public static Intent makeNotificationIntent(SollaNiaApplication application, String babyUuid) {
        Intent intent = makeVanillaIntent(application);
        intent.putExtra("babyUuid", babyUuid);
        return intent;
    }

    @Override
    protected void setActivityActionIcon() {
        activityIcon.setImageResource(R.drawable.ic_special_event_bath_circle);
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.Bath;
    }

    @Override
    protected String makeEventSavedText() {
        // Picks the male or female string resource according to isActiveBabyMale, then replaces
        // every "{}" in it with the active baby's name.
        if (isActiveBabyMale()) {
            return getString(R.string.activity_event_bath_header_event_finished_state_male).replace("{}", getActiveBabyName());
        } else {
            return getString(R.string.activity_event_bath_header_event_finished_state_female).replace("{}", getActiveBabyName());
        }
    }

    @Override
    protected String makePanelHeaderCaptionText() {
        return getString(R.string.activity_event_bath_header_caption);
    }

    @Override
    protected int getAppliedStyle() {
        return R.style.BathTheme;
    }

    @Override
    protected int getColorOfToolbarElements() {
        // Returns a color resource id, not a resolved color value.
        return R.color.Black;
    }

    @Override
    protected String getTrackingActionForCategoryBabyEventTracker() {
        // Hard-coded text equal to the name of ActivityType.Bath.
        return "Bath";
    }
}
