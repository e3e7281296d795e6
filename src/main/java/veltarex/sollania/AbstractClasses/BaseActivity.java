/*
 * Abstract base for the app's screens. onCreate applies an optional theme overlay, inflates the
 * subclass layout, binds views, then loads the active baby, launch count and preferred time format
 * before it handles the starting intent. onResume registers three broadcast receivers that forward
 * baby, event and picture changes to hook methods that do nothing unless a subclass overrides
 * them; onPause unregisters them and shuts down the executors that the getters create on first
 * use. Analytics, network clients and DAOs are reached through the SollaNiaApplication, and
 * several of these are cached in fields on first use. Subclasses must supply getLayoutId, and must
 * override the social-connect success callbacks if they use that sign-in.
 */
package veltarex.sollania.AbstractClasses;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.mobiwise.materialintro.view.MaterialIntroView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Application.Logging.LifeCycle;
import veltarex.sollania.Application.Logging.LifecycleLogEntry;
import veltarex.sollania.Application.Logging.TrackingLogEntry;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyDao;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivityDao;
import veltarex.sollania.BabyEvent.BabyEventDao;
import veltarex.sollania.BabyEvent.BabyEventService;
import veltarex.sollania.BabyPicture.BabyPictureDao;
import veltarex.sollania.BroadcastReceivers.BaseBroadcastReceiver;
import veltarex.sollania.Constants.C;
import veltarex.sollania.DailyTip.DailyTipDao;
import veltarex.sollania.DailyTip.DailyTipInteractionDao;
import veltarex.sollania.DebuggingHelpers.RunnableApple;
import veltarex.sollania.DebuggingHelpers.RunnableCitrus;
import veltarex.sollania.DebuggingHelpers.RunnableHospital;
import veltarex.sollania.Networking.SollaNiaApi;
import veltarex.sollania.Networking.UnauthenticatedApi;
import veltarex.sollania.Purchase.AchatDao;
import veltarex.sollania.R;
import veltarex.sollania.Reminders.ReminderAlarmManager;
import veltarex.sollania.SharedComponents.ActiveEventBanner.ActiveEventBannerManager;
import veltarex.sollania.SharedComponents.Authentication.FacebookConnectUtilities;
import veltarex.sollania.SharedComponents.Authentication.GoogleConnectUtilities;
import veltarex.sollania.SharedComponents.Authentication.SocialConnectUtilities;
import veltarex.sollania.SharedComponents.Authentication.SocialNetwork;
import veltarex.sollania.SharedComponents.Broadcast.Broadcasts;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.Gender;
import veltarex.sollania.Social.SocialInteractionDao;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.User.UserDao;
import veltarex.sollania.Utilities.IntentUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;
import veltarex.sollania.Utilities.TimeUtilities;
import veltarex.sollania.Utilities.TranslatedStringUtilities;

