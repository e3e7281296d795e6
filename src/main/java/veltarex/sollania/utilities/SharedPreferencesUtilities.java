/*
 * Wraps one private SharedPreferences file so the rest of the app reads and writes its settings
 * through named getters and setters instead of raw keys. Every write goes through commit(), so a
 * setter blocks until its value is stored. Getters substitute defaults when a key is absent: -1 or
 * 0 for numbers, false for flags, and for formats and units a choice derived from the device
 * country code, which is recomputed on each call and not stored. Timestamps saved by the
 * record/update methods are later tested by hasEventHappenedLately against a per-event window in
 * minutes. A few getters create and persist a value on first read.
 */
package veltarex.sollania.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import veltarex.sollania.activities.event.singlequantity.TemperatureActivity;
import veltarex.sollania.activities.main.tabs.reports.ReportType;
import veltarex.sollania.constants.C;
import veltarex.sollania.purchase.Sku;
import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.charts.SollaNiaChartUtilities;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every editor opened in this class is committed in the same method.
 */
@SuppressLint("CommitPrefEdits")
public class SharedPreferencesUtilities {

   /**
    * Used to resolve string and plural resources for default values and to look up the device
    * country code.
    */
   private Context context;
   private SharedPreferences sharedPreferences;

   public SharedPreferencesUtilities(Context context) {
      this.context = context;
      // Every instance opens the same file name, so all instances share one set of values.
      this.sharedPreferences = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
   }

   /**
    * commit() writes synchronously on the calling thread; its boolean success result is ignored by
    * all writers here.
    */
   public void writePreferences(String nameOfEntry, String stringToWriteToPreferences) {
      SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
      preferenceEditor.putString(nameOfEntry, stringToWriteToPreferences);
      preferenceEditor.commit();
   }

   /**
    * A null Boolean throws NullPointerException when unboxed for putBoolean.
    */
   public void writePreferences(String nameOfEntry, Boolean booleanToWriteToPreferences) {
      SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
      preferenceEditor.putBoolean(nameOfEntry, booleanToWriteToPreferences);
      preferenceEditor.commit();
   }

   public void writePreferences(String nameOfEntry, int intToWriteToPreferences) {
      SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
      preferenceEditor.putInt(nameOfEntry, intToWriteToPreferences);
      preferenceEditor.commit();
   }

   /**
    * Delegates so both long-writing paths store the same type; a null Long also fails on unboxing.
    */
   public void writePreferences(String nameOfEntry, Long longToWriteToPreferences) {
      writeLongToPreferences(nameOfEntry, longToWriteToPreferences);
   }

   public void writeFloatToPreferences(String nameOfEntry, float floatToWriteToPreferences) {
      SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
      preferenceEditor.putFloat(nameOfEntry, floatToWriteToPreferences);
      preferenceEditor.commit();
   }

   public void writeLongToPreferences(String nameOfEntry, Long longToWriteToPreferences) {
      SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
      preferenceEditor.putLong(nameOfEntry, longToWriteToPreferences);
      preferenceEditor.commit();
   }

   public void updateLastAppUseTimestamp() {
      // Uses System.currentTimeMillis() rather than TimeUtilities.now(); getDaysSinceLastUse reads
      // this same key.
      writeLongToPreferences("LastAppUse", System.currentTimeMillis());
   }

   public long getLastAppUseTimestamp() {
      // Returns -1 when no use has been recorded yet.
      return getLongFromPreferences("LastAppUse");
   }

   public void updateLastPriceSyncToNow() {
      writeLongToPreferences("LastPlayStorePriceSync", TimeUtilities.now());
   }

   public boolean hasUserSyncedPricesLately() {
      // A window of 12 * 60 = 720 minutes, so prices count as fresh for twelve hours after the
      // last sync.
      return hasEventHappenedLately("LastPlayStorePriceSync", 12 * 60);
   }

   public boolean hasUserSeenLongGoneFeedbackPrompt() {
      return getBooleanFromPreferences("hasUserSeenLongGoneFeedbackPrompt");
   }

   public void recordUserSeenLongGoneFeedbackPrompt() {
      writePreferences("hasUserSeenLongGoneFeedbackPrompt", true);
   }

