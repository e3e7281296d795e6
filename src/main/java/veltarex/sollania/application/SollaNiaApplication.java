/*
 * Acts as the process-wide application object that the rest of the app reaches for shared services
 * and state. onCreate sets up time handling, fonts, the Facebook SDK and preferences, then creates
 * notification channels, synchronizes users, registers system receivers and refreshes the ongoing
 * notification; several lazy getters below rely on the context and preferences it stores. Data
 * access objects, executors, the notification manager and analytics trackers are built on first
 * request and kept in fields, so callers share them. User-authenticated API clients are cached the
 * same way, in a map keyed by uuid. A default uncaught-exception handler installed in the
 * constructor counts crashes in preferences and reports them before handing control to the
 * previous handler.
 */
package veltarex.sollania.application;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import veltarex.sollania.ads.AdKeywordDao;
import veltarex.sollania.application.Logging.LifeCycle;
import veltarex.sollania.application.Logging.LifecycleLogEntry;
import veltarex.sollania.application.Logging.LogFormatter;
import veltarex.sollania.application.Logging.TrackingLogEntry;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.baby.BabyDao;
import veltarex.sollania.babyevent.BabyActivity.BabyActivityDao;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.BabyEventDao;
import veltarex.sollania.babypicture.BabyPictureDao;
import veltarex.sollania.dailytip.DailyTipDao;
import veltarex.sollania.dailytip.DailyTipInteractionDao;
import veltarex.sollania.debugging.RunnableCitrus;
import veltarex.sollania.feedback.FeedbackDao;
import veltarex.sollania.activities.main.tabs.forumfragment.ForumLikeDao;
import veltarex.sollania.application.Analytics.AnalyticsInsights;
import veltarex.sollania.application.Analytics.AnalyticsTracker;
import veltarex.sollania.application.Analytics.FabricTracker;
import veltarex.sollania.application.Analytics.GoogleAnalyticsTracker;
import veltarex.sollania.broadcastreceivers.SystemBroadcastReceiverManager;
import veltarex.sollania.concurrency.SollaNiaAsyncTask;
import veltarex.sollania.crashorbug.IssueType;
import veltarex.sollania.networking.OkHttpClientFactory;
import veltarex.sollania.notifications.Channels.NotificationChannelManager;
import veltarex.sollania.networking.SollaNiaApi;
import veltarex.sollania.networking.SynchronousCallAdapterFactory;
import veltarex.sollania.networking.UnauthenticatedApi;
import veltarex.sollania.networking.UnauthenticatedBmApi;
import veltarex.sollania.permission.PermissionAuthority;
import veltarex.sollania.purchase.Achat;
import veltarex.sollania.purchase.AchatDao;
import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.ongoingevent.NotificationBuilderMap;
import veltarex.sollania.sharedcomponents.ongoingevent.NotificationUtilities;
import veltarex.sollania.sharedcomponents.ongoingevent.service.OngoingNotificationService;
import veltarex.sollania.sharedcomponents.syncnotification.SyncNotificationServiceUtilities;
import veltarex.sollania.social.SocialInteractionDao;
import veltarex.sollania.tracking.TrackingUtilities;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.user.RelationshipType;
import veltarex.sollania.user.UserDao;
import veltarex.sollania.user.UserSynchronizationReceiver;
import veltarex.sollania.user.UserToBabyDao;
import veltarex.sollania.user.UserToBabyRelationship;
import veltarex.sollania.utilities.BugReportUtilities;
import veltarex.sollania.utilities.ServiceUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.SharedPreferencesUtilities;
import veltarex.sollania.utilities.TimeUtilities;
import veltarex.sollania.utilities.TranslatedStringUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

