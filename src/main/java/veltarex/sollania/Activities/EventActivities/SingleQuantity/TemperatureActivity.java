/*
 * Configures the single-quantity screen for temperature, offering Celsius and Fahrenheit with a
 * default taken from the saved favourite unit. Static factories build intents that differ only in
 * their extras or action. The header puts the active baby's name into a string resource.
 */
package veltarex.sollania.Activities.EventActivities.SingleQuantity;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.UnitPickerDialog.UnitAndItsDatabaseEncoding;
import veltarex.sollania.SharedPreferences.PreferenceValues;
import veltarex.sollania.Tracking.TrackingHelper;

import java.util.ArrayList;
import java.util.List;

public class TemperatureActivity extends SingleQuantityActivity {

    /**
     * Each unit pairs a display name with the encoding stored in the database, and the lookups
     * below use these encodings.
     */
    public static final UnitAndItsDatabaseEncoding CELSIUS = new UnitAndItsDatabaseEncoding("Celsius", "Cel");
    public static final UnitAndItsDatabaseEncoding FAHRENHEIT = new UnitAndItsDatabaseEncoding("Fahrenheit", "Fah");

    @Override
    protected int getColorOfToolbarElements() {
        return R.color.Black;
    }

    public static Intent makeVanillaIntent(Context context) {
        return new Intent(context, TemperatureActivity.class);
    }

    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper) {
        Intent correspondingActivityIntent = makeVanillaIntent(context);
        // The extra keys and the action string must match whatever reads the intent, since nothing
        // checks them here.
        correspondingActivityIntent.putExtra("TrackingHelper", trackingHelper);
        return correspondingActivityIntent;
    }

    public static Intent makeIntentWithPanelExpanded(Context context, BabyEvent ongoingBabyEvent) {
        Intent correspondingActivityIntent = makeVanillaIntent(context);
        correspondingActivityIntent.putExtra("ongoingBabyEvent", ongoingBabyEvent);
        return correspondingActivityIntent;
    }

    public static Intent makeIntentWithPanelExpanded(Context context){
        // Unlike the overload above, this marks the intent with an action and carries no event.
        Intent correspondingActivityIntent = makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
        return correspondingActivityIntent;
    }

    public static Intent makeNotificationIntent(SollaNiaApplication context, String babyUUIDForNotification){
        Intent correspondingActivityIntent = makeVanillaIntent(context);
        correspondingActivityIntent.putExtra("babyUuid", babyUUIDForNotification);
        return correspondingActivityIntent;
    }

    @Override
    protected ActivityType getActivityType() {
        return ActivityType.Temperature;
    }

    @Override
    protected void setActivityActionIcon() {
        activityIcon.setImageResource(R.drawable.ic_special_event_temp_circle);
    }

    @Override
    public List<UnitAndItsDatabaseEncoding> getUnitsAndTheirEncodings() {
        // A new list is built on every call, with Celsius first, so the base default would be
        // Celsius if this class didn't override it.
        List<UnitAndItsDatabaseEncoding> unitAndItsDatabaseEncodings = new ArrayList<>();
        unitAndItsDatabaseEncodings.add(CELSIUS);
        unitAndItsDatabaseEncodings.add(FAHRENHEIT);
        return unitAndItsDatabaseEncodings;
    }

    @Override
    protected UnitAndItsDatabaseEncoding getDefaultUnitAndItsEncoding() {
        // Fahrenheit is used only when the preference equals TEMPERATURE_FAHRENHEIT; any other
        // value, null included, gives Celsius, because equals is called on the constant.
        if(PreferenceValues.TEMPERATURE_FAHRENHEIT.equals(getSharedPreferencesUtilities().getFavouriteTemperatureUnit())){
            // The literal must equal FAHRENHEIT's encoding, or findUnitByItsEncoding throws an
            // Error.
            return findUnitByItsEncoding("Fah");
        }
        else {
            return findUnitByItsEncoding("Cel");
        }
    }

    @Override
    protected String makeEnterOneValueSnackbarText() {
        return getString(R.string.activity_event_single_quantity_enter_a_value);
    }

    @Override
    protected String makeElasticPanelHeaderText() {
        // Every "{}" in the resource string is replaced by the active baby's name, since
        // String.replace substitutes all occurrences.
        return getString(R.string.activity_event_temperature_elastic_panel_header)
                .replace("{}", getActiveBabyName());
    }
}
