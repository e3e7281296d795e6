/*
 * Builds the text of a one-day summary card for one user, entirely in the constructor. It queries
 * the event DAO through SummaryUtilities for sleep, diaper, breast, bottle, pump and solids
 * figures on the given day, fills each localized template, and stores the results in fields that
 * the getters only read. A section without data gets the shared no-data string instead, and that
 * exact string is what later tells empty sections from filled ones. Nothing is recomputed
 * afterwards, so a different day needs a new instance.
 */
package veltarex.sollania.sharedcomponents.wall.cards.Summary;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyEventDao;
import veltarex.sollania.babyevent.FeedType;
import veltarex.sollania.babyevent.FeedingType;
import veltarex.sollania.constants.C;
import veltarex.sollania.sharedcomponents.wall.cards.Utilities.SummaryUtilities;
import veltarex.sollania.utilities.DateUtilities;
import veltarex.sollania.utilities.StringUtilities;

public class SummaryCard {
  public static final String SUMMARY_CARD_PREFIX = "Summary ";
  /**
   * Derived from the day timestamp only, not from the uid.
   */
  String cardIdentifier;

  /**
   * True when at least one section's text differs from the no-data string; it is set once, at the
   * end of the constructor.
   */
  private boolean cardHasNonEmptyValues;

  /**
   * The has flags mark sections with data. Sleep and diapers have no flag, so their emptiness
   * shows only through their text.
   */
  boolean hasPumping;
  String pumpText;

  boolean hasBreastFeeding;
  String leftBreastText;
  String rightBreastText;

  boolean hasBottleFeeding;
  String bottleFeedingText;

  boolean hasSolidsFeeding;
  String solidsFeedingText;

  String sleepText;

  String diaperText;

  String cardTitle;

  public String getSummaryCardIdentifier() {
    return cardIdentifier;
  }

  public boolean cardHasNonEmptyValues() {
    return cardHasNonEmptyValues;
  }

