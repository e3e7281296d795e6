/*
 * Turns intents, built by the static factories here or arriving as cloud messages, into background
 * work for one baby or into local notifications. processHandleIntent reads the RequiredAction
 * extra and runs every branch whose value matches. Data branches pull the baby record, its events
 * or its profile picture from the server, store them through the DAOs and broadcast the change.
 * Message branches only build notifications. Server calls try the active user's client first and
 * fall back to the baby-keyed client. addBabyToDevice, downloadBabyEvents, updateBabyObject and
 * downloadBabyPicture are synchronized on the service instance, so tasks queued on the shared
 * executor by this instance run them one at a time.
 */
package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventsAndTimestamp;
import veltarex.sollania.BabyEvent.GetObjectsSinceDateRequest;
import veltarex.sollania.BabyPicture.BabyPicture;
import veltarex.sollania.BabyPicture.PictureMetaData;
import veltarex.sollania.BabyPicture.PictureTimestampRequest;
import veltarex.sollania.BabyPicture.PictureType;
import veltarex.sollania.Notifications.NotificationContent;
import veltarex.sollania.Notifications.NotificationPendingIntentUtilities;
import veltarex.sollania.Notifications.NotificationUtilities;
import veltarex.sollania.R;
import veltarex.sollania.Reminders.ReminderAlarmManager;
import veltarex.sollania.SharedComponents.Broadcast.Broadcasts;
import veltarex.sollania.SharedComponents.OngoingEventNotification.OngoingNotificationService;
import veltarex.sollania.SharedComponents.Permissions.PermissionNotificationTapReceiver;
import veltarex.sollania.SharedComponents.SyncNotification.SyncNotificationService;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.BabyUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.PermissionUtilities;
import veltarex.sollania.Utilities.PictureUtilities;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DownwardsSynchronizationService extends WakefulIntentService {

    @Override
    protected boolean shouldTrackLifeCycle() {
        return true;
    }

    public DownwardsSynchronizationService() {
        super(DownwardsSynchronizationService.class.getSimpleName());
    }

    /**
     * Shared builder for the factories below: it sets the action to route on and the name of the
     * caller. Callers add BABY_ID themselves.
     */
    private static Intent makeIntent(Context context, String requiredAction, String invokingClass) {
        Intent gcmServerServiceIntent = new Intent(context, DownwardsSynchronizationService.class);
        gcmServerServiceIntent.putExtra(CloudMessagingKeys.REQUIRED_ACTION, requiredAction);
        gcmServerServiceIntent.putExtra("invokingClass", invokingClass);
        return gcmServerServiceIntent;
    }

    /**
     * Builds the full refresh intent. processHandleIntent answers it with a baby update, then an
     * event download, then a picture download, all in one task.
     */
    public static Intent makeIntentSynchronizeAllAboutThisBaby(Context context, String babyUuid, String invokingClass) {
        Intent gcmServerServiceIntent = new Intent(context, DownwardsSynchronizationService.class);
        gcmServerServiceIntent.putExtra(CloudMessagingKeys.REQUIRED_ACTION, GcmRequiredAction.SynchronizeBabyAndEventsAndPictures.getValue());
        gcmServerServiceIntent.putExtra(CloudMessagingKeys.BABY_ID, babyUuid);
        gcmServerServiceIntent.putExtra("invokingClass", invokingClass);
        return gcmServerServiceIntent;
    }

    public static Intent makeBabyPictureSynchronizationDownstreamIntent(Context context, String babyUuid, String invokingClass) {
        Intent gcmServerServiceIntent = makeIntent(context, GcmRequiredAction.SynchronizeBabyPicture.getValue(), invokingClass);
        gcmServerServiceIntent.putExtra(CloudMessagingKeys.BABY_ID, babyUuid);
        return gcmServerServiceIntent;
    }

    /**
     * VERBOSE_DEBUG is set to true here, so failures of this event download are logged through
     * LogError rather than the discreet error log.
     */
    public static Intent makeBabyEventSynchronizationDownstreamIntent(Context context, String babyUuid, String invokingClass) {
        Intent gcmServerServiceIntent = makeIntent(context, GcmRequiredAction.SynchronizeBabyEvents.getValue(), invokingClass);
        gcmServerServiceIntent.putExtra(CloudMessagingKeys.BABY_ID, babyUuid);
        gcmServerServiceIntent.putExtra(CloudMessagingKeys.VERBOSE_DEBUG, true);
        return gcmServerServiceIntent;
    }

    public static Intent makeAddBabyToDeviceIntent(Context context, String babyUuid, String invokingClass) {
        // makeIntent first stores SynchronizeBabyEvents, and the putExtra on the next line
        // replaces it under the same key. The intent therefore carries AddBaby and is routed to
        // addBabyToDevice.
        Intent gcmServerServiceIntent = makeIntent(context, GcmRequiredAction.SynchronizeBabyEvents.getValue(), invokingClass);
        gcmServerServiceIntent.putExtra(CloudMessagingKeys.REQUIRED_ACTION, GcmRequiredAction.AddBaby.getValue());
        gcmServerServiceIntent.putExtra(CloudMessagingKeys.BABY_ID, babyUuid);
        return gcmServerServiceIntent;
    }

    /**
     * Extra keys shared by the factories and the dispatcher. TEXT_ONE and TEXT_TWO carry the title
     * and body of server-sent messages.
     */
    public interface CloudMessagingKeys {
        String REQUIRED_ACTION = "RequiredAction";
        String BABY_ID = "BabyId";
        String TEXT_ONE = "TextOne";
        String TEXT_TWO = "TextTwo";
        String VERBOSE_DEBUG = "VerboseDebug";
        String SERVER_TIME_STAMP = "ServerTimeStamp";

        /**
         * Version-code keys for the update branches. Their values may arrive either as an int or
         * as a string, which is why the readers below try both.
         */
        interface Keys {
            String LATEST_AVAILABLE_APP_VERSION_CODE = "latestVersion";
            String UPDATE_APP_FOR_RANGE_MINIMUM = "AppUpdateMinRange";
            String UPDATE_APP_FOR_RANGE_MAXIMUM = "AppUpdateMaxRange";
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void processHandleIntent(final Intent intent) {

        Bundle extras = intent.getExtras();
        intent.getExtras().keySet();

        // A missing action leaves requiredAction null. Each branch below either checks for null or
        // calls equals on the constant, so a null action matches no branch and only the final
        // pause runs.
        final String requiredAction = extras.getString(CloudMessagingKeys.REQUIRED_ACTION);
        final String babyUuid = extras.getString(CloudMessagingKeys.BABY_ID);
        extras.getString("invokingClass");

        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), extras.toString());

        // Intent-triggered event syncs show the sync notification. The verbose flag comes from the
        // intent and defaults to false.
        if (requiredAction != null && requiredAction.equals(GcmRequiredAction.SynchronizeBabyEvents.getValue())) {
            getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    downloadBabyEvents(babyUuid, true, intent.getBooleanExtra(CloudMessagingKeys.VERBOSE_DEBUG, false));
                }
            });
        }
        if (requiredAction != null && requiredAction.equals(GcmRequiredAction.SynchronizeBabyPicture.getValue())) {
            getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    downloadBabyPicture(babyUuid, extras);
                }
            });
        }
        if (requiredAction != null && requiredAction.equals(GcmRequiredAction.SynchronizeBaby.getValue())) {
            getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    downloadBabyObject(babyUuid);
                }
            });

        }
        // The baby record is saved first because downloadBabyEvents reads the last-sync timestamp
        // through the baby DAO. Events then run without a sync notification and with discreet
        // error logging, and the picture comes last. If the baby is not yet stored locally, the
        // log lines show its uuid instead of its name.
        if (requiredAction != null && requiredAction.equals(GcmRequiredAction.SynchronizeBabyAndEventsAndPictures.getValue())) {
            getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Baby baby = getSollaNiaApplication().getBabyDao().getBaby(babyUuid);
                    String babyName = baby != null ? baby.getBabyName() : babyUuid;
                    LoggingUtilities.VeryDiscreteLog("DownwardsSynchronizationService", "Going to call downloadBabyObject for " + babyName);
                    updateBabyObject(babyUuid);
                    LoggingUtilities.VeryDiscreteLog("DownwardsSynchronizationService", "Going to call downloadBabyEvents for " + babyName);
                    downloadBabyEvents(babyUuid, false, false);
                    LoggingUtilities.VeryDiscreteLog("DownwardsSynchronizationService", "Going to call downloadBabyPicture for " + babyName);
                    downloadBabyPicture(babyUuid, extras);
                }
            });
        }
        // Calling equals on the constant keeps this and the following branches from throwing when
        // the action is null.
        if (GcmRequiredAction.AddBaby.getValue().equals(requiredAction)) {
            getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    addBabyToDevice(babyUuid);
                }
            });
        }
        // These two helpers queue their own work on the executor, so they are called directly on
        // this thread.
        if (GcmRequiredAction.DisplayMessageExpectingEmail.getValue().equals(requiredAction)) {
            displayMessageExpectingEmail(extras);
        }
        if (GcmRequiredAction.UpdateApp.getValue().equals(requiredAction)) {
            updateApp(extras);
        }
        if (GcmRequiredAction.UpdateAppForVersionRange.getValue().equals(requiredAction)) {

            final int minimalVersion, maximalVersion;
            // Bundle.getInt returns 0 when the key is missing or holds a string, and the code then
            // parses the string form. For example, "250" stored as a string gives getInt 0 and
            // then Integer.valueOf("250") = 250. If both forms are absent, Integer.valueOf
            // receives null and throws on this thread, before anything is queued.
            minimalVersion = extras.getInt(CloudMessagingKeys.Keys.UPDATE_APP_FOR_RANGE_MINIMUM) == 0 ?
                    Integer.valueOf(extras.getString(CloudMessagingKeys.Keys.UPDATE_APP_FOR_RANGE_MINIMUM))
                    : extras.getInt(CloudMessagingKeys.Keys.UPDATE_APP_FOR_RANGE_MINIMUM);
            maximalVersion = extras.getInt(CloudMessagingKeys.Keys.UPDATE_APP_FOR_RANGE_MAXIMUM) == 0 ?
                    Integer.valueOf(extras.getString(CloudMessagingKeys.Keys.UPDATE_APP_FOR_RANGE_MAXIMUM))
                    : extras.getInt(CloudMessagingKeys.Keys.UPDATE_APP_FOR_RANGE_MAXIMUM);

            getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Version code of this build of the app
                    int currentVersion = 270;
                    // The range is inclusive at both ends. With min 250 and max 280, build 270 is
                    // notified. With max 269 it is not.
                    if (maximalVersion >= currentVersion && minimalVersion <= currentVersion) {
                        NotificationContent notificationContent = new NotificationContent();
                        notificationContent.setUseAppIconForLargeIcon(true);
                        notificationContent.setContentTitle(getString(R.string.push_notification_app_update_title));
                        notificationContent.setContentText(getString(R.string.push_notification_app_update_content));
                        notificationContent.setBabyUuid("irrelevant");
                        notificationContent.setPendingIntent(NotificationPendingIntentUtilities.makeAppStoreDownloadPendingIntent(context));
                        // Id 100 is also used by updateApp, so the two update notices share one
                        // slot.
                        notificationContent.setNotificationId(100);
                        NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
                    }
                }
            });
        }
        if (GcmRequiredAction.DisplayMessageAsIs.getValue().equals(requiredAction)) {
            getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    NotificationContent notificationContent = new NotificationContent();
                    notificationContent.setUseAppIconForLargeIcon(true);
                    notificationContent.setContentTitle(extras.getString(CloudMessagingKeys.TEXT_ONE));
                    notificationContent.setContentText(extras.getString(CloudMessagingKeys.TEXT_TWO));
                    notificationContent.setBigText(extras.getString(CloudMessagingKeys.TEXT_TWO));
                    notificationContent.setIsBigStyled(true);
                    notificationContent.setBabyUuid("irrelevant");
                    notificationContent.setClazz(MainActivity.class);
                    // Id 105 is shared with displayMessageExpectingEmail.
                    notificationContent.setNotificationId(105);
                    NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
                }
            });
        }
        // The branches above only queue tasks, so without this pause the method would return while
        // downloads are still running. The 1.5 s pause holds processHandleIntent open briefly, but
        // tasks may still outlive it. An interrupt just ends the pause early and is logged.
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            LoggingUtilities.LogError(e);
        }
    }

    private void updateApp(Bundle extras) {
        // Uses the same int-or-string fallback as the version-range branch. A missing value throws
        // here, before any task is queued.
        final int versionOnStore = extras.getInt(CloudMessagingKeys.Keys.LATEST_AVAILABLE_APP_VERSION_CODE) == 0 ?
                Integer.valueOf(extras.getString(CloudMessagingKeys.Keys.LATEST_AVAILABLE_APP_VERSION_CODE))
                : extras.getInt(CloudMessagingKeys.Keys.LATEST_AVAILABLE_APP_VERSION_CODE);
        getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // 270 is the version code of this build of the app
                if (versionOnStore > 270) {
                    NotificationContent notificationContent = new NotificationContent();
                    notificationContent.setUseAppIconForLargeIcon(true);
                    notificationContent.setContentTitle(getString(R.string.push_notification_app_update_title));
                    notificationContent.setContentText(getString(R.string.push_notification_app_update_content));
                    notificationContent.setBabyUuid("irrelevant");
                    notificationContent.setPendingIntent(NotificationPendingIntentUtilities.makeAppStoreDownloadPendingIntent(context));
                    notificationContent.setNotificationId(100);
                    NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
                }
            }
        });
    }

    /**
     * Builds a big-text notification from the message texts whose tap opens a mail composer
     * addressed to the feedback address with a fixed subject.
     */
    private void displayMessageExpectingEmail(Bundle extras) {
        getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                NotificationContent notificationContent = new NotificationContent();
                notificationContent.setUseAppIconForLargeIcon(true);
                notificationContent.setContentTitle(extras.getString(CloudMessagingKeys.TEXT_ONE));
                notificationContent.setContentText(extras.getString(CloudMessagingKeys.TEXT_TWO));
                notificationContent.setBigText(extras.getString(CloudMessagingKeys.TEXT_TWO));
                notificationContent.setIsBigStyled(true);
                notificationContent.setBabyUuid("irrelevant");
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(Uri.parse("mailto:feedback@mail.example"));
                sendIntent.putExtra(Intent.EXTRA_EMAIL, "feedback@mail.example");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: more info");
                // Request code 152 identifies this PendingIntent. FLAG_ONE_SHOT lets it be sent
                // only once, so a second tap on the same notice does nothing.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 152,
                        sendIntent, PendingIntent.FLAG_ONE_SHOT);
                notificationContent.setPendingIntent(contentIntent);
                notificationContent.setNotificationId(105);
                NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
            }
        });
    }

    /**
     * Asks the server to bind this device to the baby and saves the returned record, marked as
     * known to the server and bound to the device, with the local time as its last update. Any
     * failure, including a null reply, is caught and logged, and then nothing is saved or
     * broadcast.
     */
    public synchronized void addBabyToDevice(String babyUuid) {
        try {
            AddBabyToDeviceRequest addBabyToDeviceRequest = new AddBabyToDeviceRequest(babyUuid);

            Baby baby = getRetrofitClientForBaby(babyUuid).addBabyToDevice(addBabyToDeviceRequest);
            baby.setLastBabyUpdate(System.currentTimeMillis());
            baby.setIsServerAwareOfThisBabysExistence(true);
            baby.setIsDeviceBoundToThisBaby(true);

            getBabyDao().saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(baby);
            Broadcasts.broadcastChangedBaby(baby, this);

        } catch (Exception e) {
            LoggingUtilities.LogError(getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Incremental download keyed on the baby's stored event-sync timestamp. When that timestamp is
     * null, no request is made at all.
     */
    public synchronized void downloadBabyEvents(String babyUuid, boolean showSyncNotification, boolean shouldVerboselyReportIssues) {

        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), "Attempting to synchronize baby events with server");
        Long lastUpdateTimestamp = getBabyDao().getLastBabyEventSyncTimestamp(babyUuid);
        if (lastUpdateTimestamp != null)
            downloadBabyEventsAndDoFullAfterDownloadTreatment(babyUuid, lastUpdateTimestamp
                    , getSollaNiaApplication(), showSyncNotification, shouldVerboselyReportIssues);

    }

    /**
     * Requests events changed since the given server timestamp and applies them locally, then
     * refreshes reminders and ongoing notifications. Static, so it can be driven with any
     * application instance. All failures are caught and sent to the loud or the discreet error log
     * depending on the last flag.
     */
    public static void downloadBabyEventsAndDoFullAfterDownloadTreatment(String babyUuid, Long lastServerSynchronizationTimeStamp,
                                                                         SollaNiaApplication application, boolean showSyncNotification, boolean shouldVerboselyReportBugs) {
        try {
            GetObjectsSinceDateRequest requestObject = new GetObjectsSinceDateRequest(babyUuid, lastServerSynchronizationTimeStamp);

            BabyEventsAndTimestamp response = application.getRetrofitClient(babyUuid).getBabyEventsAndServerTimestamp(requestObject);
            // For an empty reply the broadcast is sent only when the baby has no events stored, so
            // screens can leave a loading state. The sync timestamp is not advanced in this case.
            if (response.getBabyEvents().size() == 0) {
                if (!application.getBabyEventDao().isThereAtLeastOneBabyEvent(babyUuid))
                    Broadcasts.broadcastModifiedBabyEvents(application);
            } else {

                List<BabyEvent> babyEventList = response.getBabyEvents();

                ArrayList<BabyEvent> newlySavedBabyEventArrayList = new ArrayList<>();
                BabyEvent babyEventToCheckForSyncNotificationDisplay;

                for (BabyEvent babyEvent : babyEventList) {
                    // The DAO keeps a local event that is more recent and returns null in that
                    // case. Only events it actually saved, and that pass
                    // shouldSyncNotificationBeShown, are collected, and only when notifications
                    // are wanted.
                    babyEventToCheckForSyncNotificationDisplay = application.getBabyEventDao().saveBabyEventIfNoMoreRecentEventIsAvailable(babyEvent, showSyncNotification);
                    if (babyEventToCheckForSyncNotificationDisplay != null) {
                        if (showSyncNotification && BabyEventUtilities.shouldSyncNotificationBeShown(babyEvent)) {
                            newlySavedBabyEventArrayList.add(babyEvent);
                        }
                    }

                }

                if (showSyncNotification) {
                    // Called whenever notifications are requested, even if nothing was collected.
                    // How an empty list is shown is left to SyncNotificationService.
                    SyncNotificationService.makeNotification(application, newlySavedBabyEventArrayList);
                }

                // Saved events can change reminders and ongoing-event notifications, so all alarms
                // are rescheduled and the ongoing notification is refreshed and pruned.
                application.startService(ReminderAlarmManager.makeIntent(application, "AllAlarms"));
                OngoingNotificationService.forceUpdateOfNotificationUpdatingTask(application);
                OngoingNotificationService.asyncRemoveStaleNotifications(application);

                // The stored timestamp only moves forward. With a last sync of 1000 and a freshest
                // of 1500 it becomes 1500, while a reply of 900 leaves 1000 in place.
                if (response.getFreshestServerUpdateTimestamp() > lastServerSynchronizationTimeStamp) {
                    application.getBabyDao().updateLastEventSyncTimeStamp(babyUuid,
                            response.getFreshestServerUpdateTimestamp());
                    LoggingUtilities.VeryDiscreteLog("downloadBabyEventsAndDoFullAfterDownloadTreatment", "Updating the last successful synchronization timestamp in baby object");
                }

                Broadcasts.broadcastModifiedBabyEvents(application);
            }
        } catch (Exception e) {
            if (shouldVerboselyReportBugs) {
                LoggingUtilities.LogError("downloadBabyEventsAndDoFullAfterDownloadTreatment", "couldn't complete Baby Event downstream synchronization with the server \n " + e.getMessage());
            } else {
                LoggingUtilities.DiscreteErrorLog("downloadBabyEventsAndDoFullAfterDownloadTreatment", "couldn't complete Baby Event downstream synchronization with the server \n " + e.getMessage());
            }
        }
    }

    /**
     * Returns true only above five events. Six gives true and five gives false.
     */
    private static boolean shouldBundleSyncNotifications(List<BabyEvent> babyEventList) {
        return babyEventList.size() > 5;
    }

    /**
     * Fetches the baby record and saves it as received, replacing fields while keeping the local
     * active flag per the DAO method. Failure of the user-keyed call is logged at info level and
     * falls through to the baby-keyed client. If both yield nothing, the null dereference below is
     * caught and logged, and nothing is saved.
     */
    public void downloadBabyObject(String babyUuid) {
        try {
            Baby baby = null;
            SollaNiaUser sollaNiaUser = getUserDao().getActiveUser();
            if (sollaNiaUser != null) {
                try {
                    baby = getRetrofitClientForUser(sollaNiaUser).getBabyDetails(new GenericRequestSingleBaby(babyUuid));
                } catch (Exception e) {
                    LoggingUtilities.LogInfo(e);
                }
            }

            if (baby == null) {
                baby = getRetrofitClientForBaby(babyUuid).getBabyDetails();
            }
            baby.setLastBabyUpdate(System.currentTimeMillis());

            getBabyDao().saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(baby);
            Broadcasts.broadcastChangedBaby(baby, this);

        } catch (Exception e) {
            LoggingUtilities.LogError(getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Same fetch as downloadBabyObject, but it merges into an existing local record instead of
     * overwriting it. It creates a new record only when none exists.
     */
    public synchronized void updateBabyObject(String babyUuid) {
        try {
            Baby existingBabyObjectFromLocalDb = getBabyDao().getBaby(babyUuid);
            Baby baby = null;

            SollaNiaUser sollaNiaUser = getUserDao().getActiveUser();
            if (sollaNiaUser != null) {
                try {
                    baby = getRetrofitClientForUser(sollaNiaUser).getBabyDetails(new GenericRequestSingleBaby(babyUuid));
                } catch (Exception e) {
                    LoggingUtilities.LogInfo(e);
                }
            }

            if (baby == null) {
                baby = getRetrofitClientForBaby(babyUuid).getBabyDetails();
            }
            baby.setLastBabyUpdate(System.currentTimeMillis());

            if (existingBabyObjectFromLocalDb != null) {
                // The local object, after BabyUtilities.updateBaby receives it and the server
                // copy, is what gets saved. The broadcast below still carries the server copy.
                BabyUtilities.updateBaby(existingBabyObjectFromLocalDb, baby);
                getBabyDao().saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(existingBabyObjectFromLocalDb);
                LoggingUtilities.VeryDiscreteLog("DownwardsSynchronizationService", "Updated baby from server data: " + baby.getBabyName());
            } else {
                getBabyDao().saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(baby);
                LoggingUtilities.VeryDiscreteLog("DownwardsSynchronizationService", "Created a new baby from updateBabyObject(...): " + baby.getBabyName());
            }

            Broadcasts.broadcastChangedBaby(baby, this);
        } catch (Exception e) {
            LoggingUtilities.LogError(getClass().getSimpleName(), e.getMessage());
        }

    }

    public synchronized void downloadBabyPicture(String babyUuid, Bundle gcmBundle) {
        try {
            // The picture metadata is requested before the permission check. A 417 reply here
            // therefore reaches the catch and is reported as no picture, even when write
            // permission is missing.
            PictureMetaData pictureMetaData = getSollaNiaApplication()
                    .getRetrofitClient(babyUuid)
                    .requestPictureTimestamp(new PictureTimestampRequest(PictureType.PROFILE_PICTURE, babyUuid));

            // Without write permission nothing is downloaded. The user gets the permission notice
            // at most once, as long as the preference flag is recorded after it.
            if (!PermissionUtilities.isPermissionAwarded(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (getSharedPreferencesUtilities().shouldUserBeAskedWritePermission()) {
                    //Permission was not awarded by the user, so we send a notification
                    //unless the user has already been asked for this permission
                    LoggingUtilities.QuickLog("Not making network call: instead asking for write permission");
                    makePermissionRequestNotification(babyUuid, getSollaNiaApplication());
                    getSharedPreferencesUtilities().setUserHasBeenAskedWritePermission();
                }
            } else {
                LoggingUtilities.DiscreteLog("Timestamp received for picture", "" + pictureMetaData);
                // The server file name serves as the picture uuid. A stored match means this
                // profile picture was already downloaded, so the download is skipped.
                if (getBabyPictureDao().findByPictureUuid(pictureMetaData.getFileName()) != null) {
                    LoggingUtilities.VeryDiscreteLog("Not downloading a duplicate of profile picture for baby Uuid {} and filename %%"
                            .replace("{}", babyUuid)
                            .replace("%%", pictureMetaData.getFileName()));

                } else {

                    Response pictureStream = null;
                    SollaNiaUser sollaNiaUser = getUserDao().getActiveUser();
                    if (sollaNiaUser != null) {
                        try {
                            pictureStream = getRetrofitClientForUser(sollaNiaUser).downloadBabyProfilePictureForThisBaby(new GenericRequestSingleBaby(babyUuid));

                        } catch (Exception e) {
                            LoggingUtilities.LogInfo(e);
                        }
                    }

                    if (pictureStream == null) {
                        pictureStream = getSollaNiaApplication().getBabyUuidRetrofitClient(babyUuid).downloadBabyProfilePicture();
                    }

                    // Both clients return a Retrofit Response. Its body stream is decoded and then
                    // closed in the finally block, whether or not decoding succeeds.
                    InputStream inputStream = pictureStream.getBody().in();

                    // BitmapFactory returns null when the data can't be decoded. The exception
                    // that follows goes to the catch below.
                    Bitmap resultBitmap;
                    try {
                        resultBitmap = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        inputStream.close();
                    }

                    // The size recorded is the decoded bitmap's pixel memory, not the downloaded
                    // byte count. A 100x100 ARGB_8888 image gives 100*100*4 = 40000.
                    long fileSize = resultBitmap.getByteCount();

                    String displaySizedImageUri = PictureUtilities
                            .saveBitmapToInternalStorage(resultBitmap, getSollaNiaApplication());

                    BabyPicture babyPicture = new BabyPicture();
                    babyPicture.setFileName(pictureMetaData.getFileName());
                    babyPicture.setBabyUuid(babyUuid);
                    if (fileSize != 0) {
                        babyPicture.setFileSize(fileSize);
                    }
                    babyPicture.setPictureLocation(displaySizedImageUri);
                    babyPicture.setDateAdded(System.currentTimeMillis());
                    babyPicture.setPictureIsProfilePicture(true);
                    // The picture came from the server, so it is flagged as not needing upload and
                    // is stored as the active profile picture.
                    babyPicture.setObjectRequiresUpload(false);
                    babyPicture.setPictureType("Profile picture");

                    getBabyPictureDao().saveOrUpdateBabyPictureToDatabaseAndMakeItTheActivePicture(babyPicture);

                    // The profile-picture sync time is the local save time, not a server
                    // timestamp.
                    getBabyDao().updateLastProfilePictureSyncTimeStamp(babyUuid, babyPicture.getDateAdded());

                    // Thumbnails are made from the bitmap already in memory, after the
                    // display-size copy is saved.
                    PictureUtilities.makeBabyPictureThumbnails(displaySizedImageUri, getSollaNiaApplication(), resultBitmap, true);

                    Broadcasts.broadcastNewBabyPicture(this);
                }
            }
        } catch (Exception e) {
            // Every other failure is logged here.
            if (thereIsNoPicture(e)) {
                LoggingUtilities.DiscreteLog(getClass().getSimpleName(),
                        "There is no picture for this baby: " + getSollaNiaApplication().getBabyDao().getBaby(babyUuid).getBabyName());
                Broadcasts.broadcastNoPictureForThisBaby(context, babyUuid);
            } else {
                LoggingUtilities.LogError(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * The status check runs only when the error carries a response, so babyHasNoPicture never sees
     * a null one. Network failures without a response are therefore logged as errors instead.
     */
    public boolean thereIsNoPicture(Exception e) {
        return e instanceof RetrofitError && ((RetrofitError) e).getResponse() != null && babyHasNoPicture((RetrofitError) e);
    }

    /**
     * Builds the write-storage permission notice with a fixed id of 10, so repeated calls for
     * different babies share one notification slot. Its tap goes to
     * PermissionNotificationTapReceiver and is tracked as a notification click.
     */
    public static void makePermissionRequestNotification(String babyUuid, SollaNiaApplication application){
        NotificationContent notificationContent = new NotificationContent();
        notificationContent.setTrackingHelper(new TrackingHelper("Notification Click", "Write permission pic sync notification tap"));
        notificationContent.setNotificationId(10);
        notificationContent.setPendingIntent(PermissionNotificationTapReceiver.makePendingIntent(application));
        notificationContent.setUseAppIconForLargeIcon(true);
        notificationContent.setContentTitle(application.getString(R.string.permission_notification_write_storage_title));
        notificationContent.setContentText(application.getString(R.string.permission_notification_write_storage_content));
        notificationContent.setBigText(application.getString(R.string.permission_notification_write_storage_content));
        notificationContent.setIsBigStyled(true);
        notificationContent.setBabyUuid("irrelevant" + babyUuid);

        NotificationUtilities.makeNotificationAndLaunch(application, notificationContent);
    }

    /**
     * HTTP 417 is the server's signal that the baby has no profile picture. The caller must ensure
     * the response is non-null.
     */
    public boolean babyHasNoPicture(RetrofitError e) {
        return e.getResponse().getStatus() == 417;
    }

    /**
     * Completes the wakeful intent through GcmFrontFilter only for non-empty extras that are of
     * the regular GCM message type. Other message types and empty bundles are left alone.
     */
    private void releaseWakeLock(Intent intent, Bundle extras) {
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            String messageType = gcm.getMessageType(intent);
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                GcmFrontFilter.completeWakefulIntent(intent);
            }
        }
    }
}
