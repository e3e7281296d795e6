/*
 * Drives a screen that records one type of baby event. An expandable "elastic panel" edits the
 * displayed event, a RecyclerView "wall" lists finished events in per-day cards, and a banner
 * shows ongoing events. onCreate wires the views and tints the toolbar, then registers a one-shot
 * layout listener that measures the panel and acts on fresh edit or open-panel intents. onResume
 * rebuilds the wall on background executors and reloads the displayed event from the DAO. The
 * history dialog stages times in temporaryStartMoment and temporaryEndMoment, and the positive
 * button applies and saves them; deletion keeps the event in currentlyDeletingBabyEvent so the
 * snackbar's undo can restore it.
 */
package veltarex.sollania.activities.event;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.advertisement.AdActivityLifecycle;
import veltarex.sollania.activities.event.advertisement.AdManager;
import veltarex.sollania.activities.lifecycle.NightModeDelegate;
import veltarex.sollania.animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.application.Logging.LifeCycle;
import veltarex.sollania.application.Logging.LifecycleLogEntry;
import veltarex.sollania.application.Logging.TrackingLogEntry;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.babyevent.TimeUnit;
import veltarex.sollania.base.ActivityLifecycleHook;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.debugging.RunnableApple;
import veltarex.sollania.debugging.RunnableCitrus;
import veltarex.sollania.debugging.RunnablePencil;
import veltarex.sollania.debugging.RunnablePotato;
import veltarex.sollania.sharedcomponents.activeeventbanner.ActiveEventBannerClickHandler;
import veltarex.sollania.sharedcomponents.activeeventbanner.ActiveEventBannerManager;
import veltarex.sollania.sharedcomponents.activeeventbanner.ActiveEventBannerUtilities;
import veltarex.sollania.sharedcomponents.activeeventbanner.ActiveEventStopHandler;
import veltarex.sollania.sharedcomponents.datetimepicker.EndDatePicker;
import veltarex.sollania.sharedcomponents.datetimepicker.EndTimePicker;
import veltarex.sollania.sharedcomponents.datetimepicker.OnEndDateOrTimePickedListener;
import veltarex.sollania.sharedcomponents.datetimepicker.OnStartDateOrTimePickedListener;
import veltarex.sollania.sharedcomponents.datetimepicker.StartDatePicker;
import veltarex.sollania.sharedcomponents.datetimepicker.StartTimePicker;
import veltarex.sollania.sharedcomponents.timerdisplay.EventTimerDisplay;
import veltarex.sollania.sharedcomponents.timerdisplay.TimerUpdatingTask;
import veltarex.sollania.sharedcomponents.wall.WallAdapter;
import veltarex.sollania.sharedcomponents.wall.WallContentList;
import veltarex.sollania.sharedcomponents.wall.WallUpdatingRunnable;
import veltarex.sollania.sharedcomponents.wall.cards.WallContent;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.EventListClickHandler;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.WallEventListUtilities;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.utilities.BabyEventUtilities;
import veltarex.sollania.utilities.DateUtilities;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.ReflectionUtils;
import veltarex.sollania.utilities.SnackbarUtilities;
import veltarex.sollania.utilities.TimerUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * Implements the wall, banner and picker callback interfaces, so those components call back into
 * this activity. currentlyDisplayedBabyEvent, wallContentList and the temporary moments are the
 * shared state every callback reads and writes. Subclasses supply the activity type, the display
 * updates and the many empty hooks below.
 */