  public SummaryCard(SollaNiaApplication bma, String currentVolumeMetric, String uid,
      long currentDayTimestamp) {
    cardIdentifier = SummaryCardUtilities.makeSummaryCardIdentifier(currentDayTimestamp);

    // Sentinel text shared by every empty section; later emptiness checks compare against this
    // exact string.
    String noDataText = bma.getString(R.string.summary_card_no_data);

    BabyEventDao babyEvents = bma.getBabyEventDao();

    // Every query below is scoped to the given uid and day, and quantities are fetched in
    // currentVolumeMetric.
    int sleepSessions = SummaryUtilities.getSleepCount(uid, currentDayTimestamp, babyEvents);
    long sleepDurationMillis = SummaryUtilities.getSleepDurationMillis(uid, currentDayTimestamp, babyEvents);

    int totalDiapers = SummaryUtilities.getDiaperTotal(uid, currentDayTimestamp, babyEvents);
    int wetDiapers = SummaryUtilities.getWetDiaperCount(uid, currentDayTimestamp, babyEvents);
    int dirtyDiapers = SummaryUtilities.getDirtyDiaperCount(uid, currentDayTimestamp, babyEvents);

    long leftBreastDurationMillis = SummaryUtilities.getFeedingDurationMillis(uid, currentDayTimestamp, babyEvents, FeedType.LeftBreast);
    int leftBreastSessions = SummaryUtilities.getBreastFeedingCount(babyEvents, uid, currentDayTimestamp, FeedingType.LEFT_BREAST);

    long rightBreastDurationMillis = SummaryUtilities.getFeedingDurationMillis(uid, currentDayTimestamp, babyEvents, FeedType.RightBreast);
    int rightBreastSessions = SummaryUtilities.getBreastFeedingCount(babyEvents, uid, currentDayTimestamp, FeedingType.RIGHT_BREAST);

    double bottleQuantity = SummaryUtilities.getBottleMilkQuantity(babyEvents, uid, currentDayTimestamp, currentVolumeMetric);
    // Bottle, pump and solids session counts all reuse getBreastFeedingCount and differ only in
    // the FeedingType passed in.
    int bottleSessions = SummaryUtilities.getBreastFeedingCount(babyEvents, uid, currentDayTimestamp, FeedingType.BOTTLE_FEEDING);

    double pumpQuantity = SummaryUtilities.getPumpQuantity(babyEvents, uid, currentDayTimestamp, currentVolumeMetric);
    int pumpSessions = SummaryUtilities.getBreastFeedingCount(babyEvents, uid, currentDayTimestamp, FeedingType.PUMPED_MILK);

    int solidsSessions = SummaryUtilities.getBreastFeedingCount(babyEvents, uid, currentDayTimestamp, FeedingType.SOLIDS_MEAL);

    // Gated on the session count rather than the quantity, so a day with pump sessions but no
    // recorded volume still gets text.
    if (pumpSessions > 0) {
      hasPumping = true;

      // The template's two {} placeholders are filled in order by replaceFirst, whose pattern
      // escapes the braces. Replacement text goes through the regex engine, so a $ or backslash in
      // it has special meaning. If the preferred translated unit is exactly "oz", the amount keeps
      // one non-zero decimal; any other unit has its decimals chopped off.
      pumpText =
          bma.getString(R.string.summary_card_pumping_text)
              .replaceFirst("\\{\\}" /* As regular expression */, "oz".equals(bma.getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric())
                  ? StringUtilities.keepOneNonZeroDecimal(pumpQuantity) + bma.getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric()
                  : StringUtilities.chopOffDecimals(pumpQuantity) + bma.getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric())
              .replaceFirst("\\{\\}", bma.getResources().getQuantityString(R.plurals.session, pumpSessions, pumpSessions));
    } else {
      pumpText = noDataText;
    }

    // Gated on duration rather than sessions. Minutes come from integer division, so a positive
    // duration under one minute still sets hasBreastFeeding but reads as 0 minutes.
    if (leftBreastDurationMillis > 0) {
      hasBreastFeeding = true;

      leftBreastText =
          bma.getString(R.string.summary_card_left_breast_text)
              .replaceFirst("\\{\\}" /* As regular expression */, bma.getResources().getQuantityString(R.plurals.time_minutes, (int) (leftBreastDurationMillis / C.TimeInMillis.MINUTE.longValue()), (int) (leftBreastDurationMillis / C.TimeInMillis.MINUTE.longValue())))
              .replaceFirst("\\{\\}", bma.getResources().getQuantityString(R.plurals.session, leftBreastSessions, leftBreastSessions));
    } else {
      leftBreastText = noDataText;
    }

    // Same rule as the left side; either side alone sets hasBreastFeeding.
    if (rightBreastDurationMillis > 0) {
      hasBreastFeeding = true;

      rightBreastText =
          bma.getString(R.string.summary_card_right_breast_text)
              .replaceFirst("\\{\\}" /* As regular expression */, bma.getResources().getQuantityString(R.plurals.time_minutes, (int) (rightBreastDurationMillis / C.TimeInMillis.MINUTE.longValue()), (int) (rightBreastDurationMillis / C.TimeInMillis.MINUTE.longValue())))
              .replaceFirst("\\{\\}", bma.getResources().getQuantityString(R.plurals.session, rightBreastSessions, rightBreastSessions));
    } else {
      rightBreastText = noDataText;
    }

    // Uses the same two-placeholder, oz-or-other formatting as the pump text, gated on the bottle
    // session count.
    if (bottleSessions > 0) {
      hasBottleFeeding = true;

      bottleFeedingText =
          bma.getString(R.string.summary_card_bottle_text)
              .replaceFirst("\\{\\}" /* As regular expression */,
                  "oz".equals(bma.getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric())
                      ? StringUtilities.keepOneNonZeroDecimal(bottleQuantity) + bma.getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric()
                      : StringUtilities.chopOffDecimals(bottleQuantity) + bma.getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric())
              .replaceFirst("\\{\\}", bma.getResources().getQuantityString(R.plurals.session, bottleSessions, bottleSessions));
    } else {
      bottleFeedingText = noDataText;
    }

    if (solidsSessions > 0) {
      hasSolidsFeeding = true;

      // Only the first {} is filled, with the session count; no quantity is shown for solids.
      solidsFeedingText =
          bma.getString(R.string.summary_card_solids_text)
              .replaceFirst("\\{\\}", bma.getResources().getQuantityString(R.plurals.session, solidsSessions, solidsSessions));
    } else {
      solidsFeedingText = noDataText;
    }

    if (sleepDurationMillis > 0) {
      // Gated on total duration. The first placeholder gets a duration formatted by TimeUtilities,
      // and the second gets the plural session count.
      sleepText =
          bma.getString(R.string.summary_card_sleeping_text)
              .replaceFirst("\\{\\}", bma.getTimeUtilities().timeFormattedForSummaryCard(sleepDurationMillis))
              .replaceFirst("\\{\\}", bma.getResources().getQuantityString(R.plurals.session, sleepSessions, sleepSessions));
    } else {
      sleepText = noDataText;
    }

    if (totalDiapers > 0) {
      // Uses literal String.replace, which swaps every {} in each piece. For example, 5 total, 3
      // wet and 2 dirty fill the three templates with 5, 3 and 2, joined by ", ". The gate is on
      // the total only, so wet or dirty counts of 0 still appear.
      diaperText =
          bma.getString(R.string.summary_card_diapers_text_one).replace("{}", String.valueOf(totalDiapers))
              + ", "
              + bma.getString(R.string.summary_card_diapers_text_two).replace("{}", String.valueOf(wetDiapers))
              + ", "
              + bma.getString(R.string.summary_card_diapers_text_three).replace("{}", String.valueOf(dirtyDiapers));
    } else {
      diaperText = noDataText;
    }

    // Compares texts rather than the has flags, so sleep and diapers count too; any section that
    // differs from noDataText makes the card non-empty.
    cardHasNonEmptyValues =
        noDataText.equals(pumpText) == false || noDataText.equals(diaperText) == false || noDataText.equals(sleepText) == false
            || cardHasBreastfeedingData(noDataText) == true || cardHasBottleFeedingData(noDataText) == true || cardHasSolidsData(noDataText) == true;

    // Joins the localized title, ": " and a relative date label computed from the day timestamp.
    cardTitle = bma.getString(R.string.summary_card_title) + ": " + DateUtilities.getRelativeDateLabelForCards(bma.getResources(), currentDayTimestamp);
  }

