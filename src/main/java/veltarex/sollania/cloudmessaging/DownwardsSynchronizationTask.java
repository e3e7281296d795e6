/*
 * Runs one downstream job described by an intent's extras. The REQUIRED_ACTION string picks the
 * work, and most of that work is posted to the application's general executor, so the task itself
 * mostly dispatches and then sleeps briefly. Static factory methods build those intents with the
 * action, a baby id and the caller's name. The sync paths fetch a baby, its events since the last
 * stored timestamp, or its profile picture through Retrofit clients. They prefer a client for the
 * active user and fall back to one keyed by the baby id, then save to the DAOs and broadcast the
 * change. The remaining actions only build and launch notifications for messages or app updates.
 */
package veltarex.sollania.cloudmessaging;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import veltarex.sollania.R;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.BabyEventsAndTimestamp;
import veltarex.sollania.babyevent.GetObjectsSinceDateRequest;
import veltarex.sollania.babypicture.BabyPicture;
import veltarex.sollania.babypicture.PictureMetaData;
import veltarex.sollania.babypicture.PictureTimestampRequest;
import veltarex.sollania.babypicture.PictureType;
import veltarex.sollania.concurrency.SollaNiaAsyncTask;
import veltarex.sollania.notifications.NotificationContent;
import veltarex.sollania.notifications.NotificationPendingIntentUtilities;
import veltarex.sollania.notifications.NotificationUtilities;
import veltarex.sollania.reminders.ReminderAlarmManager;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.sharedcomponents.ongoingevent.service.OngoingNotificationService;
import veltarex.sollania.sharedcomponents.permissions.PermissionNotificationTapReceiver;
import veltarex.sollania.sharedcomponents.syncnotification.SyncNotificationService;
import veltarex.sollania.tracking.TrackingHelper;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.utilities.BabyEventUtilities;
import veltarex.sollania.utilities.BabyUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.PermissionUtilities;
import veltarex.sollania.utilities.PictureUtilities;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * An async task whose run method reads the stored intent. Methods marked synchronized lock on this
 * task instance, so jobs posted by the same task cannot be inside two of them at once;
 * downloadBabyObject is not synchronized.
 */
public class DownwardsSynchronizationTask extends SollaNiaAsyncTask
{
    /**
     * Source of the DAOs, Retrofit clients, string resources and executor used by every method
     * here.
     */
    SollaNiaApplication application;
    /**
     * Its extras drive run: the action string selects the work and the baby id feeds each sync.
     */
    Intent intent;

    /**
     * Only stores its arguments; no work happens until run is called.
     */
    public DownwardsSynchronizationTask(SollaNiaApplication application, Intent intent)
    {
        this.application = application;
        this.intent = intent;
    }

    /**
     * Shared builder for the single-baby intents. It targets this class and records the action and
     * the caller's name under "invokingClass"; callers add the baby id themselves.
     */
    private static Intent makeIntent(Context context, String requiredAction, String invokedClass)
    {
        Intent intent = new Intent(context, DownwardsSynchronizationTask.class);
        intent.putExtra(CloudMessagingKeys.REQUIRED_ACTION, requiredAction);
        intent.putExtra("invokingClass", invokedClass);
        return intent;
    }

    /**
     * With this action, run refreshes the baby object, then its events, then its profile picture,
     * in that order on one executor thread.
     */
    public static Intent makeIntentSynchronizeAllAboutThisBaby(Context context, String babyId, String invokingClass)
    {
        Intent intent = new Intent(context, DownwardsSynchronizationTask.class);
        intent.putExtra(CloudMessagingKeys.REQUIRED_ACTION, GcmRequiredAction.SynchronizeBabyAndEventsAndPictures.getValue());
        intent.putExtra(CloudMessagingKeys.BABY_ID, babyId);
        intent.putExtra("invokingClass", invokingClass);
        return intent;
    }

