/*
 * Serializable holder describing one notification to post: its texts, styling, priority, id and
 * what a tap should open. NotificationUtilities.makeNotificationAndLaunch reads it after callers
 * fill it through the setters. That method rejects the content unless babyUuid, contentTitle and
 * contentText are non-null and notificationId is non-zero. It picks the tap target in a fixed
 * order: conditionallyLaunchedIntent, then pendingIntent, then clazz.
 */
package veltarex.sollania.notifications;

import android.app.PendingIntent;
import android.content.Intent;

import veltarex.sollania.tracking.TrackingHelper;

import java.io.Serializable;

public class NotificationContent implements Serializable {
    /**
     * Required; also the key NotificationUtilities uses to look up the baby picture for the large
     * icon, and passed on when a pending intent is built from clazz.
     */
    private String babyUuid;
    private String contentTitle;
    /**
     * Required; it is URL-decoded and then parsed as HTML before display, so "%3Cb%3EHi%3C%2Fb%3E"
     * is shown as a bold "Hi".
     */
    private String contentText;
    private String BigText;
    /**
     * When true, the expanded notification uses a big-text style filled with the decoded
     * contentText.
     */
    private boolean isBigStyled;
    /**
     * Activity class used to build the tap intent, but only when both conditionallyLaunchedIntent
     * and pendingIntent are null.
     */
    private Class clazz;
    /**
     * When true, the bundled notification icon is the large icon and no baby picture is loaded.
     */
    private boolean useAppIconForLargeIcon;
    /**
     * Used as the tap action only when conditionallyLaunchedIntent is null.
     */
    private PendingIntent pendingIntent;
    /**
     * Passed unchanged to NotificationCompat.Builder.setPriority.
     */
    private int priorityLevel;
    /**
     * Must be non-zero to pass validation. Posting with an id already on screen replaces that
     * notification. The id is also the request code for the PendingIntent built from
     * conditionallyLaunchedIntent.
     */
    private int notificationId;
    private ConditionForLaunching conditionForLaunching;
    /**
     * When non-null, this preference is written as true right after the notification is built,
     * before it is posted.
     */
    private String sharedPreferencesKeyToToggleTrueWhenShowingNotification;
    private String tickerText;
    private TrackingHelper trackingHelper;
    /**
     * Takes precedence over pendingIntent and clazz; it is wrapped in an activity PendingIntent
     * with FLAG_UPDATE_CURRENT.
     */
    private Intent conditionallyLaunchedIntent;
    /**
     * Picture (a URL) to show as the large icon, e.g. the author of a forum reply. May be null.
     */
    private String iconUrl;

    public NotificationContent() {
    }

    public String getBabyUuid() {
        return babyUuid;
    }

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getBigText() {
        return BigText;
    }

    public void setBigText(String bigText) {
        BigText = bigText;
    }

    public boolean isBigStyled() {
        return isBigStyled;
    }

    public void setIsBigStyled(boolean isBigStyled) {
        this.isBigStyled = isBigStyled;
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public boolean isUseAppIconForLargeIcon() {
        return useAppIconForLargeIcon;
    }

    public void setUseAppIconForLargeIcon(boolean useAppIconForLargeIcon) {
        this.useAppIconForLargeIcon = useAppIconForLargeIcon;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public int getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(int priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public ConditionForLaunching getConditionForLaunching() {
        return conditionForLaunching;
    }

    public void setConditionForLaunching(ConditionForLaunching conditionForLaunching) {
        this.conditionForLaunching = conditionForLaunching;
    }

    public String getSharedPreferencesKeyToToggleTrueWhenShowingNotification() { return sharedPreferencesKeyToToggleTrueWhenShowingNotification; }

    public void setSharedPreferencesKeyToToggleTrueWhenShowingNotification(String sharedPreferencesKeyToToggleTrueWhenShowingNotification) { this.sharedPreferencesKeyToToggleTrueWhenShowingNotification = sharedPreferencesKeyToToggleTrueWhenShowingNotification; }

    public String getTickerText() { return tickerText; }

    public void setTickerText(String tickerText) { this.tickerText = tickerText; }

    public TrackingHelper getTrackingHelper() { return trackingHelper; }

    public void setTrackingHelper(TrackingHelper trackingHelper) { this.trackingHelper = trackingHelper; }

    public Intent getConditionallyLaunchedIntent() { return conditionallyLaunchedIntent; }

    public void setConditionallyLaunchedIntent(Intent conditionallyLaunchedIntent) { this.conditionallyLaunchedIntent = conditionallyLaunchedIntent; }

    public String getIconUrl() { return iconUrl; }

    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
}
