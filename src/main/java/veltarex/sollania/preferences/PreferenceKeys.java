/*
 * Declares named string constants; code that reads one receives its literal text, so the literal,
 * not the constant's name, is what any string comparison sees. Every field is public, static,
 * final and set from a literal, which makes it a compile-time constant that the Java compiler
 * copies into each class reading it. Editing a literal, such as "DateFormat", therefore leaves
 * already compiled callers using the old text until they are rebuilt. No two literals here are
 * equal, and none is computed at runtime.
 */
package veltarex.sollania.preferences;

/**
 * Has only static fields and no declared constructor, so Java supplies a public no-argument one,
 * and an instance holds no state of its own.
 */
public class PreferenceKeys {

	public final static String USER_ACCOUNT_EXISTS = "UserAccountExists";
	
	/**
	 * Names and literals follow no single pattern: PREFERRED_FORMAT_DATE holds "DateFormat". When
	 * searching other code or data for these values, search for the literal rather than the name.
	 */
	public final static String PREFERRED_FORMAT_DATE = "DateFormat";
	public final static String PREFERRED_FORMAT_TIME = "TimeFormat";
	public final static String FORMAT_MEASURES = "MeasureFormat";
	public final static String FORMAT_BABY_WEIGHT = "FormatBabyWeight";
	public final static String FORMAT_BABY_LENGTH = "FormatBabyLength";
	public final static String FORMAT_LIQUID = "FormatLiquids";
	public final static String TEMPERATURE_FORMAT = "PreferredTemperatureFormat";
	/**
	 * The static and final modifiers appear in either order on these lines, and Java treats both
	 * orders the same.
	 */
	public static final String FORMATS_ADVANCED_MODE_IS_ACTIVATED = "AdvancedFormatsActivated";
	
	public static final String SHARED_PREFERENCES_FILE = "SharedPreferences";
	public final static String GCM_TOKEN = "GcmToken";
	public final static String GCM_TOKEN_WAS_SENT_TO_SOLLANIA_SERVER = "SentTokenToServer";
	public final static String LAST_VIEWED_CHART = "LastViewedChart";
	public final static String LAST_VIEWED_SLEEP_CHART = "LastViewedChartSleep";
	public final static String LAST_VIEWED_FEEDING_CHART = "LastViewedChartFeed";
	public final static String LAST_VIEWED_DIAPER_CHART = "LastViewedChartDiaper";
	public final static String LAST_VIEWED_TIMELINE_CHART = "LastViewedTimelineChart";
	public final static String LAST_VIEWED_MEASURE_CHART = "LastViewedChartMeasure";
	public final static String LAST_CHART_TIME_RANGE_MEASURE = "ChartTimeRangeMeasure";
	public final static String LAST_CHART_TIME_RANGE_NON_MEASURE = "ChartTimeRangeNonMeasure";
	public final static String LAST_CHART_TIMELINE_RANGE = "ChartTimelineRange";
	public final static String LAST_PICTURE_TAKEN_URI = "UriLastPicture";
	public final static String EVENT_SUMMARY_AVAILABLE = "EventSummaryAvailable";
	/**
	 * The literal here is "AppWasRated", not an echo of the name. Renaming the constant leaves the
	 * text unchanged, while changing the literal changes the text that every caller gets once
	 * recompiled.
	 */
	public final static String RATE_DIALOG_WAS_CLICKED_ON_RATE_BUTTON = "AppWasRated";
	public final static String ELASTIC_PANEL_EXPANSION_COUNT = "ElasticPanelExpansionCount";
	public final static String PLAY_NBO_ENABLED = "PlayNboEnabled";
	public final static String LAST_SYNC_PLAY_STORE_PRICES = "LastPlayStorePriceSync";
	/**
	 * Literals start with either letter case, and string comparison is case-sensitive, so
	 * "lastIgnoredAlarmRecordId" would not equal "LastIgnoredAlarmRecordId". A new constant must
	 * copy the exact case of any text it has to match.
	 */
	public final static String LAST_IGNORED_ALARM_RECORD_ID = "lastIgnoredAlarmRecordId";
	public final static String LAST_CRASH_TIMESTAMP = "LastCrashTimeStamp";
	public final static String CRASH_COUNT = "CrashCount";
	public final static String LAUNCH_COUNT = "LaunchCount";
	public final static String LAST_APP_USE_TIMESTAMP = "LastAppUse";
	public final static String FIRST_LAUNCH_TIMESTAMP = "FirstLaunchTimeStamp";
	public final static String LAST_RATING_REQUEST_TIMESTAMP = "LastRatingDeclineTimestamp";
	public static final String APP_INSTALLATION_DATETIME = "AppInstallStamp";
	public static final String SYNC_NOTIFICATION_COUNT =  "SyncNotificationCount";

