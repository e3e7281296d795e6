/*
 * Turns a tap on a dashboard tile into the launch of the screen for that activity type. A short
 * click and a long click each map the ActivityType to an Intent through a switch. The long variant
 * asks for the panel expanded and, for Bath, Feed, Walk and Sleep, passes the ongoing event from
 * ActiveEventBannerManager. Both then go through startActivity, which adds a shared-element
 * transition from the tile icon when the platform allows it.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import veltarex.sollania.activities.addevent.AddEventActivity;
import veltarex.sollania.activities.event.BaseEventActivity;
import veltarex.sollania.activities.event.EventActivityIntentFactory;
import veltarex.sollania.activities.event.diaper.DiaperActivity;
import veltarex.sollania.activities.event.dropdownselection.dropdownwithunit.medication.MedicationActivity;
import veltarex.sollania.activities.event.dropdownselection.mood.MoodActivity;
import veltarex.sollania.activities.event.duration.BathActivity;
import veltarex.sollania.activities.event.duration.SleepActivity;
import veltarex.sollania.activities.event.duration.TummyActivity;
import veltarex.sollania.activities.event.duration.WalkActivity;
import veltarex.sollania.activities.event.feed.FeedActivity;
import veltarex.sollania.activities.event.measure.MeasureActivity;
import veltarex.sollania.activities.event.notes.NoteActivity;
import veltarex.sollania.activities.event.singlequantity.TemperatureActivity;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.sharedcomponents.activeeventbanner.ActiveEventBannerManager;

public class DashboardTileIntentResolver {

    /**
     * Several types share a target: Play, CustomActivity and AddActivitySpecialInstruction all
     * open AddEventActivity, and Feed builds a plain intent to FeedActivity instead of calling a
     * factory. A null activityType fails at the switch with a NullPointerException.
     */
    private static Intent resolveIntentForShortClick(ActivityType activityType, final Activity sourceActivity) {
        switch (activityType) {
            case Bath:
                return BathActivity.makeVanillaIntent(sourceActivity);
            case Diaper:
                return DiaperActivity.makeVanillaIntent(sourceActivity);
            case Feed:
                return new Intent(sourceActivity, FeedActivity.class);
            case Measure:
                return MeasureActivity.makeVanillaIntent(sourceActivity);
            case Mood:
                return MoodActivity.makeVanillaIntent(sourceActivity);
            case Medication:
                return EventActivityIntentFactory.makeVanillaIntent(sourceActivity, MedicationActivity.class);
            case Walk:
                return WalkActivity.makeVanillaIntent(sourceActivity);
            case Play:
                return new Intent(sourceActivity, AddEventActivity.class);
            case Note:
                return NoteActivity.makeVanillaIntent(sourceActivity);
            case Sleep:
                return SleepActivity.makeVanillaIntent(sourceActivity);
            case Temperature:
                return TemperatureActivity.makeVanillaIntent(sourceActivity);
            case CustomActivity:
                return new Intent(sourceActivity, AddEventActivity.class);
            case AddActivitySpecialInstruction:
                return new Intent(sourceActivity, AddEventActivity.class);
            case Tummy:
                return EventActivityIntentFactory.makeVanillaIntent(sourceActivity, TummyActivity.class);
            // Reached only by an enum constant without a case; throwing Error stops an unknown
            // type here instead of passing it on to startActivity.
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }
    }

    /**
     * mostRecentFeedBabyEvent may be null. activeEventBannerManager is dereferenced for Bath,
     * Feed, Walk and Sleep, so it must be non-null when those types are passed.
     */
    private static Intent resolveIntentForLongClick(ActivityType activityType, final Activity sourceActivity, final BabyEvent mostRecentFeedBabyEvent, final ActiveEventBannerManager activeEventBannerManager) {
        switch (activityType) {
            case Bath:
                // Bath, Walk, Sleep and Feed hand over the event that ActiveEventBannerManager
                // reports as ongoing for their EventType.
                return BathActivity.makeIntentWithPanelExpanded(sourceActivity, activeEventBannerManager.getOngoingEvent(EventType.Bath));
            case Diaper:
                return DiaperActivity.makeIntentWithPanelExpanded(sourceActivity);
            case Feed:
                // The feed type of the most recent feed is passed when one exists, otherwise null;
                // for example, with no earlier feed the call receives sourceActivity, null and the
                // ongoing Feeding event.
                return FeedActivity.makeIntentWithPanelExpanded(
                        sourceActivity,
                        mostRecentFeedBabyEvent != null ? mostRecentFeedBabyEvent.getFeedType() : null,
                        activeEventBannerManager.getOngoingEvent(EventType.Feeding));
            case Measure:
                return MeasureActivity.makeIntentWithPanelExpanded(sourceActivity);
            case Mood:
                return MoodActivity.makeIntentWithPanelExpanded(sourceActivity);
            case Medication:
                return EventActivityIntentFactory.makeIntentWithPanelExpanded(sourceActivity, MedicationActivity.class);
            case Walk:
                return WalkActivity.makeIntentWithPanelExpanded(sourceActivity, activeEventBannerManager.getOngoingEvent(EventType.Walk));
            case Play:
                return new Intent(sourceActivity, AddEventActivity.class);
            case Note:
                return NoteActivity.makeIntentWithPanelExpanded(sourceActivity);
            case Sleep:
                return SleepActivity.makeIntentWithPanelExpanded(sourceActivity, activeEventBannerManager.getOngoingEvent(EventType.Sleep));
            case Temperature:
                return TemperatureActivity.makeIntentWithPanelExpanded(sourceActivity);
            case CustomActivity:
                return new Intent(sourceActivity, AddEventActivity.class);
            case AddActivitySpecialInstruction:
                return new Intent(sourceActivity, AddEventActivity.class);
            case Tummy:
                return EventActivityIntentFactory.makeIntentWithPanelExpanded(sourceActivity, TummyActivity.class);
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }
    }

    /**
     * NewApi lint is suppressed because setTransitionName and scene transitions need API 21, and
     * the branch below reaches them only when SDK_INT is at least 21.
     */
    @SuppressLint("NewApi")
    public static void startActivity(final Intent intent, ActivityType activityType, Activity sourceActivity, final View systemSharedIconView) {
        // FeedActivity opens without an animation on every API level, as does anything below 21.
        // intent.getComponent() must be non-null here, so the intent has to name an explicit
        // class. Example: a short click on Feed yields new Intent(sourceActivity,
        // FeedActivity.class), its class name matches, and the plain startActivity runs.
        if(intent.getComponent().getClassName().equals(FeedActivity.class.getName()) || Build.VERSION.SDK_INT < 21) {
            sourceActivity.startActivity(intent);
        } else {
            // The name comes from the activity type, so each tile type has its own shared-element
            // name.
            final String TRANSITION_NAME = activityType.getTransitionName();
            // The icon must be named before the options are built, because
            // makeSceneTransitionAnimation pairs this view with the same name.
            systemSharedIconView.setTransitionName(TRANSITION_NAME);
            // The same name travels in the intent through
            // BaseEventActivity.addTransitionNameToIntent, and the options bundle carries the
            // pairing of the icon with that name.
            sourceActivity.startActivity(BaseEventActivity.addTransitionNameToIntent(intent, TRANSITION_NAME),
                    ActivityOptionsCompat.makeSceneTransitionAnimation(sourceActivity, systemSharedIconView, TRANSITION_NAME).toBundle());
        }
    }

    /**
     * Long-press entry point: resolves the panel-expanded intent, then launches it under the same
     * transition rules as a short click.
     */
    public static void startActivityLongClick(ActivityType activityType, Activity sourceActivity, View systemSharedIconView, BabyEvent mostRecentFeedBabyEvent, ActiveEventBannerManager activeEventBannerManager) {
        Intent intent = resolveIntentForLongClick(activityType, sourceActivity, mostRecentFeedBabyEvent, activeEventBannerManager);
        startActivity(intent, activityType, sourceActivity, systemSharedIconView);
    }

    /**
     * Tap entry point: resolves the default intent for the type and launches it through
     * startActivity.
     */
    public static void startActivityShortClick(ActivityType activityType, final Activity sourceActivity, final View systemSharedIconView) {
        Intent intent = resolveIntentForShortClick(activityType, sourceActivity);
        startActivity(intent, activityType, sourceActivity, systemSharedIconView);
    }
}
