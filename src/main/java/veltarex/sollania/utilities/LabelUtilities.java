/*
 * Builds localized display strings for baby events from BabyEvent fields, JSON extra info parsed
 * with Gson, and the app's string resources. "Long" variants prefix a translated header, and
 * "Short" variants omit it. Unit and enum values are translated through TranslatedStringUtilities,
 * MedicationUnit, BabyMood and the user's preferences. makeLabelLongBottle and
 * makeLabelLongPumping share makeFeedQuantityLabel for their quantity suffix.
 */
package veltarex.sollania.utilities;

import android.content.res.Resources;

import com.google.gson.Gson;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.dropdownselection.dropdownwithunit.medication.MedicationData;
import veltarex.sollania.activities.event.dropdownselection.mood.BabyMood;
import veltarex.sollania.activities.event.dropdownselection.mood.MoodData;
import veltarex.sollania.activities.event.dropdownselection.mood.MoodNotFoundException;
import veltarex.sollania.activities.event.singlequantity.TemperatureActivity;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyActivity.JsonData.MedicationUnit;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.ImperialSystemWeight;

public class LabelUtilities {

    /**
     * Produces the header, then ": ", then the short label, e.g. header ": 37.5 " plus the unit
     * label.
     */
    public static StringBuilder makeLabelLongTemperature(BabyEvent event, SollaNiaApplication application) {
        StringBuilder builder = new StringBuilder();
        String headerText = application.getResources().getString(R.string.activity_toolbar_neutral_title_temperature) + ": ";
        builder.append(headerText + makeLabelShortTemperature(event, application));
        return builder;
    }

    /**
     * The event's own feed unit decides the label. Only when it is null does the user's favourite
     * temperature unit from shared preferences decide. Any value other than the Celsius encoding
     * shows Fahrenheit.
     */
    public static StringBuilder makeLabelShortTemperature(BabyEvent event, SollaNiaApplication application) {
        StringBuilder builder = new StringBuilder();

        String unitLabel;

        if (event.getFeedUnit() != null) {
            if (event.getFeedUnit().equals(TemperatureActivity.CELSIUS.getDatabaseEncodedUnit())) {
                unitLabel = application.getString(R.string.activity_temperature_celsius);
            } else {
                unitLabel = application.getString(R.string.activity_temperature_fahrenheit);
            }

        } else {
            if (application.getSharedPreferencesUtilities().getFavouriteTemperatureUnit().equals(TemperatureActivity.CELSIUS.getDatabaseEncodedUnit())) {
                unitLabel = application.getString(R.string.activity_temperature_celsius);
            } else {
                unitLabel = application.getString(R.string.activity_temperature_fahrenheit);
            }
        }

        // The quantity is concatenated as is, e.g. 37.5 followed by a space and the unit string.
        builder.append(event.getFeedQuantity() + " " + unitLabel);

        return builder;
    }

    /**
     * Gson returns null for null or empty JSON, which leaves only the header. A mood code the enum
     * cannot translate is shown raw instead of failing.
     */
    public static StringBuilder makeLabelLongMood(BabyEvent babyEvent, SollaNiaApplication application, Gson gson) {
        StringBuilder builder = new StringBuilder();
        String headerText = application.getString(R.string.activity_toolbar_neutral_title_mood);
        builder.append(headerText);

        MoodData moodData = gson.fromJson(babyEvent.getJsonExtraInfo(), MoodData.class);

        String mood = moodData == null ? "" : moodData.getMood();

        if (mood == null || mood.equals("")) {
            return builder;
        }

        builder.append(": ");

        try {
            String localizedMood = BabyMood.convertEncodedValueToLocalizedString(application.getResources(), mood);
            builder.append(localizedMood);
        } catch (MoodNotFoundException e) {
            builder.append(mood);
        }

        return builder;
    }