   /**
    * The first call only stamps the current time and returns true; later calls return false once
    * the prompt was seen, and otherwise return true and restamp only when getDayDifference reports
    * a positive gap since the stored stamp, so the result can be true at most once per such gap.
    */
   public boolean shouldArmFeedbackForMissingInActionUser() {
      boolean shouldFeedbackBeSet = true;
      long lastTakeOpportunity = getLongFromPreferences("lastMomentAlarmForMIAwasLaunched");
      if (lastTakeOpportunity == -1) {
         writeLongToPreferences("lastMomentAlarmForMIAwasLaunched", TimeUtilities.now());
      }
      else {
         if (hasUserSeenLongGoneFeedbackPrompt()) {
            shouldFeedbackBeSet = false;
         }
         else {
            long dayDifference = DateUtilities.getDayDifference(TimeUtilities.now(), lastTakeOpportunity);
            // Restamping here makes the next call compare against now, which keeps a second call
            // on the same day from re-arming.
            if (dayDifference > 0) {
               writeLongToPreferences("lastMomentAlarmForMIAwasLaunched", TimeUtilities.now());
            }
            else {
               shouldFeedbackBeSet = false;
            }
         }
      }
      return shouldFeedbackBeSet;
   }

   public String getLastViewedChart() {
      // Falls back to the weight chart title when nothing is stored.
      String lastViewed = sharedPreferences.getString("LastViewedChart", context.getString(R.string.chart_title_weight));
      return lastViewed;
   }

   public void writeSkuPrice(Sku sku, String priceAsString) {
      // The raw SKU string is the key, so it shares the key space with every other entry in this
      // file.
      writePreferences(sku.getSkuString(), priceAsString);
   }

   public String getSkuPrice(Sku sku) {
      // Returns "" when no price has been stored for this SKU.
      return getStringFromPreferences(sku.getSkuString());
   }

   public boolean isUserPreferringToTimeFromEndOfFeeds() {
      return sharedPreferences.getBoolean("TimingFromFeedingEnd", false);
   }

   public Map<String, ?> getPreferenceMap() {
      // Under the Android contract the returned map must not be modified.
      return sharedPreferences.getAll();
   }

   public void setUserPreferringToTimeFromEndOfFeeds(boolean useFeedEnd) {
      writePreferences("TimingFromFeedingEnd", useFeedEnd);
   }

   public long getDaysSinceLastUse() {
      // Defaults to 0 rather than -1, so a never-recorded use is measured from the epoch.
      long lastDayLaunched = sharedPreferences.getLong("LastAppUse", 0);
      return DateUtilities.getDayDifference(TimeUtilities.now(), lastDayLaunched);
   }

   public long getLaunchCount() {
      return sharedPreferences.getLong("LaunchCount", 0);
   }

   public long getAppInstallationStamp() {
      // The stamp is created on the first call and persisted, so it records the first time this
      // method ran.
      long appInstallStamp = sharedPreferences.getLong("AppInstallStamp", -1);
      if (appInstallStamp == -1) {
         appInstallStamp = System.currentTimeMillis();
         writeLongToPreferences("AppInstallStamp", appInstallStamp);
      }
      return appInstallStamp;
   }

   public int getFeedLinkMinutes() {
      // Defaults to 5 minutes when never set.
      int feedLinkMinutes = sharedPreferences.getInt("LinkFeedTime", 5);
      return feedLinkMinutes;
   }

   public void setFeedLinkMinutes(int linkMinutes) {
      writePreferences("LinkFeedTime", linkMinutes);
   }

   public boolean isUserAccountExisting() {
      return getBooleanFromPreferences("UserAccountExists");
   }

   public boolean hasUserSyncedPurchasesLately() {
      // Two-hour window (120 minutes).
      return hasEventHappenedLately("downwardsPurchaseSyncTimeStamp", 2 * 60);
   }

   public void recordUserSyncedPurchasesDownwardsLately() {
      writeLongToPreferences("downwardsPurchaseSyncTimeStamp", TimeUtilities.now());
   }

   public boolean hasUserSeenProminentSocialConnectPromptLately() {
      return hasEventHappenedLately("LastFacebookPrompt", 30);
   }