import java.util.HashSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends ActionBarActivity {


    /**
     * Seven days in milliseconds. isDelayBetweenAppRatingRequestsPassed compares the time since
     * the last declined rating request against this value.
     */
    protected final Long DELAY_BETWEEN_REQUESTS_TO_RATE_APP = C.TimeInMillis.DAY * 7L;
    /**
     * userIsAnExperiencedSollaNia needs launchCount to be strictly greater than this, so the user
     * must have launched the app at least 31 times.
     */
    protected final Long TIMES_A_USER_MUST_OPEN_THE_APP_BEFORE_BEING_ASKED_TO_RATE = 30L;
    /**
     * The stored last crash must be more than one week old for userIsCrashFreeLately to return
     * true.
     */
    protected final Long CRASH_FREE_MINIMAL_TIME_FOR_APP_RATING_TO_BE_OFFERED = C.TimeInMillis.WEEK;
    /**
     * Created when the activity is constructed, so it posts to the main thread's looper. The
     * background callbacks below use it to reach the UI.
     */
    protected final Handler mainThreadHandler = new Handler();
    /**
     * This binding and the two below are nullable: they stay null when the subclass layout lacks
     * the id, so callers must check before use.
     */
    @Nullable
    @Bind(R.id.component_event_banner_list_view)
    protected RecyclerView eventBannerRecyclerView;
    protected Tracker tracker;
    /**
     * Set to this in onCreate. contextStillExists only tests it for null.
     */
    protected BaseActivity activity;
    /**
     * The three clients below are built on first request and then reused for the life of the
     * activity.
     */
    private SollaNiaApi babyUuidRetrofitClient;
    private SollaNiaApi userUuidRetrofitClient;
    private UnauthenticatedApi authenticationRetrofitClient;
    /**
     * Filled lazily by the first method that needs it. addLifeCycleLogEntry is the first call in
     * onCreate, so the field is set before trackEvent or getUserDao read it directly.
     */
    private SollaNiaApplication application;
    protected SharedPreferencesUtilities sharedPreferencesUtilities;
    protected Resources resources;
    protected ContextWrapper context;
    protected boolean introWasShownInThisSession;
    /**
     * Read once in onCreate from the "LaunchCount" preference, with zero when nothing is stored.
     */
    protected Long launchCount;
    protected Baby currentlySelectedBaby;
    protected MaterialDialog userSyncingMaterialDialog;
    GoogleApiClient googleApiClient;
    protected ActiveEventBannerManager activeEventBannerManager;
    @Nullable
    @Bind(R.id.component_event_banner_container)
    protected LinearLayout activeEventBanner;
    /**
     * The three executors are created by their getters and reset to null in onPause, so the next
     * getter call after a resume builds a new pool.
     */
    private ThreadPoolExecutor singleThreadAsyncUiExecutorService;
    private ThreadPoolExecutor lowPrioritySingleThreadedExecutor;
    private ThreadPoolExecutor multipleThreadExecutorService;
    private String favouriteTimeFormat;
    @Nullable
    @Bind(R.id.activity_toolbar)
    protected Toolbar myToolbar;

    /**
     * Direction for resizeActiveBannerByOneRow: Increase adds one banner row and Lower removes
     * one.
     */
    public enum ResizeOperation {
        Increase,
        Lower
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logged before anything else, so a failure later in onCreate still leaves a record of the
        // creation attempt.
        addLifeCycleLogEntry(LifeCycle.onCreate);

        // The style is applied before setContentView so the inflated views resolve their
        // attributes against the overlaid theme.
        if (getAppliedStyle() != 0) {
            getTheme().applyStyle(getAppliedStyle(), true);
        }
        setContentView(getLayoutId());

        context = this;
        resources = getResources();

        // A binding failure is logged with its cause and stack, then rethrown as an Error, so the
        // screen fails to start instead of running with unbound fields.
        try {
            ButterKnife.bind(this);
        } catch (Exception exception) {
            LoggingUtilities.LogError("Butterknife error cause: ", exception.getCause() != null ? exception.getCause().getMessage() : exception.getMessage());
            LoggingUtilities.LogError("Butterknife error", Log.getStackTraceString(exception));
            throw new Error(exception);
        }

        // A layout without a toolbar keeps the default action bar setup.
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
        }

        activity = this;

        // The active baby loaded here backs getActiveBabyUuid, getActiveBabyName and the other
        // baby getters until a "BabyWasUpdated" broadcast replaces it.
        setCurrentlySelectedBaby(getBabyDao().getActiveBaby());

        // Must be assigned before assignFavouriteDateAndTimeFormats, which reads it, and before
        // onResume, which updates the last-use timestamp through it.
        sharedPreferencesUtilities = getSollaNiaApplication().getSharedPreferencesUtilities();
        launchCount = sharedPreferencesUtilities.getLongFromPreferencesDefaultValueZero("LaunchCount");

        assignFavouriteDateAndTimeFormats();

        // Runs last, after the layout, bindings and preferences are ready, because it may show a
        // message from the intent and send a tracking event.
        handleIntent(getIntent());
        markBabyEventNotificationsAsBeingSeen(getIntent(), getSollaNiaApplication());
    }

    /**
     * Zero means no overlay. A subclass returns a style resource id to have it applied on top of
     * the activity theme in onCreate.
     */
    protected int getAppliedStyle() {
        return 0;
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void playground() {
    }

    /**
     * The default throws, so any activity that starts a Facebook connection must override this
     * method; calling super from the override would throw.
     */
    public void onFacebookConnectionToSollaNiaServerSuccess() {
        throw new Error("If you use Facebook connect in this activity, then you must override this method without calling super");
    }

    /**
     * Same contract as the Facebook callback: an override is required and it must not call super.
     */
    public void onGoogleConnectionToSollaNiaServerSuccess() {
        throw new Error("If you use Google connect in this activity, then you must override this method without calling super");
    }

    /**
     * Picks the message on the main thread. A null gender or Male gives the male text, and any
     * other gender gives the female text; for example, Female selects
     * google_connect_signed_out_message_female. The snackbar is anchored on myToolbar.
     */
    public void onDisconnectionFromGoogle(final Gender babysGender) {
        getMainThreadHandler().post(new RunnableHospital() {
            @Override
            public void run() {
                String toastMessage;
                if (babysGender != null && !babysGender.equals(Gender.Male)) {
                    toastMessage = getString(R.string.google_connect_signed_out_message_female);
                } else {
                    toastMessage = getString(R.string.google_connect_signed_out_message_male);
                }
                Snackbar.make(myToolbar, toastMessage, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Tags the entry with the concrete subclass name, so the log shows which screen went through
     * each step.
     */
    private void addLifeCycleLogEntry(LifeCycle lifeCycle) {
        if (application == null) {
            application = (SollaNiaApplication) getApplication();
        }
        application.addLifeCycleEntry(new LifecycleLogEntry(TimeUtilities.now(), lifeCycle, getClass().getSimpleName()));
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        IntentDecoratorAndReader.displayMessageFromIntent(this, intent);
        trackBasedOnIntentExtras(intent, getSollaNiaApplication());
    }

    /**
     * Reads a HashSet of baby event ids from the "SyncNotificationBabyEventIds" extra and marks
     * them seen on the multi-thread pool, off the main thread. Nothing happens if the intent, the
     * application or the extra is null.
     */
    public void markBabyEventNotificationsAsBeingSeen(Intent intent, SollaNiaApplication application) {
        if (intent != null && application != null) {
            if (intent.getSerializableExtra("SyncNotificationBabyEventIds") != null) {
                final HashSet<String> babyEventIds = (HashSet<String>) intent.getSerializableExtra("SyncNotificationBabyEventIds");
                getMultipleThreadExecutorService().execute(new RunnableApple() {
                    @Override
                    public void run() {
                        getBabyEventDao().updateEventsSyncNotificationAsBeingSeenByUser(babyEventIds, true);
                    }
                });
            }
        }
    }

    /**
     * Static so it can be called without an activity instance. It sends one event taken from a
     * TrackingHelper stored as a serializable "TrackingHelper" extra; intents without that extra
     * send nothing.
     */
    public static void trackBasedOnIntentExtras(Intent intent, SollaNiaApplication application) {
        if (intent != null && application != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                TrackingHelper trackingHelper = (TrackingHelper) bundle.getSerializable("TrackingHelper");
                if (trackingHelper != null) {
                    application.trackEvent(trackingHelper.getTrackingCategory(),
                            trackingHelper.getTrackingAction(), trackingHelper.getTrackingLabel(), trackingHelper.getTrackingValue());
                }
            }
        }
    }

    protected boolean contextStillExists() {
        return (activity != null);
    }

    protected void assignFavouriteDateAndTimeFormats() {
        // The preference is read once per onCreate. Screens that need a changed format must call
        // this again.
        favouriteTimeFormat = sharedPreferencesUtilities.getPreferredTimeFormat();
    }

    public String getFavouriteTimeFormat() {
        return favouriteTimeFormat;
    }

    /**
     * Always true, so trackPageView sends every call that has a non-null page name.
     */
    public static boolean shouldTrack() {
        return true;
    }

    protected Tracker getTracker() {
        if (application == null) {
            application = (SollaNiaApplication) getApplication();
        }
        // The tracker comes from the application once and is then reused.
        if (tracker == null) {
            tracker = application.getDefaultTracker();
        }
        return tracker;
    }

    /**
     * Built for the active baby's uuid at the first call. Later calls return the same client even
     * if the selected baby has changed since then.
     */
    public SollaNiaApi getActiveBabyRetrofitClient() {
        if (application == null) {
            application = (SollaNiaApplication) getApplication();
        }
        if (babyUuidRetrofitClient == null) {
            babyUuidRetrofitClient = application.getRetrofitClient(getActiveBabyUuid());
        }
        return babyUuidRetrofitClient;
    }

    /**
     * Built for the userUuid passed on the first call. Later calls return that cached client
     * whatever uuid they pass.
     */
    public SollaNiaApi getRetrofitClientForUser(String userUuid) {
        if (application == null) {
            application = (SollaNiaApplication) getApplication();
        }
        if (userUuidRetrofitClient == null) {
            userUuidRetrofitClient = application.getUserRetrofitClient(userUuid);
        }
        return userUuidRetrofitClient;
    }

    public UnauthenticatedApi getAuthenticationRetrofitClient() {
        if (application == null) {
            application = (SollaNiaApplication) getApplication();
        }
        if (authenticationRetrofitClient == null) {
            authenticationRetrofitClient = application.getUnauthenticatedRetrofitClient();
        }
        return authenticationRetrofitClient;
    }

    /**
     * A null page name sends nothing. If tracker is still null, getTracker fills the field before
     * it is used.
     */
    public void trackPageView(String pageName) {
        if (pageName != null && shouldTrack()) {
            if (tracker == null) {
                getTracker();
            }
            LoggingUtilities.DiscreteLog("Tracking", "Tracking screen: " + pageName);
            tracker.setScreenName(pageName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void addTrackedEventToLog(String category, String action) {
        addEventToLog(category, action, null, null);
    }

    public void addTrackedEventToLog(String category) {
        addEventToLog(category, null, null, null);
    }

    /**
     * The overloads below fill the missing label or value with null and delegate to the
     * four-argument form.
     */
    public void trackEvent(String category, String action) {
        trackEvent(category, action, null, null);
    }

    public void trackEvent(String category, String action, String label) {
        trackEvent(category, action, label, null);
    }

    public void trackEvent(String category, String action, Long value) {
        trackEvent(category, action, null, value);
    }

    /**
     * Records the event in the local tracking log first, then forwards it unchanged to the
     * application's analytics.
     */
    public void trackEvent(String category, String action, String label, Long value) {
        addEventToLog(category, action, label, value);
        application.trackEvent(category, action, label, value);
    }

    /**
     * Chooses the TrackingLogEntry form from which fields are present. For example, (cat, act,
     * "x", 5L) keeps all four; (cat, act, "x", null) uses the label form; (cat, act, null, 5L)
     * uses the action form, so the value is not logged; (cat, null, null, null) logs only the
     * category.
     */
    private void addEventToLog(String category, String action, String label, Long value) {
        if (label != null && value != null && action != null) {
            application.addTrackingEntry(new TrackingLogEntry(getScreenNameForTracking(), TimeUtilities.now(), category, action, label, String.valueOf(value)));
        } else if (label != null) {
            application.addTrackingEntry(new TrackingLogEntry(getScreenNameForTracking(), TimeUtilities.now(), category, action, label));
        } else if (action != null) {
            application.addTrackingEntry(new TrackingLogEntry(getScreenNameForTracking(), TimeUtilities.now(), category, action));
        } else {
            application.addTrackingEntry(new TrackingLogEntry(getScreenNameForTracking(), TimeUtilities.now(), category));
        }
    }

    /**
     * Waits 200 ms on the main thread handler before showing the intro.
     */
    public void showIntroTutorialWithSmallDelay(final MaterialIntroView.Builder introBuilderToShow) {
        mainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                introBuilderToShow.show();
            }
        }, 200);
    }


    public SharedPreferencesUtilities getSharedPreferencesUtilities() {
        return sharedPreferencesUtilities;
    }

    private BaseBroadcastReceiver babyEventModificationBroadcastReceiver;
    private BaseBroadcastReceiver babyModificationBroadcastReceiver;
    private BaseBroadcastReceiver babyPictureDownloadedBroadcastReceiver;

    @Override
    public void onResume() {
        super.onResume();
        addLifeCycleLogEntry(LifeCycle.onResume);
        trackPageView(getScreenNameForTracking());

        // New receiver objects are created on every resume and unregistered in onPause, so a
        // paused screen gets no broadcasts.
        babyEventModificationBroadcastReceiver = new BaseBroadcastReceiver() {
            @Override
            public void processOnReceive(Context context, Intent intent) throws Exception {
                BaseActivity.this.onBabyEventReceivedBroadcast(intent);
            }
        };
        babyModificationBroadcastReceiver = new BaseBroadcastReceiver() {
            @Override
            public void processOnReceive(Context context, Intent intent) throws Exception {
                Baby updatedBaby = (Baby) intent.getExtras().getSerializable("BabyWasUpdated");
                // Only an update to the baby this screen currently holds, matched by unique
                // identifier, replaces currentlySelectedBaby and reaches the
                // onCurrentBabyModification hook.
                if (BaseActivity.this.getActiveBaby() != null && BaseActivity.this.getActiveBaby().getBabyUniqueIdentifier() != null
                        && BaseActivity.this.getActiveBaby().getBabyUniqueIdentifier().equals(updatedBaby.getBabyUniqueIdentifier())) { //if this modification concerns the current baby
                    BaseActivity.this.setCurrentlySelectedBaby(updatedBaby); //refresh the currently selected baby.
                    BaseActivity.this.onCurrentBabyModification((Baby) intent.getExtras().getSerializable("BabyWasUpdated"));
                }
            }
        };
        babyPictureDownloadedBroadcastReceiver = new BaseBroadcastReceiver() {
            @Override
            public void processOnReceive(Context context, Intent intent) throws Exception {
                // One receiver handles both picture actions. It passes the intent's "BabyUuid"
                // extra along only when no picture was found.
                if (intent.getAction() != null && intent.getAction().equals("NewProfilePicture")) {
                    BaseActivity.this.onBabyPictureDownloadedBroadcast();
                } else if (intent.getAction() != null && intent.getAction().equals("NoBabyPictureForThisBaby")) {
                    BaseActivity.this.onNoPictureFoundForThisBabyBroadcast(intent, intent.getStringExtra("BabyUuid"));
                }
            }
        };

        registerReceiver(babyEventModificationBroadcastReceiver, IntentUtilities.makeIntentFilter("BabyEventsModified"));
        registerReceiver(babyModificationBroadcastReceiver, IntentUtilities.makeIntentFilter("BabyWasUpdated"));
        registerReceiver(babyPictureDownloadedBroadcastReceiver, IntentUtilities.makeIntentFilter("NewProfilePicture", "NoBabyPictureForThisBaby"));
        // Records that the app was used, each time any screen resumes.
        sharedPreferencesUtilities.updateLastAppUseTimestamp();
    }

    @NonNull
    protected String getScreenNameForTracking() {
        // Keeps the part after the last dot. For example, "Home.MainActivity" gives
        // "MainActivity"; with no dot, lastIndexOf gives -1, so the substring starts at 0 and the
        // whole name is kept.
        return getLocalClassName().substring(getLocalClassName().lastIndexOf(".") + 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        addLifeCycleLogEntry(LifeCycle.onStop);
        // Each time a screen stops, it asks the event service to check for pending uploads and the
        // reminder manager to process all alarms.
        startService(BabyEventService.makeIntent(context, "CheckIfEventsNeedUploading"));
        startService(ReminderAlarmManager.makeIntent(context, "AllAlarms"));
    }

    @Override
    public void onPause() {
        super.onPause();
        addLifeCycleLogEntry(LifeCycle.onPause);
        // An unregister failure is caught and logged, so the remaining pause steps still run.
        try {
            unregisterReceiver(babyEventModificationBroadcastReceiver);
            unregisterReceiver(babyModificationBroadcastReceiver);
            unregisterReceiver(babyPictureDownloadedBroadcastReceiver);
        } catch (Exception ex) {
            LoggingUtilities.LogError("adsa", Log.getStackTraceString(ex));
        }
        // Shuts the executors down on every pause. Work posted after this point gets fresh pools
        // from the getters.
        safelyShutdownAllExecutorServices();
    }

    /**
     * This hook and the three below do nothing by default. Subclasses override the ones they need;
     * they run on the receiver callbacks registered in onResume.
     */
    protected void onBabyEventReceivedBroadcast(Intent intent) {

    }

    protected void onBabyPictureDownloadedBroadcast() {
    }

    protected void onNoPictureFoundForThisBabyBroadcast(Intent intent, String babyUuid) {
    }

    protected void onCurrentBabyModification(Baby currentBaby) {
    }

    protected Boolean userIsAnExperiencedSollaNia() {
        // Example: a launchCount of 30 gives false and 31 gives true.
        return launchCount > TIMES_A_USER_MUST_OPEN_THE_APP_BEFORE_BEING_ASKED_TO_RATE;
    }

    protected Boolean userIsCrashFreeLately() {
        // False when the stored crash timestamp is 0. Otherwise true only if the last crash is
        // more than a week before now; for example, a crash eight days ago passes and one six days
        // ago does not.
        return sharedPreferencesUtilities.getLongFromPreferences("LastCrashTimeStamp") != 0 && System.currentTimeMillis() - CRASH_FREE_MINIMAL_TIME_FOR_APP_RATING_TO_BE_OFFERED > sharedPreferencesUtilities.getLongFromPreferences("LastCrashTimeStamp");
    }

    protected Boolean userHasPreviouslyRatedTheApp() {
        return sharedPreferencesUtilities.getBooleanFromPreferences("AppWasRated");
    }

    protected boolean isDelayBetweenAppRatingRequestsPassed() {
        // True once more than seven days have passed since the stored decline timestamp.
        return (System.currentTimeMillis() - sharedPreferencesUtilities.getLongFromPreferences("LastRatingDeclineTimestamp") > DELAY_BETWEEN_REQUESTS_TO_RATE_APP);
    }

    public Baby getActiveBaby() {
        return currentlySelectedBaby;
    }

    public void setCurrentlySelectedBaby(Baby currentlySelectedBaby) {
        this.currentlySelectedBaby = currentlySelectedBaby;
    }

    /**
     * Calls getSex on the active baby without a null check, so it assumes a baby is selected.
     */
    public String getActiveBabySex() {
        return getActiveBaby().getSex();
    }

    public String getActiveBabyName() {
        return getActiveBaby() == null ? null : getActiveBaby().babyName;
    }

    public void setActiveBabyName(String newName) {
        if (getActiveBaby() != null) {
            getActiveBaby().setBabyName(newName);
        }
    }

    public boolean isActiveBabyMale() {
        Baby baby = getActiveBaby();
        // Returns true when no baby is selected. Otherwise it compares the sex string with "M".
        return baby == null || getActiveBaby().getSex().equals("M");
    }

    public long getActiveBabyBirthdate() {
        // Returns 0 when no baby is selected.
        return getActiveBaby() == null ? 0L : getActiveBaby().getDateOfBirthMillis();
    }

    public String getActiveBabyUuid() {
        return getActiveBaby() == null ? null : getActiveBaby().getBabyUniqueIdentifier();
    }

    public BabyEventDao getBabyEventDao() {
        return getSollaNiaApplication().getBabyEventDao();
    }

    public BabyDao getBabyDao() {
        return getSollaNiaApplication().getBabyDao();
    }

    public BabyActivityDao getBabyActivityDao() {
        return getSollaNiaApplication().getBabyActivityDao();
    }

    public TranslatedStringUtilities getTranslatedStringUtilities() {
        return getSollaNiaApplication().getTranslatedStringUtilities();
    }

    public BabyPictureDao getBabyPictureDao() {
        return getSollaNiaApplication().getBabyPictureDao();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Broadcasts a shutdown instruction for the active event banner's thread when the screen
        // is destroyed.
        Broadcasts.broadcastActiveEventBannerThreadShutdownInstruction(activity);
    }

    public DailyTipDao getDailyTipDao() {
        return getSollaNiaApplication().getDailyTipDao();
    }

    public TimeUtilities getTimeUtilities() {
        return getSollaNiaApplication().getTimeUtilities();
    }

    public DailyTipInteractionDao getDailyTipInteractionDao() {
        return getSollaNiaApplication().getDailyTipInteractionDao();
    }

    /**
     * One worker thread, so tasks run one at a time in the order they were submitted.
     */
    public ThreadPoolExecutor getSingleThreadAsyncUiExecutorService() {
        if (singleThreadAsyncUiExecutorService == null) {
            singleThreadAsyncUiExecutorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        }
        return singleThreadAsyncUiExecutorService;
    }

    public ThreadPoolExecutor getLowPrioritySingleThreadedExecutor() {
        if (lowPrioritySingleThreadedExecutor == null) {
            lowPrioritySingleThreadedExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        }
        return lowPrioritySingleThreadedExecutor;
    }

    /**
     * A cached pool adds threads as tasks arrive, so tasks here can run at the same time.
     */
    public ThreadPoolExecutor getMultipleThreadExecutorService() {
        if (multipleThreadExecutorService == null) {
            multipleThreadExecutorService = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        }
        return multipleThreadExecutorService;
    }

    /**
     * shutdown stops new submissions but lets tasks already queued finish. The fields are nulled
     * so the getters build new pools on the next request.
     */
    public void safelyShutdownAllExecutorServices() {
        if (singleThreadAsyncUiExecutorService != null) {
            singleThreadAsyncUiExecutorService.shutdown();
            singleThreadAsyncUiExecutorService = null;
        }
        if (lowPrioritySingleThreadedExecutor != null) {
            lowPrioritySingleThreadedExecutor.shutdown();
            lowPrioritySingleThreadedExecutor = null;
        }
        if (multipleThreadExecutorService != null) {
            multipleThreadExecutorService.shutdown();
            multipleThreadExecutorService = null;
        }
    }

    public SocialInteractionDao getSocialInteractionDao() {
        return getSollaNiaApplication().getSocialInteractionDao();
    }

    public boolean isIntroWasShownInThisSession() {
        return introWasShownInThisSession;
    }

    public void setIntroWasShownInThisSession(boolean introWasShownInThisSession) {
        this.introWasShownInThisSession = introWasShownInThisSession;
    }

    public Long getLaunchCount() {
        return launchCount;
    }

    @Override
    public Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    public SollaNiaApplication getSollaNiaApplication() {
        // Casts on each call rather than reading the cached application field, so it also works
        // before that field is set.
        return (SollaNiaApplication) getApplication();
    }

    public UserDao getUserDao() {
        // Reads the application field directly, so it relies on onCreate having filled it through
        // addLifeCycleLogEntry.
        return application.getUserDao();
    }

    protected void makeDefaultFacebookLoginRequest() {
        LoginManager.getInstance().logInWithReadPermissions(this, FacebookConnectUtilities.DEFAULT_PERMISSIONS_REQUESTED);
    }

    public boolean userIsConnected() {
        SollaNiaUser activeUser = getUserDao().getActiveUser();
        return activeUser != null;
    }

    public void dismissUserSyncingMaterialDialog() {
        // Posted to the main thread. If no syncing dialog was ever shown, nothing happens.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (userSyncingMaterialDialog != null) {
                    userSyncingMaterialDialog.dismiss();
                }
            }
        });
    }

    public void showUserSyncingWithSocialNetworkMaterialDialog(final SocialNetwork socialNetwork) {
        activity.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Keeps the shown dialog so that dismissUserSyncingMaterialDialog can close it
                // later.
                userSyncingMaterialDialog = SocialConnectUtilities.showSocialNetworkConnectingDialog(activity, socialNetwork);
            }
        });
    }

    public int getDeviceWidth() {
        // Reads the full width of the default display in pixels, not the width of this activity's
        // views.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public float getDensity() {
        return resources.getDisplayMetrics().density;
    }

    /**
     * Starts from the banner's current height and adds or removes one 48dp row converted to
     * pixels. For example, with density 2.0 and height 200, Increase gives 296 and Lower gives
     * 104.
     */
    protected void resizeActiveBannerByOneRow(ViewGroup activeEventBanner, ResizeOperation resizeOperation) {
        int height = activeEventBanner.getHeight();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activeEventBanner.getLayoutParams();
        int resizeFactor = 0;
        switch (resizeOperation) {
            case Increase:
                resizeFactor = 1;
                break;
            case Lower:
                resizeFactor = -1;
                break;
            default:
                break;
        }
        // one banner row is 48dp
        layoutParams.height = (int) (resizeFactor * 48 * getDensity()) + height;
        activeEventBanner.setLayoutParams(layoutParams);
    }

    public void showGenericSnackbarError() {
        showSnackbar(getString(R.string.oops_something_went_wrong));
    }

    public void showSnackbar(final String message) {
        // Takes the first child of the content frame, which is the root of this activity's layout.
        // The snackbar itself is posted to the main thread.
        final ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        getMainThreadHandler().post(new RunnableCitrus() {
            @Override
            public void run() {
                Snackbar.make(viewGroup, message, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    public AchatDao getAchatDao() {
        return getSollaNiaApplication().getAchatDao();
    }

    /**
     * Zero by default; subclasses may return their own value.
     */
    protected int getColorOfToolbarElements() {
        return 0;
    }

    public ActiveEventBannerManager getActiveEventBannerManager() {
        return activeEventBannerManager;
    }

    public void setActiveEventBannerManager(ActiveEventBannerManager activeEventBannerManager) {
        this.activeEventBannerManager = activeEventBannerManager;
    }

    @Nullable
    public LinearLayout getActiveEventBanner() {
        return activeEventBanner;
    }

    public void setActiveEventBanner(@Nullable LinearLayout activeEventBanner) {
        this.activeEventBanner = activeEventBanner;
    }

    @Nullable
    public RecyclerView getEventBannerRecyclerView() {
        return eventBannerRecyclerView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result intent may carry a message to display. The Google sign-in helper gets every
        // result, and it receives the request and result codes to work with.
        if (data != null) {
            IntentDecoratorAndReader.displayMessageFromIntent(this, data);
        }
        GoogleConnectUtilities.handleGoogleSignInResult(requestCode, resultCode, data, activity);
    }

    public GoogleApiClient getGoogleApiClient(BaseActivity baseActivity) {
        // The client is built once. enableAutoManage ties its connection to the given activity's
        // lifecycle, so it connects and disconnects with that screen.
        if (googleApiClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .requestProfile()
                    .build();
            googleApiClient = new GoogleApiClient.Builder(baseActivity)
                    .enableAutoManage(baseActivity, null)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
        return googleApiClient;
    }

    protected void terminateActivity() {
        // Navigates to the parent activity declared for this screen.
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * Layout resource inflated by onCreate; its ids decide which of the optional bindings are
     * filled.
     */
    abstract protected int getLayoutId();

}
