/*
 * Builds and posts Android notifications described by NotificationContent.
 * makeNotificationAndLaunch validates the content, then builds it in order. It picks a large icon
 * (the app icon, or a thumbnail of the baby's picture), decodes the text and fills a builder on
 * the General channel. Next it chooses the tap intent and applies optional style, ticker,
 * lock-screen visibility, and the sound and LED preferences. Finally it builds the notification,
 * flips an optional preference flag and posts under the content's id. The integer constants are
 * notification ids; removeFeedingReminderNotification cancels by REMINDER_FEEDING, so it only
 * removes a notification that was posted with that id.
 */
package veltarex.sollania.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import veltarex.sollania.notifications.Channels.NotificationChannels;
import veltarex.sollania.activities.event.BaseEventActivity;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babypicture.BabyPicture;
import veltarex.sollania.babypicture.BabyPictureDao;
import veltarex.sollania.R;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.PictureUtilities;
import veltarex.sollania.utilities.ScreenUtilities;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

import java.io.File;
import java.net.URLDecoder;

public class NotificationUtilities {

    /**
     * Notification ids; all are non-zero, which isNotificationContentValid requires.
     */
    public static final int REMINDER_MEASURES_ID = 1;
    public static final int APP_UPDATE_ID = 100;
    public static final int NO_APP_USAGE_SINCE_LONG_NOW_ASKING_FEEDBACK = 2;
    public static final int PERMISSION_WRITE_STORAGE_SYNC_PIC = 107;
    public static final int MESSAGE_TO_SPECIFIC_USER = 105;
    public static final int DAILY_TIP = 80;


    /**
     * Reminder ids, one per reminder kind, so a new reminder of the same kind replaces the one
     * already shown.
     */
    public static final int REMINDER_FEEDING = 10;
    public static final int REMINDER_SLEEP = 20;
    public static final int REMINDER_DIAPER = 30;
    public static final int REMINDER_MEASURE = 40;

    // ====================
    // Other variables
    // ====================
    private static final long[] vibrationPattern = {100, 200, 100, 500};

    public static void makeNotificationAndLaunch(SollaNiaApplication sollaNiaApplication, NotificationContent notificationContent){
        // Invalid content is logged and dropped: nothing is posted and no preference is written.
        if(!isNotificationContentValid(notificationContent)){
            LoggingUtilities.LogError("NotificationUtilities", "notification content is invalid/incomplet");
            return;
        }else{
            // ================ Variable Definition ==============
            int smallIcon = R.drawable.ic_stat_ic_notification_transparent;
            Notification notification;
            BabyPictureDao babyPictureDao = new BabyPictureDao(sollaNiaApplication);
            SharedPreferencesUtilities sharedPreferencesUtilities = new SharedPreferencesUtilities(sollaNiaApplication);
            Bitmap largeIcon = getLargeIcon(sollaNiaApplication, notificationContent.isUseAppIconForLargeIcon(), notificationContent.getBabyUuid());
            // Decoding happens before HTML parsing, so escaped markup such as
            // "%3Ci%3Etip%3C%2Fi%3E" becomes an italic "tip". A malformed % sequence makes
            // URLDecoder throw, and that exception is not caught here.
            Spanned htmlDecodedNotificationContent = Html.fromHtml(URLDecoder.decode(notificationContent.getContentText()));
            NotificationCompat.Builder notificationBuilder;

            // The channel is always NotificationChannels.General, whatever the content's id or
            // priority.
            notificationBuilder = new NotificationCompat.Builder(sollaNiaApplication, NotificationChannels.General.getId())
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(largeIcon)
                    .setPriority(notificationContent.getPriorityLevel())
                    .setDefaults(16)
                    .setAutoCancel(true)
                    .setContentTitle(notificationContent.getContentTitle())
                    .setContentText(htmlDecodedNotificationContent);

            // Tap target precedence: conditionallyLaunchedIntent, then a ready-made pendingIntent,
            // then one built from clazz.
            if (notificationContent.getConditionallyLaunchedIntent() != null) {
                // Using the notification id as request code keeps PendingIntents for different ids
                // apart. FLAG_UPDATE_CURRENT refreshes the extras of an existing matching one
                // instead of reusing stale extras.
                PendingIntent intentForClick = PendingIntent.getActivity(sollaNiaApplication, notificationContent.getNotificationId(), notificationContent.getConditionallyLaunchedIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentIntent(intentForClick);
            }
            else {
                if (notificationContent.getPendingIntent() != null)
                    notificationBuilder.setContentIntent(notificationContent.getPendingIntent());
                else {
                    // Reached even when clazz is null, because validation only logs a missing tap
                    // target.
                    PendingIntent pendingIntent = NotificationPendingIntentUtilities.makePendingIntent(sollaNiaApplication, notificationContent.getClazz(), notificationContent.getBabyUuid(), notificationContent);
                    notificationBuilder.setContentIntent(pendingIntent);
                }
            }

            // The expanded text is the same decoded contentText, not the separate BigText field.
            if(notificationContent.isBigStyled()){
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                        .bigText(htmlDecodedNotificationContent);
                notificationBuilder.setStyle(bigTextStyle);
            }

            if(notificationContent.getTickerText() != null)
                notificationBuilder.setTicker(notificationContent.getTickerText());

            // Lock-screen visibility is only set from Lollipop on.
            if(HardwareUtilities.isLollipopOrAbove())
                notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);

            // setDefaults overwrites the whole defaults value passed earlier, leaving
            // DEFAULT_SOUND alone.
            if(sharedPreferencesUtilities.getBooleanFromPreferences("AlarmsSound"))
                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            // The green LED blinks 500 ms on and 2000 ms off.
            if(sharedPreferencesUtilities.getBooleanFromPreferences("AlarmsLed"))
                notificationBuilder.setLights(Color.GREEN, 500, 2000);

            notification = notificationBuilder.build();
            // The flag is written before notify, so it reads true even if posting then fails.
            if(notificationContent.getSharedPreferencesKeyToToggleTrueWhenShowingNotification() != null){
                sharedPreferencesUtilities.writePreferences(notificationContent.getSharedPreferencesKeyToToggleTrueWhenShowingNotification(), true);
            }

            // Sets an ID for the notification, so it can be updated
            int mNotificationId = notificationContent.getNotificationId();
            NotificationManager manager = (NotificationManager) sollaNiaApplication.getSystemService(sollaNiaApplication.NOTIFICATION_SERVICE);
            // Posting with an id already shown replaces that notification in place.
            manager.notify(mNotificationId, notification);

            Log.i("NotificationUtilities", "notification got fired: " + notificationContent.getContentTitle());
        }
    }