   public void recordSeenSocialConnectPrompt() {
      writeLongToPreferences("LastFacebookPrompt", TimeUtilities.now());
   }

   public boolean hasUserSeenInterstitialLately() {
      return hasEventHappenedLately("LastInterstitialSeen", 60);
   }

   public void recordSeenInterstitialAd() {
      writeLongToPreferences("LastInterstitialSeen", TimeUtilities.now());
   }

   public boolean hasUserSyncedAdKeywordsLately() {
      return hasEventHappenedLately("AdKeywordsSynced", 12 * 60);
   }

   public void recordSyncedAdKeywordsTimestamp() {
      writeLongToPreferences("AdKeywordsSynced", TimeUtilities.now());
   }

   /**
    * True while now is still before lastStamp + window; e.g. with a 30-minute window and a stamp
    * at T, it stays true until T + 30 minutes.
    */
   private boolean hasEventHappenedLately(String stampedEvent, int minimalDelayBetweenHappeningsMinutes) {
      // An absent key yields -1, making the sum far below any real clock value, so an event that
      // never happened is never reported as recent.
      long lastHappeningTimestamp = getLongFromPreferences(stampedEvent);
      long currentTimeStamp = TimeUtilities.now();
      return (minimalDelayBetweenHappeningsMinutes * C.TimeInMillis.MINUTE) + lastHappeningTimestamp > currentTimeStamp;
   }

   public boolean isAppInstalledSinceAtLeastThisLong(long time) {
      // time is in milliseconds and is added to the lazily created install stamp.
      return getAppInstallationStamp() + time < System.currentTimeMillis();
   }

   public boolean isActiveEventNotificationEnabled() {
      // The stored key records the disabled state, so an absent key means enabled.
      return !sharedPreferences.getBoolean("ActiveEventNotificationSwitchDisabled", false);
   }

   public boolean isUserAllowingSponsoredContent() {
      return !sharedPreferences.getBoolean("ShowSponsoredContentSwitchDisabled", false);
   }

   public boolean isUserAllowingSyncNotificationsToBeShown() {
      // Returns true unless this key is stored as true.
      return !sharedPreferences.getBoolean("ShowSyncingNotifications", false);
   }

   public boolean isSummaryCardEnabled() {
      return !sharedPreferences.getBoolean("SummaryCardMasterSwitchDisabled", false);
   }

   public void setSummaryCardEnabled(boolean shouldBeEnabled) {
      // Stored inverted to match the "Disabled" key read by isSummaryCardEnabled.
      writePreferences("SummaryCardMasterSwitchDisabled", !shouldBeEnabled);
   }

   public String getDeviceUuid() {
      String deviceUuid = sharedPreferences.getString("DeviceUuid", null);
      // Generated once and persisted, so the same random UUID is returned until the preferences
      // are cleared.
      if (deviceUuid == null) {
         deviceUuid = UUID.randomUUID().toString();
         writePreferences("DeviceUuid", deviceUuid);
      }
      return deviceUuid;
   }

   public String getStringFromPreferences(String preferenceString) {
      // Absent keys return "", which callers cannot tell apart from a stored empty string.
      return sharedPreferences.getString(preferenceString, "");
   }

   public String getLastViewedChartTimeRange(ReportType reportType, int minimalDuration) {
      // The key depends on the report type, so each report type remembers its own range.
      String chartTimeRange = sharedPreferences.getString(SollaNiaChartUtilities.resolveChartTimeRangeKey(reportType), "");
      if (chartTimeRange.isEmpty()) {
         if (reportType.equals(ReportType.MEASURE)) {
            // minimalDuration is both the plural quantity and the format argument, so 1 selects
            // the singular years form.
            chartTimeRange = context.getResources().getQuantityString(R.plurals.time_years, minimalDuration, minimalDuration);
         }
         else {
            chartTimeRange = context.getString(R.string.relative_dates_this_week);
         }
      }
      // Defaults are returned but not written back.
      return chartTimeRange;
   }

   public String getGcmToken() {
      String gmcToken = sharedPreferences.getString("GcmToken", "");
      return gmcToken;
   }

   public String getLastPictureTakenUri() {
      return sharedPreferences.getString("UriLastPicture", "");
   }

