/*
 * Turns a tap on a one-button home-screen widget into one of three actions, chosen by the
 * subclass's SimpleWidgetType. setClickListenersAndUpdateViews binds the button to a broadcast
 * aimed back at the same widget class. onReceive matches that broadcast's action and calls
 * processTapAction, which records analytics, looks up the active baby and hands off to addEvent,
 * openPanel or openScreen. AddEvent widgets check permissions first, then either save a new event
 * directly and show a toast, or open AddEventActivity instead. Subclasses supply the event type
 * and, for add widgets, the toast texts by overriding methods that throw Error in this class.
 */
package veltarex.sollania.widget.simple;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import veltarex.sollania.R;
import veltarex.sollania.activities.addevent.AddEventActivity;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.permission.PermissionAuthority;
import veltarex.sollania.utilities.BabyEventUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.List;

public abstract class AbstractSingleIconWidget extends BaseQuickStartWidget {

    /**
     * The action is the concrete class's simple name, e.g. "BathAddWidget". This keeps each
     * subclass's tap broadcasts apart from one another and from other broadcasts that reach
     * onReceive.
     */
    public final String getActionName() {
        return this.getClass().getSimpleName();
    }

    /* Entry point for all three types of widgets. Reports action and finds the baby affected by this widget click. */
    private void processTapAction(Context context) {
        trackHomescreenWidgetTap(context);
        SollaNiaApplication application = getApplication(context);
        application.trackEvent("Widget", this.getClass().getSimpleName());

        // With no active baby, the tap opens the welcome splash screen and none of the three
        // actions runs.
        final Baby baby = getBabyForThisWidget(context);
        if (baby == null) {
            launchWelcomeSplashScreen(context);
            return;
        }

        switch (getWidgetType()) {
            case AddEvent:
                addEvent(context, baby);
                break;
            case OpenPanel:
                openPanel(context, baby);
                break;
            case OpenScreen:
                openScreen(context, baby);
                break;
            default:
                // Unreachable with the three current enum values, so a new SimpleWidgetType value
                // needs its own case here.
                throw new Error("unexpected widget type");
        }
    }

    protected abstract SimpleWidgetType getWidgetType();

    protected void addEvent(Context context, Baby baby) {
        final SollaNiaApplication application = getApplication(context);
        // Nothing is saved unless this check passes; otherwise the user is sent to
        // AddEventActivity through an intent made for a widget click.
        final boolean userHasPermissionsForThisActivityType = userHasPermissionsForThisActivityType(application);

        if (userHasPermissionsForThisActivityType) {
            // startEventCreationFlow fetches the active baby's UUID from the DAO itself rather
            // than using the baby argument.
            startEventCreationFlow(application);
        } else {
            getApplication(context).trackEvent("Widget", "User didn't have the right to use this widget", this.getClass().getSimpleName());
            final Intent addEventActivityIntent = AddEventActivity.makeIntentActivateActivityBecauseOfWidgetClick(context);
            context.startActivity(addEventActivityIntent);
        }
    }

    private Intent makeIntentForNewActivity(Context context) {
        // Which activity opens is decided from this instance, so it depends on the concrete
        // subclass.
        return WidgetIntentResolver.resolveIntentForWidget(context, this);
    }

    protected void openPanel(Context context, Baby baby) {
        final Intent newIntent = makeIntentForNewActivity(context);
        // Any ongoing event the DAO returns for this baby and the widget's event type is attached
        // under the "ongoingBabyEvent" extra. When the DAO returns null, the intent goes out
        // without that extra.
        final BabyEvent anyOtherEventCurrentlyOngoing = getApplication(context).getBabyEventDao().getAnyOtherEventCurrentlyOngoing(baby.getBabyUniqueIdentifier(), getWidgetEventType());
        if (anyOtherEventCurrentlyOngoing != null) {
            newIntent.putExtra("ongoingBabyEvent", anyOtherEventCurrentlyOngoing);
        }

        final PendingIntent pendingIntent = makePendingIntentAndToggleHardwareBackPressedFlag(context, newIntent);
        firePendingIntent(context, pendingIntent);
    }

    private Baby getBabyForThisWidget(Context context) {
        return getApplication(context).getBabyDao().getActiveBaby();
    }

    protected void openScreen(Context context, Baby baby) {
        final Intent newIntent = makeIntentForNewActivity(context);

        final PendingIntent pendingIntent = makePendingIntentAndToggleHardwareBackPressedFlag(context, newIntent);
        firePendingIntent(context, pendingIntent);
    }