	public static final String USER_SAW_AD_PRESENCE_RATIONALE = "UserSawAdExplanation";
	
	public static final String CHROME_TAB_PARTNER_ARTICLE_LAST_URL = "LastChromeTabPartnerUrl";
	public static final String CHROME_TAB_PARTNER_ARTICLE_WAS_VISIT_PROCESSED = "LastChromeTabPartnerVisitProcessed";
	
	public static final String DIM_SCREEN_ON_SLEEP_START = "DimScreenOnSleepStart";

	public final static String SECOND_EXTRA_ACTIVITY_PURCHASED = "UserPurchasedSecondExtraActivity";
	public final static String FIRST_EXTRA_ACTIVITY_PURCHASED = "UserPurchasedFirstExtraActivity";
	/**
	 * Its literal shares the "UserPurchased" start and the "ExtraActivit" stem with the two
	 * constants above, so a text search on that stem finds all three.
	 */
	public static final String USER_PURCHASED_AWESOME_VERSION = "UserPurchasedAllExtraActivities";

	public static final String CURRENT_APP_VERSION = "currentAppVersion";
	public static final String PREVIOUS_APP_VERSION = "previousAppVersion";
	public static final String USER_HAS_SHARED_BABY = "UserSharedBaby";
	public static final String RECEIVED_FIRST_WRITE_WEIGHT_NOTIFICATION = "FirstWeightNoted";
	
	public final static String INTRO_EVENT_PAST_SEEN = "EventInPastIntroSeen";
	public final static String INTRO_EVENTLIST_ELLIPSE_SEEN = "EventlistEllipseIntroSeen";
	
	public final static String TUTORIAL_SUMMARY_CARD_SEEN = "SummaryCardTutorialSeen";
	public static final String TUTORIAL_SUMMARY_CARD_COUNT = "SummaryCardTutorialCount";
	public final static String ANY_PURCHASE_MADE = "UserMadeAtLeastOnePurchase";
	public static final String USER_HAS_DISMISSED_ONBOARDING_DIALOG = "OnboardingChecklistDismissed";
	public static final String USER_DISLIKES_THE_APP = "UserDislikesApp";
	public static final String INTRO_TILE_SUMMARY_SEEN = "intro_tile_summary";