   public void setLastPictureTakenUri(Uri lastTakenPictureUri) {
      // Stored as its string form; a null Uri throws here.
      writePreferences("UriLastPicture", lastTakenPictureUri.toString());
   }

   public void putFavoriteDateFormat(String favoriteDateFormat) {
      SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
      // Same key that getPreferredDateFormat reads, so a stored value overrides the country-based
      // default.
      preferenceEditor.putString("DateFormat", favoriteDateFormat);
      preferenceEditor.commit();
   }

   public void putFavoriteTimeFormat(String favouriteTimeFormat) {
      SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
      preferenceEditor.putString("TimeFormat", favouriteTimeFormat);
      preferenceEditor.commit();
   }

   public void putFavoriteMetricsSystem(String favoriteMetricsSystem) {
      SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
      preferenceEditor.putString("MeasureFormat", favoriteMetricsSystem);
      preferenceEditor.commit();
   }

   public String getLastViewedChart(ReportType reportType) {
      String lastViewedChart = "";

      SollaNiaChartUtilities.resolveChartViewedByReportTypeKey(reportType);
      // Per-report-type key; "" signals nothing stored yet.
      lastViewedChart = sharedPreferences.getString(SollaNiaChartUtilities.resolveChartViewedByReportTypeKey(reportType), "");

      if (lastViewedChart.isEmpty()) {
         if (reportType.equals(ReportType.FEED)) {
            lastViewedChart = context.getString(R.string.chart_title_feedings_per_day);
         }
         else if (reportType.equals(ReportType.SLEEP)) {
            lastViewedChart = context.getString(R.string.chart_title_sleeps_per_day);
         }
         else if (reportType.equals(ReportType.DIAPER)) {
            lastViewedChart = context.getString(R.string.chart_title_diapers_per_day);
         }
         else if (reportType.equals(ReportType.MEASURE)) {
            lastViewedChart = context.getString(R.string.chart_title_weight);
         }
         else {
            // Reads the key that just returned "", so report types other than the four listed
            // above yield "".
            lastViewedChart = sharedPreferences.getString(SollaNiaChartUtilities.resolveChartViewedByReportTypeKey(reportType), "");
         }
      }
      return lastViewedChart;
   }

   public String getLastViewedChartTimeRange() {
      // Single fixed key, independent of the report-type keys used by the two-argument overload.
      String typeOfDateToDisplay = sharedPreferences.getString("ChartTimeRangeNonMeasure", context.getString(R.string.relative_dates_this_week));
      return typeOfDateToDisplay;
   }

   public String getPreferredTimeFormat() {
      String favouriteTimeFormat = sharedPreferences.getString("TimeFormat", "");
      // The country-based fallback is computed each call and never persisted.
      if (favouriteTimeFormat.equals("")) {
         Set<String> countriesUsing12hFormat = new HashSet<>(Arrays.asList(new String[]{
               "US", "UK", "GB", "PH", "CA", "AU", "NZ", "IN", "EG", "SA", "CO", "PK", "MY", "VN",// ISO 3166-1 (2 letters)
               "USA", "GBR", "PHL", "CAN", "AUS", "NZL", "EGY", "SAU", "COL", "PAK", "MMR", "VNM"}));// + ISO 3166-1 (3 letters)

         // Uppercased so lowercase country codes match the set.
         String userCountry = HardwareUtilities.getCountryCode(context).toUpperCase();
         if (countriesUsing12hFormat.contains(userCountry)) {
            // SimpleDateFormat-style pattern: 12-hour clock with an AM/PM marker; e.g. country
            // "ca" becomes "CA" and selects this.
            favouriteTimeFormat = "h:mm aa";
         }
         else {
            favouriteTimeFormat = "HH:mm";
         }
      }
      return favouriteTimeFormat;
   }