    /**
     * Same parsing and fallback as the long form but with no header, so a missing mood yields an
     * empty builder.
     */
    public static StringBuilder makeLabelShortMood(BabyEvent babyEvent, SollaNiaApplication application, Gson gson) {
        StringBuilder builder = new StringBuilder();

        MoodData moodData = gson.fromJson(babyEvent.getJsonExtraInfo(), MoodData.class);

        String mood = moodData == null ? "" : moodData.getMood();

        if (mood == null || mood.equals("")) {
            return builder;
        }

        try {
            String localizedMood = BabyMood.convertEncodedValueToLocalizedString(application.getResources(), mood);
            builder.append(localizedMood);
        } catch (MoodNotFoundException e) {
            builder.append(mood);
        }

        return builder;
    }


    /**
     * Order of the output is header, ": name", ": quantity", then " unit". A quantity of "0" stops
     * right after the name, so no unit is shown for it.
     */
    public static StringBuilder makeLabelLongMedication(BabyEvent babyEvent, SollaNiaApplication application, Gson gson) {
        StringBuilder builder = new StringBuilder();
        String headerText = application.getString(R.string.activity_toolbar_neutral_title_medication);
        builder.append(headerText);

        MedicationData medicationData = gson.fromJson(babyEvent.getJsonExtraInfo(), MedicationData.class);

        String name = medicationData == null ? "" : medicationData.getName();
        String unit = medicationData == null ? "" : medicationData.getUnit();
        String quantity = medicationData == null ? "" : StringUtilities.chopOffEmptyDecimal(medicationData.getQuantity());

        if (name != null && !name.equals("")) {
            builder.append(": " + name);
        }

        if (quantity.equals("0")) {
            return builder;
        }

        builder.append(": " + quantity);

        if (unit != null && !unit.isEmpty()) {
            // The stored unit code is translated for display through the app resources.
            String localizedUnit = MedicationUnit.convertDatabaseEncodedValueToLocalizedString(unit, application.getResources());
            builder.append(" " + localizedUnit);
        }

        return builder;
    }

    /**
     * Like the long form but starts with the bare name. Without a name, the label begins directly
     * with ": quantity".
     */
    public static StringBuilder makeLabelShortMedication(BabyEvent babyEvent, SollaNiaApplication application, Gson gson) {
        StringBuilder builder = new StringBuilder();

        MedicationData medicationData = gson.fromJson(babyEvent.getJsonExtraInfo(), MedicationData.class);

        String name = medicationData == null ? "" : medicationData.getName();
        String unit = medicationData == null ? "" : medicationData.getUnit();
        String quantity = medicationData == null ? "" : StringUtilities.chopOffEmptyDecimal(medicationData.getQuantity());

        if (name != null && !name.equals("")) {
            builder.append(name);
        }

        if (quantity.equals("0")) {
            return builder;
        }

        builder.append(": " + quantity);

        if (unit != null && !unit.isEmpty()) {
            String localizedUnit = MedicationUnit.convertDatabaseEncodedValueToLocalizedString(unit, application.getResources());
            builder.append(" " + localizedUnit);
        }

        return builder;
    }

