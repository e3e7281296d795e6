/*
 * Configures the shared duration-event screen for walks, with the same intent factories as the
 * sleep screen. Other screens can open it plain, with a tracking helper, for a baby by UUID, or
 * with the expand-panel action (optionally carrying an ongoing event). The overrides fill headers
 * by replacing "{}" with the active baby's name and supply the icon, snackbar texts, theme, black
 * toolbar colour and tracking label.
 */
package veltarex.sollania.activities.event.duration;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.tracking.TrackingHelper;

public class WalkActivity extends DurationEventActivity
{
    public static Intent makeVanillaIntent(Context context)
    {
        return new Intent(context, WalkActivity.class);
    }

    /**
     * Delegates to the one-argument factory, so both overloads share the same base intent.
     */
    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper)
    {
        Intent vanillaIntent = makeVanillaIntent(context);
        vanillaIntent.putExtra("TrackingHelper", trackingHelper);
        return vanillaIntent;
    }

    /**
     * Adds the ongoing event under "ongoingBabyEvent" to the intent that carries the expand
     * action.
     */
    public static Intent makeIntentWithPanelExpanded(Context context, BabyEvent ongoingBabyEvent)
    {
        Intent intentWithExpandedPannel = makeIntentWithPanelExpanded(context);
        intentWithExpandedPannel.putExtra("ongoingBabyEvent", ongoingBabyEvent);
        return intentWithExpandedPannel;
    }

    public static Intent makeIntentWithPanelExpanded(Context context)
    {
        Intent intent = makeVanillaIntent(context);
        intent.setAction("expandPanelOnNewIntent");
        return intent;
    }

    /**
     * Despite its name, it builds an ordinary intent plus the "babyUuid" extra, the same as the
     * sleep screen's makeVanillaIntentForBaby.
     */
    public static Intent makeNotificationIntent(SollaNiaApplication sollaNiaApplication, String babyUuid)
    {
        Intent intent = makeVanillaIntent(sollaNiaApplication);
        intent.putExtra("babyUuid", babyUuid);
        return intent;
    }

    @Override
    protected void setActivityActionIcon()
    {
        activityIcon.setImageResource(R.drawable.ic_special_event_walk_circle);
    }

    @Override
    protected String getStringForFinishActiveEventFirstSnackbar()
    {
        return getString(R.string.activity_event_walk_finish_active_event_first);
    }

    @Override
    protected String getEventHeaderActiveEvent()
    {
        // Every "{}" in the template is replaced by the active baby's name.
        return getString(R.string.activity_walk_active_header).replace("{}", this.getActiveBabyName());
    }

    @Override
    protected String getEventHeaderNotStartedEvent()
    {
        return getString(R.string.activity_event_walk_header_active_state_about_to_start).replace("{}", this.getActiveBabyName());
    }

    @Override
    protected String getEventHeaderPausedEvent()
    {
        // The paused header is fixed text with no placeholder replaced.
        return getString(R.string.activity_event_walk_finish_header_paused_state);
    }

    @Override
    protected String makeHeaderCaptionsFinishedEvent()
    {
        // A baby not reported as male falls to the female wording.
        if (isActiveBabyMale())
        {
            return getString(R.string.activity_event_walk_header_event_finished_state_male).replace("{}", this.getActiveBabyName());
        }
        else
        {
            return getString(R.string.activity_event_walk_header_event_finished_state_female).replace("{}", this.getActiveBabyName());
        }
    }

    @Override
    protected String makeEventPausedSnackbarText(BabyEvent babyEvent)
    {
        return this.resources.getString(R.string.activity_event_walk_event_paused_snackbar);
    }

    @Override
    public ActivityType getActivityType()
    {
        return ActivityType.Walk;
    }

    @Override
    protected int getAppliedStyle()
    {
        return R.style.WalkTheme;
    }

    @Override
    protected int getColorOfToolbarElements()
    {
        return R.color.Black;
    }

    @Override
    protected String getTrackingActionForCategoryBabyEventTracker()
    {
        return "Walk";
    }
}