   public String getPreferredDateFormat() {
      String favouriteDateFormat = sharedPreferences.getString("DateFormat", "");
      if (favouriteDateFormat.equals("")) {
         Set<String> countriesBeginningWithYear =
               new HashSet<>(Arrays.asList(new String[]{
                     "CN", "TW", "KP", "KR", "HU", "IR", "JP",// ISO 3166-1 (2 letters)
                     "CHN", "TWN", "KOR", "PRK", "HUN", "IRN", "JPN"}));// + ISO 3166-1 (3 letters)

         Set<String> countriesBeginningWithMonth =
               new HashSet<>(Arrays.asList(new String[]{
                     "US", "USA", "FM", "FSM"}));// ISO 3166-1 (2 and 3 letters)

         String userCountry = HardwareUtilities.getCountryCode(context).toUpperCase();
         // Year-first is checked before month-first; e.g. "jp" becomes "JP" and gives
         // "yyyy/MM/dd".
         if (countriesBeginningWithYear.contains(userCountry)) {
            favouriteDateFormat = "yyyy/MM/dd";
         }
         else if (countriesBeginningWithMonth.contains(userCountry)) {
            favouriteDateFormat = "MM/dd/yyyy";
         }
         else {
            // Everyone else begins with the day.
            favouriteDateFormat = "dd/MM/yyyy";
         }
      }
      return favouriteDateFormat;
   }

   public String getPreferredDateFormatWithDotsInsteadOfSlashes() {
      // e.g. "dd/MM/yyyy" becomes "dd.MM.yyyy".
      return getPreferredDateFormat().replace("/", ".");
   }

   public String getPreferredTranslatedVolumeMetric() {
      String volumeUnit = "";
      // Only "Met" and "Imp" are expected; any other value falls back to millilitres.
      switch (getPreferredLiquidSystem()) {
         case "Met":
            volumeUnit = context.getString(R.string.units_mililiter_abbreviated);
            break;
         case "Imp":
            volumeUnit = context.getString(R.string.units_ounce_abbreviated);
            break;
         default:
            volumeUnit = context.getString(R.string.units_mililiter_abbreviated);
            break;
      }
      return volumeUnit;
   }

   public String getPreferredBabyLengthSystem() {
      String favouriteLengthSystem = sharedPreferences.getString("FormatBabyLength", "");
      // A per-quantity override wins; otherwise the general metrics system is used.
      if (favouriteLengthSystem.equals("")) {
         favouriteLengthSystem = getPreferredMetricsSystem();
      }
      return favouriteLengthSystem;
   }

   public void putPreferedBabyLengthSystem(String preferredLengthUnit) {
      writePreferences("FormatBabyLength", preferredLengthUnit);
   }

   public String getPreferredWeightSystem() {
      String favouriteWeightSystem = sharedPreferences.getString("FormatBabyWeight", "");
      if (favouriteWeightSystem.equals("")) {
         favouriteWeightSystem = getPreferredMetricsSystem();
      }
      return favouriteWeightSystem;
   }

   public void putPreferredBabyWeightSystem(String preferredWeightUnit) {
      writePreferences("FormatBabyWeight", preferredWeightUnit);
   }

   public String getPreferredLiquidSystem() {
      String favouriteLiquidSystem = sharedPreferences.getString("FormatLiquids", "");
      if (favouriteLiquidSystem.equals("")) {
         favouriteLiquidSystem = getPreferredMetricsSystem();
      }
      return favouriteLiquidSystem;
   }

   public void putPreferredLiquidSystem(String preferredLiquidUnit) {
      writePreferences("FormatLiquids", preferredLiquidUnit);
   }

   public boolean isAdvancedFormatsModeActivated() {
      return getBooleanFromPreferences("AdvancedFormatsActivated");
   }

   public boolean hasUserPurchasedAwesomeVersion() {
      // Either flag grants the version; registerAwesomeVersionPurchase sets only the first.
      return getBooleanFromPreferences("UserPurchasedAllExtraActivities") || getBooleanFromPreferences("AdFreePackagePurchased");
   }

   public void registerAwesomeVersionPurchase() {
      writePreferences("UserPurchasedAllExtraActivities", true);
   }

   public void activateAdvancedFormatsMode() {
      writePreferences("AdvancedFormatsActivated", true);
   }