    /**
     * True when any bit of flag is also set in mFlag: 0b0110 with 0b0010 gives true, and 0b0110
     * with 0b0011 also gives true through their shared bit.
     */
    private boolean isFlagActivated(int mFlag, int flag){
        return (mFlag & flag) != 0 ;
    }

    /**
     * Returns the bundled icon on request. Otherwise it tries the baby's 48dp thumbnail, creating
     * the thumbnails when the file is missing, and decodes it sampled to 64dp square. Any
     * exception, including a null picture record, falls back to the bundled icon. The result can
     * be null if decoding yields nothing.
     */
    @Nullable
    public static Bitmap getLargeIcon(SollaNiaApplication sollaNiaApplication, boolean useAppIconForLargeIcon, String mBabyUniqueIdentifier) {
        Bitmap largeIcon;
        if(useAppIconForLargeIcon)
            largeIcon = getDefaultNotificationIcon(sollaNiaApplication);
        else{
            try {
                BabyPictureDao babyPictureDao = sollaNiaApplication.getBabyPictureDao();
                BabyPicture babyPicture = babyPictureDao.getBabyPicture(mBabyUniqueIdentifier);
                // The thumbnail path is the picture's file name with "-48dp" appended, placed
                // under "thumbnails".
                String path = PictureUtilities.addSuffixToFileNameWithPathIncluded("-48dp", babyPicture.getPictureLocation(), "thumbnails");
                if (!PictureUtilities.fileExists(path))
                    PictureUtilities.makeBabyPictureThumbnails(babyPicture.getPictureLocation(), sollaNiaApplication, true);
                // Note: path should include the "file://" prefix
                if (!(new File(path).exists())) {
                    // If we get here, then we screwed up somehow and obtained a path containing
                    // a wrong file:// prefix, or none at all
                    // Try stripping it, and see what happens
                    path = PictureUtilities.stripFilePrefix(path);
                }
                // Both target dimensions are 64dp converted to pixels for this screen, so sampling
                // keeps the decoded bitmap near icon size.
                largeIcon = PictureUtilities.decodeSampledBitmapFromFile(path, ScreenUtilities.getPixelsForGivenDp(sollaNiaApplication, 64), ScreenUtilities.getPixelsForGivenDp(sollaNiaApplication, 64));
            } catch (Exception e) {
                // Failures only go to a discreet log; the notification is still posted with the
                // default icon.
                largeIcon = getDefaultNotificationIcon(sollaNiaApplication);
                LoggingUtilities.DiscreteLog("Notifications", Log.getStackTraceString(e));
            }
        }

        return largeIcon;
    }

    public static Bitmap getBitmap(SollaNiaApplication sollaNiaApplication, @DrawableRes int drawableResource) {
        Bitmap largeIcon;
        largeIcon = BitmapFactory.decodeResource(sollaNiaApplication.getResources(),
                drawableResource);
        return largeIcon;
    }

    /**
     * Takes any ContextWrapper, so the application or an activity works, and decodes notif_icon
     * with default options.
     */
    public static Bitmap getDefaultNotificationIcon(ContextWrapper contextWrapper) {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        return BitmapFactory.decodeResource(contextWrapper.getResources(), R.drawable.notif_icon, decodeOptions);
    }

    /**
     * Returns false when the baby id, title or text is null or the id is 0. A content with no
     * clazz, pendingIntent or conditionallyLaunchedIntent still returns true; that case is only
     * logged.
     */
    private static boolean isNotificationContentValid(NotificationContent notificationContent) {
        boolean notificationContentIsValid=true;
        if (notificationContent.getBabyUuid() == null ||
            notificationContent.getContentTitle() == null ||
            notificationContent.getContentText() == null || // Possibly not required, but does not seem optional
            notificationContent.getNotificationId() == 0) {
            notificationContentIsValid = false;
        }

        // This check runs only for otherwise valid content and never changes the result.
        if (notificationContentIsValid
            && (notificationContent.getClazz() == null)      // NOT having an intent to launch the activity
            && (notificationContent.getPendingIntent() == null)
            && (notificationContent.getConditionallyLaunchedIntent() == null)) {
            LoggingUtilities.LogError("NotificationUtilities", "You must specify either a pending intent or a class in NotificationContent object");
        }
        return notificationContentIsValid;
    }

    /**
     * Uses the application context for the NotificationManager; the activity parameter is only
     * used to reach that context.
     */
    public static void removeFeedingReminderNotification(BaseEventActivity context) {
        // Clear the reminder from the status bar
        NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(REMINDER_FEEDING);
    }
}