    /**
     * A zero weight, head or height counts as absent. Each shown part ends with ", ", and the last
     * separator is cut. If nothing is present, the method returns null rather than "".
     */
    public static String makeLabelLongMeasure(SollaNiaApplication application, BabyEvent currentEvent) {
        StringBuilder result = new StringBuilder();
        boolean weightIsPresent = currentEvent.getWeight() != 0;
        boolean headIsPresent = currentEvent.getHeadCircumference() != 0;
        boolean heightIsPresent = currentEvent.getHeight() != 0;

        // Adding weight
        if (weightIsPresent) {
            double weightValue = currentEvent.getWeight();
            String headerText = application.getString(R.string.component_eventlist_weight) + ": ";
            result.append(headerText);
            String unit = currentEvent.getWeightUnit();

            // For "lb", ImperialSystemWeight splits the stored value into pounds and ounces.
            // Ounces are appended only when non-zero, so a whole-pound weight shows just pounds
            // and unit.
            if ("lb".equals(unit)) {
                ImperialSystemWeight weight = new ImperialSystemWeight(weightValue);
                String pounds = StringUtilities.chopOffEmptyDecimal(weight.getPounds());
                result.append(pounds)
                        .append(unit)
                        .append(" ");
                if (weight.getOunces() != 0) { // Show in imperial system
                    String ounces = StringUtilities.keepOneNonZeroDecimal(weight.getOunces());
                    String ounceAbbrev = application.getString(R.string.units_ounce_abbreviated);
                    result.append(ounces)
                            .append(ounceAbbrev);
                }
            } else { // Show in metric system
                // Any unit other than "lb" is printed as number plus unit with no space between.
                String weightString = StringUtilities.chopOffEmptyDecimal(weightValue);
                result.append(weightString)
                        .append(unit);
            }
            result.append(", ");
        }

        // Adding head circumference
        if (headIsPresent) {
            String headerText = application.getString(R.string.component_eventlist_head) + ": ";
            result.append(headerText);
            String headString = StringUtilities.chopOffEmptyDecimal(currentEvent.getHeadCircumference());
            String headUnit = application.getTranslatedStringUtilities().resolveTranslatedLengthMetrics(currentEvent.getHeadUnit());
            result.append(headString)
                    .append(headUnit)
                    .append(", ");
        }

        // Adding height
        if (heightIsPresent) {
            // Example: weight and height shown but no head gives one line, "Weight: …, Height: …".
            // Weight, head and height together break the line before height.
            if (weightIsPresent && headIsPresent) { // New line only when both weight and head are shown
                result.append("\n");
            }
            String headerText = application.getString(R.string.component_eventlist_height) + ": ";
            String heightString = StringUtilities.chopOffEmptyDecimal(currentEvent.getHeight());
            String heightUnit = application.getTranslatedStringUtilities().resolveTranslatedLengthMetrics(currentEvent.getHeightUnit());
            result.append(headerText)
                    .append(heightString)
                    .append(heightUnit)
                    .append(", ");
        }

        if (result.length() != 0) {
            // Every appended part ends in ", ", so dropping two characters removes exactly the
            // final separator.
            return result.substring(0, result.length() - 2); // Substr to remove last ',' and 'space'
        }

        return null;
    }


    /**
     * ": " is added only if urine or feces is set. ", " goes between them only when both are set,
     * so the label never ends with a separator.
     */
    public static StringBuilder makeLabelLongDiaper(BabyEvent event, Resources resources) {
        StringBuilder builder = new StringBuilder();
        // Component
        builder.append(resources.getString(R.string.baby_event_event_type_diaper));

        // Sub event
        if (event.isUrinePresence() || event.isFecesPresence()) {
            builder.append(": ");
        }

        if (event.isUrinePresence()) {
            builder.append(resources.getString(R.string.activity_diaper_pee));
        }

        if (event.isUrinePresence() && event.isFecesPresence()) {
            builder.append(", ");
        }

        if (event.isFecesPresence()) {
            builder.append(resources.getString(R.string.activity_diaper_poo));
        }

        return builder;
    }

    /**
     * Appends to the passed builder and returns that same instance, not a copy. A zero quantity
     * leaves the label unchanged.
     */
    public static StringBuilder makeFeedQuantityLabel(BabyEvent event, StringBuilder initialLabel, TranslatedStringUtilities resources) {
        StringBuilder builder = initialLabel;

        // Quantity
        if (event.getFeedQuantity() != 0) {
            builder.append(": ");
            // The numeric quantity goes through String.valueOf before chopOffEmptyDecimal, which
            // takes the string form here.
            builder.append(StringUtilities.chopOffEmptyDecimal(String.valueOf(event.getFeedQuantity())));
            builder.append(" ");
            builder.append(resources.resolveTranslatedVolumeMetrics(event.getFeedUnit()));
        }

        return builder;
    }

    /**
     * Only For and Mat add a parenthesised milk type. Other extra-info values leave the text
     * empty, so no parentheses appear. The quantity suffix follows.
     */
    public static String makeLabelLongBottle(BabyEvent event, SollaNiaApplication app) {
        StringBuilder builder = new StringBuilder();
        // Component
        builder.append(app.getString(R.string.component_eventlist_bottle));

        if (event.getExtraInfo() != null) {
            String extraInfoText = "";

            switch (event.getExtraInfo()) {
                case For:
                    extraInfoText = app.getString(R.string.activity_feeding_bottle_milk_formula);
                    break;
                case Mat:
                    extraInfoText = app.getString(R.string.activity_feeding_bottle_milk_maternal);
                    break;
            }

            if (!extraInfoText.isEmpty()) {
                builder.append(" (" + extraInfoText + ")");
            }

        }

        return makeFeedQuantityLabel(event, builder, app.getTranslatedStringUtilities()).toString();
    }


