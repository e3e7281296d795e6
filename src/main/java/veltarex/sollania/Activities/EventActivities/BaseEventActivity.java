/*
 * Abstract base screen for one kind of baby event. It shows a wall of date-grouped event-list
 * cards and an elastic panel for the event being edited, and offers a start/end date-time dialog,
 * a note dialog, deletion with undo, and an interstitial ad on exit. onCreate sets up the toolbar
 * and views, then registers a one-shot layout listener that measures the panel and acts on fresh
 * edit or open-panel intents. Nearly every editing path reads and writes
 * currentlyDisplayedBabyEvent, which expandElasticPanel sets. The date-time dialog keeps picker
 * results in temporaryStartMoment and temporaryEndMoment and applies them only when its positive
 * button passes validation. Subclasses supply the activity type, the display refreshes for new
 * start and end times, and whether an end time can be chosen.
 */
package veltarex.sollania.Activities.EventActivities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Ads.AdClick;
import veltarex.sollania.Ads.AdType;
import veltarex.sollania.Animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.Animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Application.Logging.LifeCycle;
import veltarex.sollania.Application.Logging.LifecycleLogEntry;
import veltarex.sollania.Application.Logging.TrackingLogEntry;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.DebuggingHelpers.RunnableApple;
import veltarex.sollania.DebuggingHelpers.RunnableDaddy;
import veltarex.sollania.DebuggingHelpers.RunnablePencil;
import veltarex.sollania.DebuggingHelpers.RunnablePotato;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.ActiveEventBanner.ActiveEventBannerClickHandler;
import veltarex.sollania.SharedComponents.ActiveEventBanner.ActiveEventBannerUtilities;
import veltarex.sollania.SharedComponents.ActiveEventBanner.ActiveEventStopHandler;
import veltarex.sollania.SharedComponents.DateAndTimePickers.EndDatePicker;
import veltarex.sollania.SharedComponents.DateAndTimePickers.EndTimePicker;
import veltarex.sollania.SharedComponents.DateAndTimePickers.OnEndDateOrTimePickedListener;
import veltarex.sollania.SharedComponents.DateAndTimePickers.OnStartDateOrTimePickedListener;
import veltarex.sollania.SharedComponents.DateAndTimePickers.StartDatePicker;
import veltarex.sollania.SharedComponents.DateAndTimePickers.StartTimePicker;
import veltarex.sollania.SharedComponents.TimerDisplay.EventTimerDisplay;
import veltarex.sollania.SharedComponents.TimerDisplay.TimerUpdatingTask;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.Gender;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.EventListClickHandler;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.WallEventListUtilities;
import veltarex.sollania.SharedComponents.Wall.Cards.WallContent;
import veltarex.sollania.SharedComponents.Wall.WallAdapter;
import veltarex.sollania.SharedComponents.Wall.WallContentList;
import veltarex.sollania.SharedComponents.Wall.WallUpdatingRunnable;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.AdvertisementUtilities;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.DateUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.ReflectionUtils;
import veltarex.sollania.Utilities.SnackbarUtilities;
import veltarex.sollania.Utilities.TimeUtilities;
import veltarex.sollania.Utilities.TimerUtilities;
import veltarex.sollania.Utilities.TutorialUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.UUID;

import org.joda.time.DateTime;

/**
 * Receives callbacks from wall event lists, the running-timer display, the active-event banner and
 * the four start/end date and time pickers, and routes them all into the shared displayed-event
 * state.
 */
public abstract class BaseEventActivity extends BaseActivity implements EventListClickHandler, EventTimerDisplay, ActiveEventBannerClickHandler, ActiveEventStopHandler, OnStartDateOrTimePickedListener, OnEndDateOrTimePickedListener {
    /**
     * Intent and bundle keys shared with other screens; INTENT_EXTRA_KEY_TRANSITION_NAME is the
     * one written by addTransitionNameToIntent below.
     */
    public static final String INTENT_KEY_CLOSE_APP_ON_BACK = "closeAppOnBack";
    public static final String INTENT_EXTRA_KEY_TRANSITION_NAME = "transitionName";
    public static final String KEY_ONGOING_BABY_EVENT = "ongoingBabyEvent";
    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, fully opaque white; traverseTreeAndModifyTextViews
     * compares text colours against it to find white captions to darken.
     */
    public static final int WHITE_COLOR_CONSTANT = -1;
    /**
     * Elevation values for the event icon when its panel is collapsed or expanded; the
     * setEventIconElevationTo hooks that subclasses override are the places meant to apply them.
     */
    protected static final float inactiveEventIconElevation = 6f;
    protected static final float activeEventIconElevation = 12;
    /**
     * expandElasticPanel compares the stored expansion count read before it is incremented against
     * this value, so with 1 the past-event tutorial first appears once the stored count has
     * reached 2.
     */
    private static final int TIMES_BEFORE_EDIT_EVENT_TUTORIAL_APPEARS = 1;
    /**
     * Durations handed to expandElasticPanel: the default for user-driven expansion, and 0 when
     * the panel is restored without a visible animation, as in onResume and open-panel intents.
     */
    public static long DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS = 500;
    protected static long INSTANTANEOUS_ANIMATION_LENGTH_MILLIS = 0;
    protected static final String BABY_UUID_INTENT_KEY = "babyUuid";
    /**
     * Refresh period for the running timer display: 250 ms gives four updates per second.
     */
    protected final int TIMER_DISPLAY_REFRESH_RATE_MILLISECONDS = 250;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread; asyncUpdateWall
     * uses it to hop back from its executor before touching views.
     */
    protected final Handler handlerUiThread = new Handler(Looper.getMainLooper());
    /**
     * Set in onCreate when the screen was opened to edit an event or to open the panel, where an
     * intro tutorial would get in the way.
     */
    public boolean isIntroTutorialDisabled;
    /**
     * Cleared when the user taps through the past-event intro shown by expandElasticPanel.
     */
    public boolean isNewEventClickDisabledForIntroTutorial;
    /**
     * onCreate creates a default LinearLayoutManager only when this is still null, so a subclass
     * can assign its own before calling super.onCreate.
     */
    protected LinearLayoutManager linearLayoutManager;
    /**
     * Nullable because some event layouts have no wall; onResume, onCreate and
     * updateWallRecyclerView check it before use.
     */
    @Nullable
    @Bind(R.id.activity_wall)
    RecyclerView wallRecyclerView;
    /**
     * Created once, by the first updateWallRecyclerView call, around the wallContentList it is
     * given, and reused afterwards.
     */
    protected WallAdapter wallAdapter;
    /**
     * Both activity and context point at this instance once onCreate has run and are null before
     * that.
     */
    protected BaseEventActivity activity;
    protected PanelExpansionAnimator panelExpansionAnimator;
    protected PanelCollapseAnimator panelCollapseAnimator;
    /**
     * Kept so that the future-event confirmation can apply edits on this dialog, and so the
     * edit-time intent handler can dismiss it before reopening.
     */
    protected MaterialDialog startAndEndPickerDialog;
    /**
     * Replaced by initiateTimer before each scheduling, so a task is never added to a timer that
     * has been cancelled.
     */
    protected Timer timer = new Timer();
    /**
     * The one periodic task updating the duration display, cleared together with the timer through
     * clearUpdatingTaskAndTimer.
     */
    protected TimerUpdatingTask timerUpdatingTask;
    /**
     * Built lazily on the UI thread by asyncUpdateWall, so it is null until the first wall rebuild
     * has run.
     */
    protected WallContentList<WallContent> wallContentList;
    /**
     * The event shown in the expanded panel; set by expandElasticPanel and nulled after a
     * deletion. Many methods dereference it without a check, so they rely on a panel being open.
     */
    protected BabyEvent currentlyDisplayedBabyEvent;
    protected ArrayList<View> revealableViewsInsideElasticPanel;
    protected ArrayList<Animation> animationList;
    protected BaseEventActivity context;
    protected Resources resources;
    protected String preferredTimeFormat;
    @Bind(R.id.activity_history_button)
    protected ImageView historyButton;
    /**
     * Pending start and end instants in epoch milliseconds, written by the pickers while the
     * date-time dialog is open; null means no pending value. expandElasticPanel resets both.
     */
    protected Long temporaryStartMoment;
    protected Long temporaryEndMoment;
    @Bind(R.id.activity_trash_button)
    protected ImageView trashButton;
    @Nullable
    @Bind(R.id.event_activity_single_icon)
    protected ImageView activityIcon;
    @Nullable
    @Bind(R.id.component_event_activity_elastic_panel_note_button)
    protected TextView noteButton;
    @Nullable
    @Bind(R.id.event_activity_elastic_panel)
    protected LinearLayout elasticPanel;
    @Nullable
    @Bind(R.id.event_elastic_panel_content_container)
    protected LinearLayout elasticPanelContentContainer;
    @Nullable
    @Bind(R.id.event_activity_root_container_without_toolbar)
    protected LinearLayout rootContainerWithoutToolbar;
    protected Snackbar snackbar;
    /**
     * 0 means not yet measured; assignHeightConstants fills each of them once after the first
     * layout pass.
     */
    protected int MAXIMAL_EVENT_PANEL_HEIGHT = 0;
    protected int MINIMAL_EVENT_PANEL_HEIGHT = 0;

    /**
     * Deep clone taken when the date-time dialog opens; processHistoryEditingLogicWithoutChecks
     * compares against it to decide whether anything must be saved.
     */
    BabyEvent babyEventBeforeHistoryDialogWasShown;
    protected boolean isInterstitialGoingToBeShown;
    private TextView materialDialogStartDateCaption;
    private TextView materialDialogStartTimeCaption;
    private TextView materialDialogEndTimeCaption;
    private TextView materialDialogEndDateCaption;
    /**
     * Reference to the past-event tutorial overlay created in expandElasticPanel.
     */
    MaterialIntroView eventInPastIntroView;
    /**
     * The dialog's positive button, used as the anchor for error snackbars so they appear over the
     * open dialog.
     */
    private View historyDialogPositiveButton;
    protected Gson gson;
    /**
     * Built once in onCreate and attached to every deletion snackbar as its undo action.
     */
    private View.OnClickListener snackbarUndoDeleteListener;
    /**
     * Event awaiting a possible undo; each new deletion overwrites it, so only the latest deletion
     * can be undone.
     */
    private BabyEvent currentlyDeletingBabyEvent;
    /**
     * The Facebook interstitial is created and loaded in onCreate; the Google one is only prepared
     * after the Facebook one reports an error.
     */
    private InterstitialAd facebookInterstitial;
    private com.google.android.gms.ads.InterstitialAd googleInterstitial;
    /**
     * Ringer mode saved by muteSound so that unmuteSound can restore it after the ad.
     */
    int ringerMode;
    /**
     * Active user, loaded on a worker thread in prepareGoogleInterstitialAd and read for gender
     * targeting in requestNewAdMobInterstitial.
     */
    private SollaNiaUser user;
    /**
     * Decides whether onBackPressed saves the displayed event; set true by edits and picks, and
     * reset to false when a banner item of this type is opened.
     */
    protected boolean userHasInteractedWithEventBeforeInThisSession;

