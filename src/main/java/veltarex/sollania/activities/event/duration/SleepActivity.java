/*
 * Configures the shared duration-event screen for sleep. Static factories build intents that open
 * it in four ways: plain, with a tracking helper, for a given baby, or with the expand-panel
 * action (optionally with an ongoing event attached). The overrides supply what the base class
 * reads from it: the icon, the header for each event state (not started, active, paused,
 * finished), snackbar texts, theme, activity type and a tracking label.
 */
package veltarex.sollania.activities.event.duration;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.tracking.TrackingHelper;

public class SleepActivity extends DurationEventActivity
{
    public static Intent makeVanillaIntent(Context context)
    {
        return new Intent(context, SleepActivity.class);
    }

    /**
     * Builds its own intent rather than calling the one-argument factory; the helper travels under
     * the "TrackingHelper" key.
     */
    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper)
    {
        Intent vanillaIntent = new Intent(context, SleepActivity.class);
        vanillaIntent.putExtra("TrackingHelper", trackingHelper);
        return vanillaIntent;
    }

    /**
     * Builds on the overload below, so the result carries both the expand action and the event
     * under "ongoingBabyEvent".
     */
    public static Intent makeIntentWithPanelExpanded(Context context, BabyEvent ongoingBabyEvent)
    {
        Intent intentWithExpandedPannel = makeIntentWithPanelExpanded(context);
        intentWithExpandedPannel.putExtra("ongoingBabyEvent", ongoingBabyEvent);
        return intentWithExpandedPannel;
    }

    /**
     * Only the action string sets this intent apart from the one makeVanillaIntent returns.
     */
    public static Intent makeIntentWithPanelExpanded(Context context)
    {
        Intent intent = makeVanillaIntent(context);
        intent.setAction("expandPanelOnNewIntent");
        return intent;
    }

    /**
     * The application object serves as the Context, and the baby is identified only by its UUID
     * string.
     */
    public static Intent makeVanillaIntentForBaby(SollaNiaApplication sollaNiaApplication, String babyUuid)
    {
        Intent intent = makeVanillaIntent(sollaNiaApplication);
        intent.putExtra("babyUuid", babyUuid);
        return intent;
    }

    @Override
    protected void setActivityActionIcon()
    {
        // The null check comes first, so with no active baby the boy icon is shown instead of a
        // call on null.
        if (getActiveBaby() != null && getActiveBaby().isBabyFemale())
        {
            activityIcon.setImageResource(R.drawable.ic_separate_sleeping_girl);
        }
        else
        {
            activityIcon.setImageResource(R.drawable.ic_separate_sleeping_boy);
        }
    }

    @Override
    protected String getStringForFinishActiveEventFirstSnackbar()
    {
        return getString(R.string.activity_sleep_please_finish_active_sleep_first);
    }

    @Override
    protected String getEventHeaderActiveEvent()
    {
        return getActiveBabyName() + " " + getString(R.string.activity_sleep_is_sleeping);
    }

    @Override
    protected String getEventHeaderNotStartedEvent()
    {
        return getActiveBabyName() + " " + getString(R.string.activity_sleep_goes_to_sleep);
    }

    @Override
    protected String getEventHeaderPausedEvent()
    {
            // Unlike the active and not-started headers, the paused header does not include the
            // baby's name.
            return getString(R.string.activity_sleep_sleep_is_pause);
    }

    @Override
    protected String makeHeaderCaptionsFinishedEvent()
    {
        // Male picks the male wording and any other result the female one; the name comes from
        // currentlySelectedBaby, not getActiveBabyName().
        return isActiveBabyMale() ? currentlySelectedBaby.getBabyName() + " " + getString(R.string.activity_sleep_slept_male) : currentlySelectedBaby.getBabyName() + " " + getString(R.string.activity_sleep_slept_female);
    }

    @Override
    protected String makeEventPausedSnackbarText(BabyEvent babyEvent)
    {
        return this.resources.getString(R.string.activity_sleep_sleep_paused);
    }

    @Override
    public ActivityType getActivityType()
    {
        return ActivityType.Sleep;
    }

    @Override
    protected int getAppliedStyle()
    {
        return R.style.SleepTheme;
    }

    @Override
    protected String getTrackingActionForCategoryBabyEventTracker()
    {
        return "Sleep";
    }
}