    /**
     * Only the three breast values add a parenthesised side. Any other extra-info value adds
     * nothing before the quantity suffix.
     */
    public static String makeLabelLongPumping(BabyEvent event, SollaNiaApplication app) {
        StringBuilder builder = new StringBuilder();
        // Component
        builder.append(app.getString(R.string.component_eventlist_pump));

        if (event.getExtraInfo() != null) {
            String extraInfoText = "";

            switch (event.getExtraInfo()) {
                case LeftBreast:
                    extraInfoText = app.getString(R.string.component_eventlist_pump_left);
                    break;
                case RightBreast:
                    extraInfoText = app.getString(R.string.component_eventlist_pump_right);
                    break;
                case BothBreasts:
                    extraInfoText = app.getString(R.string.component_eventlist_pump_both);
                    break;
            }

            if (!extraInfoText.isEmpty()) {
                builder.append(" (" + extraInfoText + ")");
            }
        }

        return makeFeedQuantityLabel(event, builder, app.getTranslatedStringUtilities()).toString();
    }

    /**
     * Each true flag appends its food name plus ", ". The final cut drops the last two characters,
     * so with no flags set it removes the header's ": " and leaves only the header word.
     */
    public static String makeLabelLongSolids(BabyEvent event, Resources resources) {
        // Component
        String s = resources.getString(R.string.component_eventlist_solids) + ": ";
        s += event.isBabyPotEaten() ? resources.getString(R.string.baby_event_feeding_feeding_solids_type_baby_pot) + ", " : "";
        s += event.isCerealsEaten() ? resources.getString(R.string.baby_event_feeding_feeding_solids_type_cereals) + ", " : "";
        s += event.isVegetablesEaten() ? resources.getString(R.string.baby_event_feeding_feeding_solids_type_vegetables) + ", " : "";
        s += event.isFruitsEaten() ? resources.getString(R.string.baby_event_feeding_feeding_solids_type_fruits) + ", " : "";
        s += event.isJuiceEaten() ? resources.getString(R.string.baby_event_feeding_feeding_solids_type_juice) + ", " : "";
        s += event.isDairiesEaten() ? resources.getString(R.string.baby_event_feeding_feeding_solids_type_dairies) + ", " : "";
        s += event.isCarbsEaten() ? resources.getString(R.string.baby_event_feeding_feeding_solids_type_carbs) + ", " : "";
        s += event.isMeatsEaten() ? resources.getString(R.string.baby_event_feeding_feeding_solids_type_meats) + ", " : "";
        return s.substring(0, s.length() - 2); // Remove trailing ','
    }

    /**
     * Duration in minutes is formatted by the app's TimeUtilities short form after the left-breast
     * header.
     */
    public static StringBuilder makeLabelLongLeftBreast(BabyEvent babyEvent, SollaNiaApplication application) {
        StringBuilder builder = new StringBuilder();
        builder.append(application.getString(R.string.baby_event_feeding_feeding_type_breast_left) + ": ")
                .append(application.getTimeUtilities().elapsedTimeInMinutesOrHoursShortForm(babyEvent.getEventDurationMinutes()));
        return builder;
    }

    /**
     * Same as the left-breast label, with the right-breast header.
     */
    public static StringBuilder makeLabelLongRightBreast(BabyEvent babyEvent, SollaNiaApplication application) {
        StringBuilder builder = new StringBuilder();
        builder.append(application.getString(R.string.baby_event_feeding_feeding_type_breast_right) + ": ")
                .append(application.getTimeUtilities().elapsedTimeInMinutesOrHoursShortForm(babyEvent.getEventDurationMinutes()));
        return builder;
    }
}