    /**
     * Hook for subclasses, called from onCreate before the ads and toolbar are set up.
     */
    protected void setActivityActionIcon() {

    }

    /**
     * Appends the two panel animators to the given list; subclasses can override it to add their
     * own, and entries may be null because isEachAnimationEnded skips nulls.
     */
    protected ArrayList<Animation> accountAllAnimations(ArrayList<Animation> newAnimationList) {
        newAnimationList.add(panelCollapseAnimator);
        newAnimationList.add(panelExpansionAnimator);
        return newAnimationList;
    }

    protected LinearLayout getElasticPanel() {
        return elasticPanel;
    }

    protected ViewGroup getRootContainerWithoutToolbar() {
        return rootContainerWithoutToolbar;
    }

    /**
     * By default only the panel's content container is revealed; if that container isn't bound,
     * the list holds one null entry.
     */
    protected ArrayList<View> setRevealableViewsInsideElasticPanel() {
        ArrayList<View> views = new ArrayList<>(Arrays.asList(elasticPanelContentContainer));
        return views;
    }

    /**
     * The four text getters delegate to EventActivityTextResolver, keyed on this screen's activity
     * type.
     */
    protected String getActivityNameForTitlebar() {
        return EventActivityTextResolver.getActivityNameForTitlebar(getActivityType(), getResources());
    }

    protected String getToolbarTitleForAddEvent() {
        return EventActivityTextResolver.getActivityNameForAddEventTitleBar(getActivityType(), getResources(), getCurrentlyDisplayedBabyEvent());
    }

    protected String getToolbarTitleForEditEvent(BabyEvent babyEvent) {
        return EventActivityTextResolver.getActivityNameForEditEventTitleBar(getActivityType(), getResources(), babyEvent);
    }

    protected String getEventSavedSnackbarText(BabyEvent babyEvent) {
        return EventActivityTextResolver.getEventStoppedOrSavedText(getActivityType(), babyEvent, getSollaNiaApplication());
    }

    /**
     * Returns the same intent so the call can be chained when building a launch intent.
     */
    public static Intent addTransitionNameToIntent(Intent intent, String transitionName) {
        intent.putExtra(INTENT_EXTRA_KEY_TRANSITION_NAME, transitionName);
        return intent;
    }

    @Override
    protected void playground() {

    }

    /**
     * Opens a banner event of this screen's own type in place: the interaction flag is reset, so
     * back will not save the event unless the user then changes something.
     */
    protected void onActiveEventBannerItemClickOfSameEventTypeAsActivity(BabyEvent clickedBabyEvent) {
        // if it's the same event type that's currently being edited

        setUserHasInteractedWithEventBeforeInThisSession(false);
        expandElasticPanel(clickedBabyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
        {
            {
                // The timer is restarted before the title changes so an ongoing event starts
                // ticking as soon as the panel opens.
                updateTimerUpdatingTaskAndScheduleIt();
                setActionBarTitleToEditing(clickedBabyEvent);
            }
        }
    }

    /**
     * An ongoing event gets a periodic ticking task; a finished or paused one pushes its stored
     * duration once through updateTimer(long).
     */
    protected void updateTimer() {
        if (currentlyDisplayedBabyEvent.isEventOngoing()) {
            // update timer
            updateTimerUpdatingTaskAndScheduleIt();
        } else {
            updateTimer(currentlyDisplayedBabyEvent.getDurationMilliseconds());
        }
    }

    /**
     * initiateTimer cancels the previous timer and task first, so for a non-ongoing event the
     * result is a fresh, empty timer and any earlier ticking stops.
     */
    protected void updateTimerUpdatingTaskAndScheduleIt() {
        initiateTimer();
        if (currentlyDisplayedBabyEvent.isEventOngoing()) {
            // The task starts from the elapsed duration BabyEventUtilities computes for the
            // ongoing event and is scheduled with no delay, repeating every 250 ms.
            timerUpdatingTask = new TimerUpdatingTask(BabyEventUtilities.getDurationForOngoingEvent(currentlyDisplayedBabyEvent), context);
            timer.schedule(timerUpdatingTask, 0, 250);
        }
    }

    public void setUserHasInteractedWithEventBeforeInThisSession(boolean eventHasInteractedWithUser) {
        this.userHasInteractedWithEventBeforeInThisSession = eventHasInteractedWithUser;
    }

    public boolean hasUserInteractedWithEventBeforeInThisSession() {
        return userHasInteractedWithEventBeforeInThisSession;
    }

    /**
     * Hook called by expandElasticPanel to reset panel buttons; empty here.
     */
    protected void initiateDefaultButtonVisibility() {
    }

    // This occurs when the user clicks on the datetime captions that allow him to move the event in the past
    protected void makeSaveTheOnlyVisibleActionButton() {
    }

    /**
     * Opens the panel on the given event. The base version does not use the duration argument;
     * overrides can. It needs wallRecyclerView bound, as its adapter is read directly.
     */
    protected void expandElasticPanel(BabyEvent babyEvent, long animationDurationMillis) {
        getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("Expanding elastic panel, nulling temporary Start and End moments.   Baby event is: {}".replace("{}", babyEvent.toString())));
        // Stale picks from an earlier dialog are dropped so the next date-time dialog starts from
        // the event's own times.
        temporaryEndMoment = null;
        temporaryStartMoment = null;
        // Stops the wall adapter from showing its own intro while the panel owns the screen.
        if (wallRecyclerView.getAdapter() != null) {
            ((WallAdapter) wallRecyclerView.getAdapter()).isIntroViewDisabled = true;
        }

        initiateDefaultButtonVisibility();
        setEventIconElevationToActiveForNonFeedEvents();
        // The event must be stored before updateNoteButtonCaption, which reads
        // currentlyDisplayedBabyEvent.
        setCurrentlyDisplayedBabyEvent(babyEvent);
        updateNoteButtonCaption();
        setToolbarButtonsVisible(true);

        // The count is incremented on every expansion, and the tutorial keeps reappearing on later
        // expansions until the user taps it. Example: with stored counts 0, 1, 2 the third
        // expansion reads 2, which is above 1, and shows it.
        if (sharedPreferencesUtilities.getPanelExpansionCountThenIncrementIt() > TIMES_BEFORE_EDIT_EVENT_TUTORIAL_APPEARS && !sharedPreferencesUtilities.hasUserSeenEventSetInPastIntro()) {
            eventInPastIntroView = TutorialUtilities.getBasicMaterialIntroBuilder(activity)
                    .setInfoText(getString(R.string.intro_tutorial_past_event_instruction))
                    .setTarget(historyButton)
                    .setListener(new MaterialIntroListener() {
                        @Override
                        public void onUserClicked(String materialIntroViewId) {
                            // Recording the tap stops the tutorial from being offered on later
                            // expansions.
                            sharedPreferencesUtilities.putUserHasSeenIntroEventSetInPast(true);

                            isNewEventClickDisabledForIntroTutorial = false;
                        }
                    })
                    .show();
        }
    }

    /**
     * Trash and history buttons are shown or hidden together, as both act on the displayed event.
     */
    private void setToolbarButtonsVisible(boolean isVisible) {
        if (isVisible) {
            trashButton.setVisibility(View.VISIBLE);
            historyButton.setVisibility(View.VISIBLE);
        } else {
            trashButton.setVisibility(View.GONE);
            historyButton.setVisibility(View.GONE);
        }
    }

    /**
     * A banner event of another type opens its own screen for result with request code 25; one of
     * this screen's type is opened in place. A null event type compares unequal and takes the
     * first branch.
     */
    @Override
    public void onEventBannerItemClick(BabyEvent clickedBabyEvent) {
        // different -> editing
        if (!getActivityEventTypeAsString().equals(clickedBabyEvent.getEventType())) {
            startActivityForResult(EventActivityUtilities.makeBabyEventModifyingIntent(clickedBabyEvent, this, EventActivityUtilities.IntentAction.Edit), 25);
        } else if (getActivityEventTypeAsString().equals(clickedBabyEvent.getEventType())) {
            onActiveEventBannerItemClickOfSameEventTypeAsActivity(clickedBabyEvent);
        }
    }

    public BabyEvent getCurrentlyDisplayedBabyEvent() {
        return currentlyDisplayedBabyEvent;
    }

    public void setCurrentlyDisplayedBabyEvent(BabyEvent currentlyDisplayedBabyEvent) {
        this.currentlyDisplayedBabyEvent = currentlyDisplayedBabyEvent;
    }

    /**
     * the order of the state graduation of Baby Events is:
     * 1. An activity begins ; it is not started yet
     * 2. an activity begins ; it is ongoing
     * 3. an activity is stopped ; it is considered paused, but not finished yet
     * 4. it is finished
     */
    protected final void updateHeaderCaptions() {
        if (currentlyDisplayedBabyEvent.isEventOngoing()) {
            setHeaderCaptionsOngoingEvent();
        } else if (currentlyDisplayedBabyEvent.getDurationMilliseconds() == 0 && currentlyDisplayedBabyEvent.getEventIsOngoingSince() == 0L && currentlyDisplayedBabyEvent.getTimeLastUpdated().equals(currentlyDisplayedBabyEvent.getTimeCreated())) {
            setHeaderCaptionsNotStartedEvent();
        } else if (!currentlyDisplayedBabyEvent.isEventIsStopped()) {
            // if the event isn't really finished yet
            setHeaderCaptionsPausedEvent();
        } else {
            setHeaderCaptionsFinishedEvent();
        }
    }

    /**
     * The four caption hooks are empty here; subclasses fill in whichever states they display.
     */
    protected void setHeaderCaptionsOngoingEvent() {
    }

    protected void setHeaderCaptionsNotStartedEvent() {
    }

    protected void setHeaderCaptionsPausedEvent() {
    }

    protected void setHeaderCaptionsFinishedEvent() {
    }

    /**
     * Maps this screen's event type to a dialog title; any type not listed falls back to the
     * feeding title.
     */
    private String resolveTimeDatePickerDialogTitle() {
        String string;
        switch (EventType.convertEncodedEventTypeToEnum(getActivityEventTypeAsString())) {
            case Feeding:
                string = getString(R.string.picker_date_time_title_feed);
                break;
            case Sleep:
                string = getString(R.string.picker_date_time_title_sleep);
                break;
            case Diaper:
                string = getString(R.string.picker_date_time_title_diaper);
                break;
            case Measure:
                string = getString(R.string.picker_date_time_title_measure);
                break;
            case Bath:
                string = getString(R.string.picker_date_time_title_bath);
                break;
            case Walk:
                string = getString(R.string.picker_date_time_title_walk);
                break;
            case Temperature:
                string = getString(R.string.picker_date_time_title_temperature);
                break;
            case Note:
                string = getString(R.string.picker_date_time_title_note);
                break;
            case Medication:
                string = getString(R.string.picker_date_time_title_medication);
                break;
            case Mood:
                string = getString(R.string.picker_date_time_title_mood);
                break;
            case Play:
                string = getString(R.string.picker_date_time_title_play);
                break;
            default:
                string = getString(R.string.picker_date_time_title_feed);
                break;
        }
        return string;
    }