	public final static String MINIMAL_UNLOCK_TIME = "MinimalUnlockTime";
	public final static String LINK_FEED_ALLOWED_MINUTES = "LinkFeedTime";
	public final static String AD_FREE_PACKAGE_PURCHASED = "AdFreePackagePurchased";
	public static final String USER_WANTS_TIME_FEEDS_FROM_END_OF_FEEDING = "TimingFromFeedingEnd";
	public static final String ALARMS_AT_STARTUP = "AlarmsAtStartup";
	public static final String ALARMS_MINUTES_BETWEEN_FEED_REMINDERS = "TimeFeedReminders";
	public static final String ALARMS_IGNORE_STARTING_TIME = "AlarmsIgnoreStartingTime";
	public static final String ALARMS_IGNORE_ENDING_TIME = "AlarmsIgnoreEndingTime";
	/**
	 * Hours and minutes for each reminder kind are separate constants with separate literals, here
	 * and on the five lines that follow, and all six literals differ.
	 */
	public static final String ALARMS_SLEEP_REMINDER_HOURS = "AlarmsSleepReminderHours";
	public static final String ALARMS_SLEEP_REMINDER_MINUTES = "AlarmsSleepReminderMinutes";
	public static final String ALARMS_FEEDING_REMINDER_HOURS = "AlarmsFeedingReminderHours";
	public static final String ALARMS_FEEDING_REMINDER_MINUTES = "AlarmsFeedingReminderMinutes";
	public static final String ALARMS_DIAPER_REMINDER_HOURS = "AlarmsDiaperReminderHours";
	public static final String ALARMS_DIAPER_REMINDER_MINUTES = "AlarmsDiaperReminderMinutes";
	public static final String ALARMS_VIBRATION_ACTIVATED = "AlarmsVibration";
	public static final String ALARMS_SOUND_ACTIVATED = "AlarmsSound";
	public static final String ALARMS_LED_ACTIVATED = "AlarmsLed";
	public static final String ALARMS_MASTER_SWITCH = "AlarmsMasterSwitch";
	public static final String ALARMS_TIMEOUT_MASTER_SWITCH = "AlarmsTimeoutMasterSwitch";
	public static final String ALARMS_SLEEP_SWITCH_ACTIVATED = "SleepAlarmsSwitch";
	public static final String ALARMS_DIAPER_SWITCH_ACTIVATED = "DiaperAlarmsSwitch";
	public static final String SMART_ALARMS_SWITCH_ACTIVATED = "SmartAlarmsSwitch";
	/**
	 * The literal contains "HasNotChosen" while the name contains HAS_CHOSEN. Rewording the name
	 * affects only source code, while rewording the literal changes the text callers receive at
	 * runtime.
	 */
	public static final String USER_HAS_CHOSEN_NEVER_TO_SEE_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST = "userHasNotChosenNeverToSeeWriteExternalStoragePermission";
	public static final String USER_WAS_ALREADY_ASKED_TO_PROVIDE_WRITE_PERMISSION = "userWasAlreadyAskedToProvideWritePermission";
	/**
	 * These literals use lower case and underscores, unlike the camel case used elsewhere, so no
	 * single prefix or format holds across all constants here.
	 */
	public static final String INTRO_ELLIPSE_MENU_TUTORIAL = "intro_ellipse_menu_tutorial";
	public static final String INTRO_LONGCLICK_SEEN = "Intro_longclick_seen";
	public static final String USER_HAS_SEEN_ONBOARDING_CHECKLIST_COMPLETE_MESSAGE = "UserCompletedOnboardingChecklist";
	public static final String APP_UPDATE_TIMESTAMP = "appUpdateTimestamp";

	public static final String DEVICE_UUID = "DeviceUuid";
	public static final String NEWS_ARTICLES_INTRODUCED_FIRST_SEEN_TIMESTAMP = "NewsFirstSeenStamp";

	public static final String ACTIVE_EVENT_NOTIFICATION_SWITCH_DISABLED = "ActiveEventNotificationSwitchDisabled";
	public static final String SUMMARY_CARD_MASTER_SWITCH_DISABLED = "SummaryCardMasterSwitchDisabled";
	public static final String SHOW_SPONSORED_CONTENT_DISABLED = "ShowSponsoredContentSwitchDisabled";
	/**
	 * The name ends in DISABLED but the literal does not. The meaning of the value is set by the
	 * code that uses it, not by either wording.
	 */
	public static final String SHOW_SYNC_NOTIFICATIONS_DISABLED = "ShowSyncingNotifications";

	/**
	 * When adding a constant, pick a literal equal to none above, because two equal literals
	 * cannot be told apart by any comparison.
	 */
	public static final String USER_HAS_SHARED_REPORT_CHART = "UserSharedReportChart";
}