    public static Intent makeBabyPictureSynchronizationDownstreamIntent(Context context, String babyId, String invokingClass)
    {
        Intent intent = makeIntent(context, GcmRequiredAction.SynchronizeBabyPicture.getValue(), invokingClass);
        intent.putExtra(CloudMessagingKeys.BABY_ID, babyId);
        return intent;
    }

    /**
     * Also sets VERBOSE_DEBUG to true, so a failed event sync from this intent is logged with
     * LogError instead of the discreet error log.
     */
    public static Intent makeBabyEventSynchronizationDownstreamIntent(Context context, String babyId, String invokedClass)
    {
        Intent intent = makeIntent(context, GcmRequiredAction.SynchronizeBabyEvents.getValue(), invokedClass);
        intent.putExtra(CloudMessagingKeys.BABY_ID, babyId);
        intent.putExtra(CloudMessagingKeys.VERBOSE_DEBUG, true);
        return intent;
    }

    /**
     * The store's version code may arrive as an int or as a string. Bundle.getInt returns 0 when
     * the key is absent or holds another type, so a zero falls back to parsing the string.
     * Example: "latestVersion" = "360" gives getInt 0, parses to 360, and 360 > 354 launches the
     * notification; "354" launches nothing.
     */
    private void updateApp(Bundle extras)
    {
        final int versionOnStore;
        if (extras.getInt(CloudMessagingKeys.Keys.LATEST_AVAILABLE_APP_VERSION_CODE) != 0)
        {
            versionOnStore = extras.getInt(CloudMessagingKeys.Keys.LATEST_AVAILABLE_APP_VERSION_CODE);
        } else
        {
            versionOnStore = Integer.valueOf(extras.getString(CloudMessagingKeys.Keys.LATEST_AVAILABLE_APP_VERSION_CODE));
        }

        // Parsing above happens on the calling thread; only the comparison and the notification
        // run on the executor.
        getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // 354 is the version code of this build
                if (versionOnStore > 354)
                {
                    NotificationContent notificationContent = new NotificationContent();
                    notificationContent.setUseAppIconForLargeIcon(true);
                    notificationContent.setContentTitle(application.getString(R.string.push_notification_app_update_title));
                    notificationContent.setContentText(application.getString(R.string.push_notification_app_update_content));
                    notificationContent.setBabyUuid("irrelevant");
                    notificationContent.setPendingIntent(NotificationPendingIntentUtilities.makeAppStoreDownloadPendingIntent(application));
                    // Same notification id 100 as the version-range update path in run.
                    notificationContent.setNotificationId(100);
                    NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
                }
            }
        });

    }

    /**
     * Shows a server-supplied message whose tap opens a mail composer instead of the app. TEXT_ONE
     * is the title, and TEXT_TWO is both the short text and the expanded text.
     */
    private void displayMessageExpectingEmail(final Bundle extras)
    {
        getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                NotificationContent notificationContent = new NotificationContent();
                notificationContent.setUseAppIconForLargeIcon(true);
                notificationContent.setContentTitle(extras.getString(CloudMessagingKeys.TEXT_ONE));
                notificationContent.setContentText(extras.getString(CloudMessagingKeys.TEXT_TWO));
                notificationContent.setBigText(extras.getString(CloudMessagingKeys.TEXT_TWO));
                notificationContent.setIsBigStyled(true);
                notificationContent.setBabyUuid("irrelevant");

                // ACTION_SENDTO with a mailto URI is handled by mail apps, which get the recipient
                // and subject pre-filled from the extras below.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:feedback@mail.example"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, "feedback@mail.example");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: more info");

                // With FLAG_ONE_SHOT the PendingIntent can be sent only once, so a second tap on
                // the same notification does nothing. Request code 152 keeps it apart from other
                // PendingIntents with the same target.
                notificationContent.setPendingIntent(PendingIntent.getActivity(application, 152, emailIntent, PendingIntent.FLAG_ONE_SHOT));
                // Id 105 is also used by the DisplayMessageAsIs path in run.
                notificationContent.setNotificationId(105);
                NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
            }
        });
    }

    /**
     * Registers this device for the baby on the server. The returned baby is stored with its
     * update time set to now and flagged as known to the server and bound to this device. A
     * failure at any step is only logged, and the broadcast is skipped.
     */
    public synchronized void addBabyToDevice(String babyUuid)
    {
        try
        {
            Baby baby = application.getRetrofitClientForBaby(babyUuid).addBabyToDevice(new AddBabyToDeviceRequest(babyUuid));
            baby.setLastBabyUpdate(System.currentTimeMillis());
            baby.setIsServerAwareOfThisBabysExistence(true);
            baby.setIsDeviceBoundToThisBaby(true);

            application.getBabyDao().saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(baby);
            Broadcasts.broadcastChangedBaby(baby, application);
        } catch (Exception exception)
        {
            LoggingUtilities.LogError(getClass().getSimpleName(), exception);
        }
    }

    /**
     * Incremental event sync that starts from the timestamp stored with the baby. A null timestamp
     * ends the call silently, with no request and no broadcast.
     */
    public synchronized void downloadBabyEvents(final String babyUuid, boolean shouldNotificationsBeDisplayed, boolean shouldReportOfErrorsBeVerbose)
    {
        LoggingUtilities.VeryDiscreteLog(this.getClass().getSimpleName(), "Attempting to synchronize baby events with server");
        Long lastBabyEventSyncTimeStamp = application.getBabyDao().getLastBabyEventSyncTimestamp(babyUuid);
        if (lastBabyEventSyncTimeStamp == null)
        {
            return;
        }

        // The flags pass straight through: run uses true for notifications on a plain event push
        // and false for the combined sync.
        downloadBabyEventsAndDoFullAfterDownloadTreatment(babyUuid, lastBabyEventSyncTimeStamp, getSollaNiaApplication(), shouldNotificationsBeDisplayed, shouldReportOfErrorsBeVerbose);
    }


    /**
     * Download new baby events from server, and do all the post-download work.
     *
     * As much as possible, put all logic associated with processing the download in THIS method.
     */
    public static void downloadBabyEventsAndDoFullAfterDownloadTreatment(String babyUuid, Long lastBabyEventSyncTimeStamp, SollaNiaApplication application, boolean shouldNotificationsBeDisplayed, boolean shouldReportOfErrorsBeVerbose)
    {
        // Static, so it needs only the application and no task instance. It writes events,
        // reminders, ongoing notifications, the stored timestamp and broadcasts in a fixed order,
        // all inside one try that swallows any failure.
        try
        {
            // The server returns the events changed after the given timestamp, together with its
            // own freshest update time, which becomes the next starting point.
            BabyEventsAndTimestamp response = application.getRetrofitClientForBaby(babyUuid).getBabyEventsAndServerTimestamp(new GetObjectsSinceDateRequest(babyUuid, lastBabyEventSyncTimeStamp));

            // With no new events, the stored timestamp, reminders and notifications are left
            // alone. The broadcast fires only when this baby has no local events at all.
            if (response.getBabyEvents().size() == 0)
            {
                if(!application.getBabyEventDao().isThereAtLeastOneBabyEvent(babyUuid))
                {
                    Broadcasts.broadcastModifiedBabyEvents(application); //this broadcast will reset the UI if needed (example: there are no babies left in the DB)
                }
                return;
            }

            List<BabyEvent> incomingBabyEvents = response.getBabyEvents();

            ArrayList<BabyEvent> notificationsToBeSynced = new ArrayList<BabyEvent>();
            for(BabyEvent incomingBabyEvent : incomingBabyEvents)
            {
                // The DAO keeps an incoming event only when no more recent local one exists. A
                // null return counts as not saved, so such an event never gets a sync
                // notification.
                BabyEvent savedBabyEvent = application.getBabyEventDao().saveBabyEventIfNoMoreRecentEventIsAvailable(incomingBabyEvent, shouldNotificationsBeDisplayed);
                if(savedBabyEvent != null && shouldNotificationsBeDisplayed && BabyEventUtilities.shouldSyncNotificationBeShown(incomingBabyEvent))
                {
                    notificationsToBeSynced.add(incomingBabyEvent);
                }
            }

            // Whenever notifications are enabled, the sync notification task is started even when
            // the list is empty.
            if(shouldNotificationsBeDisplayed)
            {
                application.executeTask(new SyncNotificationService(notificationsToBeSynced, application));
            }

            //reschedule all reminder alarms
            application.executeTask(new ReminderAlarmManager(application));

            //remove all ongoing notifications if there are new events that would indicate that they shouldn't be visible
            OngoingNotificationService.asyncRemoveStaleNotifications(application);

            // The stored timestamp only moves forward: with 1000 stored and a server value of
            // 1500, 1500 is saved, while 900 leaves 1000. It is updated after the events are
            // saved, so an exception earlier keeps the old timestamp and the next sync requests
            // the same range again.
            if (response.getFreshestServerUpdateTimestamp() > lastBabyEventSyncTimeStamp)
            {
                application.getBabyDao().updateLastEventSyncTimeStamp(babyUuid, response.getFreshestServerUpdateTimestamp());
                LoggingUtilities.VeryDiscreteLog("downloadBabyEventsAndDoFullAfterDownloadTreatment", "Updating the last successful synchronization timestamp in baby object");
            }

            // Fired last, after the saves and the timestamp update.
            Broadcasts.broadcastModifiedBabyEvents(application);

        } catch (Exception exception)
        {
            // The verbose flag only picks the log level; in both cases the exception goes no
            // further.
            if (shouldReportOfErrorsBeVerbose)
            {
                LoggingUtilities.LogError("downloadBabyEventsAndDoFullAfterDownloadTreatment", "couldn't complete Baby Event downstream synchronization with the server \n " + exception.getMessage());
            } else
            {
                LoggingUtilities.DiscreteErrorLog("downloadBabyEventsAndDoFullAfterDownloadTreatment", "couldn't complete Baby Event downstream synchronization with the server \n " + exception.getMessage());
            }
        }
    }

    /**
     * True once a batch holds more than five events: 6 gives true, 5 gives false.
     */
    private static boolean shouldBundleSyncNotifications(List<BabyEvent> babyEvents)
    {
        return babyEvents.size() > 5;
    }

    /**
     * Replaces the local baby with the server copy as received, whereas updateBabyObject merges
     * into an existing row. Not synchronized, so it can run alongside the synchronized methods of
     * this task.
     */
    public void downloadBabyObject(String babyUuid)
    {
        try
        {
            Baby bayFromServer = null;

            //get the baby details with full authentication first
            SollaNiaUser user = application.getUserDao().getActiveUser();
            // An authenticated request is tried first. Any failure there is logged at info level,
            // and the baby-id client is used instead.
            if (user != null) {
                try {
                    bayFromServer = application.getRetrofitClientForUser(user).getBabyDetails(new GenericRequestSingleBaby(babyUuid));
                } catch (Exception exception1) {
                    LoggingUtilities.LogInfo(exception1);
                }
            }
            //you might have more luck with just the uuid, e.g. for shared babies
            if(bayFromServer == null)
            {
                // Also reached when the user client returned null without throwing.
                bayFromServer = application.getRetrofitClientForBaby(babyUuid).getBabyDetails();
            }

            // lastBabyUpdate records the local download time, not a server value.
            bayFromServer.setLastBabyUpdate(System.currentTimeMillis());
            application.getBabyDao().saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(bayFromServer);
            Broadcasts.broadcastChangedBaby(bayFromServer, application);

        } catch (Exception exception)
        {
            LoggingUtilities.LogError(getClass().getSimpleName(), exception);
        }
    }

    /**
     * Uses the same two-step fetch as downloadBabyObject. When the baby already exists locally,
     * BabyUtilities.updateBaby applies the server data to the stored object and that object is
     * saved; a baby not yet stored is saved as received. Any failure is logged and nothing is
     * broadcast.
     */
    public synchronized void updateBabyObject(String babyUuid)
    {
        try
        {
            //first check if we have saved this baby in our db. We'll update only what is needed.
            Baby baby = application.getBabyDao().getBaby(babyUuid);
            Baby bayFromServer = null;

            //get the baby details with full authentication first
            SollaNiaUser user = application.getUserDao().getActiveUser();
            if (user != null) {
                try {
                    bayFromServer = application.getRetrofitClientForUser(user).getBabyDetails(new GenericRequestSingleBaby(babyUuid));
                } catch (Exception exception1) {
                    LoggingUtilities.LogInfo(exception1);
                }
            }
            //you might have more luck with just the uuid, e.g. for shared babies
            if(bayFromServer == null)
            {
                bayFromServer = application.getRetrofitClientForBaby(babyUuid).getBabyDetails();
            }

            bayFromServer.setLastBabyUpdate(System.currentTimeMillis());
            if (baby != null) {
                BabyUtilities.updateBaby(baby, bayFromServer);
                application.getBabyDao().saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(baby);
                LoggingUtilities.VeryDiscreteLog("DownwardsSynchronizationTask", "Updated baby from server data: " + bayFromServer.getBabyName());
            } else {
                application.getBabyDao().saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(bayFromServer);
                LoggingUtilities.VeryDiscreteLog("DownwardsSynchronizationTask", "Created a new baby from updateBabyObject(...): " + bayFromServer.getBabyName());
            }

            // Listeners receive the server object in both branches.
            Broadcasts.broadcastChangedBaby(bayFromServer, application);
        } catch (Exception exception)
        {
            LoggingUtilities.LogError(getClass().getSimpleName(), exception);
        }
    }

    /**
     * Fetches profile picture metadata, then downloads and stores the picture. Three cases end
     * early: HTTP 417 (no picture exists), missing write permission, and a file name already
     * stored locally. Any exception is logged at the end and nothing more is done.
     */
    public synchronized void downloadBabyPicture(final String babyUuid, final Bundle extras)
    {
        try
        {
            // execute() is a blocking call, so this method holds its thread until the server
            // answers.
            Response<PictureMetaData> connection = getSollaNiaApplication().getRetrofitClientForBaby(babyUuid).requestPictureTimestamp(new PictureTimestampRequest(PictureType.PROFILE_PICTURE, babyUuid)).execute();
            PictureMetaData pictureMetaData = connection.body();
            // Retrofit leaves body() null for a non-2xx code such as 417, so this check comes
            // before any use of pictureMetaData.
            if (thereIsNoPicture(connection))
            {
                // A baby not yet stored locally is logged by its uuid instead of its name.
                Baby storedBaby = getSollaNiaApplication().getBabyDao().getBaby(babyUuid);
                LoggingUtilities.LogInfo(getClass().getSimpleName(), "There is no picture for this baby: " + (storedBaby != null ? storedBaby.getBabyName() : babyUuid));
                Broadcasts.broadcastNoPictureForThisBaby(application, babyUuid);
                return;
            } else if (!PermissionUtilities.isPermissionAwarded(application, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                //not allowed to write to storage? check if the user was already asked (to prevent multiple requests)
                if (application.getSharedPreferencesUtilities().shouldUserBeAskedWritePermission())
                {
                    LoggingUtilities.QuickLog("Not making network call: instead asking for write permission");
                    makePermissionRequestNotification(babyUuid, getSollaNiaApplication());
                    // Recorded after the notification is launched, so later pushes return here
                    // without asking again.
                    application.getSharedPreferencesUtilities().setUserHasBeenAskedWritePermission();
                }
                // Returns whether or not the user was asked, so no picture is fetched without the
                // permission.
                return;
            } else
            {
                LoggingUtilities.DiscreteLog("Timestamp received for picture", "" + pictureMetaData);
                // The server file name is the duplicate key: a stored picture with the same name
                // skips the download.
                if (application.getBabyPictureDao().findByPictureUuid(pictureMetaData.getFileName()) == null)
                {
                    ResponseBody responseBody = null;
                    //try to download the picture as a known user first
                    SollaNiaUser user = application.getUserDao().getActiveUser();
                    if (user != null) {
                        try {
                            responseBody = application.getRetrofitClientForUser(user).downloadBabyProfilePictureForThisBaby(new GenericRequestSingleBaby(babyUuid));
                        } catch (Exception exception1) {
                            LoggingUtilities.LogInfo(exception1);
                        }
                    }
                    //the user wasn't known, or troubles arose as a known user. Call the download just based on the baby uuid
                    if(responseBody == null)
                    {
                        // The fallback uses getBabyUuidRetrofitClient, a different getter from the
                        // getRetrofitClientForBaby used for the metadata request.
                        responseBody = getSollaNiaApplication().getBabyUuidRetrofitClient(babyUuid).downloadBabyProfilePicture();
                    }

                    Bitmap downloadedPictureAsBitmap;
                    // The stream is fully decoded before the finally block closes the body, which
                    // releases the underlying HTTP resources.
                    try {
                        downloadedPictureAsBitmap = BitmapFactory.decodeStream(responseBody.byteStream());
                    } finally {
                        responseBody.close();
                    }

                    //try to get the file size
                    long bitmapFileSize = downloadedPictureAsBitmap.getByteCount();

                    String storageLocationOfProfilePicture = PictureUtilities.saveBitmapToInternalStorage(downloadedPictureAsBitmap, getSollaNiaApplication());

                    BabyPicture bp = new BabyPicture();
                    bp.setFileName(pictureMetaData.getFileName());
                    bp.setBabyUuid(babyUuid);
                    // getByteCount gives the in-memory pixel size, not the file size; for example,
                    // a 100 by 100 ARGB_8888 bitmap gives 40,000. A zero leaves the picture's file
                    // size unset.
                    if (bitmapFileSize != 0)
                    {
                        bp.setFileSize(bitmapFileSize);
                    }
                    bp.setPictureLocation(storageLocationOfProfilePicture);
                    bp.setDateAdded(System.currentTimeMillis());
                    bp.setPictureIsProfilePicture(true);
                    // Marked as not needing upload, since the picture came from the server.
                    bp.setObjectRequiresUpload(false);
                    bp.setPictureType("Profile picture");

                    application.getBabyPictureDao().saveOrUpdateBabyPictureToDatabaseAndMakeItTheActivePicture(bp);
                    // The profile-picture sync timestamp is the local dateAdded, not a server
                    // time.
                    application.getBabyDao().updateLastProfilePictureSyncTimeStamp(babyUuid, bp.getDateAdded());

                    // Thumbnails are made from the bitmap already in memory, after the record is
                    // saved.
                    PictureUtilities.makeBabyPictureThumbnails(storageLocationOfProfilePicture, getSollaNiaApplication(), downloadedPictureAsBitmap, true);

                    Broadcasts.broadcastNewBabyPicture(application);
                }
                else
                {
                    // The {} and %% placeholders are filled by plain string replace, not by a
                    // logging formatter.
                    LoggingUtilities.VeryDiscreteLog("Not downloading a duplicate of profile picture for baby Uuid {} and filename %%".replace("{}", babyUuid).replace("%%", pictureMetaData.getFileName()));
                }
            }
        } catch (Exception exception)
        {
            LoggingUtilities.DiscreteErrorLog(exception);
        }
    }

    /**
     * Reads only the status code and treats 417 as the server's signal that no picture exists.
     */
    public boolean thereIsNoPicture(Response pictureMetaData) {
        return pictureMetaData.code() == 417;
    }

    /**
     * Builds the write-storage permission notification with id 10. A tap goes through
     * PermissionNotificationTapReceiver and is tracked as a notification click.
     */
    public static void makePermissionRequestNotification(String babyUuid, SollaNiaApplication application)
    {
        NotificationContent n = new NotificationContent();
        n.setTrackingHelper(new TrackingHelper("Notification Click", "Write permission pic sync notification tap"));
        n.setNotificationId(10);
        n.setPendingIntent(PermissionNotificationTapReceiver.makePendingIntent(application));
        n.setUseAppIconForLargeIcon(true);
        n.setContentTitle(application.getString(R.string.permission_notification_write_storage_title));
        n.setContentText(application.getString(R.string.permission_notification_write_storage_content));
        n.setBigText(application.getString(R.string.permission_notification_write_storage_content));
        n.setIsBigStyled(true);
        n.setBabyUuid("irrelevant" + babyUuid);

        NotificationUtilities.makeNotificationAndLaunch(application, n);
    }

    /**
     * Hands the intent to GcmFrontFilter.completeWakefulIntent only when the bundle is non-empty
     * and the push is a regular message. Other message types, and an empty bundle, leave it
     * untouched.
     */
    private void releaseWakeLock(Intent intent, Bundle extras)
    {
        if (!extras.isEmpty())
        {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(application);
            String messageType = gcm.getMessageType(intent);
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
            {
                GcmFrontFilter.completeWakefulIntent(intent);
            }
        }
    }

    public SollaNiaApplication getSollaNiaApplication()
    {
        return application;
    }

    @Override
    public void run()
    {
        // A missing extras bundle ends run at once, without the final sleep.
        if (intent.getExtras() == null)
        {
            return;
        }
        final Bundle extras = intent.getExtras();
        final String requiredAction = extras.getString(CloudMessagingKeys.REQUIRED_ACTION);
        final String babyUuid = extras.getString(CloudMessagingKeys.BABY_ID);
        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), extras.toString());

        // The action checks are separate ifs, not else-ifs. The null check here, and calling
        // equals on the constant further down, keep a missing action from throwing.
        if (requiredAction != null && requiredAction.equals(GcmRequiredAction.SynchronizeBabyEvents.getValue()))
        {
            getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Event pushes show sync notifications; verbose logging follows the
                    // VERBOSE_DEBUG extra and is false when the extra is absent.
                    downloadBabyEvents(babyUuid, true, intent.getBooleanExtra(CloudMessagingKeys.VERBOSE_DEBUG, false));
                }
            });
        }
        if (requiredAction != null && requiredAction.equals(GcmRequiredAction.SynchronizeBabyPicture.getValue()))
        {
            getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    downloadBabyPicture(babyUuid, extras);
                }
            });
        }
        if (requiredAction != null && requiredAction.equals(GcmRequiredAction.SynchronizeBaby.getValue()))
        {
            getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    downloadBabyObject(babyUuid);
                }
            });
        }
        // The three steps run one after another on a single executor thread, each synchronized on
        // this task. Sync notifications and verbose error logging are off for this path.
        if (requiredAction != null && requiredAction.equals(GcmRequiredAction.SynchronizeBabyAndEventsAndPictures.getValue()))
        {
            getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // A baby not yet stored locally is logged by its uuid instead of its name.
                    Baby storedBaby = getSollaNiaApplication().getBabyDao().getBaby(babyUuid);
                    String babyName = storedBaby != null ? storedBaby.getBabyName() : babyUuid;

                    LoggingUtilities.VeryDiscreteLog("DownwardsSynchronizationTask", "Going to call downloadBabyObject for " + babyName);
                    updateBabyObject(babyUuid);
                    LoggingUtilities.VeryDiscreteLog("DownwardsSynchronizationTask", "Going to call downloadBabyEvents for " + babyName);
                    downloadBabyEvents(babyUuid, false, false);
                    LoggingUtilities.VeryDiscreteLog("DownwardsSynchronizationTask", "Going to call downloadBabyPicture for " + babyName);
                    downloadBabyPicture(babyUuid, extras);
                }
            });
        }
        if (GcmRequiredAction.AddBaby.getValue().equals(requiredAction))
        {
            getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    addBabyToDevice(babyUuid);
                }
            });
        }
        // displayMessageExpectingEmail and updateApp post their own work to the executor.
        if (GcmRequiredAction.DisplayMessageExpectingEmail.getValue().equals(requiredAction))
        {
            displayMessageExpectingEmail(extras);
        }
        if (GcmRequiredAction.UpdateApp.getValue().equals(requiredAction))
        {
            updateApp(extras);
        }
        // Both bounds are inclusive: min 350 and max 360 include 354 and notify, while min 355
        // excludes it. Each bound falls back from getInt to a parsed string, as in updateApp.
        if (GcmRequiredAction.UpdateAppForVersionRange.getValue().equals(requiredAction))
        {
            int minimalVersion = extras.getInt(CloudMessagingKeys.Keys.UPDATE_APP_FOR_RANGE_MINIMUM);
            if(minimalVersion == 0) {
                minimalVersion = Integer.valueOf(extras.getString(CloudMessagingKeys.Keys.UPDATE_APP_FOR_RANGE_MINIMUM));
            }
            int maximalVersion = extras.getInt(CloudMessagingKeys.Keys.UPDATE_APP_FOR_RANGE_MAXIMUM);
            if(maximalVersion == 0) {
                maximalVersion = Integer.valueOf(extras.getString(CloudMessagingKeys.Keys.UPDATE_APP_FOR_RANGE_MAXIMUM));
            }

            final int finalMinimalVersion = minimalVersion;
            final int finalMaximalVersion = maximalVersion;
            getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // 354 is the version code of this build
                    if(finalMaximalVersion >= 354 && finalMinimalVersion <= 354)
                    {
                        NotificationContent notificationContent = new NotificationContent();
                        notificationContent.setUseAppIconForLargeIcon(true);
                        notificationContent.setContentTitle(application.getString(R.string.push_notification_app_update_title));
                        notificationContent.setContentText(application.getString(R.string.push_notification_app_update_content));
                        notificationContent.setBabyUuid("irrelevant");
                        notificationContent.setPendingIntent(NotificationPendingIntentUtilities.makeAppStoreDownloadPendingIntent(application));
                        notificationContent.setNotificationId(100);
                        NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
                    }
                }
            });
        }
        // Unlike the email variant, a tap opens MainActivity through setClazz; it reuses
        // notification id 105.
        if (GcmRequiredAction.DisplayMessageAsIs.getValue().equals(requiredAction))
        {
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
                    notificationContent.setNotificationId(105);
                    NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
                }
            });
        }

        // The sleep only delays run's return. The posted jobs keep running on the executor
        // afterwards and are not awaited.
        try {
            //keep the task alive for at least 1.5 seconds while the dispatched jobs get going
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            LoggingUtilities.LogError(e);
        }
    }

    /**
     * Extra keys shared by the push payload and the intents built here; Keys holds the
     * version-code keys, whose values may arrive as an int or a string.
     */
    public interface CloudMessagingKeys
    {
        String REQUIRED_ACTION = "RequiredAction";
        String BABY_ID = "BabyId";
        String SERVER_TIME_STAMP = "ServerTimeStamp";
        String TEXT_ONE = "TextOne"; //used in DisplayMessage type notifications (title of the notification)
        String TEXT_TWO = "TextTwo"; //used in DisplayMessage type notifications (content of the notification)
        String VERBOSE_DEBUG = "VerboseDebug"; //is debugging turned on?

        public interface Keys
        {
            String UPDATE_APP_FOR_RANGE_MINIMUM = "AppUpdateMinRange";
            String UPDATE_APP_FOR_RANGE_MAXIMUM = "AppUpdateMaxRange";
            /**
             * Read by updateApp as the store's version code.
             */
            String LATEST_AVAILABLE_APP_VERSION_CODE = "latestVersion";
        }
    }
}