    /**
     * Base handling only logs the tap; subclasses add the start and pause behaviour.
     */
    protected void processPlayClick() {
        addTrackedEventToLog("Play / pause button tapped");

    }

    /**
     * Keyboard is hidden first so it doesn't cover the dialog; the dialog opens only when no panel
     * animation is running and an event is displayed.
     */
    @OnClick(R.id.activity_history_button)
    protected void onHistoryClick() {
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
        if (isEachAnimationEnded() && currentlyDisplayedBabyEvent != null) {
            displayHistoryDialog();
        } else {
            LoggingUtilities.DiscreteLog("adsa", "bug avoided!");
        }
    }

    /**
     * Opens the start/end dialog for the displayed event and wires each caption to its picker.
     * Picker results arrive in onStart/EndTime/DatePicked, which update the temporary moments and
     * captions; the positive button validates and applies them.
     */
    protected void displayHistoryDialog() {
        if (getCurrentlyDisplayedBabyEvent() != null) {
            // An event without a start gets the current time, so the start caption and
            // getEventEndTimeOrStartTime always have a value to show.
            if (getCurrentlyDisplayedBabyEvent().getStartTime() == null) {
                getCurrentlyDisplayedBabyEvent().setStartTime(TimeUtilities.now());
            }

            trackEvent("Action", "History editing dialog opened");
            getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry(getCurrentlyDisplayedBabyEvent().toString()));
            // The clone is taken before any change, so the later comparison sees every edit made
            // through this dialog.
            babyEventBeforeHistoryDialogWasShown = ReflectionUtils.clone(getCurrentlyDisplayedBabyEvent());

            startAndEndPickerDialog = new MaterialDialog.Builder(this)
                    .title(resolveTimeDatePickerDialogTitle())     // TODO move the completion of this title
                    .customView(R.layout.dialog_time_date_picker_root, true)
                    .positiveText(R.string.dialog_note_positive_button)
                    .positiveColor(getResources().getColor(R.color.primary))
                    .negativeColor(getResources().getColor(R.color.primary))
                    .autoDismiss(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (currentlyDisplayedBabyEvent != null) {
                                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("Time dialog button tapped: {}".replace("{}", which.name())));
                                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("Here's the baby event after the dialog button was tapped: {}".replace("{}", getCurrentlyDisplayedBabyEvent().toString())));

                                // Checks run in order: missing start is reported as a bug; end
                                // before start shows a snackbar; any future moment asks for
                                // confirmation; only otherwise are edits applied. Example: start
                                // 10:00, end 09:30 stops at the second check and the dialog stays
                                // open.
                                if (currentlyDisplayedBabyEvent.getStartTime() == null) {
                                    // TODO log initial dialog event values
                                    BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), new Exception("currentlyDisplayedBabyEvent.getStartTime() == null in Base Event Activity <br /> <br /> "), IssueType.Bug);
                                } else if (bothMomentsAreNonNull() && temporaryEndMoment < temporaryStartMoment) {
                                    displayErrorEndTimeBeforeStartTime();
                                } else if ((temporaryStartMoment != null && temporaryStartMoment > TimeUtilities.now()) ||
                                        (temporaryEndMoment != null && temporaryEndMoment > TimeUtilities.now())) {
                                    // The end moment is preferred in the confirmation text; the
                                    // start is shown only when no end is pending.
                                    if (temporaryEndMoment != null) {
                                        showFutureEventConfirmationMessage(temporaryEndMoment);
                                    } else if (temporaryStartMoment != null) {
                                        showFutureEventConfirmationMessage(temporaryStartMoment);
                                    }
                                } else {
                                    processHistoryEditingLogicWithoutChecks(dialog);
                                }
                            }
                        }

                        private boolean bothMomentsAreNonNull() {
                            return temporaryEndMoment != null && temporaryStartMoment != null;
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .negativeText(R.string.dialog_note_negative_button)
                    .show();

            historyDialogPositiveButton = startAndEndPickerDialog.getActionButton(DialogAction.POSITIVE);
            // The cast relies on dialog_time_date_picker_root inflating a TimePickerDialogContent
            // as its root.
            TimePickerDialogContent timePickerDialogContent = (TimePickerDialogContent) startAndEndPickerDialog.getCustomView();
            TextView startTitleLabel = timePickerDialogContent.getStartTitleLabel();
            getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("temporaryStartMoment before updating it: {}".replace("{}", temporaryStartMoment == null ? "null" : new Date(temporaryStartMoment).toString())));
            // Seeded after the dialog is shown, from the event's start, or from now when there is
            // no event or no start.
            temporaryStartMoment = getEventStartTimeOrCurrentTime();
            getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("temporaryStartMoment after updating it: {}".replace("{}", temporaryStartMoment == null ? "null" : new Date(temporaryStartMoment).toString())));

            // When an end can be chosen it is seeded from the stored end, or from the start when
            // there is none, so a fresh event opens as a zero-length range. Otherwise the start
            // heading is hidden as only one time is shown.
            if (shouldEndTimeBeChoosable()) {
                temporaryEndMoment = getEventEndTimeOrStartTime();
            } else {
                startTitleLabel.setVisibility(View.GONE);
            }

            materialDialogStartTimeCaption = timePickerDialogContent.getStartTime();
            assignDialogStartTimeText(temporaryStartMoment);
            materialDialogStartDateCaption = timePickerDialogContent.getStartDate();
            assignDialogStartDateText(temporaryStartMoment);

            // Each click reads temporaryStartMoment at click time, so a second pick starts from
            // the first one's result rather than from the stored start.
            materialDialogStartTimeCaption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartTimePicker timePicker = StartTimePicker.newInstance(temporaryStartMoment);

                    timePicker.show(getSupportFragmentManager(), "TimePickerDialog");
                }
            });

            materialDialogStartDateCaption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartDatePicker datePicker = StartDatePicker.newInstance(temporaryStartMoment);

                    datePicker.show(getSupportFragmentManager(), "TimePickerDialog");
                }
            });

            // End captions exist only on this branch, which is why assignDialogEndTimeText
            // null-checks its caption.
            if (shouldEndTimeBeChoosable()) {
                materialDialogEndTimeCaption = timePickerDialogContent.getEndTime();
                materialDialogEndDateCaption = timePickerDialogContent.getEndDate();
                assignDialogEndTimeText(temporaryEndMoment);
                assignDialogEndDateText(temporaryEndMoment);

                materialDialogEndTimeCaption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EndTimePicker timePicker = EndTimePicker.newInstance(temporaryEndMoment);

                        timePicker.show(getSupportFragmentManager(), "TimePickerDialog");
                    }
                });

                materialDialogEndDateCaption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EndDatePicker datePicker = EndDatePicker.newInstance(temporaryEndMoment);

                        datePicker.show(getSupportFragmentManager(), "TimePickerDialog");
                    }
                });
            } else {
                timePickerDialogContent.hideEndTimeViews();
            }
        }
    }

    /**
     * This code should only be run when the temporaryStartMoment and / or temporaryEndMoment have been initialized !
     */
    public void adjustDurationAndStartTime() {
        // Duration is recomputed when a start is pending and either the event is ongoing, or a
        // pending end differs from the stored end, or the pending start differs from the stored
        // start with an end pending. Example: stored 10:00 to 10:30 with no changes takes the else
        // branch and only reassigns the same start.
        if (temporaryStartMoment != null && (temporaryEndMoment != null || currentlyDisplayedBabyEvent.isEventOngoing()) &&
                ((currentlyDisplayedBabyEvent.isEventOngoing()) ||
                        (temporaryEndMoment != null && !temporaryEndMoment.equals(currentlyDisplayedBabyEvent.getEndTime())) ||
                        (!temporaryStartMoment.equals(currentlyDisplayedBabyEvent.getStartTime())))) {
            currentlyDisplayedBabyEvent.setStartTime(temporaryStartMoment);
            BabyEventUtilities.setDurationAsLapseBetweenStartAndEnd(currentlyDisplayedBabyEvent);
        } else if (temporaryStartMoment != null) {
            currentlyDisplayedBabyEvent.setStartTime(temporaryStartMoment);
        }
    }

    /**
     * Applies the pending moments without validation. Start and duration go first because the
     * end-time update receives both moments. The event is saved only if it now differs from the
     * clone taken when the dialog opened.
     */
    protected void processHistoryEditingLogicWithoutChecks(@NonNull MaterialDialog dialog) {
        // A pending end that differs from both the stored start and the stored end leaves save as
        // the only action button.
        if ((!currentlyDisplayedBabyEvent.getStartTime().equals(temporaryEndMoment)) && (temporaryEndMoment != null && !temporaryEndMoment.equals(currentlyDisplayedBabyEvent.getEndTime()))) {
            makeSaveTheOnlyVisibleActionButton();
        }

        adjustDurationAndStartTime();
        updateDisplaysWithNewStartTime();

        if (temporaryEndMoment != null) {
            // Diagnostic tracking entries recorded before the end-time update, capturing the state
            // of the two moments and the event.
            if (currentlyDisplayedBabyEvent == null) {
                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("currentlyDisplayedBabyEvent = null"));
            }
            if (temporaryStartMoment == null) {
                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("temporaryStartMoment = null"));
            }
            if (temporaryEndMoment == null) {
                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("temporaryEndMoment = null"));
            }
            if (temporaryStartMoment == null || temporaryEndMoment == null) {
                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry(currentlyDisplayedBabyEvent.toString()));
            }
            BabyEventUtilities.updateEndTimeFromDatePicker(currentlyDisplayedBabyEvent, temporaryStartMoment, temporaryEndMoment);
            updateDisplaysWithNewEndTime();
        }

        // Changes are detected by comparing with the snapshot, so confirming without edits writes
        // nothing and leaves timeLastUpdated unchanged.
        if (ReflectionUtils.areObjectsDifferent(babyEventBeforeHistoryDialogWasShown, getCurrentlyDisplayedBabyEvent())) {
            getCurrentlyDisplayedBabyEvent().setTimeLastUpdated(TimeUtilities.now());
            getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(currentlyDisplayedBabyEvent);
            // Note events have no event list or header captions here, so only the save happens for
            // them.
            if (!getActivityType().equals(ActivityType.Note)) {
                updateEventListWithThisBabyEvent(currentlyDisplayedBabyEvent);
                updateHeaderCaptions();
            }
        }
        // Rescheduled whether or not anything changed, so an ongoing event keeps ticking from its
        // possibly new start.
        updateTimerUpdatingTaskAndScheduleIt();

        dialog.dismiss();
    }

    /**
     * Warns that the event ends or starts in the future. The template's "{}" is replaced by the
     * formatted time and "[]" by the lower-cased activity name. Confirming applies the edits to
     * the still-open history dialog without repeating the checks; cancelling leaves that dialog
     * open for correction.
     */
    protected void showFutureEventConfirmationMessage(long momentToDisplay) {
        new MaterialDialog.Builder(activity)
                .content(getString(R.string.activity_event_generic_future_event_confirmation_dialog_content).replace("{}", ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), momentToDisplay)).replace("[]", getActivityNameForTitlebar().toLowerCase()))
                .contentColor(resources.getColor(R.color.White))
                .title(R.string.activity_event_generic_future_event_confirmation_dialog_title)
                .titleColor(resources.getColor(R.color.White))
                .positiveText(R.string.activity_event_generic_future_event_confirmation_dialog_positive)
                .positiveColor(resources.getColor(R.color.White))
                .negativeText(R.string.activity_event_generic_future_event_confirmation_dialog_negative)
                .negativeColor(resources.getColor(R.color.White))
                .backgroundColor(resources.getColor(R.color.RedWarning))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        processHistoryEditingLogicWithoutChecks(startAndEndPickerDialog);
                    }
                })
                .show();
    }

    /**
     * Returns the displayed event's start, or the current time when there is no event or it has no
     * start.
     */
    private long getEventStartTimeOrCurrentTime() {
        long time;
        if (currentlyDisplayedBabyEvent == null) {
            time = TimeUtilities.now();
        } else if (getCurrentlyDisplayedBabyEvent().getStartTime() != null) {
            time = getCurrentlyDisplayedBabyEvent().getStartTime();
        } else {
            time = TimeUtilities.now();
        }
        return time;
    }

    /**
     * Falls back to the start when there is no end; it needs a displayed event with a start, which
     * displayHistoryDialog ensures before calling it.
     */
    private long getEventEndTimeOrStartTime() {
        long time;
        if (currentlyDisplayedBabyEvent.getEndTime() == null) {
            time = currentlyDisplayedBabyEvent.getStartTime();
        } else {
            time = currentlyDisplayedBabyEvent.getEndTime();
        }
        return time;
    }

    /**
     * A start pick marks the session as edited, so back saves, and replaces the pending start;
     * order against the end is checked only at end picks and on the positive button.
     */
    @Override
    public void onStartTimePicked(long timeInMillis) {
        setUserHasInteractedWithEventBeforeInThisSession(true);
        temporaryStartMoment = timeInMillis;
        assignDialogStartTimeText(temporaryStartMoment);
        SnackbarUtilities.displayEventTimeChanged(myToolbar, resources);
    }

    /**
     * Requires materialDialogStartTimeCaption to have been taken from the dialog first, as
     * displayHistoryDialog does.
     */
    private void assignDialogStartTimeText(long timeInMillis) {
        materialDialogStartTimeCaption.setText(ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), timeInMillis));
    }

    /**
     * The end caption exists only when the end time is choosable; without it the user sees a
     * generic error and a bug report is sent instead of a crash.
     */
    private void assignDialogEndTimeText(long timeInMillis) {
        if (materialDialogEndTimeCaption != null) {
            materialDialogEndTimeCaption.setText(ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), timeInMillis));
        } else {
            showGenericSnackbarError();
            BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), new Exception("materialDialogEndTimeCaption was empty"), IssueType.Bug);
        }
    }

    /**
     * Null counts as not in the future. Uses the system clock directly. Example: a moment one
     * second ahead of System.currentTimeMillis() returns true, and one equal to it returns false.
     */
    public static boolean isMomentInTheFuture(Long momentInMillis) {
        boolean isInTheFuture = momentInMillis != null &&
                momentInMillis > System.currentTimeMillis();
        return isInTheFuture;
    }

    /**
     * Compares calendar days, not instants, using the default time zone of Joda's DateTime. For
     * example, day 99 of year Y gives 366Y+99, which is below 366Y+100 for day 100. Any earlier
     * hour on the birth day itself is not before birth. A null moment returns false.
     */
    public static boolean isMomentBeforeChildBirth(Long momentInMillis, long childBirthday) {
        boolean isBeforeBirth = false;
        if (momentInMillis != null) {
            DateTime childDateTimeBirthday = new DateTime(childBirthday);
            DateTime momentDateTime = new DateTime(momentInMillis);
            // 366 exceeds the largest day-of-year, so keys from different years never overlap and
            // ordering is by year first, then by day.
            long dayOfEraChildBirthday = childDateTimeBirthday.getYearOfEra() * 366L + childDateTimeBirthday.getDayOfYear();
            long momentDayOfEra = momentDateTime.getYearOfEra() * 366L + momentDateTime.getDayOfYear();

            if (momentDayOfEra < dayOfEraChildBirthday) {
                isBeforeBirth = true;
            }
        }
        return isBeforeBirth;
    }

    /**
     * The pending start becomes whatever moment the date picker returns; only the date caption is
     * refreshed here.
     */
    @Override
    public void onStartDatePicked(long dateInMillis) {
        setUserHasInteractedWithEventBeforeInThisSession(true);
        temporaryStartMoment = dateInMillis;
        assignDialogStartDateText(temporaryStartMoment);
        SnackbarUtilities.displayEventDateChanged(myToolbar, resources);
    }

    /**
     * Date captions show a relative label, such as today or yesterday, rather than a fixed date.
     */
    private void assignDialogStartDateText(long dateInMillis) {
        materialDialogStartDateCaption.setText(DateUtilities.getRelativeDateLabelForCards(resources, dateInMillis));
    }

    /**
     * No null check here: the end date caption is set only on the choosable-end branch of
     * displayHistoryDialog, and end-date picks come only from that caption.
     */
    private void assignDialogEndDateText(long dateInMillis) {
        materialDialogEndDateCaption.setText(DateUtilities.getRelativeDateLabelForCards(resources, dateInMillis));
    }

    protected void revealStopButton() {
    }

    /**
     * Unlike onEndTimePicked, an end date is not checked against the start here; the positive
     * button's validation catches an end before the start.
     */
    @Override
    public void onEndDatePicked(long dateInMillis) {
        setUserHasInteractedWithEventBeforeInThisSession(true);
        temporaryEndMoment = dateInMillis;
        assignDialogEndDateText(temporaryEndMoment);
        SnackbarUtilities.displayEventDateChanged(myToolbar, resources);
    }

    /**
     * An end before the pending start is rejected without changing temporaryEndMoment or the
     * interaction flag. Example: start 14:00 and a pick of 13:50 shows the error and keeps the
     * previous end.
     */
    @Override
    public void onEndTimePicked(long timeInMillis) {
        if (temporaryStartMoment != null && timeInMillis < temporaryStartMoment) {
            displayErrorEndTimeBeforeStartTime();
        } else {
            setUserHasInteractedWithEventBeforeInThisSession(true);
            temporaryEndMoment = timeInMillis;
            assignDialogEndTimeText(temporaryEndMoment);
            SnackbarUtilities.displayEventTimeChanged(myToolbar, resources);
        }
    }

    protected ActionBar getToolbar() {
        return getSupportActionBar();
    }

    /**
     * Sets up the screen, then defers intent handling to the first layout pass, when the panel has
     * been measured.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        resources = getResources();
        activity = this;

        // Screens opened to edit an event or expand the panel skip intro tutorials.
        if (isEditEventIntent() || isOpenPanelIntent()) {
            isIntroTutorialDisabled = true;
        }

        // Shared-element transitions need API 21; Feed screens and layouts without the icon get no
        // transition name.
        if (Build.VERSION.SDK_INT >= 21 && getActivityType() != ActivityType.Feed && activityIcon != null) {
            activityIcon.setTransitionName(getTransitionName());
        }

        setActivityActionIcon();
        initiateAds();

        // Depends on the action bar set up by the parent class's onCreate.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitleToNeutral();
        preferredTimeFormat = sharedPreferencesUtilities.getPreferredTimeFormat();
        // Feeding screens skip the default revealable views; other types collect them now for the
        // panel animations.
        if (!getActivityEventTypeAsString().equals(EventType.Feeding.getEncodedValue())) {
            revealableViewsInsideElasticPanel = setRevealableViewsInsideElasticPanel();
        }

        initiateViewTreeObserverForSpecialIntents();

        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(this);
        }

        if (wallRecyclerView != null) {
            wallRecyclerView.setLayoutManager(linearLayoutManager);
        }

        // Built once here and reused by every deletion snackbar.
        snackbarUndoDeleteListener = initiateEventDeletionConfirmationSnackbar();

        // Base-four event types keep a white up arrow; other types switch to a dark scheme with a
        // grey-black arrow and title, darkened panel text, black icons and a bordered note button.
        if (ActivityType.isPartOfBaseFour(getActivityType())) {
            Drawable upArrow = ContextCompat.getDrawable(context, R.drawable.toolbar_up_arrow);
            upArrow.setColorFilter(ContextCompat.getColor(context, R.color.White), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        } else {
            myToolbar.setTitleTextColor(getColorOfToolbarElements());
            int color = resources.getColor(R.color.GreyishBlack);
            Drawable upArrow = ContextCompat.getDrawable(context, R.drawable.toolbar_up_arrow);
            upArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            myToolbar.setTitleTextColor(color);

            traverseTreeAndModifyTextViews(elasticPanelContentContainer);
            if (historyButton != null) {
                historyButton.setImageResource(R.drawable.ic_history_black);
            }
            if (trashButton != null) {
                trashButton.setImageResource(R.drawable.ic_delete_black);
            }
            if (noteButton != null) {
                // setBackground can replace a view's padding with the drawable's own, so the note
                // button's padding is read first and reapplied afterwards.
                int pL = noteButton.getPaddingLeft();
                int pT = noteButton.getPaddingTop();
                int pR = noteButton.getPaddingRight();
                int pB = noteButton.getPaddingBottom();
                noteButton.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_transparent_background_black_border));
                noteButton.setPadding(pL, pT, pR, pB);
            }
        }
    }

    /**
     * Depth-first walk that darkens only views whose exact class is AppCompatTextView and whose
     * text is opaque white; subclasses of it are neither recoloured nor descended into. A null
     * group does nothing.
     */
    private void traverseTreeAndModifyTextViews(ViewGroup viewGroup) {
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i).getClass().equals(AppCompatTextView.class)) {
                    AppCompatTextView textView = (AppCompatTextView) viewGroup.getChildAt(i);
                    if (textView.getCurrentTextColor() == WHITE_COLOR_CONSTANT) {
                        textView.setTextColor(getResources().getColor(R.color.Black));
                    }
                } else if (ViewGroup.class.isAssignableFrom(viewGroup.getChildAt(i).getClass())) {
                    traverseTreeAndModifyTextViews((ViewGroup) viewGroup.getChildAt(i));
                }
            }
        }
    }

    /**
     * The listener is attached before loading so load errors fall through to the Google ad. When
     * the user should see no ads, nothing loads and exits finish without an ad.
     */
    private void initiateAds() {
        facebookInterstitial = new InterstitialAd(activity, "YOUR_FACEBOOK_PLACEMENT_ID");
        setFacebookAdListener();
        if (AdvertisementUtilities.shouldUserSeeAds(sharedPreferencesUtilities, getActiveBabyBirthdate())) {
            facebookInterstitial.loadAd();
        }
    }

    /**
     * Clicking or dismissing the ad restores sound and closes the screen, since the ad is only
     * shown on the way out.
     */
    private void setFacebookAdListener() {
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                prepareGoogleInterstitialAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The placement id is sent as an empty string when the ad reports none.
                trackEvent("Advertisement", "Facebook Ad loaded : interstitial", ad.getPlacementId() != null ? ad.getPlacementId() : "");
            }

            @Override
            public void onAdClicked(Ad ad) {
                trackEvent("Advertisement", "Facebook Ad click : interstitial", ad.getPlacementId() != null ? ad.getPlacementId() : "");
                reportAdClick(AdType.FacebookInterstitial, getSollaNiaApplication(), getActiveBabyUuid());
                getSollaNiaApplication().trackInterstitialClickForECommerce();
                // Sound is restored before finishing because showAdvertisement muted it.
                unmuteSound();
                finish();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                unmuteSound();
                finish();
            }
        });
    }

    /**
     * Records an ad click with a random UUID and the current time, and sends it on the
     * application's worker executor so the UI thread doesn't wait on the network. A failure is
     * reported as a flow-breaking bug; there is no retry.
     */
    public static void reportAdClick(final AdType adType, final SollaNiaApplication sollaNiaApplication, final String babyUuid) {
        final AdClick adClick = new AdClick();
        adClick.setAdType(adType);
        adClick.setBabyUuid(babyUuid);
        adClick.setLanguageIso3(HardwareUtilities.getIso3Language(sollaNiaApplication));
        adClick.setTimestamp(TimeUtilities.now());
        adClick.setUuid(UUID.randomUUID().toString());

        // Execute on other thread
        sollaNiaApplication.getGeneralMultipleThreadExecutor().execute(new RunnableDaddy() {
            @Override
            public void run() {
                try {
                    sollaNiaApplication.getRetrofitClient(babyUuid).saveAdClick(adClick);
                } catch (Exception exception) {
                    BugReportUtilities.saveBugAndSendIt(sollaNiaApplication, exception, IssueType.Flowbreaking_bug);
                }

            }
        });
    }

    /**
     * Fallback ad path: on a worker thread it loads the active user and builds the Google
     * interstitial, then posts the load request to the main thread.
     */
    public void prepareGoogleInterstitialAd() {
        getMultipleThreadExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                user = getUserDao().getActiveUser();
                googleInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                LoggingUtilities.DiscreteLog("Ads", "Attempting to load an interstitial advertisement");
                // The unit id is set only when none is present yet, taken from string resources.
                if (googleInterstitial.getAdUnitId() == null) {
                    googleInterstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
                }
                googleInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        unmuteSound();
                        finish();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        reportAdClick(AdType.GoogleInterstitial, getSollaNiaApplication(), getActiveBabyUuid());
                        trackEvent("Advertisement", "Ad click : interstitial");
                        getSollaNiaApplication().trackInterstitialClickForECommerce();
                        super.onAdLeftApplication();
                    }
                });

                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestNewAdMobInterstitial();
                    }
                });
            }
        });
    }

    /**
     * An intent counts only if it carries a non-zero timestamp no older than 15 s. Example:
     * stamped at T, it is fresh at T+10 s and ignored at T+20 s, so an old intent seen again later
     * does nothing.
     */
    private boolean isIntentFresh(Intent intent) {
        return intent != null && intent.getLongExtra(EventActivityUtilities.KEY_TIMESTAMP, 0) != 0 &&
                intent.getLongExtra(EventActivityUtilities.KEY_TIMESTAMP, 0) + TimeUnit.Second.getLongMillis() * 15 >= TimeUtilities.now();
    }

    /**
     * Runs once per registration, at the next layout pass. Edit and edit-time intents are handled
     * at once with the intent's copy of the event, then checked against the database on a worker
     * thread and handled again with the stored copy if the two disagree.
     */
    private void initiateViewTreeObserverForSpecialIntents() {
        if (!getActivityEventTypeAsString().equals(EventType.AllEventsSpecialCase.getEncodedValue()) && getElasticPanel() != null) {
            ViewTreeObserver viewTreeObserver = getElasticPanel().getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so later layout passes don't re-measure or handle the intent
                    // again.
                    getElasticPanel().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Heights are read here because views have their sizes only after layout.
                    assignHeightConstants();
                    if (isEditEventIntent() && isIntentFresh(getIntent())) {
                        handleEditBabyEventIntent(EventActivityUtilities.getBabyEventFromIntent(getIntent()));

                        getMultipleThreadExecutorService().execute(new RunnablePotato() {
                            @Override
                            public void run() {
                                // Database read kept off the UI thread; nothing more happens if
                                // the event isn't stored.
                                BabyEvent databaseRetrievedBabyEvent = safelyGetBabyEventAndAvoidBugWhereItSeemsThatEventReactivatesItself(getIntent());
                                if (databaseRetrievedBabyEvent == null) {
                                    return;
                                }
                                BabyEvent babyEventFromIntent = EventActivityUtilities.getBabyEventFromIntent(getIntent());

                                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("databaseRetrievedBabyEvent: " + databaseRetrievedBabyEvent.toString()));
                                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("babyEventFromIntent: " + babyEventFromIntent.toString()));
                                // The stored copy wins when ongoing state, stopped state, duration
                                // or either time differs.
                                if (shouldDatabaseRetrievedObjectBeDominant(databaseRetrievedBabyEvent, babyEventFromIntent)) {
                                    LoggingUtilities.LogError("The bug-fix protection has been triggered at {}".replace("{}", new Date().toString()));
                                    try {
                                        // The second handling is posted to the main thread because
                                        // it touches views; errors around posting are logged.
                                        mainThreadHandler.post(new RunnablePencil() {
                                            @Override
                                            public void run() {
                                                handleEditBabyEventIntent(databaseRetrievedBabyEvent);
                                            }
                                        });
                                    } catch (Exception exception) {
                                        LoggingUtilities.LogError("Activity is no longer visible");
                                        LoggingUtilities.LogError(exception);
                                    }
                                }
                            }
                        });
                    } else if (isOpenPanelIntent() && isIntentFresh(getIntent())) {
                        handleOpenPanelIntent(getIntent());
                    } else if (isEditEventTimeIntent() && isIntentFresh(getIntent())) {
                        handleEditBabyEventAndTimeIntent(EventActivityUtilities.getBabyEventFromIntent(getIntent()));

                        getMultipleThreadExecutorService().execute(new RunnableApple() {
                            @Override
                            public void run() {
                                BabyEvent databaseRetrievedBabyEvent = safelyGetBabyEventAndAvoidBugWhereItSeemsThatEventReactivatesItself(getIntent());
                                if (databaseRetrievedBabyEvent == null) {
                                    return;
                                }
                                BabyEvent babyEventFromIntent = EventActivityUtilities.getBabyEventFromIntent(getIntent());

                                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("databaseRetrievedBabyEvent: " + databaseRetrievedBabyEvent.toString()));
                                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("babyEventFromIntent: " + babyEventFromIntent.toString()));
                                if (shouldDatabaseRetrievedObjectBeDominant(databaseRetrievedBabyEvent, babyEventFromIntent)) {
                                    LoggingUtilities.LogError("The bug-fix protection has been triggered at {}".replace("{}", new Date().toString()));
                                    mainThreadHandler.post(new RunnablePencil() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The dialog opened by the first handling is
                                                // dismissed so the second opens a fresh one seeded
                                                // with the stored values.
                                                startAndEndPickerDialog.dismiss();
                                                handleEditBabyEventAndTimeIntent(databaseRetrievedBabyEvent);
                                            } catch (Exception exception) {
                                                LoggingUtilities.LogError("Activity is no longer visible");
                                                LoggingUtilities.LogError(exception);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * A start or end difference counts only when both sides have that time; null on either side is
     * treated as equal. Example: database ongoing and intent not ongoing returns true even if
     * every time matches.
     */
    protected boolean shouldDatabaseRetrievedObjectBeDominant(BabyEvent databaseRetrievedBabyEvent, BabyEvent babyEventFromIntent) {
        boolean startTimeIsDifferent = databaseRetrievedBabyEvent.getStartTime() != null && babyEventFromIntent.getStartTime() != null &&
                !databaseRetrievedBabyEvent.getStartTime().equals(babyEventFromIntent.getStartTime());
        boolean endTimeIsDifferent = databaseRetrievedBabyEvent.getEndTime() != null && babyEventFromIntent.getEndTime() != null &&
                !databaseRetrievedBabyEvent.getEndTime().equals(babyEventFromIntent.getEndTime());
        return databaseRetrievedBabyEvent.isEventOngoing() != babyEventFromIntent.isEventOngoing() ||
                databaseRetrievedBabyEvent.isEventIsStopped() != babyEventFromIntent.isEventIsStopped() ||
                startTimeIsDifferent || endTimeIsDifferent ||
                databaseRetrievedBabyEvent.getDurationMilliseconds() != babyEventFromIntent.getDurationMilliseconds();
    }

    /**
     * Registers the layout listener again so the next layout pass re-evaluates the screen's
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("onNewIntent from activity {}".replace("{}", this.getClass().getSimpleName())));
        getSollaNiaApplication().addLifeCycleEntry(new LifecycleLogEntry(TimeUtilities.now(), LifeCycle.onNewIntent, this.getClass().getSimpleName()));
        initiateViewTreeObserverForSpecialIntents();
    }

    /**
     * The three intent checks match the intent action; the open-panel action is a literal string.
     */
    private boolean isEditEventIntent() {
        return getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(EventActivityUtilities.ACTION_EDIT_BABY_EVENT);
    }

    private boolean isEditEventTimeIntent() {
        return getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(EventActivityUtilities.ACTION_EDIT_BABY_EVENT_TIME);
    }

    private boolean isOpenPanelIntent() {
        return getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("expandPanelOnNewIntent");
    }

    /**
     * Shows an ad when one is ready, in which case the ad callbacks finish the screen. Otherwise
     * screens other than Feeding and AllEventsSpecialCase finish with the shared-element return
     * transition.
     */
    private void finishActivityConsideringInterstitialsAndTransition() {
        if (advertisementIsReadyToBeFired()) {
            showAdvertisement();
        } else {
            if (!getActivityEventTypeAsString().equals(EventType.Feeding.getEncodedValue()) &&
                    !getActivityEventTypeAsString().equals(EventType.AllEventsSpecialCase.getEncodedValue())) {
                supportFinishAfterTransition();
            } else {
                finish();
            }
        }
    }

    /**
     * The seen count is recorded and sound muted before showing; Facebook is preferred when both
     * ads are loaded.
     */
    private void showAdvertisement() {
        sharedPreferencesUtilities.recordSeenInterstitialAd();
        LoggingUtilities.LogInfo("Ads", "showing interstitial ad");
        muteSound();
        if (facebookAdIsLoaded()) {
            facebookInterstitial.show();
            trackEvent("Advertisement", "Facebook Ad displayed : interstitial");
        } else if (googleAdIsLoaded()) {
            googleInterstitial.show();
            trackEvent("Advertisement", "Google Ad displayed : interstitial");
        }
    }

    /**
     * No ad while a sleep is running, even when one is loaded.
     */
    private boolean advertisementIsReadyToBeFired() {
        return anAdIsLoaded() && !isBabySleeping();
    }

    private boolean anAdIsLoaded() {
        return (facebookAdIsLoaded() ||
                googleAdIsLoaded());
    }

    private boolean googleAdIsLoaded() {
        return googleInterstitial != null && googleInterstitial.isLoaded();
    }

    private boolean facebookAdIsLoaded() {
        return facebookInterstitial != null && facebookInterstitial.isAdLoaded();
    }

    protected void trackNewBabyEvent(String action, String label) {
        trackEvent("Baby Event", action, label);
    }

    private void extractRingerMode() {
        AudioManager am = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        ringerMode = am.getRingerMode();
    }

    /**
     * Saves the ringer mode, then mutes music, notification and system streams; any audio error is
     * ignored so the ad still shows.
     */
    private void muteSound() {
        try {
            extractRingerMode();
            AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            aManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            aManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
            aManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
        } catch (Exception ignored) {
        }
    }

    private void unmuteSound() {
        try {
            AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            aManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            aManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
            aManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
            // Ringer mode is restored last, from the value muteSound saved.
            aManager.setRingerMode(ringerMode);
        } catch (Exception ignored) {
        }
    }

    /**
     * Female users get female targeting and any other stated gender gets male; without a user or
     * gender no gender is set. Application keywords are added before building.
     */
    private void requestNewAdMobInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (user != null && user.getGender() != null) {
            builder.setGender(user.getGender().equals(Gender.Female) ? AdRequest.GENDER_FEMALE : AdRequest.GENDER_MALE);
        }
        AdRequest adRequest = AdvertisementUtilities.addKeywords(getSollaNiaApplication(), builder).build();
        googleInterstitial.loadAd(adRequest);
    }

    /**
     * Title helpers for the three panel states: neutral screen name, adding, and editing a given
     * event.
     */
    protected void setActionBarTitleToNeutral() {
        getSupportActionBar().setTitle(getActivityNameForTitlebar());
    }

    protected void setActionBarTitleToAdding() {
        getSupportActionBar().setTitle(getToolbarTitleForAddEvent());
    }

    protected void setActionBarTitleToEditing(BabyEvent babyEvent) {
        getSupportActionBar().setTitle(getToolbarTitleForEditEvent(babyEvent));
    }

    /**
     * Rebuilds are queued on the single-thread executor, so they run in submit order after earlier
     * queued saves. The list itself is built on the UI thread, where every other change to it
     * happens. The list is created once and reused.
     */
    private void asyncUpdateWall() {
        getSingleThreadAsyncUiExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                handlerUiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // A closed screen is skipped so the posted work doesn't touch destroyed
                        // views.
                        if (contextStillExists()) {
                            if (wallContentList == null) {
                                wallContentList = new WallContentList<>(getSollaNiaApplication(), getActiveBabyUuid(), getActivityEventTypeAsString(), false);
                            }
                            // Cards are refreshed first; the prompt card is added only when no
                            // event-list card remains.
                            addEventListCards();

                            wallContentList.addTutorialCardPromptingForActionIfNoEventListsArePresent();

                            updateWallRecyclerView(wallContentList);
                        }
                    }
                });
            }
        });
    }

    /**
     * Refreshes one card per date range, from the far future down to long ago; each call adds the
     * card, or removes it if its range is now empty. Ranges pass the earlier bound first, for
     * example 13 to 7 days ago for last week.
     */
    protected void addEventListCards() {
        getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(getActivityEventTypeAsString(), DateUtilities.twoDaysInTheFuture(), DateUtilities.farAwayInTheFuture(), getString(R.string.relative_dates_in_the_future), getActiveBabyUuid(), getSollaNiaApplication()));
        getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(getActivityEventTypeAsString(), DateUtilities.tomorrow(), DateUtilities.tomorrow(), getString(R.string.relative_dates_tomorrow), getActiveBabyUuid(), getSollaNiaApplication()));

        getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(getActivityEventTypeAsString(), DateUtilities.today(), DateUtilities.today(), getString(R.string.relative_dates_today), getActiveBabyUuid(), getSollaNiaApplication()));
        getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(getActivityEventTypeAsString(), DateUtilities.yesterday(), DateUtilities.yesterday(), getString(R.string.relative_dates_yesterday), getActiveBabyUuid(), getSollaNiaApplication()));
        getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(getActivityEventTypeAsString(), DateUtilities.twodaysAgo(), DateUtilities.twodaysAgo(), getTimeUtilities().daysAgo(2), getActiveBabyUuid(), getSollaNiaApplication()));
        getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(getActivityEventTypeAsString(), DateUtilities.threedaysAgo(), DateUtilities.threedaysAgo(), getTimeUtilities().daysAgo(3), getActiveBabyUuid(), getSollaNiaApplication()));
        getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(getActivityEventTypeAsString(), DateUtilities.fourDaysAgo(), DateUtilities.fourDaysAgo(), getTimeUtilities().daysAgo(4), getActiveBabyUuid(), getSollaNiaApplication()));
        getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(getActivityEventTypeAsString(), DateUtilities.fiveDaysAgo(), DateUtilities.fiveDaysAgo(), getTimeUtilities().daysAgo(5), getActiveBabyUuid(), getSollaNiaApplication()));
        getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(getActivityEventTypeAsString(), DateUtilities.sixDaysAgo(), DateUtilities.sixDaysAgo(), getTimeUtilities().daysAgo(6), getActiveBabyUuid(), getSollaNiaApplication()));

        getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(getActivityEventTypeAsString(), DateUtilities.thirteenDaysAgo(), DateUtilities.sevenDaysAgo(), getString(R.string.relative_dates_last_week), getActiveBabyUuid(), getSollaNiaApplication()));
        // Plural labels take the count both as quantity and as format argument, for example 2
        // gives the two-weeks-ago wording.
        getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(getActivityEventTypeAsString(), DateUtilities.twentyOneDaysAgo(), DateUtilities.fourteenDaysAgo(), getResources().getQuantityString(R.plurals.time_weeks_ago, 2, 2), getActiveBabyUuid(), getSollaNiaApplication()));
        getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(getActivityEventTypeAsString(), DateUtilities.twentyEightDaysAgo(), DateUtilities.twentyOneDaysAgo(), getResources().getQuantityString(R.plurals.time_weeks_ago, 3, 3), getActiveBabyUuid(), getSollaNiaApplication()));
        getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(getActivityEventTypeAsString(), DateUtilities.twoMonthsAgo(), DateUtilities.twentyEightDaysAgo(), getResources().getQuantityString(R.plurals.time_months_ago, 1, 1), getActiveBabyUuid(), getSollaNiaApplication()));
        getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(getActivityEventTypeAsString(), DateUtilities.threeMonthsAgo(), DateUtilities.twoMonthsAgo(), getResources().getQuantityString(R.plurals.time_months_ago, 2, 2), getActiveBabyUuid(), getSollaNiaApplication()));
        // A lower bound of 0, the epoch start, makes this card hold everything older than three
        // months.
        getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(getActivityEventTypeAsString(), 0, DateUtilities.threeMonthsAgo(), getString(R.string.relative_dates_a_long_time_ago), getActiveBabyUuid(), getSollaNiaApplication()));
    }

    @Override
    public void asyncUpdateActiveEventBannerContent() {
        // The activity serves as both context and callback target for the banner update.
        ActiveEventBannerUtilities.updateActiveEventBanner(activity, activity);
    }

    /**
     * Ignored while an animation runs; otherwise opens the clicked wall event in place and marks
     * it edited, so back will save it.
     */
    protected void handleWallEventListEditOfSameEventType(BabyEvent babyEvent) {
        if (isEachAnimationEnded()) {
            setUserHasInteractedWithEventBeforeInThisSession(true);
            setActionBarTitleToEditing(babyEvent);
            expandElasticPanel(babyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
        }
    }

    /**
     * Opens the panel, then the date-time dialog on the same event.
     */
    protected void handleWallEventListEditTimeOfSameEventType(BabyEvent babyEvent) {
        if (isEachAnimationEnded()) {
            handleWallEventListEditOfSameEventType(babyEvent);
            displayHistoryDialog();
        }
    }

    /**
     * Same-type events open in place; others open their own screen for result with code 25. Errors
     * are logged and swallowed so a bad item doesn't crash the wall.
     */
    @Override
    public void onEventListEditClick(int adapterPosition, BabyEvent babyEvent) {
        try {
            if (getActivityEventTypeAsString().equals(babyEvent.getEventType())) {
                handleWallEventListEditOfSameEventType(babyEvent);
            } else {
                startActivityForResult(EventActivityUtilities.makeBabyEventModifyingIntent(babyEvent, this, EventActivityUtilities.IntentAction.Edit), 25);
            }
        } catch (Exception exception) {
            LoggingUtilities.LogError("onEventListEditClick", exception.toString());
        }
    }

    @Override
    public void onEventListEditTimeClick(int adapterPosition, BabyEvent babyEvent) {
        try {
            if (getActivityEventTypeAsString().equals(babyEvent.getEventType())) {
                handleWallEventListEditTimeOfSameEventType(babyEvent);
            } else {
                startActivityForResult(EventActivityUtilities.makeBabyEventModifyingIntent(babyEvent, this, EventActivityUtilities.IntentAction.EditTime), 25);
            }
        } catch (Exception exception) {
            LoggingUtilities.LogError("onEventListEditTimeClick", exception.toString());
        }
    }

    /**
     * Only events of this screen's type are added; a missing list or adapter is skipped.
     */
    @Override
    public void insertBabyEventIntoAppropriateCardAndUpdateWall(BabyEvent babyEvent) {
        if (getActivityEventTypeAsString().equals(babyEvent.getEventType())) {
            if (wallContentList != null) {
                wallContentList.addBabyEventToProperCardOrCreateNewCard(babyEvent);
            }
            if (wallRecyclerView != null && wallRecyclerView.getAdapter() != null) {
                wallRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * The wall rebuild is queued first, then the panel is reloaded from the database on the UI
     * thread, then the banner refreshes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (wallRecyclerView != null) {
            asyncUpdateWall();
        }
        if (getElasticPanel() != null) {
            updateElasticPanelWhileBlockingMainThread();
        }
        asyncUpdateActiveEventBannerContent();
    }

    /**
     * Reloads the displayed event by UUID so changes made elsewhere show up. A stored duration or
     * a running event marks the session as edited, so back saves it.
     */
    private void updateElasticPanelWhileBlockingMainThread() {
        if (getCurrentlyDisplayedBabyEvent() != null) {
            BabyEvent updatedBabyEvent = getBabyEventDao().queryForId(getCurrentlyDisplayedBabyEvent().getUuid());
            if (updatedBabyEvent != null) {
                setCurrentlyDisplayedBabyEvent(updatedBabyEvent);
                // A stopped event must not keep ticking, so its timer is cleared.
                if (!getCurrentlyDisplayedBabyEvent().isEventOngoing()) {
                    clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
                }
                if (getCurrentlyDisplayedBabyEvent().getDurationMilliseconds() > 0 || getCurrentlyDisplayedBabyEvent().isEventOngoing()) {
                    setUserHasInteractedWithEventBeforeInThisSession(true);
                }

                // expandElasticPanel nulls the pending moments; they are saved first and restored
                // when the date-time dialog is still open, so picks made in it survive.
                Long pendingStartMoment = temporaryStartMoment;
                Long pendingEndMoment = temporaryEndMoment;
                expandElasticPanel(getCurrentlyDisplayedBabyEvent(), INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
                if (startAndEndPickerDialog != null && startAndEndPickerDialog.isShowing()) {
                    temporaryStartMoment = pendingStartMoment;
                    temporaryEndMoment = pendingEndMoment;
                }
            }
        }
    }

    /**
     * Base handling marks the event as edited and titles the bar; subclasses extend it.
     */
    protected void handleEditBabyEventIntent(BabyEvent babyEventRelatedToIntent) {
        setUserHasInteractedWithEventBeforeInThisSession(true);
        setActionBarTitleToEditing(babyEventRelatedToIntent);
    }

    /**
     * Looks up the stored copy by the UUID carried in the intent; returns null when the event
     * isn't stored.
     */
    protected BabyEvent safelyGetBabyEventAndAvoidBugWhereItSeemsThatEventReactivatesItself(Intent intent) {
        BabyEvent babyEvent = EventActivityUtilities.getBabyEventFromIntent(intent);
        return getBabyEventDao().queryForId(babyEvent.getUuid());
    }

    protected void handleEditBabyEventAndTimeIntent(BabyEvent babyEventRelatedToIntent) {
        handleEditBabyEventIntent(babyEventRelatedToIntent);
        displayHistoryDialog();
    }

    /**
     * Opens the panel instantly on a brand-new event of this screen's type.
     */
    protected void handleOpenPanelIntent(Intent intent) {
        expandElasticPanel(makeBabyEvent(), INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }

    protected abstract ActivityType getActivityType();

    /**
     * String form of this screen's type, compared with each event's encoded type throughout.
     */
    protected String getActivityEventTypeAsString() {
        return EventTypeResolver.resolveEventTypeAsString(getActivityType());
    }

    protected BabyEvent makeBabyEvent() {
        return BabyEventUtilities.makeNewBabyEvent(getActiveBabyUuid(), getActivityEventTypeAsString());
    }

    private boolean babyEventIsFeedOrSleep(BabyEvent newBabyEvent) {
        return newBabyEvent.getEventType().equals(EventType.Sleep.getEncodedValue()) ||
                newBabyEvent.getEventType().equals(EventType.Feeding.getEncodedValue());
    }

    /**
     * Saves the displayed event on the UI thread only if the user edited it this session, then
     * exits through the ad or transition path.
     */
    @Override
    public void onBackPressed() {
        if (currentlyDisplayedBabyEvent != null) {
            if (hasUserInteractedWithEventBeforeInThisSession()) {
                saveBabyEventNoFuss(currentlyDisplayedBabyEvent);
            }
        }
        TrackingLogEntry logEntry = new TrackingLogEntry("Hardware back button was tapped in screen {}".replace("{}", activity.getClass().getSimpleName()));
        getSollaNiaApplication().addTrackingEntry(logEntry);
        finishActivityConsideringInterstitialsAndTransition();
    }

    /**
     * Synchronous save that also stamps and flags the event for upload; returns true whatever the
     * DAO does.
     */
    protected boolean saveBabyEventNoFuss(BabyEvent babyEvent) {
        getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent);
        return true;
    }

    /**
     * A null note is tracked as adding, anything else as editing. The input accepts an empty
     * entry, which clears the note.
     */
    protected void displayNoteEditingDialog(String currentNote) {
        if (currentNote == null) {
            trackEvent("Action", "Event activity add note");
        } else {
            trackEvent("Action", "Event activity edit note");
        }
        new MaterialDialog.Builder(this)
                .title(R.string.dialog_note_title)
                .positiveText(R.string.dialog_note_positive_button)
                .negativeText(R.string.dialog_note_negative_button)
                .input(null, currentNote, true, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // The note is stored, the button label updated and the event saved at
                        // once, independently of the back-button save.
                        currentlyDisplayedBabyEvent.setNote(input.toString());
                        updateNoteButtonCaption();
                        saveBabyEventNoFuss(currentlyDisplayedBabyEvent);
                        SnackbarUtilities.displayNoteChangedSnackbar(myToolbar, resources);
                    }
                })
                .inputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .show();
    }

    /**
     * Null or empty notes show the add-note label; any text shows the edit-note label.
     */
    protected void updateNoteButtonCaption() {
        if (currentlyDisplayedBabyEvent.getNote() == null || currentlyDisplayedBabyEvent.getNote().isEmpty()) {
            noteButton.setText(getString(R.string.activity_events_add_note));
        } else {
            noteButton.setText(getString(R.string.activity_events_edit_note));
        }
    }

    @OnClick(R.id.activity_trash_button)
    void onDeleteButtonClick() {
        processDeleteClick();
    }

    /**
     * Soft-deletes the displayed event by setting its deleted flag and saving it. Ongoing events
     * are not on wall cards, so only finished ones are removed from the list. The event is kept
     * for undo before the snackbar appears, and the panel is cleared last.
     */
    protected void processDeleteClick() {
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
        if (isEachAnimationEnded() && currentlyDisplayedBabyEvent != null) {
            currentlyDisplayedBabyEvent.setObjectWasDeletedByUser(true);
            trackEvent("Action", "Delete icon clicked");
            if (!currentlyDisplayedBabyEvent.isEventOngoing()) {
                int cardIndex = wallContentList.indexOfCardContainingThisBabyEvent(currentlyDisplayedBabyEvent.getUuid());
                if (cardIndex != -1) {
                    wallContentList.removeItemFromEventList(cardIndex, currentlyDisplayedBabyEvent);
                    wallRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
            saveBabyEventNoFuss(currentlyDisplayedBabyEvent);
            asyncUpdateActiveEventBannerContent();
            setCurrentlyDeletingBabyEvent(currentlyDisplayedBabyEvent);
            displayDeletionSnackbar();
            collapsePanel();
            setCurrentlyDisplayedBabyEvent(null);
        } else {
            LoggingUtilities.DiscreteLog("adsa", "bug avoided!");
        }
    }

    /**
     * Saves go through the single-thread executor, so they run one at a time in submit order.
     */
    protected void asyncSaveBabyEvent(final BabyEvent babyEvent) {
        getSingleThreadAsyncUiExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent);
            }
        });
    }

    /**
     * The save is queued while the list is updated right away on the caller's thread, so the wall
     * can change before the write lands.
     */
    protected void saveBabyEventAndUpdateEventList(BabyEvent babyEvent) {
        asyncSaveBabyEvent(babyEvent);
        updateEventListWithThisBabyEvent(babyEvent);
    }

    /**
     * Moves the event to the card for its start date, or updates or removes it in place. Example:
     * start moved from yesterday to today means the event is taken off yesterday's card and added
     * to today's.
     */
    protected void updateEventListWithThisBabyEvent(BabyEvent babyEvent) {
        getSingleThreadAsyncUiExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Banner refresh is queued only for Feeding and Sleep screens.
                    if (getActivityEventTypeAsString().equals(EventType.Feeding.getEncodedValue()) || getActivityEventTypeAsString().equals(EventType.Sleep.getEncodedValue())) {
                        asyncUpdateActiveEventBannerContent();
                    }
                } catch (Exception exception) {
                    LoggingUtilities.LogError("updateEventListWithThisBabyEvent", exception.toString());
                }
                if (contextStillExists()) {
                }
            }
        });

        // Start time is used as both bounds, so this names a single-day card.
        String identifierOfCardThisEventShouldAppearOn = WallEventListUtilities.makeWallEventListIdentifier(babyEvent.getStartTime(), babyEvent.getStartTime());
        int indexOfCardThisEventBelongsTo = wallContentList.indexOf(identifierOfCardThisEventShouldAppearOn);
        int indexOfCardContainingThisBabyEvent = wallContentList.indexOfCardContainingThisBabyEvent(babyEvent.getUuid());

        // if this baby event isn't in the right card and is already displayed on the wall for this activity
        if (indexOfCardThisEventBelongsTo != indexOfCardContainingThisBabyEvent &&
                indexOfCardContainingThisBabyEvent >= 0) {
            // The old card is dropped if it is now empty, and a placeholder is added if the wall
            // has no cards left; the index is then reset so the event counts as absent.
            wallContentList.removeItemFromEventList(indexOfCardContainingThisBabyEvent, babyEvent);
            wallContentList.removeCardIfContainsNoEvents(indexOfCardContainingThisBabyEvent);
            if (wallContentList.size() == 0) {
                wallContentList.addEmptyEventCard(getActivityEventTypeAsString());
            }
            indexOfCardContainingThisBabyEvent = -1;
        }

        if (babyEventIsNotCurrentlyOnTheWall(indexOfCardContainingThisBabyEvent)) {
            if (!babyEvent.isEventOngoing()) {
                wallContentList.addBabyEventToProperCardOrCreateNewCard(babyEvent);
            }
        } else {
            // Ongoing events live in the banner, not the wall, so one found on a card is taken off
            // it.
            if (babyEvent.isEventOngoing()) {
                // Even if it's still onGoing it's still removed from the eventList
                wallContentList.removeItemFromEventList(indexOfCardContainingThisBabyEvent, babyEvent);
            } else {
                wallContentList.updateOrAddBabyEvent(indexOfCardContainingThisBabyEvent, babyEvent);
            }
        }
        wallContentList.reorderEventCardsByDate(activity);
        if (wallRecyclerView != null && wallRecyclerView.getAdapter() != null) {
            wallRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private boolean babyEventIsNotCurrentlyOnTheWall(int index) {
        return index == -1;
    }

    /**
     * Rebuilds the animation list on each call; null animators are skipped, so an unset animator
     * never blocks clicks.
     */
    protected boolean isEachAnimationEnded() {
        animationList = accountAllAnimations(new ArrayList<Animation>());
        for (Animation animation : animationList) {
            if (animation != null && !animation.hasEnded()) {
                return false;
            }
        }
        return true;
    }

    /**
     * If the timer is still running (from a non stopped activity) this method will destroy it and stop the corresponding TimerUpdatingTask processes.
     */
    protected void initiateTimer() {
        clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
        timer = new Timer(System.currentTimeMillis() + "", true);
    }

    /**
     * Static so other classes can stop a timer and task pair without an instance.
     */
    public static void clearUpdatingTaskAndTimer(Timer timer, TimerUpdatingTask timerUpdatingTask) {
        TimerUtilities.clearTimerAndUpdatingTask(timer, timerUpdatingTask);
    }

    /**
     * Stops ticking before dropping the event, so the task cannot run on an event the screen no
     * longer shows.
     */
    protected void clearTimerUpdatingTaskAndSetBabyEventToNull() {
        clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
        setCurrentlyDisplayedBabyEvent(null);
    }

    /**
     * The adapter is bound to the list it first receives; later calls only post a refresh through
     * WallUpdatingRunnable on the main thread.
     */
    protected void updateWallRecyclerView(WallContentList<WallContent> wallContentList) {
        if (contextStillExists() && wallRecyclerView != null) {
            if (wallAdapter == null) {
                wallAdapter = new WallAdapter(wallContentList, context, this, getActiveBabySex());
            }
            if (wallRecyclerView.getAdapter() == null) {
                wallRecyclerView.setAdapter(wallAdapter);
            }
            mainThreadHandler.post(new WallUpdatingRunnable(wallRecyclerView));
        }
    }

    /**
     * 0 marks a height not yet measured. The panel's height at first layout becomes the minimum
     * and the container's height the maximum; both must be bound by then.
     */
    protected void assignHeightConstants() {
        if (MINIMAL_EVENT_PANEL_HEIGHT == 0) {
            MINIMAL_EVENT_PANEL_HEIGHT = getElasticPanel().getHeight();
        }
        if (MAXIMAL_EVENT_PANEL_HEIGHT == 0) {
            MAXIMAL_EVENT_PANEL_HEIGHT = getRootContainerWithoutToolbar().getHeight();
        }
    }

    /**
     * Saves and collapses an open panel; with no event displayed it exits the screen instead.
     */
    protected void saveDisplayedEventAndCollapse() {
        if (currentlyDisplayedBabyEvent != null) {
            saveBabyEventAndUpdateEventList(currentlyDisplayedBabyEvent);
            collapsePanel();
        } else {
            finishActivityConsideringInterstitialsAndTransition();
        }
    }

    private boolean isBabySleeping() {
        return activeEventBannerManager.getOngoingSleep() != null;
    }

    /**
     * Home with a displayed event collapses the panel; only an ongoing event is saved on this
     * path. Without an event it exits the screen. Returns true to mark the item handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                TrackingLogEntry logEntry = new TrackingLogEntry("Home button was tapped in screen {}".replace("{}", activity.getClass().getSimpleName()));
                getSollaNiaApplication().addTrackingEntry(logEntry);
                HardwareUtilities.hideKeyboard(context, getCurrentFocus());
                if (currentlyDisplayedBabyEvent != null) {
                    if (currentlyDisplayedBabyEvent.isEventOngoing()) {
                        saveBabyEventAndUpdateEventList(currentlyDisplayedBabyEvent);
                    }
                    collapsePanel();
                    setActionBarTitleToNeutral();
                    asyncUpdateActiveEventBannerContent();
                } else {
                    finishActivityConsideringInterstitialsAndTransition();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Collapsing leaves currentlyDisplayedBabyEvent as it is; callers clear it where needed.
     */
    protected void collapsePanel() {
        setEventIconElevationToInactiveForNonFeedEvents();
        setActionBarTitleToNeutral();
        setToolbarButtonsVisible(false);
    }

    protected void setEventIconElevationToInactiveForNonFeedEvents() {
    }

    protected void setEventIconElevationToActiveForNonFeedEvents() {
    }

    /**
     * An event extra matching the displayed UUID updates the open panel; a broadcast without an
     * event rebuilds the wall. The banner refreshes in every case.
     */
    @Override
    protected void onBabyEventReceivedBroadcast(Intent intent) {
        BabyEvent babyEventFromExtra = (BabyEvent) intent.getSerializableExtra("UpdatedBabyEvent");
        if (babyEventFromExtra != null) {
            if (currentlyDisplayedBabyEvent != null && currentlyDisplayedBabyEvent.getUuid().equals(babyEventFromExtra.getUuid())) {
                updateExpandedPanelWithNewBabyEventData(babyEventFromExtra);
            }
        } else {
            asyncUpdateWall();
        }
        asyncUpdateActiveEventBannerContent();
    }

    /**
     * Throws an Error, so any subclass whose displayed event can receive broadcasts must override
     * this without calling super.
     */
    protected void updateExpandedPanelWithNewBabyEventData(BabyEvent babyEventFromExtras) {
        throw new Error("This case wasn't forecast or the developer forgot to overwrite this method without calling to super");
    }

    @Override
    protected void onBabyPictureDownloadedBroadcast() {

    }

    @Override
    protected void onCurrentBabyModification(Baby baby) {
    }

    /**
     * The banner shrinks by one row, and the stopped event joins the wall if it is of this
     * screen's type.
     */
    @Override
    public void onActiveEventBannerItemStopped(BabyEvent stoppedBabyEvent) {
        resizeActiveBannerByOneRow(activeEventBanner, ResizeOperation.Lower);
        if (getActivityEventTypeAsString().equals(stoppedBabyEvent.getEventType())) {
            insertBabyEventIntoAppropriateCardAndUpdateWall(stoppedBabyEvent);
        }
    }

    /**
     * A panel within 1 px of the maximum counts as expanded. Example: with a maximum of 1200, a
     * height of 1199 returns true.
     */
    protected boolean elasticPanelIsAlreadyExpanded() {
        return getElasticPanel().getHeight() >= (MAXIMAL_EVENT_PANEL_HEIGHT - 1);
    }

    /**
     * These error snackbars anchor on the date-time dialog's positive button, so the dialog must
     * have been opened at least once.
     */
    protected void displayTimeSequentialityErrorMessage() {
        Snackbar.make(historyDialogPositiveButton, resources.getText(R.string.activity_duration_start_time_in_past), Snackbar.LENGTH_LONG)
                .show();
    }

    protected void displayEventBeforeBirthdateMessage() {
        Snackbar.make(historyDialogPositiveButton, resources.getText(R.string.baby_event_input_dialog_error_event_before_birthdate), Snackbar.LENGTH_LONG)
                .show();
    }

    protected void displayErrorEndTimeBeforeStartTime() {
        Snackbar.make(historyDialogPositiveButton, resources.getText(R.string.baby_event_input_dialog_error_start_time_must_be_before_end_time), Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public WallContentList<WallContent> getWallContentList() {
        return wallContentList;
    }

    /**
     * A deletion from the banner offers the same undo snackbar as one from the panel.
     */
    @Override
    public void onActiveEventBannerItemDeleted(BabyEvent deletedBabyEvent) {
        setCurrentlyDeletingBabyEvent(deletedBabyEvent);
        displayDeletionSnackbar();
    }

    @Override
    public void setCurrentlyDeletingBabyEvent(BabyEvent deletingBabyEvent) {
        this.currentlyDeletingBabyEvent = deletingBabyEvent;
    }

    /**
     * The event is removed from the named card and the wall refreshed before the undo snackbar
     * shows.
     */
    @Override
    public void onEventListItemDeleted(BabyEvent deletedBabyEvent, String cardIdentifierOnWhichThisEventWas) {
        setCurrentlyDeletingBabyEvent(deletedBabyEvent);
        wallContentList.removeItemFromEventList(cardIdentifierOnWhichThisEventWas, deletedBabyEvent);
        wallRecyclerView.getAdapter().notifyDataSetChanged();
        displayDeletionSnackbar();
    }

    /**
     * Undo uses the shared listener, which acts on whichever deletion was recorded last.
     */
    protected void displayDeletionSnackbar() {
        Snackbar
                .make(myToolbar, resources.getText(R.string.input_fragment_snackbar_user_deleted_an_item), Snackbar.LENGTH_LONG)
                .setAction(resources.getText(R.string.input_fragment_snackbar_undo), snackbarUndoDeleteListener)
                .setActionTextColor(getResources().getColor(R.color.primary))
                .show();
    }

    @Override
    public BabyEvent getCurrentlyDeletingBabyEvent() {
        return currentlyDeletingBabyEvent;
    }

    @Override
    public View.OnClickListener initiateEventDeletionConfirmationSnackbar() {
        // Undo clears the deleted flag, marks the event for upload, saves it, returns finished
        // events to the wall and reloads the banner from the database. Clearing the pending
        // deletion makes a second tap do nothing.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentlyDeletingBabyEvent != null) {
                    getCurrentlyDeletingBabyEvent().setObjectRequiresUploading(true);
                    getCurrentlyDeletingBabyEvent().setObjectWasDeletedByUser(false);
                    restoreDeletedBabyEvent(getCurrentlyDeletingBabyEvent());
                    if (!getCurrentlyDeletingBabyEvent().isEventOngoing()) {
                        wallContentList.addBabyEventToProperCardOrCreateNewCard(getCurrentlyDeletingBabyEvent());
                    }
                    activeEventBannerManager.updateListOngoingEvents(getBabyEventDao().getLatestActiveEvents(getActiveBabyUuid()));
                    setCurrentlyDeletingBabyEvent(null);
                    wallRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Saves the event held in currentlyDeletingBabyEvent through the DAO and logs the returned
     * copy, or an empty string if the DAO returns null.
     */
    @Override
    public void restoreDeletedBabyEvent(BabyEvent currentlyDeletingBabyEvent) {
        BabyEvent babyEvent = getBabyEventDao().saveBabyEvent(getCurrentlyDeletingBabyEvent());
        LoggingUtilities.LogInfo("restoreDeletedBabyEvent", "restored baby event: " + ((babyEvent != null) ? babyEvent.toString() : ""));
    }

    /**
     * The timer is cancelled before the parent teardown so no ticks reach a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
        super.onDestroy();
    }

    /**
     * The transition name comes from the activity type, so matching screens share it.
     */
    protected String getTransitionName() {
        return getActivityType().getTransitionName();
    }

    /**
     * Created on first use and reused.
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Subclass hooks: the two display updates are called when a history edit is applied, and
     * shouldEndTimeBeChoosable decides whether the dialog offers end fields.
     */
    protected abstract void updateDisplaysWithNewStartTime();

    protected abstract boolean shouldEndTimeBeChoosable();

    protected abstract void updateDisplaysWithNewEndTime();

    /**
     * Needs a displayed event, as its note is read without a check.
     */
    @Nullable
    @OnClick(R.id.component_event_activity_elastic_panel_note_button)
    void onNoteButtonClick() {
        displayNoteEditingDialog(getCurrentlyDisplayedBabyEvent().getNote());
    }

    /**
     * Only the empty string counts as empty; text made only of spaces does not.
     */
    protected boolean editTextIsEmpty(EditText editText) {
        return "".equals(editText.getText().toString());   // means the editText is empty
    }

    /**
     * The tracking action is the activity type's enum constant name.
     */
    protected String getTrackingActionForCategoryBabyEventTracker() {
        return getActivityType().name();
    }
}