   public String getPreferredMetricsSystem() {
      String favouriteMetricsSystem = sharedPreferences.getString("MeasureFormat", "");
      if (favouriteMetricsSystem.equals("")) {
         // Entries are lowercase, which is why the country code is lowercased below.
         Set<String> countriesUsingUnwieldyImperial = new HashSet<>(Arrays.asList(new String[]{
               "us", "mm", "lr",// ISO 3166-1 (2 letters)
               "usa", "lbr", "mmr"}));// + ISO 3166-1 (3 letters)

         String userCountry = HardwareUtilities.getCountryCode(context).toLowerCase();
         if (countriesUsingUnwieldyImperial.contains(userCountry)) {
            favouriteMetricsSystem = "Imp";
         }
         else {
            // Everyone else defaults to metric.
            favouriteMetricsSystem = "Met";
         }
      }
      return favouriteMetricsSystem;
   }

   public String getFavouriteTemperatureUnit() {
      String favouriteTemperatureSystem = sharedPreferences.getString("PreferredTemperatureFormat", "");
      if (favouriteTemperatureSystem.equals("")) {
         // The fallback follows only the general system: "Imp" gives Fahrenheit, everything else
         // Celsius.
         if ("Imp".equals(getPreferredMetricsSystem())) {
            favouriteTemperatureSystem = TemperatureActivity.FAHRENHEIT.getDatabaseEncodedUnit();
         }
         else {
            favouriteTemperatureSystem = TemperatureActivity.CELSIUS.getDatabaseEncodedUnit();
         }
      }
      return favouriteTemperatureSystem;
   }

   public void setFavouriteTemperatureSystem(String favouriteTemperatureSystem) {
      writePreferences("PreferredTemperatureFormat", favouriteTemperatureSystem);
   }

   /**
    * Uses the general system only, so with FormatLiquids "Met" but MeasureFormat "Imp" this still
    * returns "oz".
    */
   public String getDatabaseEncodedPreferredVolumeUnit() {
      return getPreferredMetricsSystem().equals("Imp") ?
            "oz" :
            "ml";
   }

   public String getDatabaseEncodedPreferredLengthUnit() {
      return getPreferredMetricsSystem().equals("Imp") ?
            "in" :
            "cm";
   }

   public String getDatabaseEncodedPreferredWeightUnit() {
      return getPreferredMetricsSystem().equals("Imp") ?
            "lb" :
            "kg";
   }

   public Boolean getBooleanFromPreferences(String preferenceString) {
      return sharedPreferences.getBoolean(preferenceString, false);
   }

   public void putUserHasSeenIntroEventSetInPast(boolean hasSeenIntro) {
      writePreferences("EventInPastIntroSeen", hasSeenIntro);
   }

   /**
    * Returns the value before incrementing: the first call returns 0 and stores 1.
    */
   public long getPanelExpansionCountThenIncrementIt() {
      long panelExpansionCount = sharedPreferences.getLong("ElasticPanelExpansionCount", 0);
      writeLongToPreferences("ElasticPanelExpansionCount", panelExpansionCount + 1);
      return panelExpansionCount;
   }

   public long getSyncNotificationCountThenIncrementIt() {
      long syncNotificationCount = sharedPreferences.getLong("SyncNotificationCount", 0);
      writeLongToPreferences("SyncNotificationCount", syncNotificationCount + 1);
      return syncNotificationCount;
   }

   /**
    * Reading also increments the stored count, in the same way as the two counters above.
    */
   public long getSummaryTutorialNumberOfDisplays() {
      long summaryTutorialDisplayCount = sharedPreferences.getLong("SummaryCardTutorialCount", 0);
      writeLongToPreferences("SummaryCardTutorialCount", summaryTutorialDisplayCount + 1);
      return summaryTutorialDisplayCount;
   }


   public boolean hasUserSeenSummaryCardIntro() {
      return sharedPreferences.getBoolean("SummaryCardTutorialSeen", false);
   }

   public void recordThatUserHasSeenSummaryCardIntro() {
      writePreferences("SummaryCardTutorialSeen", true);
   }



   public boolean hasUserSeenEventSetInPastIntro() {
      return sharedPreferences.getBoolean("EventInPastIntroSeen", false);
   }

   public boolean hasUserPurchasedAnyAdFreeProduct() {
      boolean hasUserPurchasedAwesomePackage = hasUserPurchasedAwesomeVersion();
      return hasUserPurchasedAwesomePackage;
   }

