/*
 * Bath event screen built on the duration-event flow, supplying only the bath theme, icon, texts
 * and tracking name. Static factories build launch intents, and the panel-expanded variants set
 * the "expandPanelOnNewIntent" action and may attach an ongoing event. Header texts take a
 * localized template and insert the active baby's name, with a male or female form chosen once the
 * event is finished.
 */
package veltarex.sollania.Activities.EventActivities.Duration;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingHelper;

public class BathActivity extends DurationEventActivity {

    public static Intent makeVanillaIntent(Context packageContext){
        return new Intent(packageContext, BathActivity.class);
    }

    @Override
    protected int getColorOfToolbarElements() {
        return R.color.Black;
    }

    @Override
    protected int getAppliedStyle() {
        return R.style.BathTheme;
    }

    /**
     * Builds the intent directly rather than through the one-argument factory, with the same
     * target class plus the tracking helper.
     */
    public static Intent makeVanillaIntent(Context packageContext, TrackingHelper trackingHelper){
        Intent vanillaIntent = new Intent(packageContext, BathActivity.class);
        vanillaIntent.putExtra("TrackingHelper", trackingHelper);
        return vanillaIntent;
    }

    /**
     * Chains through the overload below, so the result carries both the expand action and the
     * event extra.
     */
    public static Intent makeIntentWithPanelExpanded(Context packageContext, BabyEvent babyEvent){
        Intent intent = makeIntentWithPanelExpanded(packageContext);
        intent.putExtra("ongoingBabyEvent", babyEvent);
        return intent;
    }

    public static Intent makeIntentWithPanelExpanded(Context packageContext){
        return makeVanillaIntent(packageContext).setAction("expandPanelOnNewIntent");
    }

    /**
     * Attaches only the baby id, with the application object serving as the context.
     */
    public static Intent makeNotificationIntent(SollaNiaApplication sollaNiaApplicationContext, String activeBabyUuid){
        Intent vanillaIntent = makeVanillaIntent(sollaNiaApplicationContext);
        vanillaIntent.putExtra("babyUuid", activeBabyUuid);
        return vanillaIntent;
    }

    @Override
    protected void setActivityActionIcon() {
        activityIcon.setImageResource(R.drawable.ic_special_event_bath_circle);
    }

    @Override
    protected String getTrackingActionForCategoryBabyEventTracker() {
        // A fixed literal here, whereas the mood screen derives its tracking action from the enum
        // name.
        return "Bath";
    }

    @Override
    protected String getStringForFinishActiveEventFirstSnackbar() {
        return getString(R.string.activity_event_bath_finish_active_event_first);
    }

    @Override
    protected String getEventHeaderActiveEvent() {
        // String.replace substitutes every literal "{}" in the template and does not treat it as a
        // regex, so a template with two placeholders gets the name twice.
        return getString(R.string.activity_bath_active_header).replace("{}", getActiveBabyName());
    }

    @Override
    protected String getEventHeaderNotStartedEvent() {
        return getString(R.string.activity_event_bath_header_active_state_about_to_start).replace("{}", getActiveBabyName());
    }

    @Override
    protected String getEventHeaderPausedEvent() {
        // The paused header takes no baby name, so no placeholder is filled.
        return getString(R.string.activity_event_bath_finish_header_paused_state);
    }

    @Override
    protected String makeHeaderCaptionsFinishedEvent(){
        String finishedEventHeaderCaption;
        // Chooses a gendered template for the finished caption, and any false result from
        // isActiveBabyMale uses the female form.
        if (isActiveBabyMale()){
            finishedEventHeaderCaption = getString(R.string.activity_event_bath_header_event_finished_state_male).replace("{}", getActiveBabyName());
        } else {
            finishedEventHeaderCaption = getString(R.string.activity_event_bath_header_event_finished_state_female).replace("{}", getActiveBabyName());
        }
        return finishedEventHeaderCaption;
    }

    @Override
    protected String makeEventPausedSnackbarText(BabyEvent unfinishedEvent){
        // The unfinished event is not used, so the snackbar text is the same for every paused
        // bath.
        return resources.getString(R.string.activity_event_bath_event_paused_snackbar);
    }

    @Override
    protected veltarex.sollania.BabyEvent.BabyActivity.ActivityType getActivityType() {
        return ActivityType.Bath;
    }


}
