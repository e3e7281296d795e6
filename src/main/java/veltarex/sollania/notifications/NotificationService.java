/*
 * Decides, for a NotificationContent carried by an intent from makeIntent, whether to post a
 * notification now, by the content's launch condition. Each case first checks current state:
 * whether the named baby has any weight measure, or how many days have passed since the app was
 * last used, as stored in preferences. The daily tip case ignores the received content and builds
 * its own for the active baby, which is loaded before the switch. Every post goes through
 * NotificationUtilities.makeNotificationAndLaunch.
 */
package veltarex.sollania.notifications;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import veltarex.sollania.base.BaseIntentService;
import veltarex.sollania.activities.feedback.FeedbackActivity;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.dailytip.DailyTip;
import veltarex.sollania.dailytip.DailyTipCategory;
import veltarex.sollania.R;
import veltarex.sollania.tracking.TrackingHelper;
import veltarex.sollania.utilities.DateUtilities;
import veltarex.sollania.utilities.SharedPreferencesUtilities;
import veltarex.sollania.utilities.TimeUtilities;

import java.util.Arrays;
import java.util.List;


public class NotificationService extends BaseIntentService {

    /**
     * Reloaded for each intent before the switch; createDailyTipNotificationAndLaunch reads it, so
     * it must not run before that assignment.
     */
    Baby activeBaby;
    /**
     * Extra key under which makeIntent stores the content and onHandleIntent reads it back.
     */
    private static final String CONTENT_KEY="notificationContent";

    @Override
    protected boolean shouldTrackLifeCycle() {
        return true;
    }

    /**
     * Android creates services through the no-arg constructor; the name labels the IntentService
     * worker thread.
     */
    public NotificationService() {
        super(NotificationService.class.getSimpleName());
    }

    public NotificationService(String name) {
        super(name);
    }

    /**
     * The content goes in as a Serializable extra, which is how onHandleIntent reads it back.
     */
    public static Intent makeIntent(Context context, NotificationContent notificationContent) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra(CONTENT_KEY, notificationContent);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
            // Sets context, which the feedback and daily tip cases use to build their intents, so
            // it must come first.
            super.onHandleIntent(intent);
            activeBaby = getBabyDao().getActiveBaby();
            NotificationContent notificationContent = (NotificationContent)intent.getSerializableExtra(CONTENT_KEY);

            if (notificationContent == null) {
                String message1 = "notificationContent was null.  The number of babies was: " + getBabyDao().countExcludingDeleted() + ".  The baby names are: " + getBabyDao().getAllBabiesAsSingleString();
                String message2 = "intent extras = " + intent.getExtras().keySet().toString();
            }
            else switch (notificationContent.getConditionForLaunching()) {
                // Posts the content as received, only while the baby it names still has no weight
                // measure.
                case NO_INITIAL_WEIGHT:
                    if (!getBabyEventDao().isBabyHavingAnyWeightMeasure(notificationContent.getBabyUuid()))
                        NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
                    break;
                // The received content is not used; a new daily tip notification is built instead.
                case NO_APP_USAGE_TODAY:
                    if (userShouldSeeDailyTipNotification(getSharedPreferencesUtilities()))
                        createDailyTipNotificationAndLaunch();
                    break;
                case NO_APP_USAGE_SINCE_MANY_DAYS:
                    // Fires only when the day difference is exactly 5: last use 5 days ago posts
                    // the prompt, 4 or 6 days ago posts nothing. The prompt is recorded as seen
                    // before it is posted.
                    if (DateUtilities.getDayDifference(TimeUtilities.now(), getSharedPreferencesUtilities().getLastAppUseTimestamp()) == 5) {
                        getSharedPreferencesUtilities().recordUserSeenLongGoneFeedbackPrompt();
                        // Replaces the content's pending intent so that a tap opens the feedback
                        // screen for a long-gone user, through MainActivity.
                        notificationContent.setPendingIntent(MainActivity.makePendingIntent(context,
                                FeedbackActivity.makeIntent(context,
                                        FeedbackActivity.Situation.LongGoneUser,
                                        new TrackingHelper("Notification Click", "Notification click: asking feedback from gone user"))));
                        NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
                    }
                    break;
            }
        }
    }

    /**
     * Posts nothing when there is no active baby or when the DAO has no tip for today.
     */
    private void createDailyTipNotificationAndLaunch() {
        if (activeBaby != null) {
            DailyTip tip = getSollaNiaApplication().getDailyTipDao().getTodaysTip(activeBaby);
            if (tip != null) {
                NotificationContent notificationContent = new NotificationContent();
                String content = getNotificationContent(tip.getDailyTipCategory());
                notificationContent.setContentTitle(getString(R.string.daily_tip_notification_title));
                notificationContent.setContentText(content);
                notificationContent.setBigText(content);
                notificationContent.setTickerText(getString(R.string.daily_tip_notification_ticker_text));
                notificationContent.setIsBigStyled(true);
                notificationContent.setBabyUuid(activeBaby.getBabyUniqueIdentifier());
                notificationContent.setPriorityLevel(NotificationCompat.PRIORITY_DEFAULT);
                notificationContent.setNotificationId(NotificationUtilities.DAILY_TIP);

                // For tip 12 with short description "Naps" the label is "Notif Click Tip #12 -
                // Naps"; without a description it is "Notif Click Tip #12".
                String label = "Notif Click Tip #" + tip.getTipId() + (tip.getShortDescription() != null ? " - " + tip.getShortDescription(): "");
                TrackingHelper th = new TrackingHelper("Notification Click", "Daily tip notif click");
                th.setTrackingLabel(label);
                Intent intent = MainActivity.makeIntentShowDailyTip(context, th, tip.getTipId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationContent.setConditionallyLaunchedIntent(intent);

                NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
            }
        }
    }

    /**
     * Categories that are not listed here get the default preview text.
     */
    private String getNotificationContent(DailyTipCategory dailyTipCategory) {
        switch (dailyTipCategory) {
            case HEALTH:
                return getString(R.string.daily_tip_preview_health);
            case HYGIENE:
                return getString(R.string.daily_tip_preview_hygiene);
            case LIFESTYLE:
                return getString(R.string.daily_tip_preview_lifestyle);
            case DIAPERS:
                return getString(R.string.daily_tip_preview_diaper);
            case PARENTING:
                return getString(R.string.daily_tip_preview_parenting);
            case BREASTFEEDING:
                return getString(R.string.daily_tip_preview_breastfeeding);
            case SLEEP:
                return getString(R.string.daily_tip_preview_sleep);
            default:
                return getString(R.string.daily_tip_preview_default);

        }
    }

    private static boolean userShouldSeeDailyTipNotification(SharedPreferencesUtilities prefs) {
        // Days since last use on which a reminder is due; after 360 days no reminder is shown.
        List<Integer> daysAtWhichToShowReminder = Arrays.asList(1, 2, 3, 7, 14, 30, 60, 90, 150, 210, 270, 360);
        // Takes the current time from System.currentTimeMillis, while the feedback case in
        // onHandleIntent uses TimeUtilities.now().
        int todayDifferenceFromLastUse = DateUtilities.getDayDifference(System.currentTimeMillis(), prefs.getLastAppUseTimestamp());

        // A day difference of 7 returns true and 8 returns false; only an exact match with a
        // listed day counts.
        return daysAtWhichToShowReminder.contains(todayDifferenceFromLastUse);
    }
}