    /**
     * Shows the "finish ongoing event first" toast and saves nothing when the DAO reports an
     * ongoing event for the active baby and this event type. Otherwise it builds, saves and
     * announces a new event.
     */
    protected void startEventCreationFlow(SollaNiaApplication application) {
        final String activeBabyIdentifer = application.getBabyDao().getActiveBabyUuid();
        final boolean anyOtherEventCurrentlyOngoing = application.getBabyEventDao().isAnyOtherEventCurrentlyOngoing(activeBabyIdentifer, getWidgetEventType());

        if (anyOtherEventCurrentlyOngoing) {
            makeToast(application, getFinishOngoingEventFirstText(application));
        } else {
            BabyEvent newEvent = BabyEventUtilities.makeNewBabyEvent(activeBabyIdentifer, this.getWidgetEventType().getEncodedValue());
            // Only duration event types are passed through resumeBabyEvent before saving; other
            // types are saved exactly as makeNewBabyEvent built them.
            if (EventType.durationEvents().contains(newEvent.getEventType())) {
                newEvent = BabyEventUtilities.resumeBabyEvent(newEvent);
            }

            // An exact class comparison, so a subclass of LeftBreastAddWidget or
            // RightBreastAddWidget would get no feed type.
            if (getClass().equals(LeftBreastAddWidget.class)) {
                newEvent.setFeedType("LB");
            } else if (getClass().equals(RightBreastAddWidget.class)) {
                newEvent.setFeedType("RB");
            }

            application.getBabyEventDao().saveBabyEvent(newEvent);
            final List<Baby> baby = getBaby(application);
            // With exactly one undeleted baby, the single-baby text is shown. Otherwise one toast
            // is shown per baby flagged active, with that baby passed along. Example: three
            // babies, one active, gives one multi-baby toast; zero babies gives no toast.
            if (baby.size() == 1) {
                makeToast(application, getEventStartedTextSingleBaby(application));
            } else {
                for (final Baby singleBaby : baby) {
                    if (singleBaby.isActiveBaby()) {
                        makeToast(application, getEventStartedTextUserHasMultipleBabies(application), singleBaby);
                    }
                }
            }
        }
    }

    private List<Baby> getBaby(SollaNiaApplication application) {
        return application.getBabyDao().getAllBabiesExcludingDeleted();
    }

    /**
     * Every subclass shown overrides this. It is read by openPanel, the permission check and
     * startEventCreationFlow.
     */
    protected EventType getWidgetEventType() {
        throw new Error("You should overwrite this method without calling super!");
    }

    /**
     * This and the two text methods below are reached only from startEventCreationFlow, so only
     * AddEvent widgets need to override them.
     */
    protected String getEventStartedTextSingleBaby(Context context) {
        throw new Error("You should overwrite this method without calling super!");
    }

    protected String getEventStartedTextUserHasMultipleBabies(Context context) {
        throw new Error("You should overwrite this method without calling super!");
    }

    protected String getFinishOngoingEventFirstText(Context context) {
        throw new Error("You should overwrite this method without calling super!");
    }

    /**
     * Returns true for purchased or awesome-flavor users, or for base-four event types. Otherwise
     * it returns true only if an activated BabyActivity matches the activity type converted from
     * the widget's event type. An empty activated list gives false.
     */
    protected boolean userHasPermissionsForThisActivityType(SollaNiaApplication application) {
        final PermissionAuthority authority = application.getPermissionAuthority();
        final boolean userIsAwesome = authority.hasUserPurchasedAwesomeVersion() || PermissionAuthority.isAwesomeFlavor(application);
        if (userIsAwesome) {
            LoggingUtilities.DiscreteLog("User has permission to use this widget because he is an awesome version user");
            return true;
        } else {
            final EventType eventTypeFromWidget = getWidgetEventType();
            // We let event types that can be tracked with the basic free version pass through without checking permissions.
            if (EventType.isPartOfBaseFour(eventTypeFromWidget)) {
                return true;
            } else {
                final List<BabyActivity> babyActivities = application.getBabyActivityDao().getActivatedActivities();
                for (final BabyActivity babyActivity : babyActivities) {
                    final ActivityType activityTypeFromWidget = ActivityType.convertEventTypeToActivityType(eventTypeFromWidget);
                    if (babyActivity.getActivityType().equals(activityTypeFromWidget)) {
                        return true;
                    }
                }

                return false;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base handling runs for every broadcast; the tap logic runs only when the action
        // matches this class's name.
        super.onReceive(context, intent);

        if (getActionName().equals(intent.getAction())) {
            processTapAction(context);
        }
    }

    public void trackHomescreenWidgetTap(Context context) {
        getApplication(context).trackPageView("Homescreen widget");
    }

    @Override
    public void setClickListenersAndUpdateViews(AppWidgetManager appWidgetManager, int[] appWidgetIds, SollaNiaApplication application, Context context, RemoteViews views) {
        // An explicit intent to this same receiver class, so the tap comes back through onReceive,
        // where getActionName is matched.
        Intent intent = new Intent(context, this.getClass());
        intent.setAction(getActionName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // Only the view returned by getSingleIconResourceId gets the click intent; a subclass can
        // point this at another view id.
        views.setOnClickPendingIntent(getSingleIconResourceId(), pendingIntent);
    }

    public int getSingleIconResourceId() {
        return R.id.widget_single_button;
    }
}
