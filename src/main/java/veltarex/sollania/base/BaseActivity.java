/*
 * Base screen for the app's activities: subclasses supply a layout and optional hooks, and this
 * class binds views, loads the active baby and user, and forwards each lifecycle step to
 * registered ActivityLifecycleHook objects. Between onResume and onPause it listens for baby, baby
 * event and picture broadcasts and passes them to overridable callbacks. It also owns per-activity
 * caches that many screens share: lazily built Retrofit clients, three thread pools, a main-thread
 * Handler and the Google sign-in client. onCreate must run first, because later methods read the
 * application, preferences and resources fields it sets.
 */
package veltarex.sollania.base;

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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.application.Logging.LifeCycle;
import veltarex.sollania.application.Logging.LifecycleLogEntry;
import veltarex.sollania.application.Logging.TrackingLogEntry;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.baby.BabyDao;
import veltarex.sollania.babyevent.BabyActivity.BabyActivityDao;
import veltarex.sollania.babyevent.BabyEventDao;
import veltarex.sollania.babyevent.BabyEventUploadingBroadcastReceiver;
import veltarex.sollania.babypicture.BabyPictureDao;
import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.constants.C;
import veltarex.sollania.dailytip.DailyTipDao;
import veltarex.sollania.dailytip.DailyTipInteractionDao;
import veltarex.sollania.debugging.RunnableApple;
import veltarex.sollania.debugging.RunnableCitrus;
import veltarex.sollania.debugging.RunnableHospital;
import veltarex.sollania.networking.SollaNiaApi;
import veltarex.sollania.networking.UnauthenticatedApi;
import veltarex.sollania.purchase.AchatDao;
import veltarex.sollania.reminders.ReminderAlarmManager;
import veltarex.sollania.sharedcomponents.activeeventbanner.ActiveEventBannerManager;
import veltarex.sollania.sharedcomponents.authentication.FacebookConnectUtilities;
import veltarex.sollania.sharedcomponents.authentication.GoogleConnectUtilities;
import veltarex.sollania.sharedcomponents.authentication.SocialConnectUtilities;
import veltarex.sollania.sharedcomponents.authentication.SocialNetwork;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.sharedcomponents.wall.cards.articles.Gender;
import veltarex.sollania.social.SocialInteractionDao;
import veltarex.sollania.tracking.TrackingHelper;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.user.UserDao;
import veltarex.sollania.utilities.IntentUtilities;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.ServiceUtilities;
import veltarex.sollania.utilities.SharedPreferencesUtilities;
import veltarex.sollania.utilities.TimeUtilities;
import veltarex.sollania.utilities.TranslatedStringUtilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Read from preferences in onCreate through assignFavouriteDateAndTimeFormats; null until
     * then.
     */
    private String favouriteTimeFormat;

    public Long getLaunchCount() {
        return launchCount;
    }

    /**
     * Copied from the "LaunchCount" preference in onCreate, defaulting to zero;
     * userIsAnExperiencedSollaNia unboxes it, so it must not be read before onCreate.
     */
    protected Long launchCount;

    protected boolean introWasShownInThisSession;

    public boolean isIntroWasShownInThisSession() {
        return introWasShownInThisSession;
    }

    public void setIntroWasShownInThisSession(boolean introWasShownInThisSession) {
        this.introWasShownInThisSession = introWasShownInThisSession;
    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread; activities are built
     * on the main thread, so posts from worker threads land on the UI thread.
     */
    protected final Handler mainThreadHandler = new Handler();

    /**
     * Written by a pool thread in assignActiveUser and read from the UI thread, hence volatile; it
     * stays null until that query finishes or if no user is stored.
     */
    private volatile SollaNiaUser activeUser;
    /**
     * Set only after activeUser is written, so a reader that sees true through this volatile flag
     * also sees the queried user.
     */
    private volatile boolean activeUserWasQueried;

    /**
     * Assigned on the main thread by showUserSyncingWithSocialNetworkMaterialDialog; null until a
     * dialog has been shown.
     */
    protected MaterialDialog userSyncingMaterialDialog;

    /**
     * Points to this instance once onCreate runs; contextStillExists and the broadcast receivers
     * check it for null.
     */
    protected BaseActivity activity;

    /**
     * Loaded in onCreate and replaced on the main thread when a matching "BabyWasUpdated"
     * broadcast arrives; null when there is no active baby.
     */
    protected Baby currentlySelectedBaby;
    private BaseBroadcastReceiver babyPictureDownloadedBroadcastReceiver;
    private BaseBroadcastReceiver babyModificationBroadcastReceiver;
    private BaseBroadcastReceiver babyEventModificationBroadcastReceiver;

    protected SharedPreferencesUtilities sharedPreferencesUtilities;

    /**
     * Each pool is created on first use by its getter and shut down and nulled in onPause, so the
     * next getter call builds a fresh one.
     */
    private ThreadPoolExecutor singleThreadAsyncUiExecutorService;
    private ThreadPoolExecutor lowPrioritySingleThreadedExecutor;
    private ThreadPoolExecutor multipleThreadExecutorService;

    //Retrofit clients
    private SollaNiaApi babyUuidRetrofitClient;
    /**
     * Built on first call and reused for the activity's life.
     */
    private SollaNiaApi userUuidRetrofitClient;
    private UnauthenticatedApi authenticationRetrofitClient;

    //All new life cycle events should be added to this list
    protected List<ActivityLifecycleHook> lifecycleHooks;

    // Misc objects
    @Nullable @BindView(R.id.activity_toolbar) protected Toolbar toolbar;
    @Nullable @BindView(R.id.component_event_banner_container) protected LinearLayout activeEventBanner;
    @Nullable @BindView(R.id.component_event_banner_list_view) protected RecyclerView eventBannerRecyclerView;
    protected Resources resources;
    /**
     * Set to this in onCreate; used as the Context for the upload broadcast in onStop.
     */
    protected ContextWrapper context;
    protected Tracker tracker;

    // Objects required for Google connect
    GoogleApiClient googleApiClient;

    //This is used by several activities to ensure that the app is not asking the user to rate the app too often
    protected final Long DELAY_BETWEEN_REQUESTS_TO_RATE_APP = C.TimeInMillis.DAY * 14L;
    /**
     * Checked with a strict greater-than in userIsAnExperiencedSollaNia, so the thirty-first
     * launch is the first that qualifies.
     */
    protected final Long TIMES_A_USER_MUST_OPEN_THE_APP_BEFORE_BEING_ASKED_TO_RATE = 30L;
    protected final Long CRASH_FREE_MINIMAL_TIME_FOR_APP_RATING_TO_BE_OFFERED = C.TimeInMillis.WEEK;

    /**
     * Filled lazily by addLifeCycleLogEntry, which onCreate calls early, so methods that use it
     * directly depend on onCreate having run.
     */
    private SollaNiaApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order below matters: the theme style is applied before setContentView inflates views,
        // hooks get onCreate before the layout exists, and views are bound only after the layout
        // is set.
        super.onCreate(savedInstanceState);

        activity = this;
        addLifeCycleLogEntry(LifeCycle.onCreate);

        // Zero means the subclass asked for no extra style; a non-zero resource overlays the theme
        // with force set to true.
        if(getAppliedStyle() != 0) {
            getTheme().applyStyle(getAppliedStyle(), true);
        }

        lifecycleHooks = new ArrayList<>();
        // Subclasses fill the fresh list here; the same list is reused for resume, stop, destroy
        // and activity results.
        addLifecycleHooks(lifecycleHooks);
        for(ActivityLifecycleHook activityLifecycleHook : lifecycleHooks){
            activityLifecycleHook.onCreate();
        }

        setContentView(getLayoutId());

        context = this;
        resources = getResources();
        try {
            // A bind failure is logged with its cause and rethrown as an Error, so a layout
            // missing a required view crashes at startup instead of leaving null fields.
            ButterKnife.setDebug(true);
            ButterKnife.bind(this);
        }catch (Exception exception){
            if(exception.getCause() != null && exception.getCause().getMessage() != null) {
                LoggingUtilities.LogError("Butterknife error cause: ", exception.getCause().getMessage());
            }
            LoggingUtilities.LogError("Butterknife error", Log.getStackTraceString(exception));
            throw new Error(exception);
        }

        // Layouts without a toolbar skip the action bar setup.
        if(toolbar != null){
            setSupportActionBar(toolbar);
        }

        // Reads the active baby synchronously, so getActiveBaby is ready as soon as onCreate
        // returns.
        setCurrentlySelectedBaby(getBabyDao().getActiveBaby());

        // The user is loaded on a pool thread, so getActiveUser may still return null right after
        // onCreate.
        assignActiveUser();

        // Must be set before assignFavouriteDateAndTimeFormats and the launch count read, both of
        // which use it.
        sharedPreferencesUtilities = getSollaNiaApplication().getSharedPreferencesUtilities();

        launchCount = sharedPreferencesUtilities.getLongFromPreferencesDefaultValueZero("LaunchCount");

        assignFavouriteDateAndTimeFormats();

        // Shows any message and sends any tracking event carried by the launching intent.
        handleIntent(getIntent());

        //When the user taps on a baby event sync notification, a number of baby events that they have just marked
        //as being seen are provided in the intent. This should be used to mark these events as being recently seen.
        markBabyEventNotificationsAsBeingSeen(getIntent(), getSollaNiaApplication());
    }

    protected void playground(){

    }

    /**
     * Runs the query off the main thread; each call submits a new query, and the result overwrites
     * activeUser when it completes.
     */
    private void assignActiveUser(){
        getMultipleThreadExecutorService().execute(new RunnableHospital() {
            @Override
            public void run() {
                activeUser = getUserDao().getActiveUser();
                activeUserWasQueried = true;
            }
        });
    }

    /**
     * Default of zero; subclasses return a colour for toolbar text and menu icons.
     */
    protected int getColorOfToolbarElements(){
        //Color of toolbar text and, potentially, of the three vertical dots
        return 0;
    }

    //Return XML layout such as: return R.layout.activity_baby_measure_editor
    protected abstract int getLayoutId();

    /**
     * Style resource overlaid on the theme in onCreate; zero skips the overlay.
     */
    protected int getAppliedStyle(){
        return 0;
    }

    /**
     * Throws unless a subclass overrides it, so a screen that starts Facebook connect without
     * handling success fails loudly.
     */
    public void onFacebookConnectionToSollaNiaServerSuccess(){
        throw new Error("If you use Facebook connect in this activity, then you must override this method without calling super");
    }

    /**
     * Same contract as the Facebook callback: subclasses that use Google connect must override it
     * without calling super.
     */
    public void onGoogleConnectionToSollaNiaServerSuccess(){
        throw new Error("If you use Google connect in this activity, then you must override this method without calling super");
    }

    /**
     * Posted to the main thread so callers on any thread can use it; a null or Male value picks
     * the male message, any other value the female one.
     */
    public void onDisconnectionFromGoogle(final Gender baby){
        getMainThreadHandler().post(new RunnableHospital() {
            @Override
            public void run() {
                String message = baby == null || baby.equals(Gender.Male) ?
                        getString(R.string.google_connect_signed_out_message_male) : getString(R.string.google_connect_signed_out_message_female);
                Snackbar.make(toolbar, message, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Lazily caches the application so lifecycle entries can be logged before other fields are
     * set; each entry records the current time, the lifecycle step and the concrete subclass name.
     */
    private void addLifeCycleLogEntry(LifeCycle lifeCycle) {
        if (application == null) {
            application = (SollaNiaApplication) getApplication();
        }

        application.addLifeCycleEntry(new LifecycleLogEntry(KotlinTimeUtilities.now(), lifeCycle, getClass().getSimpleName()));
    }

    /**
     * This method allows for the current calligraphy implementation to continue to work as is.
     * We use the CalligraphyConfig and CalligraphyContextWrapper to fixup fonts on instances of
     * TextView. If changes need to be made here, please consult the calligraphy documentation!
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here makes every view inflated by this activity go through the
        // Calligraphy font wrapper.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the one that
        // started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Shared by onCreate and onNewIntent so both launch and re-delivery show the intent's message
     * and record its tracking event.
     */
    private void handleIntent(Intent intent){
        IntentDecoratorAndReader.displayMessageFromIntent(this, intent);
        trackBasedOnIntentExtras(intent, getSollaNiaApplication());
    }

    /**
     * Runs only when the intent carries the "SyncNotificationBabyEventIds" extra; the set is cast
     * as a raw HashSet and marked as seen on a pool thread, so the database write never blocks the
     * UI.
     */
    public void markBabyEventNotificationsAsBeingSeen(Intent intent, SollaNiaApplication application) {
        if(intent != null && application != null
                && intent.getSerializableExtra("SyncNotificationBabyEventIds") != null) {
            final HashSet babyEventIds = (HashSet) intent.getSerializableExtra("SyncNotificationBabyEventIds");

            getMultipleThreadExecutorService().execute(new RunnableApple() {
                @Override
                public void run() {
                    getBabyEventDao().updateEventsSyncNotificationAsBeingSeenByUser(babyEventIds, true);
                }
            });
        }
    }

    /**
     * Static so other components can reuse it; it returns quietly on a null intent, application,
     * extras bundle or missing TrackingHelper, and any exception, such as a ClassCastException
     * from a wrong extra type, is swallowed.
     */
    public static void trackBasedOnIntentExtras(Intent intent, SollaNiaApplication application){
        if(intent == null || application == null)
            return;
        Bundle bundle = intent.getExtras();
        if(bundle == null)
            return;
        try{
            TrackingHelper trackingHelper = (TrackingHelper) bundle.getSerializable("TrackingHelper");
            if(trackingHelper == null)
                return;
            application.trackEvent(trackingHelper.getTrackingCategory(), trackingHelper.getTrackingAction(), trackingHelper.getTrackingLabel(), trackingHelper.getTrackingValue());
        }catch (Exception ignored){ }
    }

    @Optional @OnClick(R.id.activity_toolbar)
    void onToolbarClick() {}

    /**
     * True once onCreate has assigned the activity field.
     */
    protected boolean contextStillExists(){
        return activity != null;
    }

    /**
     * Requires sharedPreferencesUtilities to be set; subclasses overriding it must keep that
     * dependency.
     */
    protected void assignFavouriteDateAndTimeFormats(){
        favouriteTimeFormat = sharedPreferencesUtilities.getPreferredTimeFormat();
    }

    public String getFavouriteTimeFormat() {
        return favouriteTimeFormat;
    }

    /**
     * The first call builds the client, and it is returned for the rest of this activity's
     * life. The baby uuid is read only on that first call, so choosing another baby later does not
     * rebuild the client.
     */
    public SollaNiaApi getActiveBabyRetrofitClient(){
        if(application == null) {
            application = (SollaNiaApplication) getApplication();
        }

        if(babyUuidRetrofitClient == null){
            babyUuidRetrofitClient = application.getRetrofitClientForBaby(getActiveBabyUuid());
        }

        return babyUuidRetrofitClient;
    }

    /**
     * The activeUserUuid argument is used only when no user client is cached yet.
     */
    public SollaNiaApi getRetrofitClientForUser(String activeUserUuid){
        if(application == null) {
            application = (SollaNiaApplication) getApplication();
        }

        if(userUuidRetrofitClient == null){
            userUuidRetrofitClient = application.getRetrofitClientForUser(activeUserUuid);
        }

        return userUuidRetrofitClient;
    }

    /**
     * Built once from the application and reused; needs no baby or user uuid.
     */
    public UnauthenticatedApi getAuthenticationRetrofitClient() {
        if(application == null) {
            application = (SollaNiaApplication) getApplication();
        }

        if(authenticationRetrofitClient == null){
            authenticationRetrofitClient = application.getUnauthenticatedRetrofitClient();
        }

        return authenticationRetrofitClient;
    }

    /**
     * Delegates straight to the application; it is not added to the local tracking log.
     */
    public void trackPageView(String pageView) {
        getSollaNiaApplication().trackPageView(pageView);
    }


    /**
     * These overloads only append to the local tracking log and do not send anything through
     * application.trackEvent.
     */
    public void addTrackedEventToLog(String category, String action) {
        addEventToLog(category, action, null, null);
    }

    public void addTrackedEventToLog(String category) {
        addEventToLog(category, null, null, null);
    }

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
     * Logs locally first, then forwards all four values, nulls included, to the application; it
     * uses the application field, so it must follow onCreate.
     */
    public void trackEvent(@NonNull String category, String action, String label, Long value) {
        addEventToLog(category, action, label, value);
        application.trackEvent(category, action, label, value);
    }

    public void trackCheckoutFlowInitiated(double totalPrice) {
        application.trackCheckoutInitiated(totalPrice);
    }

    /**
     * Picks the richest TrackingLogEntry constructor the arguments allow. For example, action
     * "tap", label "menu", value null takes the label branch; action "tap", value 5, label null
     * takes the action branch and drops the value; only all three non-null also records the value
     * as a string.
     */
    private void addEventToLog(String category, String action, String label, Long value) {
        if(label != null && value != null && action != null) {
            application.addTrackingEntry(new TrackingLogEntry(getScreenNameForTracking(),
                    KotlinTimeUtilities.now(),
                    category,
                    action,
                    label,
                    String.valueOf(value)));
        } else if(label != null) {
            application.addTrackingEntry(new TrackingLogEntry(getScreenNameForTracking(),
                    KotlinTimeUtilities.now(),
                    category,
                    action,
                    label));
        } else if(action != null) {
            application.addTrackingEntry(new TrackingLogEntry(getScreenNameForTracking(),
                    KotlinTimeUtilities.now(),
                    category,
                    action));
        } else {
            application.addTrackingEntry(new TrackingLogEntry(getScreenNameForTracking(),
                    KotlinTimeUtilities.now(),
                    category));
        }
    }

    /**
     * Falls back to the application's instance if onCreate has not set the field yet; that
     * fallback needs the application field to be non-null.
     */
    public SharedPreferencesUtilities getSharedPreferencesUtilities() {
        if(sharedPreferencesUtilities == null){
            sharedPreferencesUtilities = application.getSharedPreferencesUtilities();
        }
        return sharedPreferencesUtilities;
    }

    @Override
    public void onResume() {
        // Hooks run before tracking and receiver registration, so a hook sees the screen before it
        // starts listening.
        super.onResume();
        addLifeCycleLogEntry(LifeCycle.onResume);
        for(ActivityLifecycleHook activityLifecycleHook : lifecycleHooks){
            activityLifecycleHook.onResume();
        }

        trackPageView(getScreenNameForTracking());

        // Receivers are rebuilt on every resume and unregistered in onPause, so each registration
        // pairs with exactly one unregistration.
        babyEventModificationBroadcastReceiver = new BaseBroadcastReceiver() {
            @Override
            public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
                onBabyEventReceivedBroadcast(intent);
            }
        };

        babyModificationBroadcastReceiver = new BaseBroadcastReceiver() {
            @Override
            public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
                //Replace the selected baby of the variable current selected baby
                if(activity == null)
                    return; //The activity died when the intent went out

                // The broadcast only supplies the uuid; the baby is re-read from the DAO on a pool
                // thread, so the activity gets the stored copy rather than the one in the intent.
                final String babyUuid = ((Baby) intent.getSerializableExtra(Broadcasts.ExtraKeys.UPDATED_BABY)).getBabyUniqueIdentifier();
                //Get latest baby
                getMultipleThreadExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        final Baby updatedBaby = getBabyDao().getBaby(babyUuid);
                        // Only a change to the baby this screen shows is applied; the update and
                        // the subclass callback are posted back to the main thread so views can be
                        // touched safely.
                        if(getActiveBaby() != null && getActiveBaby().getBabyUniqueIdentifier().equals(updatedBaby.getBabyUniqueIdentifier())){
                            getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    //Update data available to this activity
                                    setCurrentlySelectedBaby(updatedBaby);
                                    //Let the activity do something with the updated baby, if necessary
                                    onCurrentBabyModification(updatedBaby);
                                }
                            });
                        }
                    }
                });
            }
        };

        babyPictureDownloadedBroadcastReceiver = new BaseBroadcastReceiver() {
            @Override
            public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
                // One receiver serves both picture actions and dispatches by action name; other
                // actions are ignored.
                if(intent.getAction() != null && intent.getAction().equals("NewProfilePicture")){
                    onBabyPictureDownloadedBroadcast();
                }else if (intent.getAction() != null && intent.getAction().equals("NoBabyPictureForThisBaby")) {
                    onNoPictureFoundForThisBabyBroadcast(intent, intent.getStringExtra("BabyUuid"));
                }
            }
        };

        // Each filter matches only the action strings listed, so these names must match the ones
        // senders use.
        registerReceiver(babyEventModificationBroadcastReceiver, IntentUtilities.makeIntentFilter(
                "BabyEventsModified"
        ));

        registerReceiver(babyModificationBroadcastReceiver, IntentUtilities.makeIntentFilter(
                "BabyWasUpdated"
        ));

        registerReceiver(babyPictureDownloadedBroadcastReceiver, IntentUtilities.makeIntentFilter(
                "NewProfilePicture",
                "NoBabyPictureForThisBaby"));

        //This is used by the app rating call
        sharedPreferencesUtilities.updateLastAppUseTimestamp();
    }

    /**
     * Keeps the text after the last dot of the local class name, for example "home.HomeActivity"
     * gives "HomeActivity"; with no dot, lastIndexOf returns -1 and the whole name is kept.
     */
    @NonNull
    protected String getScreenNameForTracking() {
        return getLocalClassName().substring(getLocalClassName().lastIndexOf(".")+1);
    }


    /**
     * Runs on the main thread after currentlySelectedBaby has already been replaced.
     */
    protected void onCurrentBabyModification(Baby updatedBaby){
        // Override if desired.
    }

    @Override
    protected void onStop() {
        // Each stop asks for pending baby events to be uploaded and hands a ReminderAlarmManager
        // task to the application.
        super.onStop();
        addLifeCycleLogEntry(LifeCycle.onStop);
        for(ActivityLifecycleHook activityLifecycleHook : lifecycleHooks){
            activityLifecycleHook.onStop();
        }

        safelySendBroadcast(BabyEventUploadingBroadcastReceiver.makeIntent(context));
        application.executeTask(new ReminderAlarmManager(application));
    }

    @Override
    public void onPause(){
        super.onPause();
        addLifeCycleLogEntry(LifeCycle.onPause);
        try{
            // Unregistering a receiver that is not registered throws; the exception is caught and
            // logged so onPause still reaches the executor shutdown.
            unregisterReceiver(babyEventModificationBroadcastReceiver);
            unregisterReceiver(babyModificationBroadcastReceiver);
            unregisterReceiver(babyPictureDownloadedBroadcastReceiver);
        }catch(Exception exception){LoggingUtilities.LogError("adsa", Log.getStackTraceString(exception));}

        // shutdown lets queued tasks finish but rejects new ones; the getters build new pools
        // after this, so work submitted on resume still runs.
        safelyShutdownAllExecutorServices();
    }

    protected void onBabyPictureDownloadedBroadcast(){
        // Classes that need to handle this can override
    }

    protected void onNoPictureFoundForThisBabyBroadcast(Intent intent, String babyUniqueIdentifier){
        // Classes that need to handle this can override
    }

    protected void onBabyEventReceivedBroadcast(Intent intent){
        // Classes that need to handle this can override
    }

    /**
     * For example, a launch count of 30 returns false and 31 returns true.
     */
    protected Boolean userIsAnExperiencedSollaNia() {
        return launchCount > TIMES_A_USER_MUST_OPEN_THE_APP_BEFORE_BEING_ASKED_TO_RATE;
    }

    /**
     * Compares against the "LastCrashTimeStamp" preference: true only when that value is non-zero
     * and lies more than CRASH_FREE_MINIMAL_TIME_FOR_APP_RATING_TO_BE_OFFERED milliseconds in the
     * past.
     */
    protected Boolean userIsCrashFreeLately(){

        return sharedPreferencesUtilities.getLongFromPreferences("LastCrashTimeStamp") != 0L &&
               System.currentTimeMillis() - CRASH_FREE_MINIMAL_TIME_FOR_APP_RATING_TO_BE_OFFERED >
                       sharedPreferencesUtilities.getLongFromPreferences("LastCrashTimeStamp");
    }

    protected Boolean userHasPreviouslyRatedTheApp(){
        return sharedPreferencesUtilities.getBooleanFromPreferences("AppWasRated");
    }

    /**
     * True once more milliseconds than DELAY_BETWEEN_REQUESTS_TO_RATE_APP have passed since the
     * stored "LastRatingDeclineTimestamp".
     */
    protected boolean isDelayBetweenAppRatingRequestsPassed() {
        return System.currentTimeMillis() - sharedPreferencesUtilities.getLongFromPreferences("LastRatingDeclineTimestamp") > DELAY_BETWEEN_REQUESTS_TO_RATE_APP;
    }

    public Baby getActiveBaby(){
        return currentlySelectedBaby;
    }

    public void setCurrentlySelectedBaby(Baby currentlySelectedBaby) {
        this.currentlySelectedBaby = currentlySelectedBaby;
    }

    /**
     * Defaults to "M" when no baby is selected, matching isActiveBabyMale.
     */
    public String getActiveBabySex(){
        if(getActiveBaby() != null)
            return getActiveBaby().getSex();
        return "M";
    }

    public String getActiveBabyName(){
        return getActiveBaby() == null ? null : getActiveBaby().babyName;
    }

    /**
     * Renames the in-memory baby only; nothing here writes the change to the DAO.
     */
    public void setActiveBabyName(String activeBabyName) {
        if(getActiveBaby() != null){
            getActiveBaby().setBabyName(activeBabyName);
        }
    }

    public boolean isActiveBabyMale(){
        if(getActiveBaby() == null)
            return true; //Return the most likely option.
        return getActiveBaby().getSex().equals("M");
    }

    /**
     * Returns 0 when no baby is selected, so callers must treat 0 as absent.
     */
    public long getActiveBabyBirthdate(){
        return getActiveBaby() == null ? 0L : getActiveBaby().getDateOfBirthMillis();
    }

    public String getActiveBabyUuid(){
        return getActiveBaby() == null? null : getActiveBaby().getBabyUniqueIdentifier();
    }

    public BabyEventDao getBabyEventDao() {
        return getSollaNiaApplication().getBabyEventDao();
    }

    public BabyDao getBabyDao(){
        return getSollaNiaApplication().getBabyDao();
    }

    public BabyActivityDao getBabyActivityDao(){
        return getSollaNiaApplication().getBabyActivityDao();
    }

    public TranslatedStringUtilities getTranslatedStringUtilities(){
        return getSollaNiaApplication().getTranslatedStringUtilities();
    }

    public BabyPictureDao getBabyPictureDao(){
        return getSollaNiaApplication().getBabyPictureDao();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for(ActivityLifecycleHook activityLifecycleHook : lifecycleHooks){
            activityLifecycleHook.onDestroy();
        }
        // Uses the activity field, which onCreate sets to this.
        Broadcasts.broadcastActiveEventBannerThreadShutdownInstruction(activity);
    }

    protected void addLifecycleHooks(List<ActivityLifecycleHook> lifecycleHooks){
        // Subclasses add their life cycle hooks here
    }

    public DailyTipDao getDailyTipDao(){
        return getSollaNiaApplication().getDailyTipDao();
    }

    public TimeUtilities getTimeUtilities(){
        return getSollaNiaApplication().getTimeUtilities();
    }

    public DailyTipInteractionDao getDailyTipInteractionDao() {
        return getSollaNiaApplication().getDailyTipInteractionDao();
    }

    /**
     * Fixed pool of one thread, so tasks run one at a time in submission order; the cast relies on
     * the factory returning a ThreadPoolExecutor.
     */
    public ThreadPoolExecutor getSingleThreadAsyncUiExecutorService() {
        if(singleThreadAsyncUiExecutorService == null){
            singleThreadAsyncUiExecutorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        }
        return singleThreadAsyncUiExecutorService;
    }

    public ThreadPoolExecutor getLowPrioritySingleThreadedExecutor() {
        if(lowPrioritySingleThreadedExecutor == null){
            lowPrioritySingleThreadedExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        }
        return lowPrioritySingleThreadedExecutor;
    }

    /**
     * Cached pool that adds threads as needed, so its tasks can run concurrently in no set order.
     */
    public ThreadPoolExecutor getMultipleThreadExecutorService() {
        if(multipleThreadExecutorService == null){
            multipleThreadExecutorService = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        }
        return multipleThreadExecutorService;
    }

    /**
     * Nulling each field after shutdown lets the lazy getters create fresh pools when the activity
     * resumes.
     */
    public void safelyShutdownAllExecutorServices(){
        if(singleThreadAsyncUiExecutorService != null){
            singleThreadAsyncUiExecutorService.shutdown();
            singleThreadAsyncUiExecutorService = null;
        }

        if(lowPrioritySingleThreadedExecutor != null){
            lowPrioritySingleThreadedExecutor.shutdown();
            lowPrioritySingleThreadedExecutor = null;
        }

        if(multipleThreadExecutorService != null){
            multipleThreadExecutorService.shutdown();
            multipleThreadExecutorService = null;
        }
    }

    public SocialInteractionDao getSocialInteractionDao(){
        return getSollaNiaApplication().getSocialInteractionDao();
    }

    public Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    public SollaNiaApplication getSollaNiaApplication(){
        return (SollaNiaApplication) getApplication();
    }

    /**
     * Relies on onCreate having set the application field.
     */
    public UserDao getUserDao(){
        // This uses the application field, not getSollaNiaApplication, so it relies on onCreate
        // having set that field.
        return application.getUserDao();
    }

    protected void makeDefaultFacebookLoginRequest(){
        LoginManager.getInstance().logInWithReadPermissions(this, FacebookConnectUtilities.DEFAULT_PERMISSIONS_REQUESTED);
    }

    /**
     * Queries the DAO on the calling thread instead of using the cached activeUser.
     */
    public boolean userIsConnected(){
        return getUserDao().getActiveUser() != null;
    }

    /**
     * Posted to the same handler as the show call, so a dismiss queued after a show runs after it;
     * a null or already closed dialog throws, and that exception is ignored.
     */
    public void dismissUserSyncingMaterialDialog(){
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    userSyncingMaterialDialog.dismiss();
                }catch (Exception ignored){}
            }
        });
    }

    /**
     * The dialog is created on the main thread and stored so dismissUserSyncingMaterialDialog can
     * close it later.
     */
    public void showUserSyncingWithSocialNetworkMaterialDialog(final SocialNetwork socialNetwork){
        activity.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                userSyncingMaterialDialog = SocialConnectUtilities.showSocialNetworkConnectingDialog(activity, socialNetwork);
            }
        });
    }

    /**
     * Returns the default display's width in physical pixels, not density-independent units.
     */
    public int getDeviceWidth(){
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public float getDensity() {
        return resources.getDisplayMetrics().density;
    }

    public enum ResizeOperation {Increase, Lower}

    /**
     * Changes the height by one 48dp row. For example, at density 2.0 the row is 96 pixels, so a
     * 200 pixel banner becomes 296 on Increase and 104 on Lower; the layout params cast needs the
     * view to sit inside a LinearLayout.
     */
    protected void resizeActiveBannerByOneRow(ViewGroup viewGroup, ResizeOperation operation){
        int currentLayoutHeight = viewGroup.getHeight();
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();

        int multiplier = 0;

        switch(operation){
            case Increase:
                multiplier = 1;
                break;
            case Lower:
                multiplier = -1;
                break;
        }

        int densityAdjustedHeight = (int) (48 * getDensity());
        linearLayoutParams.height = currentLayoutHeight + multiplier * densityAdjustedHeight;
        viewGroup.setLayoutParams(linearLayoutParams);
    }

    public void showGenericSnackbarError(){
        showSnackbarOnMainThread(getString(R.string.oops_something_went_wrong));
    }

    /**
     * The parent view is resolved on the calling thread when this is called, and only the Snackbar
     * itself is posted to the main thread.
     */
    public void showSnackbarOnMainThread(final String messageToShow){
        //The first child of the content view is used as the snackbar's parent view
        final ViewGroup viewGroup = ((ViewGroup)((ViewGroup)this
                .findViewById(android.R.id.content)).getChildAt(0));
        getMainThreadHandler().post(new RunnableCitrus() {
            @Override
            public void run() {
                Snackbar.make(viewGroup, messageToShow, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    public AchatDao getAchatDao() {
        return getSollaNiaApplication().getAchatDao();
    }

    public ActiveEventBannerManager getActiveEventBannerManager() {
        return activeEventBannerManager;
    }

    public void setActiveEventBannerManager(ActiveEventBannerManager activeEventBannerManager) {
        this.activeEventBannerManager = activeEventBannerManager;
    }

    /**
     * Stored here by whoever sets it; this class only keeps the reference.
     */
    protected ActiveEventBannerManager activeEventBannerManager;

    //If the viewType of an activity does not contain components/event_banner, then the return type will be null
    @Optional @Nullable
    public LinearLayout getActiveEventBanner() {
        return activeEventBanner;
    }

    public void setActiveEventBanner(@Nullable LinearLayout activeEventBanner) {
        this.activeEventBanner = activeEventBanner;
    }

    @Optional @Nullable
    public RecyclerView getEventBannerRecyclerView() {
        return eventBannerRecyclerView;
    }

    /**
     * Hooks see the result first, then any message carried by the result intent is shown, and
     * finally the result goes to the Google sign-in handler for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for(ActivityLifecycleHook activityLifecycleHook : lifecycleHooks){
            activityLifecycleHook.onActivityResult(requestCode, resultCode, data);
        }

        //Handle message originating from the overriding of an activity
        if(data != null) {
            IntentDecoratorAndReader.displayMessageFromIntent(this, data);
        }

        GoogleConnectUtilities.handleGoogleSignInResult(requestCode, resultCode, data, activity);
    }

    /**
     * Cached after the first build because enableAutoManage may manage only one client per
     * activity and would throw on a second one; the client is built for the activity argument, not
     * necessarily this.
     */
    public GoogleApiClient getGoogleApiClient(BaseActivity activity) {
        if(googleApiClient != null){
            return googleApiClient;
        }

        // Configure sign-in to request the user's ID, email address, and basic profile. ID and
        // basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestProfile().build();

        googleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, null)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        return googleApiClient;
    }

    protected void terminateActivity() { //Navigates up to the parent activity
        // navigateUpFromSameTask needs a parent activity declared in the manifest and throws if
        // none is set.
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * Starts a query if none has been started yet, but returns at once, so the first calls may
     * return null until the pool thread finishes.
     */
    public SollaNiaUser getActiveUser() {
        if(!activeUserWasQueried){
            assignActiveUser();
        }
        return activeUser;
    }

    @Nullable
    public Toolbar getToolbar() {
        return toolbar;
    }

    protected void safelySendBroadcast(Intent intent){
        Broadcasts.safelySendBroadcast(this, intent);
    }

    /**
     * Forwards the intent and service class to ServiceUtilities with this activity as the context.
     */
    public void startJobIntentService(Class serviceClass, Intent intent) {
        ServiceUtilities.startJobIntentService(this, intent, serviceClass);
    }
}