  /**
   * Protected and called from the constructor, so an override runs before any subclass field
   * initializers and sees only this class's fields.
   */
  protected boolean cardHasSolidsData(String noDataText) {
    return !noDataText.equals(solidsFeedingText);
  }

  protected boolean cardHasBottleFeedingData(String noDataText) {
    return !noDataText.equals(bottleFeedingText);
  }

  private boolean cardHasBreastfeedingData(String noDataText) {
    return noDataText.equals(leftBreastText) == false || noDataText.equals(rightBreastText) == false;
  }

  public String getLeftBreastText() {
    return leftBreastText;
  }

  public String getRightBreastText() {
    return rightBreastText;
  }

  public String getSleepText() {
    return sleepText;
  }

  public String getDiaperText() {
    return diaperText;
  }

  public String getCardTitle() {
    return cardTitle;
  }

  public boolean isHasSolidsFeeding() {
    return hasSolidsFeeding;
  }

  public boolean isHasBottleFeeding() {
    return hasBottleFeeding;
  }

  public boolean isHasBreastFeeding() {
    return hasBreastFeeding;
  }

  public boolean isHasPumping() {
    return hasPumping;
  }

  public String getSolidsFeedingText() {
    return solidsFeedingText;
  }

  public String getBottleFeedingText() {
    return bottleFeedingText;
  }

  public String getPumpText() {
    return pumpText;
  }

}
