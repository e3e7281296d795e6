/*
 * Configures the shared duration-event screen for tummy time. Unlike the sleep and walk screens it
 * defines no intent factories. Each header override names the active baby by replacing the "{}"
 * placeholder in a string resource, except the paused header, which uses fixed text; toolbar
 * elements are drawn black.
 */
package veltarex.sollania.activities.event.duration;

import veltarex.sollania.R;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;

public class TummyActivity extends DurationEventActivity
{
    @Override
    protected void setActivityActionIcon()
    {
        // One icon is used regardless of the baby's sex.
        activityIcon.setImageResource(R.drawable.ic_special_event_tummy_circle_tile);
    }

    @Override
    protected String getStringForFinishActiveEventFirstSnackbar()
    {
        return getString(R.string.activity_event_tummy_finish_active_event_first);
    }

    @Override
    protected String getEventHeaderActiveEvent()
    {
        // String.replace swaps every "{}" occurrence; a translation without the placeholder comes
        // back unchanged, with no name.
        return getString(R.string.activity_tummy_active_header).replace("{}", this.getActiveBabyName());
    }

    @Override
    protected String getEventHeaderNotStartedEvent()
    {
        return getString(R.string.activity_event_tummy_header_active_state_about_to_start).replace("{}", this.getActiveBabyName());
    }

    @Override
    protected String getEventHeaderPausedEvent()
    {
        return getString(R.string.activity_event_tummy_finish_header_paused_state);
    }

    @Override
    protected String makeHeaderCaptionsFinishedEvent()
    {
        // Any baby not reported as male gets the female wording.
        if (isActiveBabyMale())
        {
            return getString(R.string.activity_event_tummy_header_event_finished_state_male).replace("{}", this.getActiveBabyName());
        }
        else
        {
            return getString(R.string.activity_event_tummy_header_event_finished_state_female).replace("{}", this.getActiveBabyName());
        }
    }

    @Override
    protected String makeEventPausedSnackbarText(BabyEvent babyEvent)
    {
        return this.resources.getString(R.string.activity_event_tummy_event_paused_snackbar);
    }

    @Override
    public ActivityType getActivityType()
    {
        return ActivityType.Tummy;
    }

    @Override
    protected int getAppliedStyle()
    {
        return R.style.TummyTheme;
    }

    @Override
    protected int getColorOfToolbarElements()
    {
        return R.color.Black;
    }

    @Override
    protected String getTrackingActionForCategoryBabyEventTracker()
    {
        return "Tummy";
    }
}