public abstract class BaseEventActivity extends BaseActivity implements EventListClickHandler,
  EventTimerDisplay, ActiveEventBannerClickHandler, ActiveEventStopHandler,
  OnStartDateOrTimePickedListener, OnEndDateOrTimePickedListener {

  protected static final String BABY_UUID_INTENT_KEY = "babyUuid";
  protected static final float activeEventIconElevation = 12f;
  protected static final float inactiveEventIconElevation = 6f;
  public static final String INTENT_KEY_CLOSE_APP_ON_BACK = "closeAppOnBack";
  public static final String INTENT_EXTRA_KEY_TRANSITION_NAME = "transitionName";
  public static final String KEY_ONGOING_BABY_EVENT = "ongoingBabyEvent";
  /**
   * As an ARGB int, -1 is 0xFFFFFFFF, opaque white, which is the value getCurrentTextColor returns
   * for white text; traverseTreeAndModifyTextViews matches against it.
   */
  public static final int WHITE_COLOR_CONSTANT = -1;
  private static final int TIMES_BEFORE_EDIT_EVENT_TUTORIAL_APPEARS = 1;
  /**
   * A zero duration is passed to expandElasticPanel when the panel must open at once: when
   * restoring the event in onResume and when handling an open-panel intent.
   */
  protected static long INSTANTANEOUS_ANIMATION_LENGTH_MILLIS = 0;

  /**
   * These bindings are nullable because some subclass layouts lack the views, so most uses check
   * for null first. historyButton is not optional and is used without a check by
   * setToolbarButtonsVisible.
   */
  @Nullable @BindView(R.id.event_activity_single_icon) protected ImageView activityIcon;
  @Nullable @BindView(R.id.event_activity_elastic_panel) protected LinearLayout elasticPanel;
  @Nullable @BindView(R.id.event_elastic_panel_content_container) protected LinearLayout elasticPanelContentContainer;
  @Nullable @BindView(R.id.activity_trash_button) protected ImageView trashButton;
  @Nullable @BindView(R.id.component_event_activity_elastic_panel_note_button) protected TextView noteButton;
  @Nullable @BindView(R.id.event_activity_root_container_without_toolbar) protected LinearLayout rootContainerWithoutToolbar;
  @BindView(R.id.activity_history_button) protected ImageView historyButton;
  @Nullable @BindView(R.id.activity_wall) RecyclerView wallRecyclerView;

  protected String preferredTimeFormat;
  /**
   * Holds this activity from onCreate on; anonymous classes use it where a Context or the
   * EventTimerDisplay is needed.
   */
  protected BaseEventActivity context;
  protected Resources resources;
  protected PanelCollapseAnimator panelCollapseAnimator;
  protected PanelExpansionAnimator panelExpansionAnimator;
  /**
   * Filled in onCreate for every event type except feeding.
   */
  protected ArrayList<View> revealableViewsInsideElasticPanel;
  protected ArrayList<Animation> animationList;
  public static long DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS = 500;
  protected WallAdapter wallAdapter;
  protected Snackbar snackbar;
  protected Gson gson;
  /**
   * The live card list. asyncUpdateWall creates it lazily on a background executor, and both
   * worker threads and the UI thread mutate it afterwards. The adapter receives a clone made in
   * updateWallRecyclerView.
   */
  protected WallContentList<WallContent> wallContentList;
  /**
   * Staged history-dialog values in epoch millis, where null means "not chosen".
   * expandElasticPanel resets both to null and displayHistoryDialog fills them. They reach the
   * event only through the dialog's positive button.
   */
  protected Long temporaryStartMoment;
  protected Long temporaryEndMoment;
  /**
   * Kept so the future-event confirmation can close it and the edit-time intent path can dismiss
   * it before reopening with database data.
   */
  protected MaterialDialog startAndEndPickerDialog;
  protected TimerUpdatingTask timerUpdatingTask;
  private SollaNiaUser user;
  public boolean isIntroTutorialDisabled;
  public boolean isNewEventClickDisabledForIntroTutorial;
  /**
   * Clone taken when the history dialog opens; compared with the event on confirm, so a save
   * happens only if something changed.
   */
  BabyEvent babyEventBeforeHistoryDialogWasShown;
  /**
   * The snapshot last handed to the adapter. addCards compares its size with the live list to
   * decide whether another refresh is worth posting.
   */
  private WallContentList<WallContent> deepCopyOfWallContentList;
  /**
   * Zero means "not measured yet"; assignHeightConstants fills each once, after the first layout
   * pass.
   */
  protected int MAXIMAL_EVENT_PANEL_HEIGHT = 0;
  protected int MINIMAL_EVENT_PANEL_HEIGHT = 0;
  protected BabyEvent currentlyDisplayedBabyEvent;
  private BabyEvent currentlyDeletingBabyEvent;
  // set when the user has interacted with the displayed event in this session
  protected boolean userHasInteractedWithEventBeforeInThisSession;
  /**
   * initiateTimer clears this timer and replaces it with a new daemon Timer before each
   * scheduling.
   */
  protected Timer timer = new Timer();
  protected LinearLayoutManager linearLayoutManager;
  /**
   * A 250 ms period refreshes the running timer display four times a second.
   */
  protected final int TIMER_DISPLAY_REFRESH_RATE_MILLISECONDS = 250;
  /**
   * Bound to the main looper, so background runnables can post wall refreshes to the UI thread.
   */
  protected final Handler handlerUiThread = new Handler(Looper.getMainLooper());

  /**
   * Created in onCreate; finishActivityConsideringInterstitialsAndTransition and onDestroy use it
   * without a null check.
   */
  private AdActivityLifecycle adManager;

  /**
   * Built once in onCreate and attached to every deletion snackbar's undo action.
   */
  private View.OnClickListener snackbarUndoDeleteListener;

  /**
   * Walks the view tree depth first and turns white text black. A child is recoloured only if its
   * class is exactly AppCompatTextView; a subclass of it is neither recoloured nor descended into.
   * Any other ViewGroup is recursed into, and a null container returns at once.
   */
  private void traverseTreeAndModifyTextViews(ViewGroup containerToBeTraversed) {
    if (containerToBeTraversed == null) {
      return;
    }

    for (int i = 0; i < containerToBeTraversed.getChildCount(); i++) {
      if (containerToBeTraversed.getChildAt(i).getClass().equals(AppCompatTextView.class)) {
        AppCompatTextView currentTextView = (AppCompatTextView) containerToBeTraversed.getChildAt(i);
        // Text of any colour other than opaque white is left as it is.
        if (currentTextView.getCurrentTextColor() == WHITE_COLOR_CONSTANT) {
          currentTextView.setTextColor(getResources().getColor(R.color.Black));
        }
      } else if (ViewGroup.class.isAssignableFrom(containerToBeTraversed.getChildAt(i).getClass())) {
        traverseTreeAndModifyTextViews((ViewGroup) containerToBeTraversed.getChildAt(i));
      }
    }
  }

  /**
   * Hook called by expandElasticPanel before the event is set; the base does nothing.
   */
  protected void initiateDefaultButtonVisibility() {
  }

  /**
   * Hook called when a history edit sets a new end time that differs from both the start and the
   * current end; the base does nothing.
   */
  protected void makeSaveTheOnlyVisibleActionButton() {
  }

  @Override
  protected void onCurrentBabyModification(Baby currentBaby) {
  }

  @Override
  protected void onBabyPictureDownloadedBroadcast() {

  }

  /**
   * Called once from onCreate, before the action bar title is set.
   */
  protected void setActivityActionIcon() {
  }

  ;

  /**
   * Fresh means the intent carries a non-zero timestamp no older than 15 TimeUnit.Second units. A
   * missing extra reads as 0 and is never fresh. With one second = 1000 ms, a timestamp of 100000
   * is fresh while now ≤ 115000 and stale at 116000.
   */
  private boolean isIntentFresh(Intent intent) {
    return intent != null && 
      intent.getLongExtra(EventActivityUtilities.KEY_TIMESTAMP, 0) != 0 &&
      intent.getLongExtra(EventActivityUtilities.KEY_TIMESTAMP, 0) + (15 * TimeUnit.Second.getLongMillis()) >= KotlinTimeUtilities.now();
  }

  /**
   * Runs on screens other than the all-events case that have an elastic panel. It registers a
   * global layout listener that acts once the views have sizes. Before layout, getHeight returns
   * 0, so the height constants and panel expansion depend on this wait. Called from onCreate and
   * again from onNewIntent.
   */
  private void initiateViewTreeObserverForSpecialIntents() {
    if (!getActivityEventTypeAsString().equals(EventType.AllEventsSpecialCase.getEncodedValue()) && getElasticPanel() != null) {

      ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // Removing itself first makes each registration fire once, because global layout
          // callbacks otherwise repeat on every layout pass.
          getElasticPanel().getViewTreeObserver().removeOnGlobalLayoutListener(this);
          // Heights are measured here, after layout, so elasticPanelIsAlreadyExpanded has real
          // bounds.
          assignHeightConstants();
          if (isEditEventIntent() && isIntentFresh(getIntent())) {
            // Shows the event carried by the intent at once. A background task then reloads it by
            // uuid and, if the database copy differs in state, times or duration, redoes the
            // handling with that copy on the main thread.
            handleEditBabyEventIntent(EventActivityUtilities.getBabyEventFromIntent(getIntent()));
            getMultipleThreadExecutorService().execute(new RunnablePotato() {
              @Override
              public void run() {
                final BabyEvent databaseRetrievedBabyEvent = safelyGetBabyEventAndAvoidBugWhereItSeemsThatEventReactivatesItself(getIntent());
                // A null result means the event is not stored; the intent's version stays on
                // screen.
                if (databaseRetrievedBabyEvent == null) {
                  return;
                }
                final BabyEvent babyEventFromIntent = EventActivityUtilities.getBabyEventFromIntent(getIntent());

                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("databaseRetrievedBabyEvent: " + databaseRetrievedBabyEvent.toString()));
                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("babyEventFromIntent: " + babyEventFromIntent.toString()));

                if (shouldDatabaseRetrievedObjectBeDominant(databaseRetrievedBabyEvent, babyEventFromIntent)) {
                  LoggingUtilities.LogError("The bug-fix protection has been triggered at {}".replace("{}", new Date().toString()));
                  try {
                    // Panel and title work must run on the UI thread; any exception is logged as
                    // the activity no longer being visible.
                    mainThreadHandler.post(new RunnablePencil() {
                      @Override
                      public void run() {
                        handleEditBabyEventIntent(databaseRetrievedBabyEvent);
                      }
                    });
                  } catch (Exception e) {
                    LoggingUtilities.LogError("Activity is no longer visible");
                    LoggingUtilities.LogError(e);
                  }
                }
              }
            });
          } else if (isOpenPanelIntent() && isIntentFresh(getIntent())) {
            // Opens the panel on a brand-new event of this screen's type.
            handleOpenPanelIntent(getIntent());
          } else if (isEditEventTimeIntent() && isIntentFresh(getIntent())) {
            // Same reconciliation as the edit path, but handleEditBabyEventAndTimeIntent also
            // opens the history dialog.
            handleEditBabyEventAndTimeIntent(EventActivityUtilities.getBabyEventFromIntent(getIntent()));
            getMultipleThreadExecutorService().execute(new RunnableApple() {
              @Override
              public void run() {
                final BabyEvent databaseRetrievedBabyEvent = safelyGetBabyEventAndAvoidBugWhereItSeemsThatEventReactivatesItself(getIntent());
                if (databaseRetrievedBabyEvent == null) {
                  return;
                }
                final BabyEvent babyEventFromIntent = EventActivityUtilities.getBabyEventFromIntent(getIntent());

                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("databaseRetrievedBabyEvent: " + databaseRetrievedBabyEvent.toString()));
                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("babyEventFromIntent: " + babyEventFromIntent.toString()));

                if (shouldDatabaseRetrievedObjectBeDominant(databaseRetrievedBabyEvent, babyEventFromIntent)) {
                  LoggingUtilities.LogError("The bug-fix protection has been triggered at {}".replace("{}", new Date().toString()));
                  mainThreadHandler.post(new RunnablePencil() {
                    @Override
                    public void run() {
                      try {
                        // Closes the dialog opened with the intent's times before a new one opens
                        // with the database times, so only one is showing.
                        startAndEndPickerDialog.dismiss();
                        handleEditBabyEventAndTimeIntent(databaseRetrievedBabyEvent);
                      } catch (Exception e) {
                        LoggingUtilities.LogError("Activity is no longer visible");
                        LoggingUtilities.LogError(e);
                      }

                    }
                  });
                }
              }
            });
          }
        }
      };
      getElasticPanel().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
  }

  /**
   * Returns true when any of these differ: the ongoing flag, the stopped flag, start time, end
   * time or duration. Times are compared only when both sides are non-null, so a null on either
   * side never counts as a difference. Example: database ongoing = true and intent ongoing = false
   * gives true; database start 1000 and intent start null leaves startTimesDiffer false.
   */
  protected boolean shouldDatabaseRetrievedObjectBeDominant(BabyEvent realmRetrievedBabyEvent, BabyEvent intentRetrievedBabyEvent) {
    boolean startTimesDiffer = (realmRetrievedBabyEvent.getStartTime() != null &&
      intentRetrievedBabyEvent.getStartTime() != null) && !realmRetrievedBabyEvent.getStartTime().equals(intentRetrievedBabyEvent.getStartTime());

    boolean endTimesDiffer = (realmRetrievedBabyEvent.getEndTime() != null &&
      intentRetrievedBabyEvent.getEndTime() != null) && !realmRetrievedBabyEvent.getEndTime().equals(intentRetrievedBabyEvent.getEndTime());

    return realmRetrievedBabyEvent.isEventOngoing() != intentRetrievedBabyEvent.isEventOngoing() ||
      realmRetrievedBabyEvent.isEventIsStopped() != intentRetrievedBabyEvent.isEventIsStopped() ||
      startTimesDiffer || // null safe
      endTimesDiffer || // null safe
      realmRetrievedBabyEvent.getDurationMilliseconds() != intentRetrievedBabyEvent.getDurationMilliseconds();
  }

  /**
   * Titles come from EventActivityTextResolver, keyed by the subclass's activity type; the
   * add-event title also depends on the displayed event.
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

  /**
   * The one value each subclass must define. It determines the event-type string, the titles, the
   * transition name and the tracking action name.
   */
  public abstract ActivityType getActivityType();

  protected String getEventSavedSnackbarText(BabyEvent savedBabyEvent) {
    return EventActivityTextResolver.getEventStoppedOrSavedText(getActivityType(), savedBabyEvent, getSollaNiaApplication());
  }

  /**
   * Returns the same intent it was given, so the call can be chained.
   */
  public static Intent addTransitionNameToIntent(Intent intent, String transitionName) {
    intent.putExtra(INTENT_EXTRA_KEY_TRANSITION_NAME, transitionName);
    return intent;
  }

  /**
   * Logs the new intent, then registers the layout listener again, so the special-intent dispatch
   * runs after the next layout.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("onNewIntent from activity {}".replace("{}", getClass().getSimpleName())));
    getSollaNiaApplication().addLifeCycleEntry(new LifecycleLogEntry(KotlinTimeUtilities.now(), LifeCycle.onNewIntent, getClass().getSimpleName()));
    initiateViewTreeObserverForSpecialIntents();
  }

  /**
   * Each of the three action checks is null-safe for both the intent and its action.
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

  protected LinearLayout getElasticPanel() {
    return elasticPanel;
  }

  protected ViewGroup getRootContainerWithoutToolbar() {
    return rootContainerWithoutToolbar;
  }

  /**
   * Collects the panel animators for isEachAnimationEnded; subclasses add their own. Entries may
   * be null and are skipped there.
   */
  protected ArrayList<Animation> accountAllAnimations(ArrayList<Animation> accountedAnimationsList) {
    accountedAnimationsList.add(panelCollapseAnimator);
    accountedAnimationsList.add(panelExpansionAnimator);
    return accountedAnimationsList;
  }

  /**
   * The default revealable set is only the content container; subclasses return their own views.
   */
  protected ArrayList<View> setRevealableViewsInsideElasticPanel() {
    return new ArrayList<>(Arrays.asList(elasticPanelContentContainer));
  }

  /**
   * Called after a history edit has applied a new start time; subclasses refresh their captions
   * from it.
   */
  abstract protected void updateDisplaysWithNewStartTime();

  abstract protected void updateDisplaysWithNewEndTime();

  /**
   * When false, the history dialog hides its end-time views and leaves temporaryEndMoment at null,
   * the value expandElasticPanel set.
   */
  abstract protected boolean shouldEndTimeBeChoosable();

  /**
   * An interstitial is shown when it is ready, the banner manager exists and no sleep is ongoing;
   * in that branch this method does not finish the activity. Otherwise feeding and all-events
   * screens finish plainly, and the rest finish after the shared-element transition.
   */
  public void finishActivityConsideringInterstitialsAndTransition() {
    if (adManager.advertisementIsReadyToBeFired() && getActiveEventBannerManager() != null && getActiveEventBannerManager().getOngoingSleep() == null) {
      adManager.displayAdvertisement();
    } else if (getActivityEventTypeAsString().equals(EventType.Feeding.getEncodedValue()) || getActivityEventTypeAsString().equals(EventType.AllEventsSpecialCase.getEncodedValue())) {
      super.finish();
    } else {
      supportFinishAfterTransition();
    }
  }

  /**
   * Neutral, adding and editing titles each call a resolver and set the result on the support
   * action bar.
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
   * Rebuilds the wall on the single-thread UI executor, which runs wall rebuilds one at a time. It
   * creates the card list on first use, adds the near-term cards, then posts a refresh to the UI
   * thread. The synchronized modifier only covers submitting the task.
   */
  private synchronized void asyncUpdateWall() {
    getSingleThreadAsyncUiExecutorService().execute(new Runnable() {
      @Override
      public void run() {
        // Stops if the activity has gone away before the queued task runs.
        if (!contextStillExists()) {
          return;
        }
        if (wallContentList == null) {
          // Created once and reused on later resumes, so cards are updated in place rather than
          // rebuilt from scratch.
          wallContentList = new WallContentList<>(getSollaNiaApplication(), getActiveBabyUuid(), getActivityEventTypeAsString(), false);
        }
        addEventListCards();
        handlerUiThread.post(new Runnable() {
          @Override
          public void run() {
            // The live list is passed; updateWallRecyclerView clones it before the adapter sees
            // it.
            WallContentList<WallContent> listForViewing = wallContentList;
            updateWallRecyclerView(listForViewing);
          }
        });
      }
    });
  }

  /**
   * Today's and yesterday's cards are built on the calling thread, and each call adds the card or
   * removes it when it is now empty. A general executor then waits 200 ms and builds the future
   * card (two days ahead to far in the future). After that it builds one card per past day,
   * posting a refresh after each stage.
   */
  protected void addEventListCards() {
    getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(
      WallEventListUtilities.makeWallEventList(
        getActivityEventTypeAsString(),
        DateUtilities.today(),
        DateUtilities.today(),
        getString(R.string.relative_dates_today),
        getActiveBabyUuid(),
        getSollaNiaApplication()));
    getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(
      WallEventListUtilities.makeWallEventList(
        getActivityEventTypeAsString(),
        DateUtilities.yesterday(),
        DateUtilities.yesterday(),
        getString(R.string.relative_dates_yesterday),
        getActiveBabyUuid(),
        getSollaNiaApplication()));
    // The tutorial card is re-evaluated once today's and yesterday's cards are in place, and again
    // after the past-day cards.
    wallContentList.addOrRemoveTutorialCard();

    getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new RunnableCitrus() {
      @Override
      public void run() {
        try {
          Thread.sleep(200);
          getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(
            WallEventListUtilities.makeWallEventList(
              getActivityEventTypeAsString(),
              DateUtilities.twoDaysInTheFuture(),
              DateUtilities.farAwayInTheFuture(),
              getString(R.string.relative_dates_in_the_future),
              getActiveBabyUuid(),
              getSollaNiaApplication()));

          handlerUiThread.post(new Runnable() {
            @Override
            public void run() {
              updateWallRecyclerView(wallContentList);
            }
          });

          // 365 * 10 = 3650, and addCards includes endDay, so this covers days 2 through 3650 ago:
          // 3649 cards, each with its own query.
          addCards(2, 365 * 10);
          wallContentList.addOrRemoveTutorialCard();

          handlerUiThread.post(new Runnable() {
            @Override
            public void run() {
              updateWallRecyclerView(wallContentList);
            }
          });


        } catch (Exception e) {
          // Any exception here, interruption of the sleep included, is only printed; the wall
          // keeps whatever state was last posted.
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * For each day from startDay to endDay inclusive, builds that day's card, labelled by
   * getTimeUtilities().daysAgo(i), and places it after the summary list if it is non-empty. On
   * every day divisible by 7, a refresh is posted if the live list's size differs from the last
   * snapshot. With startDay 2, checks happen at 7, 14, 21 and so on.
   */
  private void addCards(int startDay, int endDay) {
    for (int i = startDay; i < endDay + 1; i++) {
      getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(
        WallEventListUtilities.makeWallEventList(
          getActivityEventTypeAsString(),
          DateUtilities.daysAgo(i),
          DateUtilities.daysAgo(i),
          getTimeUtilities().daysAgo(i), getActiveBabyUuid(),
          getSollaNiaApplication()));
      // deepCopyOfWallContentList must already have been set by an earlier updateWallRecyclerView.
      // Only a change in card count triggers a refresh; changes inside a card do not.
      if (i % 7 == 0 && wallContentList.size() != deepCopyOfWallContentList.size()) {
        handlerUiThread.post(new Runnable() {
          @Override
          public void run() {
            updateWallRecyclerView(wallContentList);
          }
        });
      }
    }
  }

  /**
   * Resets the interaction flag to false, so a back press saves only if the user then changes
   * something. It then opens the panel, restarts the timer for the clicked event and shows the
   * editing title.
   */
  protected void onActiveEventBannerItemClickOfSameEventTypeAsActivity(BabyEvent babyEventClicked) {
    setUserHasInteractedWithEventBeforeInThisSession(false);
    expandElasticPanel(babyEventClicked, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
    updateTimerUpdatingTaskAndScheduleIt();
    setActionBarTitleToEditing(babyEventClicked);
  }

  /**
   * Events of another type open their own screen for result with request code 25; events of this
   * screen's type are edited in place.
   */
  @Override
  public void onEventBannerItemClick(BabyEvent babyEventClicked) {
    if (!getActivityEventTypeAsString().equals(babyEventClicked.getEventType())) {
      Intent intent = EventActivityUtilities.makeBabyEventModifyingIntent(babyEventClicked, BaseEventActivity.this, EventActivityUtilities.IntentAction.Edit);
      startActivityForResult(intent, 25);
    } else {
      onActiveEventBannerItemClickOfSameEventTypeAsActivity(babyEventClicked);
    }
  }

  @Override
  public void asyncUpdateActiveEventBannerContent() {
    ActiveEventBannerUtilities.updateActiveEventBanner(activity, this);
  }

  /**
   * Taps that arrive while a panel animation is still running are ignored. Marking the event as
   * interacted-with makes a later back press save it.
   */
  protected void handleWallEventListEditOfSameEventType(BabyEvent babyEvent) {
    if (!isEachAnimationEnded()) {
      return;
    }

    setUserHasInteractedWithEventBeforeInThisSession(true);
    setActionBarTitleToEditing(babyEvent);
    expandElasticPanel(babyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
  }


  /**
   * Opens the panel first, then the history dialog; both steps share the same animation guard.
   */
  protected void handleWallEventListEditTimeOfSameEventType(final BabyEvent babyEvent) {
    if (!isEachAnimationEnded()) {
      return;
    }
    handleWallEventListEditOfSameEventType(babyEvent); // open up the elastic panel
    displayHistoryDialog();
  }

  /**
   * Same type: edit in place; another type: open that screen with request code 25. Exceptions are
   * logged and swallowed.
   */
  @Override
  public void onEventListEditClick(final BabyEvent babyEvent) {
    try {
      if (getActivityEventTypeAsString().equals(babyEvent.getEventType())) {
        handleWallEventListEditOfSameEventType(babyEvent);
      } else {
        Intent intent = EventActivityUtilities.makeBabyEventModifyingIntent(babyEvent, BaseEventActivity.this, EventActivityUtilities.IntentAction.Edit);
        startActivityForResult(intent, 25);
      }
    } catch (Exception f) {
      LoggingUtilities.LogError("onEventListEditClick", f.toString());
    }
  }

  @Override
  public void onEventListEditTimeClick(BabyEvent babyEvent) {
    try {
      if (getActivityEventTypeAsString().equals(babyEvent.getEventType())) {
        handleWallEventListEditTimeOfSameEventType(babyEvent);
      } else {
        Intent intent = EventActivityUtilities.makeBabyEventModifyingIntent(babyEvent, BaseEventActivity.this, EventActivityUtilities.IntentAction.EditTime);
        startActivityForResult(intent, 25);
      }
    } catch (Exception f) {
      LoggingUtilities.LogError("onEventListEditTimeClick", f.toString());
    }
  }

  /**
   * Only events of this screen's type are added. The card list may still be null if the wall has
   * not been built yet.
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
   * The wall is rebuilt asynchronously, while the panel is refreshed synchronously with a database
   * read on the main thread; the banner is then refreshed too.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (wallRecyclerView != null) {
      asyncUpdateWall(); // this populates the wall with event cards
    }
    if (getElasticPanel() != null) {
      updateElasticPanelWhileBlockingMainThread(); // mirrors changes made elsewhere to the event shown in the elastic panel
    }
    asyncUpdateActiveEventBannerContent();
  }

  /**
   * Reloads the displayed event by uuid and returns quietly if it is no longer stored. The timer
   * is stopped for a non-ongoing event. An event with recorded duration or that is running is
   * flagged as interacted-with, so back will save it.
   */
  private void updateElasticPanelWhileBlockingMainThread() {
    if (getCurrentlyDisplayedBabyEvent() != null) {
      BabyEvent eventThatRemainsManaged = getBabyEventDao().queryForId(getCurrentlyDisplayedBabyEvent().getUuid());
      if (eventThatRemainsManaged == null) {
        return;
      }
      setCurrentlyDisplayedBabyEvent(eventThatRemainsManaged);
      if (!getCurrentlyDisplayedBabyEvent().isEventOngoing()) {
        clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
      }

      // an event that has recorded time or is running counts as already interacted with
      if (getCurrentlyDisplayedBabyEvent().getDurationMilliseconds() > 0 || getCurrentlyDisplayedBabyEvent().isEventOngoing()) {
        setUserHasInteractedWithEventBeforeInThisSession(true);
      }

      // expandElasticPanel nulls both staged moments. They are saved here and restored afterwards
      // if the history dialog is still showing, so picks made before the pause survive.
      Long pendingStartMoment = temporaryStartMoment;
      Long pendingEndMoment = temporaryEndMoment;
      expandElasticPanel(getCurrentlyDisplayedBabyEvent(), INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
      if (startAndEndPickerDialog != null && startAndEndPickerDialog.isShowing()) {
        temporaryStartMoment = pendingStartMoment;
        temporaryEndMoment = pendingEndMoment;
      }
    }
  }

  /**
   * Base handling only flags interaction and sets the title; subclasses extend it to fill the
   * panel.
   */
  protected void handleEditBabyEventIntent(BabyEvent babyEvent) {
    setUserHasInteractedWithEventBeforeInThisSession(true);
    setActionBarTitleToEditing(babyEvent);
  }

  /**
   * Reads the event from the intent, then returns the stored copy with the same uuid, or null if
   * none is stored.
   */
  protected BabyEvent safelyGetBabyEventAndAvoidBugWhereItSeemsThatEventReactivatesItself(Intent intent) {
    BabyEvent babyEventFromIntent = EventActivityUtilities.getBabyEventFromIntent(intent);
    return getBabyEventDao().queryForId(babyEventFromIntent.getUuid());
  }

  protected void handleEditBabyEventAndTimeIntent(BabyEvent babyEvent) {
    handleEditBabyEventIntent(babyEvent);
    displayHistoryDialog();
  }

  protected void handleOpenPanelIntent(Intent intent) {
    expandElasticPanel(makeBabyEvent(), INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
  }

  /**
   * Maps the activity type to the encoded event-type string. That string is compared with
   * EventType encoded values and with each event's getEventType throughout this class.
   */
  protected String getActivityEventTypeAsString() {
    return EventTypeResolver.resolveEventTypeAsString(getActivityType());
  }

  protected BabyEvent makeBabyEvent() {
    return BabyEventUtilities.makeNewBabyEvent(getActiveBabyUuid(), getActivityEventTypeAsString());
  }

  private boolean babyEventIsFeedOrSleep(BabyEvent babyEvent) {
    return babyEvent.getEventType().equals(EventType.Sleep.getEncodedValue()) || babyEvent.getEventType().equals(EventType.Feeding.getEncodedValue());
  }

  /**
   * The displayed event is saved, without an upload mark, only if the user has interacted with it;
   * then the activity finishes.
   */
  @Override
  public void onBackPressed() {
    if (currentlyDisplayedBabyEvent != null && hasUserInteractedWithEventBeforeInThisSession()) {
      saveBabyEventNoFuss(currentlyDisplayedBabyEvent, false);
    }
    getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("Hardware back button was tapped in screen {}".replace("{}", activity.getClass().getSimpleName())));
    finishActivityConsideringInterstitialsAndTransition();
  }

  /**
   * Always returns true; the flag is passed through as the upload mark.
   */
  protected boolean saveBabyEventNoFuss(BabyEvent babyEvent, boolean markAsRequiringUploading) {
    getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent, markAsRequiringUploading);
    return true;
  }

  /**
   * A null existingNote is tracked as "add note", anything else as "edit note". The input allows
   * an empty entry. On confirm, the note is written to whichever event is displayed at that
   * moment, the caption is updated, the event is saved and a snackbar confirms.
   */
  protected void displayNoteEditingDialog(final String existingNote) {
    if (existingNote == null) {
      trackEvent("Action", "Event activity add note");
    } else {
      trackEvent("Action", "Event activity edit note");
    }
    new MaterialDialog.Builder(this)
      .title(R.string.dialog_note_title)
      .positiveText(R.string.dialog_note_positive_button)
      .negativeText(R.string.dialog_note_negative_button)
      .inputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT)
      .input(null, existingNote, true, new MaterialDialog.InputCallback() {
        @Override
        public void onInput(@NonNull MaterialDialog dialog, CharSequence newNote) {
          currentlyDisplayedBabyEvent.setNote(newNote.toString());
          updateNoteButtonCaption();
          saveBabyEventNoFuss(currentlyDisplayedBabyEvent, false);
          SnackbarUtilities.displayNoteChangedSnackbar(toolbar, resources);
        }
      })
      .show();
  }

  /**
   * A null or empty note gets the "add" caption; anything else gets "edit".
   */
  protected void updateNoteButtonCaption() {
    if (currentlyDisplayedBabyEvent.getNote() == null || currentlyDisplayedBabyEvent.getNote().isEmpty()) {
      noteButton.setText(getString(R.string.activity_events_add_note));
    } else {
      noteButton.setText(getString(R.string.activity_events_edit_note));
    }
  }

  protected boolean editTextIsEmpty(EditText editText) {
    // Only an empty string counts as empty; whitespace does not.
    return "".equals(editText.getText().toString());
  }

  /**
   * The base only logs the tap; subclasses add the play and pause behaviour.
   */
  protected void processPlayClick() {
    addTrackedEventToLog("Play / pause button tapped");
  }

  /**
   * The keyboard is hidden first. Taps are ignored while an animation runs or when no event is
   * displayed.
   */
  @OnClick(R.id.activity_history_button)
  protected void onHistoryClick() {
    HardwareUtilities.hideKeyboard(context, getCurrentFocus());
    if (!isEachAnimationEnded() || currentlyDisplayedBabyEvent == null) {
      LoggingUtilities.DiscreteLog("adsa", "bug avoided!");
      return;
    }

    displayHistoryDialog();
  }

  /**
   * Gives the event a start time if it has none, snapshots it, then builds a dialog with
   * autoDismiss off. With autoDismiss off, the positive button can reject input and keep the
   * dialog open. The staged moments are set from the event and wired to the captions and pickers.
   */
  protected void displayHistoryDialog() {
    if (getCurrentlyDisplayedBabyEvent() == null) {
      return;
    }
    if (getCurrentlyDisplayedBabyEvent().getStartTime() == null) {
      // an event without a start time starts now
      getCurrentlyDisplayedBabyEvent().setStartTime(KotlinTimeUtilities.now());
    }

    this.trackEvent("Action", "History editing dialog opened");
    getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry(getCurrentlyDisplayedBabyEvent().toString()));

    // The clone is taken after any default start time is set, so that default alone never counts
    // as a change when confirming.
    babyEventBeforeHistoryDialogWasShown = ReflectionUtils.clone(getCurrentlyDisplayedBabyEvent());

    startAndEndPickerDialog = new MaterialDialog.Builder(this)
      .title(resolveTimeDatePickerDialogTitle())
      .customView(R.layout.dialog_time_date_picker_root, true)
      .positiveText(R.string.dialog_note_positive_button)
      .negativeText(R.string.dialog_note_negative_button)
      .positiveColor(getResources().getColor(R.color.primary))
      .negativeColor(getResources().getColor(R.color.primary))
      .autoDismiss(false)
      .onNegative(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          dialog.dismiss();
        }
      })
      .onPositive(new MaterialDialog.SingleButtonCallback() {
        private boolean bothMomentsAreNonNull() {
          return temporaryEndMoment != null && temporaryStartMoment != null;
        }

        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          if (currentlyDisplayedBabyEvent == null) {
            return;
          }

          getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("Time dialog button tapped: {}".replace("{}", which.name())));
          getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("Here's the baby event after the dialog button was tapped: {}".replace("{}", getCurrentlyDisplayedBabyEvent().toString())));
          if (currentlyDisplayedBabyEvent.getStartTime() == null) {
            return;
          }

          // Example: start 10:00 and end 09:30 shows the error snackbar, and the dialog stays open
          // for correction.
          if (bothMomentsAreNonNull() && temporaryEndMoment < temporaryStartMoment) {
            displayErrorEndTimeBeforeStartTime();
            return;
          }

          // If either staged moment is later than now, a confirmation appears instead of applying
          // the edit. It quotes the end moment when there is one, otherwise the start. Example:
          // end = now + 1 h shows that end time.
          boolean startTimeIsInTheFuture = temporaryStartMoment != null && temporaryStartMoment > KotlinTimeUtilities.now();
          boolean endTimeIsInTheFuture = temporaryEndMoment != null && temporaryEndMoment > KotlinTimeUtilities.now();
          final boolean babyEventWillBeInTheFuture = startTimeIsInTheFuture || endTimeIsInTheFuture;

          if (babyEventWillBeInTheFuture) {
            if (temporaryEndMoment != null) {
              showFutureEventConfirmationMessage(temporaryEndMoment);
            } else if (temporaryStartMoment != null) {
              showFutureEventConfirmationMessage(temporaryStartMoment);
            }
          } else {
            processHistoryEditingLogicWithoutChecks(dialog);
          }
        }
      })
      .show();

    // Kept as the anchor view for the end-before-start error snackbar.
    historyDialogPositiveButton = startAndEndPickerDialog.getActionButton(DialogAction.POSITIVE);

    // The root view of dialog_time_date_picker_root must be a TimePickerDialogContent, or this
    // cast fails.
    TimePickerDialogContent dialogContent = (TimePickerDialogContent) startAndEndPickerDialog.getCustomView();

    TextView startTitleLabel = dialogContent.getStartTitleLabel();

    getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("temporaryStartMoment before updating it: {}".replace("{}", temporaryStartMoment == null ? "null" : new java.util.Date(temporaryStartMoment).toString())));
    // Staging starts from the event's start time, or now if there is none. The end is staged only
    // when it is choosable; it uses the event's end, falling back to its start.
    temporaryStartMoment = getEventStartTimeOrCurrentTime();
    getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("temporaryStartMoment after updating it: {}".replace("{}", temporaryStartMoment == null ? "null" : new java.util.Date(temporaryStartMoment).toString())));
    if (shouldEndTimeBeChoosable()) {
      temporaryEndMoment = getEventEndTimeOrStartTime();
    } else {
      startTitleLabel.setVisibility(View.GONE);
    }

    materialDialogStartTimeCaption = dialogContent.getStartTime();
    assignDialogStartTimeText(temporaryStartMoment);

    materialDialogStartDateCaption = dialogContent.getStartDate();
    assignDialogStartDateText(temporaryStartMoment);

    // Each picker opens at the current staged value, and its result comes back through the
    // matching on…Picked callback.
    materialDialogStartTimeCaption.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        StartTimePicker.newInstance(temporaryStartMoment).show(getSupportFragmentManager(), "TimePickerDialog");
      }
    });
    materialDialogStartDateCaption.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StartDatePicker.newInstance(temporaryStartMoment).show(getSupportFragmentManager(), "TimePickerDialog");
      }
    });
    if (shouldEndTimeBeChoosable()) {
      materialDialogEndTimeCaption = dialogContent.getEndTime();
      materialDialogEndDateCaption = dialogContent.getEndDate();

      assignDialogEndTimeText(temporaryEndMoment);
      assignDialogEndDateText(temporaryEndMoment);

      materialDialogEndTimeCaption.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          EndTimePicker.newInstance(temporaryEndMoment).show(getSupportFragmentManager(), "TimePickerDialog");
        }
      });
      materialDialogEndDateCaption.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          EndDatePicker.newInstance(temporaryEndMoment).show(getSupportFragmentManager(), "TimePickerDialog");
        }
      });

    } else {
      dialogContent.hideEndTimeViews();
    }
  }

  /**
   * Views of the most recently opened history dialog; each call to displayHistoryDialog reassigns
   * them.
   */
  private TextView materialDialogStartTimeCaption;
  private TextView materialDialogEndTimeCaption;
  private TextView materialDialogStartDateCaption;
  private TextView materialDialogEndDateCaption;
  private View historyDialogPositiveButton;


  /**
   * Writes the staged start into the event. It returns early if no end is staged and the event is
   * not ongoing. Otherwise the duration is recomputed when the event is ongoing or the staged end
   * differs from the stored end. Example: not ongoing, staged end 11:00, stored end 10:00 →
   * recomputed.
   */
  public void adjustDurationAndStartTime() {
    if (temporaryStartMoment == null) {
      return;
    }

    currentlyDisplayedBabyEvent.setStartTime(temporaryStartMoment);

    if (temporaryStartMoment == null) {
      return;
    }

    if (temporaryEndMoment == null && !currentlyDisplayedBabyEvent.isEventOngoing()) {
      return;
    }

    boolean shouldRecalculateDuration = currentlyDisplayedBabyEvent.isEventOngoing() ||
      (temporaryEndMoment != null && !temporaryEndMoment.equals(currentlyDisplayedBabyEvent.getEndTime()) ||
        !temporaryStartMoment.equals(currentlyDisplayedBabyEvent.getStartTime()));

    if (shouldRecalculateDuration) {
      BabyEventUtilities.setDurationAsLapseBetweenStartAndEnd(currentlyDisplayedBabyEvent);
    }
  }

  /**
   * Staged values are applied in order: start and duration, start displays, then the end and its
   * displays. The event is saved only if it differs from the pre-dialog snapshot. The timer is
   * rescheduled last, so an event made ongoing by the edit shows a running timer.
   */
  protected void processHistoryEditingLogicWithoutChecks(MaterialDialog dialog) {
    // An end equal to the start, or equal to the stored end, leaves the action buttons as they
    // are.
    if (currentlyDisplayedBabyEvent.getStartTime().equals(temporaryEndMoment) || (temporaryEndMoment != null && temporaryEndMoment.equals(currentlyDisplayedBabyEvent.getEndTime()))) {
      // nothing to do when the end time equals the start time or hasn't changed
    } else if (temporaryEndMoment != null) {
      makeSaveTheOnlyVisibleActionButton();
    }

    adjustDurationAndStartTime();
    updateDisplaysWithNewStartTime();
    if (temporaryEndMoment != null) {
      // These are diagnostic tracking entries only; they do not change the flow.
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

    // A reflective field-by-field comparison with the snapshot, so confirming without changes
    // writes nothing.
    if (ReflectionUtils.areObjectsDifferent(babyEventBeforeHistoryDialogWasShown, getCurrentlyDisplayedBabyEvent())) {
      getCurrentlyDisplayedBabyEvent().setTimeLastUpdated(KotlinTimeUtilities.now());
      getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(currentlyDisplayedBabyEvent, false);

      // Note screens skip the wall card and header updates.
      if (!getActivityType().equals(ActivityType.Note)) {
        updateEventListWithThisBabyEvent(currentlyDisplayedBabyEvent);
        updateHeaderCaptions();
      }
    }
    updateTimerUpdatingTaskAndScheduleIt(); //this is required in order to have the timer reflect the case in which the user has used the History editing to set an event as ongoing.  Otherwise, the timer would not be updated.
    dialog.dismiss();
  }

  /**
   * Fills the message template: "{}" becomes the formatted moment and "[]" the lowercase activity
   * name. The dialog uses a red warning background, and confirming applies the staged edit.
   */
  protected void showFutureEventConfirmationMessage(long startOrEndMoment) {
    String contentDialogText = getString(R.string.activity_event_generic_future_event_confirmation_dialog_content);
    String formattedText = contentDialogText.replace("{}", ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), startOrEndMoment));
    formattedText = formattedText.replace("[]", getActivityNameForTitlebar().toLowerCase());
    String finalText = formattedText;
    new MaterialDialog.Builder(activity)
      .content(finalText)
      .contentColor(resources.getColor(R.color.white))
      .title(R.string.activity_event_generic_future_event_confirmation_dialog_title)
      .titleColor(resources.getColor(R.color.white))
      .positiveText(R.string.activity_event_generic_future_event_confirmation_dialog_positive)
      .positiveColor(resources.getColor(R.color.white))
      .negativeText(R.string.activity_event_generic_future_event_confirmation_dialog_negative)
      .negativeColor(resources.getColor(R.color.white))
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
          // The history dialog is passed, not this one, so the apply step closes the picker dialog
          // as well.
          processHistoryEditingLogicWithoutChecks(startAndEndPickerDialog);
        }
      })
      .show();
  }

  /**
   * Falls back to now when there is no displayed event or it has no start time.
   */
  private long getEventStartTimeOrCurrentTime() {
    return currentlyDisplayedBabyEvent == null ? KotlinTimeUtilities.now() : getCurrentlyDisplayedBabyEvent().getStartTime() != null ? getCurrentlyDisplayedBabyEvent().getStartTime() : KotlinTimeUtilities.now();
  }

  /**
   * Falls back to the start when there is no end. Called after displayHistoryDialog has ensured a
   * start time.
   */
  private long getEventEndTimeOrStartTime() {
    return currentlyDisplayedBabyEvent.getEndTime() == null ? currentlyDisplayedBabyEvent.getStartTime() : currentlyDisplayedBabyEvent.getEndTime();
  }

  /**
   * Types not listed here, such as the all-events case, reach the thrown Error.
   */
  private String resolveTimeDatePickerDialogTitle() {
    EventType babyEventType = EventType.convertEncodedEventTypeToEnum(getActivityEventTypeAsString());
    switch (babyEventType) {
      case Feeding:
        return getString(R.string.picker_date_time_title_feed);
      case Sleep:
        return getString(R.string.picker_date_time_title_sleep);
      case Diaper:
        return getString(R.string.picker_date_time_title_diaper);
      case Measure:
        return getString(R.string.picker_date_time_title_measure);
      case Bath:
        return getString(R.string.picker_date_time_title_bath);
      case Walk:
        return getString(R.string.picker_date_time_title_walk);
      case Temperature:
        return getString(R.string.picker_date_time_title_temperature);
      case Note:
        return getString(R.string.picker_date_time_title_note);
      case Medication:
        return getString(R.string.picker_date_time_title_medication);
      case Mood:
        return getString(R.string.picker_date_time_title_mood);
      case Play:
        return getString(R.string.picker_date_time_title_play);
      case Tummy:
        return getString(R.string.picker_date_time_title_tummy);
    }
    throw new Error("You need to implement the case you just had: " + getActivityEventTypeAsString());
  }


  /**
   * Only the staged start changes here; the event changes when the dialog is confirmed.
   */
  @Override
  public void onStartTimePicked(long pickedTime) {
    setUserHasInteractedWithEventBeforeInThisSession(true);
    temporaryStartMoment = pickedTime;
    assignDialogStartTimeText(temporaryStartMoment);
    SnackbarUtilities.displayEventTimeChanged(toolbar, resources);
  }

  /**
   * The caption is null until a history dialog has been built, so the text update is skipped then.
   */
  private void assignDialogStartTimeText(long dateTimeToBeAssigned) {
    if (materialDialogStartTimeCaption != null) {
      materialDialogStartTimeCaption.setText(ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), dateTimeToBeAssigned));
    }
  }

  /**
   * Without an end caption, because the end is not choosable, a generic error snackbar is shown
   * instead.
   */
  private void assignDialogEndTimeText(long dateTimeToBeAssigned) {
    if (materialDialogEndTimeCaption != null) {
      materialDialogEndTimeCaption.setText(ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), dateTimeToBeAssigned));
    } else {
      showGenericSnackbarError();
    }
  }

  @Override
  public void onStartDatePicked(long pickedDate) {
    setUserHasInteractedWithEventBeforeInThisSession(true);
    temporaryStartMoment = pickedDate;
    assignDialogStartDateText(temporaryStartMoment);
    SnackbarUtilities.displayEventDateChanged(toolbar, resources);
  }

  /**
   * Shows a relative date label for the card. There is no null check, so a dialog must already
   * have assigned the caption.
   */
  private void assignDialogStartDateText(long dateTimeToBeAssigned) {
    materialDialogStartDateCaption.setText(DateUtilities.getRelativeDateLabelForCards(resources, dateTimeToBeAssigned));
  }


  private void assignDialogEndDateText(long dateTimeToBeAssigned) {
    materialDialogEndDateCaption.setText(DateUtilities.getRelativeDateLabelForCards(resources, dateTimeToBeAssigned));
  }

  /**
   * Unlike the end-time picker, no ordering check happens here; the positive button checks end
   * against start.
   */
  @Override
  public void onEndDatePicked(long pickedDate) {
    setUserHasInteractedWithEventBeforeInThisSession(true);
    temporaryEndMoment = pickedDate;
    assignDialogEndDateText(temporaryEndMoment);
    SnackbarUtilities.displayEventDateChanged(toolbar, resources);
  }


  /**
   * A pick earlier than the staged start is rejected and the staged end stays as it was. Example:
   * start 14:00, pick 13:45 → error snackbar.
   */
  @Override
  public void onEndTimePicked(long pickedTime) {
    // End time must not be before the start time

    if (temporaryStartMoment != null) {
      if (pickedTime < temporaryStartMoment) {
        displayErrorEndTimeBeforeStartTime();
        return;
      }
    }

    setUserHasInteractedWithEventBeforeInThisSession(true);
    temporaryEndMoment = pickedTime;
    assignDialogEndTimeText(temporaryEndMoment);
    SnackbarUtilities.displayEventTimeChanged(toolbar, resources);
  }

  /**
   * The ad manager is created before anything that may finish the activity. The layout listener is
   * registered before the recycler view is set up. Toolbar buttons start hidden, and the toolbar
   * colours depend on the activity type.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    context = this;
    resources = getResources();

    adManager = new AdManager(this);

    // Edit and open-panel intents turn off the intro tutorial.
    if (isEditEventIntent() || isOpenPanelIntent()) {
      isIntroTutorialDisabled = true;
    }

    // View.setTransitionName exists from API 21 on; feed screens do not set one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivityType() != ActivityType.Feed && activityIcon != null) {
      activityIcon.setTransitionName(getTransitionName());
    }

    setActivityActionIcon();
    adManager.warmUpAdvertisement();
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setActionBarTitleToNeutral();
    preferredTimeFormat = sharedPreferencesUtilities.getPreferredTimeFormat();

    if (!getActivityEventTypeAsString().equals(EventType.Feeding.getEncodedValue())) {
      revealableViewsInsideElasticPanel = setRevealableViewsInsideElasticPanel();
    }

    initiateViewTreeObserverForSpecialIntents();

    // Kept if a subclass has already assigned one.
    if (linearLayoutManager == null) {
      linearLayoutManager = new LinearLayoutManager(this);
    }

    if (wallRecyclerView != null) {
      wallRecyclerView.setLayoutManager(linearLayoutManager);
    }

    // the toolbar buttons stay hidden until the elastic panel is expanded
    setToolbarButtonsVisible(false);
    snackbarUndoDeleteListener = initiateEventDeletionConfirmationSnackbar();

    // Types that are part of the base four get a white up arrow. The others get greyish-black
    // toolbar elements, dark history and trash icons, and black panel text.
    if (ActivityType.isPartOfBaseFour(getActivityType())) {
      Drawable upArrow = ContextCompat.getDrawable(context, R.drawable.toolbar_up_arrow);
      upArrow.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP);
      getSupportActionBar().setHomeAsUpIndicator(upArrow);
    } else {
      toolbar.setTitleTextColor(getColorOfToolbarElements());
      int greyishBlackColor = resources.getColor(R.color.GreyishBlack);
      Drawable upArrow = ContextCompat.getDrawable(context, R.drawable.toolbar_up_arrow);
      upArrow.setColorFilter(greyishBlackColor, PorterDuff.Mode.SRC_ATOP);
      getSupportActionBar().setHomeAsUpIndicator(upArrow);
      toolbar.setTitleTextColor(greyishBlackColor);

      traverseTreeAndModifyTextViews(elasticPanelContentContainer);

      if (historyButton != null) {
        historyButton.setImageResource(R.drawable.ic_history_black);
      }
      if (trashButton != null) {
        trashButton.setImageResource(R.drawable.ic_delete_black);
      }

      if (noteButton != null) {
        // setBackground can replace padding with the new drawable's own padding, so the old
        // padding is read first and put back.
        int paddingLeft = noteButton.getPaddingLeft();
        int paddingTop = noteButton.getPaddingTop();
        int paddingRight = noteButton.getPaddingRight();
        int paddingBottom = noteButton.getPaddingBottom();
        noteButton.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_transparent_background_black_border));
        noteButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
      }
    }
  }

  /**
   * Expanded: history and trash shown, alarm hidden. Collapsed: the reverse.
   */
  private void setToolbarButtonsVisible(boolean toolbarButtonsVisible) {
    if (toolbarButtonsVisible) {
      historyButton.setVisibility(View.VISIBLE);
      setTrashButtonVisible(View.VISIBLE);
      setAlarmButtonVisibility(View.GONE);
    } else {
      setTrashButtonVisible(View.GONE);
      historyButton.setVisibility(View.GONE);
      setAlarmButtonVisibility(View.VISIBLE);
    }
  }

  /**
   * The base assumes trashButton is bound; subclasses without one override this.
   */
  protected void setTrashButtonVisible(int visibility) {
    trashButton.setVisibility(visibility);
  }

  /**
   * Alarm visibility hook; the base does nothing.
   */
  protected void setAlarmButtonVisibility(int visibility) {
  }

  ;

  /**
   * Applied to the activity icon in onCreate on API 21 and up.
   */
  protected String getTransitionName() {
    return getActivityType().getTransitionName();
  }

  @OnClick(R.id.component_event_activity_elastic_panel_note_button)
  @Optional
  void onNoteButtonClick() {
    if (getCurrentlyDisplayedBabyEvent() != null) {
      displayNoteEditingDialog(getCurrentlyDisplayedBabyEvent().getNote());
    }
  }

  @Override
  protected void addLifecycleHooks(List<ActivityLifecycleHook> list) {
    list.add(new NightModeDelegate(activity));
  }

  /**
   * The tracking action is the activity type's enum name.
   */
  protected String getTrackingActionForCategoryBabyEventTracker() {
    return getActivityType().name();
  }

  /**
   * Created on first request and reused afterwards.
   */
  public Gson getGson() {
    if (gson == null) {
      gson = new Gson();
    }
    return gson;
  }

  // This click listener is for the physical trash button.  The Snackbar listener is separate.
  @OnClick(R.id.activity_trash_button)
  @Optional
  void onDeleteButtonClick() {
    processDeleteClick();
  }

  /**
   * Deletion is a soft delete. The event is flagged deleted, removed from its wall card if it is a
   * finished event, and saved with the flag. It is then kept for undo before the panel collapses
   * and the displayed event is cleared. setCurrentlyDeletingBabyEvent must run before the
   * displayed event is nulled, or undo would have nothing to restore.
   */
  protected void processDeleteClick() {
    HardwareUtilities.hideKeyboard(context, getCurrentFocus());
    if (!isEachAnimationEnded() || currentlyDisplayedBabyEvent == null) {
      LoggingUtilities.DiscreteLog("adsa", "bug avoided!");
      return;
    }

    currentlyDisplayedBabyEvent.setObjectWasDeletedByUser(true);
    trackEvent("Action", "Delete icon clicked");
    if (!currentlyDisplayedBabyEvent.isEventOngoing()) { // ongoing events aren't listed on the wall
      int indexOfCardContainingThisBabyEvent = wallContentList.indexOfCardContainingThisBabyEvent(currentlyDisplayedBabyEvent.getUuid());
      // -1 means no card holds the event, so the wall is left untouched.
      if (indexOfCardContainingThisBabyEvent != -1) {
        wallContentList.removeItemFromEventList(indexOfCardContainingThisBabyEvent, currentlyDisplayedBabyEvent);

        if (wallRecyclerView != null && wallRecyclerView.getAdapter() != null) {
          wallRecyclerView.getAdapter().notifyDataSetChanged();
        }
      }
    }

    saveBabyEventNoFuss(currentlyDisplayedBabyEvent, false);
    asyncUpdateActiveEventBannerContent();
    setCurrentlyDeletingBabyEvent(currentlyDisplayedBabyEvent);
    displayDeletionSnackbar();
    collapsePanel();
    setCurrentlyDisplayedBabyEvent(null);
  }

  /**
   * -1 is the "not found" value returned by indexOfCardContainingThisBabyEvent.
   */
  private boolean babyEventIsNotCurrentlyOnTheWall(int indexOfCardContainingThisBabyEvent) {
    return indexOfCardContainingThisBabyEvent == -1;
  }

  /**
   * Saves on the single-thread UI executor without an upload mark.
   */
  protected void asyncSaveBabyEvent(final BabyEvent babyEvent) {
    getSingleThreadAsyncUiExecutorService().execute(new Runnable() {
      @Override
      public void run() {
        getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent, false);
      }
    });
  }

  /**
   * The wall is updated straight away, without waiting for the background save to finish.
   */
  protected void saveBabyEventAndUpdateEventList(final BabyEvent babyEvent) {
    asyncSaveBabyEvent(babyEvent);
    updateEventListWithThisBabyEvent(babyEvent);
  }

  /**
   * A background task refreshes the banner on feeding and sleep screens. The wall is reconciled on
   * the calling thread: the event's target card comes from its start date, and the card that
   * currently holds it is found by uuid. Finished events are added or updated, ongoing ones
   * removed, and then the cards are reordered and the adapter notified.
   */
  protected void updateEventListWithThisBabyEvent(final BabyEvent babyEvent) {
    if (babyEvent == null) {
      return;
    }
    getSingleThreadAsyncUiExecutorService().execute(new Runnable() {
      @Override
      public void run() {
        try {
          if (getActivityEventTypeAsString().equals(EventType.Feeding.getEncodedValue()) || getActivityEventTypeAsString().equals(EventType.Sleep.getEncodedValue())) {
            asyncUpdateActiveEventBannerContent();
          }
        } catch (Exception q) {
          LoggingUtilities.LogError("updateEventListWithThisBabyEvent", q.toString());
        }
        if (!contextStillExists()) {
          return;
        }
      }
    });

    String cardIdentifierBabyEventBelongsIn = WallEventListUtilities.makeWallEventListIdentifier(babyEvent.getStartTime(), babyEvent.getStartTime());
    int indexOfCardSumAddBabyEventCardBelongsTo = wallContentList.indexOf(cardIdentifierBabyEventBelongsIn);
    int indexOfCardContainingThisBabyEvent = wallContentList.indexOfCardContainingThisBabyEvent(babyEvent.getUuid());

    // Example: the event sits in yesterday's card at index 3, but its new start falls in today's
    // card at index 1. Since 1 != 3 and 3 ≥ 0, it is taken out of index 3 and re-added below. An
    // event not on the wall (-1) never counts as moved.
    boolean startDateOfBabyEventHasBeenChanged = indexOfCardSumAddBabyEventCardBelongsTo != indexOfCardContainingThisBabyEvent && indexOfCardContainingThisBabyEvent >= 0;
    if (startDateOfBabyEventHasBeenChanged) {
      wallContentList.removeItemFromEventList(indexOfCardContainingThisBabyEvent, babyEvent);
      wallContentList.removeCardIfContainsNoEvents(indexOfCardContainingThisBabyEvent);
      // If removing the emptied card leaves no cards, an empty-event card is added as a
      // placeholder.
      if (wallContentList.size() == 0) {
        wallContentList.addEmptyEventCard(getActivityEventTypeAsString());
      }

      indexOfCardContainingThisBabyEvent = -1;
    }

    // Ongoing events are never listed: they are only added when finished and removed if they have
    // become ongoing.
    if (babyEventIsNotCurrentlyOnTheWall(indexOfCardContainingThisBabyEvent)) {
      if (!babyEvent.isEventOngoing()) {
        wallContentList.addBabyEventToProperCardOrCreateNewCard(babyEvent);
      }
    } else {
      if (babyEvent.isEventOngoing()) {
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

  /**
   * Rebuilds the animation list on each call and returns false as soon as any non-null animation
   * has not ended.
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
   * The old timer and task are cleared, then a new daemon Timer named with the current millis
   * replaces the old one.
   */
  protected void initiateTimer() {
    clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
    timer = new Timer("" + System.currentTimeMillis(), true);
  }

  /**
   * Static wrapper, also used from onResume and onDestroy.
   */
  public static void clearUpdatingTaskAndTimer(Timer timer, TimerUpdatingTask timerUpdatingTask) {
    TimerUtilities.clearTimerAndUpdatingTask(timer, timerUpdatingTask);
  }

  /**
   * Always clears the old schedule, and schedules a new one only for an ongoing event: first run
   * at once, then every 250 ms. Requires a displayed event.
   */
  protected void updateTimerUpdatingTaskAndScheduleIt() {
    initiateTimer();
    if (currentlyDisplayedBabyEvent.isEventOngoing()) {
      timerUpdatingTask = new TimerUpdatingTask(BabyEventUtilities.getDurationForDisplayingInTimer(currentlyDisplayedBabyEvent), context);
      timer.schedule(timerUpdatingTask, 0, TIMER_DISPLAY_REFRESH_RATE_MILLISECONDS);
    }
  }

  /**
   * The banner shrinks by one row. A stopped event of this screen's type becomes a finished event
   * and goes onto the wall.
   */
  @Override
  public void onActiveEventBannerItemStopped(BabyEvent correspondingBabyEvent) {
    resizeActiveBannerByOneRow(activeEventBanner, BaseActivity.ResizeOperation.Lower);
    if (getActivityEventTypeAsString().equals(correspondingBabyEvent.getEventType())) {
      insertBabyEventIntoAppropriateCardAndUpdateWall(correspondingBabyEvent);
    }
  }

  /**
   * The event is kept for undo, removed from the card named by itemCardIdentifier, and the adapter
   * is notified; wallRecyclerView must be bound.
   */
  @Override
  public void onEventListItemDeleted(final BabyEvent deletedBabyEvent, String itemCardIdentifier) {
    setCurrentlyDeletingBabyEvent(deletedBabyEvent);
    wallContentList.removeItemFromEventList(itemCardIdentifier, deletedBabyEvent);
    wallRecyclerView.getAdapter().notifyDataSetChanged();
    displayDeletionSnackbar();
  }

  /**
   * Banner items are ongoing and not on the wall, so only the undo state and snackbar are needed.
   */
  @Override
  public void onActiveEventBannerItemDeleted(final BabyEvent deletedBabyEvent) {
    setCurrentlyDeletingBabyEvent(deletedBabyEvent);
    displayDeletionSnackbar();
  }

  /**
   * Anchored to the toolbar with the shared undo listener. Only one deleted event is remembered,
   * so a second deletion before undo replaces the first.
   */
  protected void displayDeletionSnackbar() {
    Snackbar.make(toolbar, resources.getText(R.string.input_fragment_snackbar_user_deleted_an_item), Snackbar.LENGTH_LONG)
      .setAction(resources.getText(R.string.input_fragment_snackbar_undo), snackbarUndoDeleteListener)
      .setActionTextColor(getResources().getColor(R.color.primary))
      .show();
  }

  @Override
  public void setCurrentlyDeletingBabyEvent(BabyEvent babyEvent) {
    currentlyDeletingBabyEvent = babyEvent;
  }

  @Override
  public BabyEvent getCurrentlyDeletingBabyEvent() {
    return currentlyDeletingBabyEvent;
  }

  /**
   * Undo marks the event for upload, clears the deleted flag and saves it, puts finished events
   * back on the wall, and reloads the banner from the database. The deleting event is cleared at
   * the end, so a second tap does nothing.
   */
  @Override
  public View.OnClickListener initiateEventDeletionConfirmationSnackbar() {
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
   * Persists currentlyDeletingBabyEvent, which is the same event the undo listener passes in, and
   * logs the stored result.
   */
  @Override
  public void restoreDeletedBabyEvent(BabyEvent babyEvent) {
    BabyEvent savedBabyEvent = getBabyEventDao().saveBabyEvent(getCurrentlyDeletingBabyEvent());
    LoggingUtilities.LogInfo("restoreDeletedBabyEvent", "restored baby event: " + (savedBabyEvent != null ? savedBabyEvent.toString() : ""));
  }

  @Override
  public WallContentList<WallContent> getWallContentList() {
    return wallContentList;
  }

  public BabyEvent getCurrentlyDisplayedBabyEvent() {
    return currentlyDisplayedBabyEvent;
  }

  public void setCurrentlyDisplayedBabyEvent(BabyEvent currentlyDisplayedBabyEvent) {
    this.currentlyDisplayedBabyEvent = currentlyDisplayedBabyEvent;
  }

  /**
   * Chooses one header state. Ongoing comes first. Not started means zero duration, ongoing-since
   * 0 and never updated since creation. After that, not stopped means paused and stopped means
   * finished. Example: duration 120000 and not stopped → paused.
   */
  protected final void updateHeaderCaptions() {
    if (currentlyDisplayedBabyEvent.isEventOngoing()) {
      setHeaderCaptionsOngoingEvent();
    } else if (currentlyDisplayedBabyEvent.getDurationMilliseconds() == 0 && currentlyDisplayedBabyEvent.getEventIsOngoingSince() == 0 && currentlyDisplayedBabyEvent.getTimeLastUpdated().equals(currentlyDisplayedBabyEvent.getTimeCreated())) {
      setHeaderCaptionsNotStartedEvent();
    } else if (!currentlyDisplayedBabyEvent.isEventIsStopped()) { //the event isn't stopped, but has some duration.  It's not ongoing either but it records paused time.
      setHeaderCaptionsPausedEvent();
    } else if (currentlyDisplayedBabyEvent.isEventIsStopped()) { //the event is stopped and has recorded a duration.  It is finished.
      setHeaderCaptionsFinishedEvent();
    }
  }

  /**
   * Header caption hooks for the four states; the base leaves them empty.
   */
  protected void setHeaderCaptionsNotStartedEvent() {
  }

  ;

  protected void setHeaderCaptionsPausedEvent() {
  }

  ;

  protected void setHeaderCaptionsOngoingEvent() {
  }

  ;

  protected void setHeaderCaptionsFinishedEvent() {
  }

  ;

  /**
   * Hook for showing a stop button; the base does nothing.
   */
  protected void revealStopButton() {
  }

  /**
   * An ongoing event gets a live timer; otherwise the recorded duration is shown once through the
   * updateTimer(long) overload.
   */
  protected void updateTimer() {
    if (currentlyDisplayedBabyEvent.isEventOngoing()) {
      updateTimerUpdatingTaskAndScheduleIt();
    } else {
      updateTimer(currentlyDisplayedBabyEvent.getDurationMilliseconds());
    }
  }


  /**
   * Clones the live list, reorders the clone and hands it to the adapter, which is created once
   * and updated after that. The adapter is set on the view only once. A WallUpdatingRunnable is
   * then posted to the main handler.
   */
  protected void updateWallRecyclerView(WallContentList<WallContent> wallContentList) {
    if (contextStillExists() && wallRecyclerView != null) {
      deepCopyOfWallContentList = ReflectionUtils.clone(wallContentList);
      deepCopyOfWallContentList.reorderEventCardsByDate(activity);
      if (wallAdapter == null) {
        wallAdapter = new WallAdapter(deepCopyOfWallContentList, context, this, getActiveBabySex());
      } else {
        wallAdapter.setWallContentList(deepCopyOfWallContentList);
      }

      if (wallRecyclerView.getAdapter() == null) {
        wallRecyclerView.setAdapter(wallAdapter);
      }

      mainThreadHandler.post(new WallUpdatingRunnable(wallRecyclerView));
    }
  }

  /**
   * A value is assigned only while still 0. The minimum is the panel's height at first layout; the
   * maximum is the root container's height.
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
   * Stops the running timer and clears the displayed event.
   */
  protected void clearTimerUpdatingTaskAndSetBabyEventToNull() {
    clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
    setCurrentlyDisplayedBabyEvent(null);
  }

  /**
   * The timer and ads are cleaned up before the superclass tears the activity down.
   */
  @Override
  protected void onDestroy() {
    clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
    adManager.destroyAllAds();
    super.onDestroy();
  }

  /**
   * With no displayed event this finishes the activity; otherwise it saves the event, updates the
   * wall and collapses the panel.
   */
  protected void saveDisplayedEventAndCollapse() {
    if (currentlyDisplayedBabyEvent == null) {
      finishActivityConsideringInterstitialsAndTransition();
    } else {
      saveBabyEventAndUpdateEventList(currentlyDisplayedBabyEvent);
      collapsePanel();
    }
  }

  /**
   * Returns true when the banner manager is missing; otherwise true only if it reports an ongoing
   * sleep.
   */
  public boolean isBabySleeping() {
    ActiveEventBannerManager bannerManager = activeEventBannerManager;
    if (bannerManager == null) {
      return true;
    }
    return activeEventBannerManager.getOngoingSleep() == null ? false : true;
  }

  /**
   * Home with no displayed event finishes the activity. With one, it saves only an ongoing event,
   * collapses the panel, resets the title and refreshes the banner. Either way the tap is
   * consumed.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("Home button was tapped in screen {}".replace("{}", activity.getClass().getSimpleName())));
      HardwareUtilities.hideKeyboard(context, getCurrentFocus());
      if (currentlyDisplayedBabyEvent == null) {
        finishActivityConsideringInterstitialsAndTransition();
      } else {
        if (currentlyDisplayedBabyEvent.isEventOngoing()) {
          saveBabyEventAndUpdateEventList(currentlyDisplayedBabyEvent);
        }
        collapsePanel();
        setActionBarTitleToNeutral();
        asyncUpdateActiveEventBannerContent();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Clears the staged dialog moments and turns off the wall's intro view, then sets up buttons and
   * elevation, makes the event the displayed one and shows the toolbar buttons. Requires a
   * non-null event and a bound wallRecyclerView.
   */
  protected void expandElasticPanel(BabyEvent babyEventRetrievedOnPanelExpansion, long animationDuration) {
    getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("Expanding elastic panel, nulling temporary Start and End moments.   Baby event is: {}".replace("{}", babyEventRetrievedOnPanelExpansion.toString())));
    temporaryEndMoment = null;
    temporaryStartMoment = null;
    if (wallRecyclerView.getAdapter() != null) {
      ((WallAdapter) wallRecyclerView.getAdapter()).isIntroViewDisabled = true;
    }
    initiateDefaultButtonVisibility();
    setEventIconElevationToActiveForNonFeedEvents();
    setCurrentlyDisplayedBabyEvent(babyEventRetrievedOnPanelExpansion);
    updateNoteButtonCaption();
    setToolbarButtonsVisible(true);
    // Increments the stored count of panel expansions.
    sharedPreferencesUtilities.getPanelExpansionCountThenIncrementIt();
  }

  /**
   * Collapsing leaves currentlyDisplayedBabyEvent as it is; callers clear it themselves when
   * needed.
   */
  protected void collapsePanel() {
    setEventIconElevationToInactiveForNonFeedEvents();
    setActionBarTitleToNeutral();
    setToolbarButtonsVisible(false);
  }

  //overridden by subclasses where the elevation changes
  protected void setEventIconElevationToActiveForNonFeedEvents() {
  }

  /**
   * Elevation hooks; the base does nothing.
   */
  protected void setEventIconElevationToInactiveForNonFeedEvents() {
  }

  /**
   * Within one pixel of the maximum counts as expanded. Example: maximum 1200 and height 1199 →
   * true.
   */
  protected boolean elasticPanelIsAlreadyExpanded() {
    return getElasticPanel().getHeight() >= MAXIMAL_EVENT_PANEL_HEIGHT - 1;
  }

  @Override
  protected void playground() { //used by subclasses
  }

  /**
   * Back and similar paths read this flag to decide whether to save the displayed event.
   */
  public boolean hasUserInteractedWithEventBeforeInThisSession() {
    return userHasInteractedWithEventBeforeInThisSession;
  }

  public void setUserHasInteractedWithEventBeforeInThisSession(
    boolean userHasInteractedWithEventBeforeInThisSession) {
    this.userHasInteractedWithEventBeforeInThisSession = userHasInteractedWithEventBeforeInThisSession;
  }


  /**
   * Reads an event uuid from the broadcast and queries it on a worker thread, then acts on the
   * main thread. If the stored event is the one displayed, the subclass refreshes the panel. If no
   * event was found, or no uuid was sent, the wall is rebuilt. The banner is refreshed in every
   * case.
   */
  @Override
  protected void onBabyEventReceivedBroadcast(Intent receivedIntent) {
    final String babyEventUuid = receivedIntent.getStringExtra("beu");
    if (activity != null) {
      getMultipleThreadExecutorService().execute(new Runnable() {
        @Override
        public void run() {
          final BabyEvent updatedBabyEvent = babyEventUuid != null ? getBabyEventDao().queryForId(babyEventUuid) : null;
          getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
              if (updatedBabyEvent != null) {
                if (currentlyDisplayedBabyEvent != null && currentlyDisplayedBabyEvent.getUuid().equals(updatedBabyEvent.getUuid())) {
                  updateExpandedPanelWithNewBabyEventData(updatedBabyEvent);
                }
              } else {
                asyncUpdateWall();
              }
              asyncUpdateActiveEventBannerContent();
            }
          });
        }
      });
    }
  }

  /**
   * The base throws; subclasses that can display an event named in a broadcast must override this
   * without calling super.
   */
  protected void updateExpandedPanelWithNewBabyEventData(BabyEvent updatedBabyEvent) {
    throw new Error("This case wasn't forecast or the developer forgot to overwrite this method without calling to super");
  }

  /**
   * Anchored to the history dialog's positive button, so a history dialog must have been opened
   * first.
   */
  protected void displayErrorEndTimeBeforeStartTime() {
    Snackbar.make(historyDialogPositiveButton, resources.getText(R.string.baby_event_input_dialog_error_start_time_must_be_before_end_time), Snackbar.LENGTH_LONG).show();
  }
}
