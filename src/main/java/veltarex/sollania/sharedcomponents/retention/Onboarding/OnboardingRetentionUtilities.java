/*
 * Builds the onboarding retention checklist, one RetentionChecklistItem per goal, from the
 * context, DAOs, preferences and baby fields inherited from BaseChecklistUtilities. Each builder
 * follows the same pattern: it sets a label from a string resource, decides completion from stored
 * data, and attaches the intent that a tap on the row starts. That intent carries a TrackingHelper
 * with category "Action" and an action string specific to the goal. Completion is evaluated once,
 * when the item is built, so items must be rebuilt to show newly logged events or shares.
 */
package veltarex.sollania.sharedcomponents.retention.Onboarding;

import android.content.Context;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.diaper.DiaperActivity;
import veltarex.sollania.activities.event.duration.SleepActivity;
import veltarex.sollania.activities.event.feed.FeedActivity;
import veltarex.sollania.activities.event.measure.MeasureActivity;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.baby.BabyDao;
import veltarex.sollania.babyevent.BabyEventDao;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.sharedcomponents.retention.BaseChecklistUtilities;
import veltarex.sollania.sharedcomponents.retention.RetentionChecklistItem;
import veltarex.sollania.tracking.TrackingHelper;
import veltarex.sollania.utilities.SharedPreferencesUtilities;
import veltarex.sollania.utilities.StringUtilities;

public class OnboardingRetentionUtilities extends BaseChecklistUtilities {

    public OnboardingRetentionUtilities(final Context context, final BabyEventDao babyEventDao, final SharedPreferencesUtilities sharedPreferencesUtilities, final String babyUuid, final BabyDao babyDao, final String babyName) {
        super(context, babyEventDao, sharedPreferencesUtilities, babyUuid, babyDao, babyName);
    }

    public RetentionChecklistItem makeFeedingItem(){
        final RetentionChecklistItem retentionChecklistItem = new RetentionChecklistItem();
        retentionChecklistItem.setLabel(context.getString(R.string.onboarding_retention_checklist_goal_feeding));
        // Feeding is the only goal that needs two events: a count of 1 leaves the row open, and 2
        // or more completes it.
        retentionChecklistItem.setItemCompleted(babyEventDao.getEventCount(EventType.Feeding.getEncodedValue(), babyUuid) >= 2);

        final TrackingHelper trackingHelper = new TrackingHelper();
        trackingHelper.setTrackingCategory("Action");
        trackingHelper.setTrackingAction("Onboarding Checklist feeding click");
        retentionChecklistItem.setIntentWhenRowIsClicked(FeedActivity.makeVanillaIntent(context, trackingHelper));

        return retentionChecklistItem;
    }

    public RetentionChecklistItem makeSleepItem(){
        final RetentionChecklistItem retentionChecklistItem = new RetentionChecklistItem();
        retentionChecklistItem.setLabel(context.getString(R.string.onboarding_retention_checklist_goal_sleep));
        // One logged sleep event for this baby is enough, so a count of 0 is the only incomplete
        // case.
        retentionChecklistItem.setItemCompleted(babyEventDao.getEventCount(EventType.Sleep.getEncodedValue(), babyUuid) >= 1);

        final TrackingHelper trackingHelper = new TrackingHelper();
        trackingHelper.setTrackingCategory("Action");
        trackingHelper.setTrackingAction("Onboarding Checklist sleep click");
        retentionChecklistItem.setIntentWhenRowIsClicked(SleepActivity.makeVanillaIntent(context, trackingHelper));

        return retentionChecklistItem;
    }

    public RetentionChecklistItem makeDiaperItem(){
        final RetentionChecklistItem retentionChecklistItem = new RetentionChecklistItem();
        retentionChecklistItem.setLabel(context.getString(R.string.onboarding_retention_checklist_goal_diaper));
        // Same rule as sleep: any count of 1 or more marks the diaper goal done.
        retentionChecklistItem.setItemCompleted(babyEventDao.getEventCount(EventType.Diaper.getEncodedValue(), babyUuid) >= 1);

        final TrackingHelper trackingHelper = new TrackingHelper();
        trackingHelper.setTrackingCategory("Action");
        trackingHelper.setTrackingAction("Onboarding Checklist diaper click");
        retentionChecklistItem.setIntentWhenRowIsClicked(DiaperActivity.makeVanillaIntent(context, trackingHelper));

        return retentionChecklistItem;
    }

    public RetentionChecklistItem makeMeasureItem(){
        final RetentionChecklistItem retentionChecklistItem = new RetentionChecklistItem();
        // Bracket placeholders in the resource string are replaced with babyName, so the label
        // names the baby.
        retentionChecklistItem.setLabel(StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.onboarding_retention_checklist_goal_measure), babyName));
        // This goal is not counted like the others; it is complete as soon as the DAO returns any
        // latest weight measure for this baby, and a null result leaves it open.
        retentionChecklistItem.setItemCompleted(babyEventDao.getLatestWeightMeasure(babyUuid) != null);

        final TrackingHelper trackingHelper = new TrackingHelper();
        trackingHelper.setTrackingCategory("Action");
        trackingHelper.setTrackingAction("Onboarding Checklist weight click");
        retentionChecklistItem.setIntentWhenRowIsClicked(MeasureActivity.makeVanillaIntent(context, trackingHelper));

        return retentionChecklistItem;
    }

    public RetentionChecklistItem makeShareChartItem(){
        final RetentionChecklistItem retentionChecklistItem = new RetentionChecklistItem();
        retentionChecklistItem.setLabel(context.getString(R.string.onboarding_retention_checklist_goal_share_chart));
        // The two sharing goals are not derived from events but read from boolean preference
        // flags, so this key must match the key that is written when a chart is shared.
        retentionChecklistItem.setItemCompleted(sharedPreferencesUtilities.getBooleanFromPreferences("UserSharedReportChart"));

        final TrackingHelper trackingHelper = new TrackingHelper();
        trackingHelper.setTrackingCategory("Action");
        trackingHelper.setTrackingAction("Onboarding Checklist chart click");
        // A tap opens MainActivity on its reports view rather than an event entry screen.
        retentionChecklistItem.setIntentWhenRowIsClicked(MainActivity.makeIntentForReportsFragment(context, trackingHelper));

        return retentionChecklistItem;
    }


    public RetentionChecklistItem makeShareBabyItem(){
        final RetentionChecklistItem retentionChecklistItem = new RetentionChecklistItem();
        // The placeholder substitution matches the measure label, and completion comes from the
        // "UserSharedBaby" preference flag.
        retentionChecklistItem.setLabel(StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.onboarding_retention_checklist_goal_share_profile), babyName));
        retentionChecklistItem.setItemCompleted(sharedPreferencesUtilities.getBooleanFromPreferences("UserSharedBaby"));

        final TrackingHelper trackingHelper = new TrackingHelper();
        trackingHelper.setTrackingCategory("Action");
        trackingHelper.setTrackingAction("Onboarding Checklist share baby click");
        retentionChecklistItem.setIntentWhenRowIsClicked(MainActivity.makeIntentForProfileFragmentShareBabyDialog(context, trackingHelper));

        return retentionChecklistItem;
    }
}