   public int getIntFromPreferences(String preferenceString) {
      // -1 is the absent-key sentinel for ints, longs and floats here.
      return sharedPreferences.getInt(preferenceString, -1);
   }

   public Long getLongFromPreferences(String preferenceString) {
      return sharedPreferences.getLong(preferenceString, -1);
   }

   public Long getTimeStampOrMakeOneIfAbsent(String preferenceString) {
      // On first read the current time is stored, so later calls return that first stamp.
      long queriedTimeStamp = sharedPreferences.getLong(preferenceString, -1);

      Long timeStamp = null;

      if (queriedTimeStamp == -1) {
         writeLongToPreferences(preferenceString, System.currentTimeMillis());
         timeStamp = System.currentTimeMillis();
      }
      else {
         timeStamp = queriedTimeStamp;
      }
      return timeStamp;
   }

   public Long getLongFromPreferencesDefaultValueZero(String preferenceString) {
      return sharedPreferences.getLong(preferenceString, 0);
   }

   public long getTimeoutStartTime() {
      // 0 is treated as unset, so the fallback applies.
      long timeoutStartMillis = getLongFromPreferencesDefaultValueZero("AlarmsIgnoreStartingTime");
      if (timeoutStartMillis == 0) {
         // Default start time is 6pm.
         Date date = new Date(2016, 5, 21, 18, 00);
         // The deprecated Date constructor interprets its fields in the default time zone.
         timeoutStartMillis = date.getTime();
      }
      return timeoutStartMillis;
   }

   public long getTimeoutEndTime() {
      long timeoutEndMillis = getLongFromPreferencesDefaultValueZero("AlarmsIgnoreEndingTime");
      if (timeoutEndMillis == 0) {
         // Default end time is 6am.
         Date date = new Date(2016, 5, 21, 6, 00);
         timeoutEndMillis = date.getTime();
      }
      return timeoutEndMillis;
   }

   public float getFloatFromPreferences(String preferenceString) {
      return sharedPreferences.getFloat(preferenceString, -1);
   }

   public boolean shouldUserBeAskedWritePermission() {
      // Returns false only after both setUserHasBeenAskedWritePermission and
      // setUserHasDecidedNotToSeePrmptsAgainForWritePermission have stored true.
      return !getBooleanFromPreferences("userWasAlreadyAskedToProvideWritePermission") || !getBooleanFromPreferences("userHasNotChosenNeverToSeeWriteExternalStoragePermission");
   }

   public void setUserHasDecidedNotToSeePrmptsAgainForWritePermission() {
      writePreferences("userHasNotChosenNeverToSeeWriteExternalStoragePermission", true);
   }

   public boolean hasUserBeenAskedWritePermissionBefore() {
      return getBooleanFromPreferences("userWasAlreadyAskedToProvideWritePermission");
   }

   public void setUserHasBeenAskedWritePermission() {
      writePreferences("userWasAlreadyAskedToProvideWritePermission", true);
   }

   public String getChromeTabPartnerVisitLastUrl() {
      return getStringFromPreferences("LastChromeTabPartnerUrl");
   }

   public void setChromeTabPartnerVisitLastUrl(String url) {
      writePreferences("LastChromeTabPartnerUrl", url);
   }

   public boolean isChromeTabPartnerVisitProcessed() {
      return getBooleanFromPreferences("LastChromeTabPartnerVisitProcessed");
   }

   public void setChromeTabPartnerVisitProcessed(boolean visitProcessed) {
      writePreferences("LastChromeTabPartnerVisitProcessed", visitProcessed);
   }

   public boolean isPartnerNewsletterDialogShown(String partner) {
      // The partner name is appended to the key, so each partner has its own flag.
      return getBooleanFromPreferences("PartnerNewsletterDialogShown" + partner);
   }

   public void setPartnerNewsletterDialogShown(String partner, boolean dialogShown) {
      writePreferences("PartnerNewsletterDialogShown" + partner, dialogShown);
   }

   /**
    * Always false: no build flag, setting or preference turns test mode on, so it never passes a
    * purchase check.
    */
   public boolean isTestMode() {
      return false;
   }
}
