/*
 * Turns a baby's latest event of each activity type into the short captions shown on dashboard
 * tiles and summary cards, and also formats weight labels and tutorial instructions. Two public
 * dispatchers pick a builder by activity type. The builders read localized strings from the
 * application's resources and relative times from its time utilities, and build "time ago"
 * captions as leading particle, relative time, a space, then ending particle. Most dashboard-tile
 * builders answer a null event with an "add ..." prompt, while most summary-card builders answer
 * it with an empty string. A missing timestamp is recorded as a tracking entry and gives an empty
 * caption.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater;

import android.content.res.Resources;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.application.Logging.TrackingLogEntry;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.babyevent.TimeUnit;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.StringUtilities;

import java.util.List;

public class DashboardTextResolver {

    /**
     * Dashboard-tile dispatcher. Sleep, Walk, Play and Tummy go to the duration builder, which
     * counts from the end time. Diaper, Bath, Medication, Temperature, Note, CustomActivity and
     * Mood go to the punctual builder, which counts from the start time. Feed and Measure have
     * their own builders, AddActivitySpecialInstruction always gives its fixed prompt, and
     * EmptyTile or any unlisted type gives "". babyEvent may be null, but activityType must not
     * be, since a switch on a null enum throws NullPointerException.
     */
    public static String makeLastEventTimeAgoTextForDashboardTiles(BabyEvent babyEvent, ActivityType activityType, SollaNiaApplication sollaNiaApplication) {
        switch (activityType) {
            case Feed:
                return feedCaptionStringBuilderForDashboardTile(babyEvent, sollaNiaApplication);
            case Sleep:
                return durationEventStringBuilderForDashboardTile(babyEvent, activityType, sollaNiaApplication);
            case Diaper:
                return ponctualEventStringBuilderForDashboardTile(babyEvent, activityType, sollaNiaApplication);
            case Measure:
                return measureCaptionStringBuilder(babyEvent, sollaNiaApplication);
            case Bath:
                return ponctualEventStringBuilderForDashboardTile(babyEvent, activityType, sollaNiaApplication);
            case Medication:
                return ponctualEventStringBuilderForDashboardTile(babyEvent, activityType, sollaNiaApplication);
            case Walk:
                return durationEventStringBuilderForDashboardTile(babyEvent, activityType, sollaNiaApplication);
            case Temperature:
                return ponctualEventStringBuilderForDashboardTile(babyEvent, activityType, sollaNiaApplication);
            case Play:
                return durationEventStringBuilderForDashboardTile(babyEvent, activityType, sollaNiaApplication);
            case AddActivitySpecialInstruction:
                return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_activity_special_case);
            case Note:
                return ponctualEventStringBuilderForDashboardTile(babyEvent, activityType, sollaNiaApplication);
            case CustomActivity:
                return ponctualEventStringBuilderForDashboardTile(babyEvent, activityType, sollaNiaApplication);
            case Mood:
                return ponctualEventStringBuilderForDashboardTile(babyEvent, activityType, sollaNiaApplication);
            case EmptyTile:
                return "";
            case Tummy:
                return durationEventStringBuilderForDashboardTile(babyEvent, activityType, sollaNiaApplication);
            default:
                return "";
        }
    }

    /**
     * Summary-card dispatcher, with the same routing as the tile version except for Sleep, which
     * goes to sleepCaptionForSummaryCard and needs baby to look up an ongoing sleep. Bath is
     * routed through the dashboard-tile builder, so a missing bath gives the add-bath prompt here
     * instead of "". Measure gives the add-measure prompt in both dispatchers.
     */
    public static String makeLastEventTimeAgoTextForSummaryCard(BabyEvent babyEvent, ActivityType activityType, SollaNiaApplication sollaNiaApplication, Baby baby) {
        switch (activityType) {
            case Feed:
                return feedCaptionStringBuilderForSummaryCard(babyEvent, sollaNiaApplication);
            case Sleep:
                return sleepCaptionForSummaryCard(babyEvent, activityType, sollaNiaApplication, baby);
            case Diaper:
                return ponctualEventStringBuilderForSummaryCard(babyEvent, activityType, sollaNiaApplication);
            case Measure:
                return measureCaptionStringBuilder(babyEvent, sollaNiaApplication);
            case Bath:
                return ponctualEventStringBuilderForDashboardTile(babyEvent, activityType, sollaNiaApplication);
            case Medication:
                return ponctualEventStringBuilderForSummaryCard(babyEvent, activityType, sollaNiaApplication);
            case Walk:
                return durationEventStringBuilderForSummaryCard(babyEvent, activityType, sollaNiaApplication);
            case Temperature:
                return ponctualEventStringBuilderForSummaryCard(babyEvent, activityType, sollaNiaApplication);
            case Play:
                return durationEventStringBuilderForSummaryCard(babyEvent, activityType, sollaNiaApplication);
            case AddActivitySpecialInstruction:
                return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_activity_special_case);
            case Note:
                return ponctualEventStringBuilderForSummaryCard(babyEvent, activityType, sollaNiaApplication);
            case CustomActivity:
                return ponctualEventStringBuilderForSummaryCard(babyEvent, activityType, sollaNiaApplication);
            case Mood:
                return ponctualEventStringBuilderForSummaryCard(babyEvent, activityType, sollaNiaApplication);
            case EmptyTile:
                return "";
            case Tummy:
                return durationEventStringBuilderForSummaryCard(babyEvent, activityType, sollaNiaApplication);
            default:
                return "";
        }
    }

    /**
     * There are three outcomes: no event gives the add-feed prompt, an ongoing feed gives the
     * ongoing-feed caption with "{}" replaced by a breast abbreviation, and a finished feed gives
     * the time-ago caption.
     */
    private static String feedCaptionStringBuilderForDashboardTile(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication) {
        String feedTypeString;
        if (babyEvent == null) {
            return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_feed);
        } else if (babyEvent.isEventOngoing()) {
            // Only the exact feed type "LB" selects the left-breast abbreviation, and any other
            // value selects right breast. The feed type must be non-null for an ongoing event,
            // because equals is called on it.
            if (babyEvent.getFeedType().equals("LB")) {
                feedTypeString = sollaNiaApplication.getString(R.string.component_event_dashboard_feeding_abbreviation_left_breast);
            } else {
                feedTypeString = sollaNiaApplication.getString(R.string.component_event_dashboard_feeding_abbreviation_right_breast);
            }
            return sollaNiaApplication.getString(R.string.widget_summary_ongoing_event_caption_feed).replace("{}", feedTypeString);
        }
        return makeNonEmptyFeedCaption(babyEvent, sollaNiaApplication);
    }

    /**
     * Unlike the tile builder, this one does not special-case an ongoing feed; it goes straight to
     * the time-ago caption.
     */
    private static String feedCaptionStringBuilderForSummaryCard(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication) {
        if (babyEvent == null) {
            return "";
        }
        return makeNonEmptyFeedCaption(babyEvent, sollaNiaApplication);
    }

    /**
     * The time anchor is the end time only when the user prefers timing from the end of feeds and
     * the event has an end time; in every other case it is the start time. The translated
     * feed-type abbreviation follows the ending particle in parentheses. For example, with an
     * empty leading particle and an ending particle such as "ago", the result is the relative
     * time, " ago ", then "(abbreviation)".
     */
    private static String makeNonEmptyFeedCaption(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication) {
        return leadingAgoParticleWithSpaceOrNothing(sollaNiaApplication.getResources()) +
                sollaNiaApplication.getTimeUtilities().relativeTimeToNow(sollaNiaApplication.getSharedPreferencesUtilities().isUserPreferringToTimeFromEndOfFeeds() &&
                        babyEvent.getEndTime() != null ? babyEvent.getEndTime() : babyEvent.getStartTime()) + " " +
                endingAgoParticleWithSpaceOrNothing(sollaNiaApplication.getResources()) + "(" +
                sollaNiaApplication.getTranslatedStringUtilities().resolveTranslatedFeedingTypeAbbreviation(babyEvent.getFeedType()) + ")";
    }

    /**
     * Only an ongoing event whose encoded type is Sleep gets the ongoing-sleep caption. An ongoing
     * walk, play or tummy event falls through to makeNonEmptyDurationCaption, which returns ""
     * while its end time is null.
     */
    private static String durationEventStringBuilderForDashboardTile(BabyEvent babyEvent, ActivityType activityType, SollaNiaApplication sollaNiaApplication) {
        if (babyEvent == null) {
            return makeEmptyEventText(activityType, sollaNiaApplication);
        }
        if (babyEvent.isEventOngoing() &&
                babyEvent.getEventType().equals(EventType.Sleep.getEncodedValue())) {
            return sollaNiaApplication.getString(R.string.widget_summary_ongoing_event_caption_sleep);
        }
        return makeNonEmptyDurationCaption(babyEvent, sollaNiaApplication);
    }

    /**
     * activityType is not read here. A null event gives "", and every other event, ongoing or not,
     * goes to the end-time caption.
     */
    private static String durationEventStringBuilderForSummaryCard(BabyEvent babyEvent, ActivityType activityType, SollaNiaApplication sollaNiaApplication) {
        if (babyEvent == null) {
            return "";
        }
        return makeNonEmptyDurationCaption(babyEvent, sollaNiaApplication);
    }

    /**
     * Builds "<first text with the previous sleep's duration>, <second text>". The second part is
     * either how long ago this sleep ended, worded by the baby's gender, or the active-sleep text
     * when a sleep is in progress.
     */
    private static String sleepCaptionForSummaryCard(BabyEvent babyEvent, ActivityType activityType, SollaNiaApplication sollaNiaApplication, Baby baby) {
        if (babyEvent == null) {
            return "";
        }

        BabyEvent ongoingSleep = null;

        // The end time must be set; without it the method records a tracking entry and returns "".
        // The ongoing sleep is the first sleep-type event among the baby's latest active events,
        // so baby must be non-null once this branch runs.
        if (babyEvent != null && babyEvent.getEndTime() != null) {
            List<BabyEvent> latestBabyEvents = sollaNiaApplication.getBabyEventDao().getLatestActiveEvents(baby.getBabyUniqueIdentifier());
            for (BabyEvent event : latestBabyEvents) {
                if (event.getEventType().equals(EventType.Sleep.getEncodedValue())) {
                    ongoingSleep = event;
                    break;
                }
            }
        } else {
            sollaNiaApplication.addTrackingEntry(new TrackingLogEntry(KotlinTimeUtilities.now(), "geeze", "end time is null wtf"));
            return "";
        }

        // The duration is divided by TimeUnit.Minute's millisecond length using long division,
        // then cast to int, so any remainder is dropped. If that length is 60,000, then 5,430,000
        // ms gives 90.
        String sleepHintFirstText = sollaNiaApplication.getResources().getString(R.string.summary_card_sleep_hint_first_caption_text);

        // "{}" is replaced by the duration of the previous sleep
        String durationOfSleepPreviousSleep = sollaNiaApplication.getTimeUtilities().elapsedTimeInMinutesOrHoursShortForm((int) (babyEvent.getDurationMilliseconds()/TimeUnit.Minute.getLongMillis()));
        sleepHintFirstText = sleepHintFirstText.replace("{}", durationOfSleepPreviousSleep);

        String sleepHintFullCaption = sleepHintFirstText;

        // With no ongoing sleep, "{}" in the gendered text becomes the time since this sleep's
        // end, formatted by relativeTimeToNowMinimumOneMinute. With an ongoing sleep, the fixed
        // active-sleep text is used instead.
        if (ongoingSleep == null) {
            String INSTRING_southFrenchFemale = sollaNiaApplication.getResources().getString(R.string.summary_card_sleep_hint_second_caption_text_without_active_sleep_female);
            String INSTRING_southFrenchMale = sollaNiaApplication.getResources().getString(R.string.summary_card_sleep_hint_second_caption_text_without_active_sleep_male);

            String NEWSTRING_gender = baby.isBabyFemale() ? INSTRING_southFrenchFemale : INSTRING_southFrenchMale;

            sleepHintFullCaption += ", " + NEWSTRING_gender.replace("{}", sollaNiaApplication.getTimeUtilities().relativeTimeToNowMinimumOneMinute(babyEvent.getEndTime()));
        } else {
            String NEWSTRING_activeSleep = sollaNiaApplication.getResources().getString(R.string.summary_card_sleep_hint_second_caption_text_with_active_sleep);
            sleepHintFullCaption += ", " + NEWSTRING_activeSleep;
        }

        return sleepHintFullCaption;
    }

    /**
     * Captions finished duration events with the time since their end time. A null event or a null
     * end time records a tracking entry and returns "" instead of throwing.
     */
    private static String makeNonEmptyDurationCaption(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication) {
        if (babyEvent == null || babyEvent.getEndTime() == null) {
            sollaNiaApplication.addTrackingEntry(new TrackingLogEntry(KotlinTimeUtilities.now(), "durationEventStringBuilderForDashboardTile", "end time is null wtf"));
            return "";
        }
        return leadingAgoParticleWithSpaceOrNothing(sollaNiaApplication.getResources()) +
                sollaNiaApplication.getTimeUtilities().relativeTimeToNow(babyEvent.getEndTime()) + " " +
                endingAgoParticleWithSpaceOrNothing(sollaNiaApplication.getResources());
    }

    /**
     * A null event gives the per-type add prompt from makeEmptyEventText; any other event gives
     * the time since its start.
     */
    private static String ponctualEventStringBuilderForDashboardTile(BabyEvent babyEvent, ActivityType activityType, SollaNiaApplication sollaNiaApplication) {
        if (babyEvent == null) {
            return makeEmptyEventText(activityType, sollaNiaApplication);
        }
        return makeNonEmptyPonctualCaption(babyEvent, sollaNiaApplication);
    }

    private static String ponctualEventStringBuilderForSummaryCard(BabyEvent babyEvent, ActivityType activityType, SollaNiaApplication sollaNiaApplication) {
        if (babyEvent == null) {
            return "";
        }
        return makeNonEmptyPonctualCaption(babyEvent, sollaNiaApplication);
    }

    /**
     * Has the same shape as the duration caption but is anchored on the start time. A missing
     * start time is logged and gives "".
     */
    private static String makeNonEmptyPonctualCaption(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication) {
        if (babyEvent == null || babyEvent.getStartTime() == null) {
            sollaNiaApplication.addTrackingEntry(new TrackingLogEntry(KotlinTimeUtilities.now(), "ponctualEventStringBuilderForDashboardTile", "start time is null wtf"));
            return "";
        }
        return leadingAgoParticleWithSpaceOrNothing(sollaNiaApplication.getResources()) +
                sollaNiaApplication.getTimeUtilities().relativeTimeToNow(babyEvent.getStartTime()) + " " +
                endingAgoParticleWithSpaceOrNothing(sollaNiaApplication.getResources());
    }

    /**
     * CustomActivity and any unlisted type get the literal "Add event" instead of a localized
     * resource, and EmptyTile gets "".
     */
    private static String makeEmptyEventText(ActivityType activityType, SollaNiaApplication sollaNiaApplication) {
        switch (activityType) {
            case Feed:
                return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_feed);
            case Sleep:
                return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_sleep);
            case Diaper:
                return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_diaper);
            case Measure:
                return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_measure);
            case Bath:
                return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_bath);
            case Medication:
                return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_medication);
            case Walk:
                return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_walk);
            case Temperature:
                return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_temperature);
            case Play:
                return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_play);
            case AddActivitySpecialInstruction:
                return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_activity_special_case);
            case Note:
                return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_note);
            case CustomActivity:
                return "Add event";
            case Mood:
                return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_mood);
            case EmptyTile:
                return "";
            case Tummy:
                return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_tummy);
            default:
                return "Add event";
        }
    }

    private static String diaperCaptionStringBuilder(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication) {
        if (babyEvent == null) {
            return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_diaper);
        }
        return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_diaper_changed) + " " +
                leadingAgoParticleWithSpaceOrNothing(sollaNiaApplication.getResources()) +
                sollaNiaApplication.getTimeUtilities().relativeTimeToNow(babyEvent.getStartTime()) + " " +
                endingAgoParticleWithSpaceOrNothing(sollaNiaApplication.getResources());
    }

    /**
     * Measure captions show only the weight and its unit, with no time. For example, weight 3.5
     * with unit "kg" reads "3.5 kg".
     */
    private static String measureCaptionStringBuilder(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication) {
        if (babyEvent == null) {
            return sollaNiaApplication.getResources().getString(R.string.component_event_dashboard_add_measure);
        }
        return getWeightWithNoMoreThanTwoDecimals(babyEvent.getWeight(), babyEvent.getWeightUnit(), sollaNiaApplication);
    }

    /**
     * Each particle resource may be empty, so captions use only the leading and ending particles
     * that their resources define, each followed by one space.
     */
    private static String leadingAgoParticleWithSpaceOrNothing(Resources resources) {
        String leadingParticle = resources.getString(R.string.time_ago_preceding_particle_no_capital_letter);
        if (leadingParticle.equals("")) {
            // no particle: avoid starting with a space
            return "";
        }
        leadingParticle += " ";
        return leadingParticle;
    }

    private static String endingAgoParticleWithSpaceOrNothing(Resources resources) {
        String endingParticle = resources.getString(R.string.time_ago_ending_particle_no_capital_letter);
        if (endingParticle.equals("")) {
            return ""; // no particle: avoid ending with a space
        }
        endingParticle += " ";
        return endingParticle;
    }

    /**
     * Keeps the whole part, raised by one when the digit rounds to ten, and rounds the fractional
     * digits to one. For example, 3.25 gives "3.3",
     * while 3.04 rounds to 0 and gives "3". Input is the text form from String.valueOf.
     */
    public static String getWeightWithNoMoreThanOneDecimal(double weightLong) {
        // For example, 8.0 prints as "8.0", its decimal part "0" rounds to 0, and the result is
        // "8". Likewise 2.96 gives the decimal part "96", which rounds to 10, so the result is
        // "3".
        String weightString = String.valueOf(weightLong);
        if (weightString.contains(".")) {

            String noDecimalPoint = weightString.substring(0, weightString.lastIndexOf(".") != -1 ? weightString.lastIndexOf(".") : weightString.length());
            String decimalPlaces = weightString.substring(weightString.lastIndexOf(".") + 1, weightString.length());

            // Parsing drops leading zeros, so "04" becomes 4.0. Dividing by 10 raised to (digit
            // count − 1) leaves one digit before the point for rounding: "96" becomes 9.6, which
            // rounds to 10.
            Double decimalPlacesLong = Double.valueOf(decimalPlaces);

            int numberOfDigitsAfterDecimal = String.valueOf(decimalPlaces).length();
            // rounds the decimal part down to a single digit
            String result = String.valueOf(Math.round(decimalPlacesLong / Math.pow(10, numberOfDigitsAfterDecimal - 1)));

            // A rounded digit of 10 carries into the whole part.
            if (result.equals("10")) {
                return String.valueOf(Long.parseLong(noDecimalPoint) + 1);
            }

            // The rounded value here is 0 through 9, since 10 was handled above. Containing "0"
            // therefore means exactly "0", and no ".0" is shown.
            if (result.contains("0")) {
                return noDecimalPoint;
            }

            return noDecimalPoint + "." + result;
        }
        return weightString;
    }

    /**
     * Any unit other than exactly "kg" is formatted as pounds and ounces. weightUnit must be
     * non-null, since equals is called on it. Kilograms are printed as String.valueOf gives them,
     * with no rounding.
     */
    public static String getWeightWithNoMoreThanTwoDecimals(double weight, String weightUnit, SollaNiaApplication sollaNiaApplication) {
        String weightString;

        if (weightUnit.equals("kg")) {
            weightString = getKilogramWeight(weight);
        } else {
            weightString = getPoundWeight(weight);
        }

        return weightString;
    }

    /**
     * For example, 3.5 gives "3.5 kg" and 4.0 gives "4.0 kg".
     */
    private static String getKilogramWeight(double weightDouble) {
        String weightString = String.valueOf(weightDouble);
        return weightString + " kg";
    }

    /**
     * Splits the weight into whole pounds and a fraction. For 7.5, decimals is 0.5, and the pounds
     * text is "7.0" passed through chopOffEmptyDecimal plus "lb". The ounces are 0.5 × 16 = 8.0,
     * which formats as "8", giving "8oz". A whole number gives decimals 0, so the pounds text is
     * shown alone.
     */
    private static String getPoundWeight(double weightDouble) {
        double intervalBetweenIntegers = 1;
        double decimals = weightDouble % intervalBetweenIntegers;

        String pounds = StringUtilities.chopOffEmptyDecimal(String.valueOf(Math.floor(weightDouble))) + "lb";

        if (decimals != 0) {
            String ounces = getWeightWithNoMoreThanOneDecimal(decimals * 16) + "oz";
            return pounds + " " + ounces;
        } else { // whole pounds: no ounces shown
            return pounds;
        }
    }

    /**
     * Returns the tutorial instruction for a tile. Play, AddActivitySpecialInstruction and
     * CustomActivity have none and return "". EmptyTile and any other unlisted type reach the
     * default and throw an Error that names the type.
     */
    public static String resolveTextToDisplay(ActivityType activityType, Resources resources) {
        switch (activityType) {
            case Feed:
                return resources.getString(R.string.intro_tutorial_tile_summary_instruction_feed);
            case Sleep:
                return resources.getString(R.string.intro_tutorial_tile_summary_instruction_sleep);
            case Diaper:
                return resources.getString(R.string.intro_tutorial_tile_summary_instruction_diaper);
            case Measure:
                return resources.getString(R.string.intro_tutorial_tile_summary_instruction_measure);
            case Bath:
                return resources.getString(R.string.intro_tutorial_tile_summary_instruction_bath);
            case Medication:
                return resources.getString(R.string.intro_tutorial_tile_summary_instruction_medication);
            case Walk:
                return resources.getString(R.string.intro_tutorial_tile_summary_instruction_walk);
            case Temperature:
                return resources.getString(R.string.intro_tutorial_tile_summary_instruction_temperature);
            case Play:
                return "";
            case AddActivitySpecialInstruction:
                return "";
            case Note:
                return resources.getString(R.string.intro_tutorial_tile_summary_instruction_note);
            case CustomActivity:
                return "";
            case Mood:
                return resources.getString(R.string.intro_tutorial_tile_summary_instruction_mood);
            case Tummy:
                return resources.getString(R.string.intro_tutorial_tile_summary_instruction_tummy);
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }
    }
}