import net.danlew.android.joda.JodaTimeAndroid;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class SollaNiaApplication extends MultiDexApplication {

    /**
     * Caps for the in-memory debug logs. Entries are dropped once a list reaches this size, so
     * each list holds at most one less than the cap.
     */
    private static final int MAX_LIFECYCLE_ENTRIES = 40;
    private static final int MAX_TRACKING_ENTRIES = 40;

    /**
     * Reference to this same object, assigned in onCreate. Code that reads it, such as showToast
     * and getRetrofitClientForBaby, must not run before onCreate.
     */
    SollaNiaApplication sollaNiaApplication;



    /**
     * Recent lifecycle and tracking entries, oldest first. They are kept only in memory and are
     * formatted into bug reports by reportLifecycleAndTrackingLogEntries.
     */
    private List<LifecycleLogEntry> lifecycleLogEntries;
    private List<TrackingLogEntry> trackingLogEntries;

    ContextWrapper context;
    /**
     * Assigned in onCreate; the crash handler checks it for null because a crash can happen before
     * onCreate has run.
     */
    SharedPreferences sharedPreferences;
    SharedPreferencesUtilities sharedPreferencesUtilities;

    private TimeUtilities timeUtilities;

    private TranslatedStringUtilities translatedStringUtilities;

    /**
     * Executors are created lazily by their getters. The single-thread ones run their tasks
     * strictly one at a time in submission order; the stale-notification pool runs two at once.
     */
    private ThreadPoolExecutor notificationActionSingleThreadExecutorService;
    private ThreadPoolExecutor babyEventDaoSingleThreadExecutorService;
    private ThreadPoolExecutor generalMultipleThreadExecutor;
    private ThreadPoolExecutor notificationSingleThreadExecutorService;
    private ThreadPoolExecutor staleNotificationExecutor;
    /**
     * The current notification-updating job, set and cancelled through the accessors below.
     */
    private FutureTask<Object> notificationUpdatingTask;
    private NotificationBuilderMap notificationBuilderMap;
    /**
     * Public flag with no internal logic; other code reads and writes it through the accessors
     * below or directly.
     */
    public boolean notificationUpdateThreadRunning;

    /////////////////////////////////
    //
    // Don't directly create the DAOs, get them through the application (below),
    //  which caches a single instance of each.
    //
    ///////////////////////////////

    UserToBabyDao userToBabyDao;
    /**
     * Each DAO field stays null until its getter first runs, and the getter then keeps that
     * instance for the life of the process.
     */
    BabyActivityDao babyActivityDao;
    BabyPictureDao babyPictureDao;
    BabyDao babyDao;
    UserDao userDao;
    BabyEventDao babyEventDao;
    DailyTipDao dailyTipDao;
    DailyTipInteractionDao dailyTipInteractionDao;
    SocialInteractionDao socialInteractionDao;
    FeedbackDao feedbackDao;
    AchatDao achatDao;
    AdKeywordDao adKeywordDao;
    ForumLikeDao forumLikeDao;

    private PermissionAuthority permissionAuthority;
    private List<AnalyticsTracker> analyticsTrackers;

    /**
     * Authenticated API clients, keyed by user uuid in getRetrofitClientForUser and looked up by
     * baby uuid in getBabyUuidRetrofitClient. Both kinds of key share this one map.
     */
    private HashMap<String, SollaNiaApi> bmApiRetrofitClientMap;
    private UnauthenticatedApi authenticationRetrofitClient;
    private SollaNiaApi userSollaNiaRetrofitClient;

    /**
     * Google Analytics tracker, created on first use by getDefaultTracker.
     */
    public Tracker tracker;


    NotificationManager notificationManager;

    Toast toast;

    /**
     * Runs for any exception that no thread catches. It records the crash, reports it, and then
     * passes it to the handler that was installed before this one.
     */
    private Thread.UncaughtExceptionHandler _unCaughtExceptionHandler =
            new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    if (sharedPreferences != null) {
                        // Increments a stored crash counter; with no earlier value it starts from
                        // 0, so the first crash stores 1.
                        int crashCount = sharedPreferences.getInt("CrashCount", 0);
                        crashCount++;
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("CrashCount", crashCount);
                        editor.putLong("LastCrashTimeStamp", System.currentTimeMillis());
                        // commit writes synchronously, so the counter and timestamp reach disk
                        // before the process is torn down by the default handler.
                        editor.commit();
                    }

                    trackAndReportCrash(ex);
                    // Delegating to the previous handler keeps the platform's normal crash
                    // behaviour after the report has been made.
                    defaultUEH.uncaughtException(thread,ex);
                }

            };
    //Default handler to fall back on
    private Thread.UncaughtExceptionHandler defaultUEH;

    /**
     * The handler field is initialized before this body runs, so it is ready to install. The
     * previous default is captured first so that the new handler can chain to it.
     */
    public SollaNiaApplication() {
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);
    }






    /**
     * Sends a "Crash" analytics event whose action is the exception message and whose label joins
     * up to five top stack frames, then saves and sends a bug report.
     */
    public void trackAndReportCrash(Throwable exception) {
        // Top frames of the stack trace where the crash happened (reported in label)
        String labelMessage = null;
        // The branches join the first min(5, depth) frames with " //// ". A trace of three frames
        // gives "f0 //// f1 //// f2", and an empty trace leaves the label null, which trackEvent
        // then omits.
        if (exception.getStackTrace().length >= 5) {
            labelMessage = exception.getStackTrace()[0].toString() + " //// " +
                    exception.getStackTrace()[1].toString() + " //// " +
                    exception.getStackTrace()[2].toString() + " //// " +
                    exception.getStackTrace()[3].toString() + " //// " +
                    exception.getStackTrace()[4].toString();
        } else if (exception.getStackTrace().length == 4) {
            labelMessage = exception.getStackTrace()[0].toString() + " //// " +
                    exception.getStackTrace()[1].toString() + " //// " +
                    exception.getStackTrace()[2].toString() + " //// " +
                    exception.getStackTrace()[3].toString();
        }   else if (exception.getStackTrace().length == 3) {
            labelMessage = exception.getStackTrace()[0].toString() + " //// " +
                    exception.getStackTrace()[1].toString() + " //// " +
                    exception.getStackTrace()[2].toString();
        } else if (exception.getStackTrace().length == 2) {
            labelMessage = exception.getStackTrace()[0].toString() + " //// " +
                    exception.getStackTrace()[1].toString();
        } else if (exception.getStackTrace().length == 1) {
            labelMessage = exception.getStackTrace()[0].toString();
        }

        this.trackEvent("Crash", exception.getMessage(), labelMessage, null);
        BugReportUtilities.saveBugAndSendIt(this, exception, IssueType.Crash);
    }





    //////////////////////////////////////
    //
    //// Debugging
    //
    //////////////////////////////////////

    public String reportLifecycleAndTrackingLogEntries() {
        // Combines both in-memory logs into one report; either list may still be null if nothing
        // has been added to it.
        return LogFormatter.makePrettyBugReport(this.lifecycleLogEntries, this.trackingLogEntries);
    }

    /**
     * Appends an entry and trims the oldest once the size reaches MAX_LIFECYCLE_ENTRIES. With a
     * cap of 40, adding the 40th entry removes index 0, leaving 39 entries.
     */
    public List<LifecycleLogEntry> addLifeCycleEntry(LifecycleLogEntry newEntry) {
        if (this.lifecycleLogEntries == null) {
            this.lifecycleLogEntries = new ArrayList<>();
        }
        this.lifecycleLogEntries.add(newEntry);
        if (this.lifecycleLogEntries.size() >= MAX_LIFECYCLE_ENTRIES) {
            this.lifecycleLogEntries.remove(0);
        }
        return lifecycleLogEntries;
    }

    public List<TrackingLogEntry> addTrackingEntry(TrackingLogEntry newEntry) {
        if (this.trackingLogEntries == null) {
            this.trackingLogEntries = new ArrayList<>();
        }
        // The entry's label is changed in place to end with the name of the calling thread, so the
        // caller's object is altered as well.
        newEntry.setLabel(newEntry.getLabel()+"   (thread): "+Thread.currentThread().getName());
        this.trackingLogEntries.add(newEntry);
        // Same trimming rule as the lifecycle log: the list never stays at 40 entries after an
        // add.
        if (this.trackingLogEntries.size() >= MAX_TRACKING_ENTRIES) {
            this.trackingLogEntries.remove(0);
        }
        return this.trackingLogEntries;
    }




    @Override
    public void onCreate() {
        // The base call must come first; the lifecycle entry is then recorded before any other
        // setup can fail.
        super.onCreate();
        this.sollaNiaApplication = this;
        this.addLifeCycleEntry(new LifecycleLogEntry(System.currentTimeMillis(), LifeCycle.onCreate, this.getClass().getSimpleName()));

        JodaTimeAndroid.init(this);

        // Sets the default font applied through the fontPath attribute for the whole app.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/Roboto-Regular.ttf").setFontAttrId(R.attr.fontPath).build());

        // Facebook SDK init
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Facebook Analytics init
        AppEventsLogger.activateApp(this);

        // The application context is stored here and used later by getTranslatedStringUtilities
        // and showSomethingWentWrongToast.
        context = ( ContextWrapper ) getApplicationContext();
        //noinspection ResourceType
        sharedPreferences = context.getSharedPreferences("SharedPreferences", MODE_PRIVATE);
        // getSharedPreferencesUtilities returns null until this line has run.
        sharedPreferencesUtilities = new SharedPreferencesUtilities(context);

        // Synchronize information of all users
        new NotificationChannelManager(context).createChannels();

        // User synchronization and receiver registration come after channel creation and after the
        // preferences are ready.
        UserSynchronizationReceiver.synchronizeUsers(context);
        SystemBroadcastReceiverManager.registerSystemBroadcastReceiver(this);

        // Starts or restarts the ongoing-notification update when the process starts.
        OngoingNotificationService.forceUpdateOfNotificationUpdatingTask(this);
    }

    @Override
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback){
        // Only delegates to the framework implementation.
        super.registerActivityLifecycleCallbacks(callback);
    }

    // The DAOs are cached so that a single instance of each is used per app lifecycle
    public BabyActivityDao getBabyActivityDao() {
        if (babyActivityDao == null) {
            babyActivityDao = new BabyActivityDao(this);
        }
        return babyActivityDao;
    }

    public BabyDao getBabyDao() {
        if (babyDao == null) {
            babyDao = new BabyDao(this);
        }
        return babyDao;
    }

    public UserDao getUserDao() {
        if (userDao == null) {
            userDao = new UserDao(this);
        }
        return userDao;
    }


    /**
     * Shares the userToBabyDao field with getUserToBabyDao, so both methods return the same
     * instance.
     */
    public UserToBabyDao getUserToBabyRelationshipDao() {
        if (userToBabyDao == null) {
            userToBabyDao = new UserToBabyDao(this);
        }
        return userToBabyDao;
    }


    /**
     * Sends a Google Analytics event only when AnalyticsInsights allows tracking. The tracker is
     * created on first use, and the label and value are attached only when they are non-null.
     */
    public void trackEvent(String category, String action, String label, Long value) {
        if (new AnalyticsInsights().shouldTrack()) {
            if (tracker == null) {
                tracker = getDefaultTracker();
            }
            LoggingUtilities.DiscreteLog("Tracking", "Tracking event: " + category + " ; " + action + " label = " + label + "    value = " + value);
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action);
            if (label != null) {
                eventBuilder.setLabel(label);
            }
            if (value != null) {
                eventBuilder.setValue(value);
            }
            tracker.send(eventBuilder.build());
        }
    }

    /**
     * Shortcut for an event with no label and no value.
     */
    public void trackEvent(String category, String action) {
        trackEvent(category, action, null, null);
    }

    public void trackEvent(String category, String action, String label) {
        trackEvent(category, action, label, null);
    }

    /**
     * Holds no lazy creation; it returns the instance built in onCreate.
     */
    public SharedPreferencesUtilities getSharedPreferencesUtilities() {
        return sharedPreferencesUtilities;
    }

    public TimeUtilities getTimeUtilities(){
        if (this.timeUtilities == null){
            this.timeUtilities = new TimeUtilities(this);
        }
        return this.timeUtilities;
    }


    public BabyEventDao getBabyEventDao(){
        if (this.babyEventDao == null){
            this.babyEventDao = new BabyEventDao(this);
        }
        return this.babyEventDao;
    }



    /**
     * Built from the context stored in onCreate, so the first call must come after onCreate.
     */
    public TranslatedStringUtilities getTranslatedStringUtilities() {
        if (translatedStringUtilities == null){
            this.translatedStringUtilities = new TranslatedStringUtilities(this.context);
        }
        return translatedStringUtilities;
    }

    /**
     * Same cached instance as getUserToBabyRelationshipDao.
     */
    public UserToBabyDao getUserToBabyDao(){
        if (this.userToBabyDao == null){
            this.userToBabyDao = new UserToBabyDao(this);
        }
        return this.userToBabyDao;
    }

    public BabyPictureDao getBabyPictureDao(){
        if (this.babyPictureDao == null){
            this.babyPictureDao = new BabyPictureDao(this);
        }
        return this.babyPictureDao;
    }

    public DailyTipDao getDailyTipDao(){
        if (this.dailyTipDao == null){
            this.dailyTipDao = new DailyTipDao(this);
        }
        return this.dailyTipDao;
    }


    public DailyTipInteractionDao getDailyTipInteractionDao() {
        if (this.dailyTipInteractionDao == null){
            this.dailyTipInteractionDao = new DailyTipInteractionDao(this);
        }
        return this.dailyTipInteractionDao;
    }


    public SocialInteractionDao getSocialInteractionDao() {
        if (this.socialInteractionDao == null){
            this.socialInteractionDao = new SocialInteractionDao(this);
        }
        return this.socialInteractionDao;
    }

    /**
     * Fixed pool of one thread, so notification actions run serially. The cast holds because
     * Executors returns a ThreadPoolExecutor for fixed and cached pools.
     */
    public ExecutorService getNotificationActionSingleThreadExecutorService() {
        if (this.notificationActionSingleThreadExecutorService == null){
            this.notificationActionSingleThreadExecutorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        }
        return this.notificationActionSingleThreadExecutorService;
    }

    /**
     * A separate single-thread queue for baby event DAO work, so those tasks run in order and
     * apart from notification work.
     */
    public ThreadPoolExecutor getBabyEventDaoSingleThreadExecutorService() {
        if (this.babyEventDaoSingleThreadExecutorService == null){
            this.babyEventDaoSingleThreadExecutorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        }
        return this.babyEventDaoSingleThreadExecutorService;
    }

    /**
     * Cached pool: it starts threads as needed and reuses idle ones, so tasks submitted here can
     * run concurrently.
     */
    public ExecutorService getGeneralMultipleThreadExecutor() {
        if (this.generalMultipleThreadExecutor == null){
            this.generalMultipleThreadExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        }
        return this.generalMultipleThreadExecutor;
    }

    public ThreadPoolExecutor getStaleNotificationExecutor() {
        if (this.staleNotificationExecutor == null){
            this.staleNotificationExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
        }
        return this.staleNotificationExecutor;
    }

    public ExecutorService getNotificationSingleThreadExecutorService() {
        if (this.notificationSingleThreadExecutorService == null) {
            this.notificationSingleThreadExecutorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        }
        return this.notificationSingleThreadExecutorService;
    }

    /**
     * Shuts the current pool down, letting already-queued tasks finish but accepting no new ones,
     * then replaces it. Later submissions go to the new single-thread pool, so old and new tasks
     * may overlap.
     */
    public void resetNotificationSingleThreadExecutorService(){
        if (this.notificationSingleThreadExecutorService != null) {
            this.notificationSingleThreadExecutorService.shutdown();
        }
        this.notificationSingleThreadExecutorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    }

    public NotificationManager getNotificationManager() {
        if (this.notificationManager == null){
            // Fetched once from the system and reused by every cancel and display method below.
            this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        }
        return this.notificationManager;
    }

    public void cancelNotification(int id){
        getNotificationManager().cancel(id);
    }

    public void cancelAllNotifications(){
        getNotificationManager().cancelAll();
    }

    public void cancelNotification(BabyEvent event) {
        // The id comes from NotificationUtilities for this event, so it must match the id used
        // when the event's notification was shown.
        getNotificationManager().cancel(NotificationUtilities.getEventNotificationId(event));
    }

    /**
     * Cancels one sync notification per event using the id from SyncNotificationServiceUtilities;
     * an empty collection does nothing.
     */
    public void cancelSyncNotifications(Collection<BabyEvent> events) {
        for (BabyEvent babyEvent : events) {
            getNotificationManager().cancel(SyncNotificationServiceUtilities.makeSyncNotificationIdentifier(babyEvent));
        }
    }

    public void displayNotification(int notificationId, Notification notification){
        getNotificationManager().notify(notificationId, notification);
    }

    public boolean isNotificationUpdateThreadRunning() {
        return notificationUpdateThreadRunning;
    }

    public void setNotificationUpdateThreadRunning(boolean notificationUpdateThreadRunning) {
        this.notificationUpdateThreadRunning = notificationUpdateThreadRunning;
    }

    public FeedbackDao getFeedbackDao() {
        if (this.feedbackDao == null){
            this.feedbackDao = new FeedbackDao(this);
        }
        return this.feedbackDao;
    }

    public AchatDao getAchatDao() {
        if (this.achatDao == null) {
            this.achatDao = new AchatDao(this);
        }
        return this.achatDao;
    }

    public AdKeywordDao getAdKeywordDao() {
        if (this.adKeywordDao == null){
            this.adKeywordDao = new AdKeywordDao(this);
        }
        return this.adKeywordDao;
    }

    public void removeNotification(int notificationId) {
        // Looks the manager up again on each call instead of using the cached one; the effect is
        // the same cancel by id.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationId);
    }

    public void showSomethingWentWrongToast() {
        // Created and shown on the calling thread and not stored in the toast field, so
        // cancelToast does not affect it. Unlike showToast, it needs a thread with a looper.
        Toast toast = Toast.makeText(this.context, getString(R.string.oops_something_went_wrong), Toast.LENGTH_LONG);
        toast.show();
    }

    public FutureTask<Object> getNotificationUpdatingTask(){
        return notificationUpdatingTask;
    }

    /**
     * Returns true whenever a task is set, whether or not cancel succeeded. cancel(true)
     * interrupts the task's thread if it is running, and the field keeps its reference afterwards.
     */
    public boolean cancelNotificationFuture(){
        if (getNotificationUpdatingTask() == null){
            return false;
        } else {
            getNotificationUpdatingTask().cancel(true);
            return true;
        }
    }

    public void setNotificationUpdatingTask(FutureTask<Object> newFuture){
        this.notificationUpdatingTask = newFuture;
    }

    /**
     * Created empty on first access; setNotificationBuilderMap can replace it at any time.
     */
    public NotificationBuilderMap getNotificationBuilderMap() {
        if (notificationBuilderMap == null){
            notificationBuilderMap = new NotificationBuilderMap();
        }

        return notificationBuilderMap;
    }

    public void setNotificationBuilderMap(NotificationBuilderMap map) {
        notificationBuilderMap = map;
    }

    public Toast getToast() {
        return toast;
    }

    public void setToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * Cancels only the toast most recently stored through setToast, which showToast does.
     */
    public void cancelToast() {
        if (this.toast != null) {
            this.toast.cancel();
        }
    }

    /**
     * Posts to the main thread, so it can be called from any thread. The new toast is stored
     * before it is shown so cancelToast can dismiss it.
     */
    public void showToast(final String textToDisplay){
        this.getMainHandler().post(new RunnableCitrus() {
            @Override
            public void run() {
                setToast(Toast.makeText(sollaNiaApplication, textToDisplay, Toast.LENGTH_LONG));
                getToast().show();
            }
        });
    }


    public Handler getMainHandler(){
        // A new Handler bound to the main looper on each call; posts from different handlers still
        // run on the one main thread.
        return new Handler(Looper.getMainLooper());
    }



    /**
     * Gets the default {@link com.google.android.gms.analytics.Tracker} for this application,
     * configured from res/xml/global_tracker.xml.
     *
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // Synchronized so concurrent first calls create only one tracker. Advertising-id
        // collection is turned on when the tracker is built.
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(0);
            tracker = analytics.newTracker(R.xml.global_tracker);
            tracker.enableAdvertisingIdCollection(true);
        }

        return tracker;
    }

    /**
     * Sends the transaction through the default tracker without the shouldTrack check that
     * trackEvent applies.
     */
    public synchronized void trackPurchase(Achat achat, double achatCostInCents) {
        Tracker tracker = getDefaultTracker();
        tracker.send(TrackingUtilities.makeTransaction(achat, achatCostInCents));
    }


    public synchronized void trackInterstitialClickForECommerce() {
        Tracker tracker = this.getDefaultTracker();
        tracker.send(TrackingUtilities.makeInterstitialClickTracker());
    }



    /////////////////////////////
    //
    /////  Retrofit Client Management
    //
    /////////////////////////////


    /////  Unauthenticated
    /**
     *  Used for unauthenticated API calls.
     */
    synchronized public UnauthenticatedApi getUnauthenticatedRetrofitClient() {
        // When the field is null, each call builds a fresh unauthenticated client.
        UnauthenticatedApi retrofit;
        if (this.authenticationRetrofitClient == null) {
            retrofit = new UnauthenticatedBmApi().makeUnauthenticatedClient(this);
        } else {
            retrofit =  this.authenticationRetrofitClient;
        }
        return retrofit;
    }


    /////  User-authenticated
    synchronized public SollaNiaApi getRetrofitClientForUser(String userUuid) {
        SollaNiaApi apiClient;

        // The map is created on first use. Every method here that touches it is synchronized on
        // this object, so access to it is serialized.
        if (bmApiRetrofitClientMap == null) {
            bmApiRetrofitClientMap = new HashMap<>();
        }

        SollaNiaUser bmUser = null;
        // On a miss, the user is loaded and a client carrying that user's token is built and
        // stored under the uuid. Later calls for the same uuid reuse that client, including its
        // token.
        if (bmApiRetrofitClientMap.get(userUuid) == null) {
            bmUser = getUserDao().getUser(userUuid);
            apiClient = makeSollaNiaApi(new OkHttpClientFactory().makeUserClient(bmUser.getToken()));
            bmApiRetrofitClientMap.put(userUuid, apiClient);
        } else {
            apiClient = bmApiRetrofitClientMap.get(userUuid);
        }
        return apiClient;
    }

    synchronized public SollaNiaApi getActiveUserRetrofitClient() {
        // Resolves the active user on every call, so a change of active user selects a different
        // cached client.
        String userUuid = getUserDao().getActiveUser().getUserUuid();
        return this.getRetrofitClientForUser(userUuid);
    }

    public synchronized SollaNiaApi getUserRetrofitClientForThisBaby(String babyUuid) {
        SollaNiaApi apiClient = null;
        // Looks for a user whose relationship to the baby is sufficient for the Parent type; with
        // none, the result is null.
        UserToBabyRelationship utbr = getUserToBabyDao().getUserWithSufficientRelationshipToBaby(babyUuid, RelationshipType.Parent);
        if (utbr != null) {
            apiClient = this.getRetrofitClientForUser(utbr.getUserUuid());
        }
        return apiClient;
    }

    /**
     * Delegates by uuid, so it shares the same cache entry as the string overload.
     */
    synchronized public SollaNiaApi getRetrofitClientForUser(SollaNiaUser user) {
        return this.getRetrofitClientForUser(user.getUserUuid());
    }


    /////  Baby-authenticated
    synchronized public SollaNiaApi getBabyUuidRetrofitClient(String babyUuid) {
        SollaNiaApi sollaNiaApi;
        if (bmApiRetrofitClientMap == null) {
            bmApiRetrofitClientMap = new HashMap<>();
        }
        // On a miss, a client built by makeBabyUuidClient for that baby uuid is returned.
        if (bmApiRetrofitClientMap.get(babyUuid) == null) {
            sollaNiaApi = makeSollaNiaApi(new OkHttpClientFactory().makeBabyUuidClient(babyUuid, this));
        } else {
            sollaNiaApi = bmApiRetrofitClientMap.get(babyUuid);
        }
        return sollaNiaApi;
    }

    synchronized public SollaNiaApi getRetrofitClientForBaby(String babyUuid) {
        SollaNiaApi retrofit;

        // A user-authenticated client is preferred; the baby-uuid client is used only when no
        // qualifying user exists. This reads the self-reference field, which is set in onCreate.
        retrofit = sollaNiaApplication.getUserRetrofitClientForThisBaby(babyUuid);
        if (retrofit == null) {
            retrofit = getBabyUuidRetrofitClient(babyUuid);
        }

        return retrofit;
    }

    synchronized public SollaNiaApi getActiveBabyRetrofitClient() {
        // The active baby's uuid is taken from BabyDao on each call and passed to
        // getRetrofitClientForBaby.
        return this.getRetrofitClientForBaby(getBabyDao().getActiveBabyUuid());
    }

    /**
     * The authenticated API on the app's server, through the given client (which adds the
     * user's or baby's token).
     */
    private SollaNiaApi makeSollaNiaApi(OkHttpClient okHttpClient) {
        // The base URL comes from ServerUrlResolver, Gson handles bodies, and
        // SynchronousCallAdapterFactory supplies the call adapter.
        return new Retrofit.Builder()
                .baseUrl(new ServerUrlResolver(this).getServerHost())
                .client(okHttpClient)
                .addCallAdapterFactory(new SynchronousCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SollaNiaApi.class);
    }

    public void executeTask(SollaNiaAsyncTask task) {
        // Runs on the cached general pool, so tasks may run concurrently rather than in order.
        getGeneralMultipleThreadExecutor().execute(task);
    }

    public void startJobIntentService(Class className, Intent intent) {
        // The same arguments are forwarded to ServiceUtilities in its own order: context, intent,
        // class.
        ServiceUtilities.startJobIntentService(this, intent, className);
    }

    public PermissionAuthority getPermissionAuthority() {
        if (this.permissionAuthority == null) {
            this.permissionAuthority = new PermissionAuthority(this);
        }
        return this.permissionAuthority;
    }

    public ForumLikeDao getForumLikeDao() {
        if (this.forumLikeDao == null) {
            this.forumLikeDao = new ForumLikeDao(this);
        }
        return this.forumLikeDao;
    }

    /**
     * Built once with two trackers, Google Analytics and Fabric, each with its own
     * AnalyticsInsights instance.
     */
    private List<AnalyticsTracker> getAnalyticsTrackers() {
        if (this.analyticsTrackers == null) {
            this.analyticsTrackers = new ArrayList<>();
            this.analyticsTrackers.add(new GoogleAnalyticsTracker(this, new AnalyticsInsights()));
            this.analyticsTrackers.add(new FabricTracker(new AnalyticsInsights()));
        }
        return this.analyticsTrackers;
    }

    public void trackPageView(String pageName) {
        // Offers the page view to each tracker in list order; each one decides for itself whether
        // to record it.
        for (AnalyticsTracker analyticsTracker : getAnalyticsTrackers()) {
            analyticsTracker.conditionallyTrackPageView(pageName);
        }
    }

    public void trackCheckoutInitiated(double priceInCad) {
        // The checkout price is handed to each tracker, and each tracker decides whether to record
        // it.
        for (AnalyticsTracker analyticsTracker : getAnalyticsTrackers()) {
            analyticsTracker.conditionallyTrackCheckoutInitiated(priceInCad);
        }
    }
}
