/*
 * Temperature screen built on SingleQuantityActivity. It supplies Celsius and Fahrenheit as units,
 * picks the default from the stored favourite unit, and fills in its icon, texts and toolbar
 * colour. Static factory methods build the intents that open it, carrying either nothing extra, a
 * tracking helper, an event to show expanded, a baby id, or an action asking for an expanded
 * panel.
 */
package veltarex.sollania.activities.event.singlequantity;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.preferences.PreferenceValues;
import veltarex.sollania.sharedcomponents.unitpickerdialog.UnitAndItsDatabaseEncoding;
import veltarex.sollania.tracking.TrackingHelper;

import java.util.ArrayList;
import java.util.List;

public class TemperatureActivity extends SingleQuantityActivity {
    /**
     * getDefaultUnitAndItsEncoding looks these constants up by "Cel" and "Fah". Those strings must
     * stay their database encodings, or the lookup throws Error.
     */
    public static final UnitAndItsDatabaseEncoding CELSIUS = new UnitAndItsDatabaseEncoding("Celsius", "Cel");
    public static final UnitAndItsDatabaseEncoding FAHRENHEIT = new UnitAndItsDatabaseEncoding("Fahrenheit", "Fah");

    public static Intent makeVanillaIntent(Context context) {
        Intent intent = new Intent(context, TemperatureActivity.class);
        return intent;
    }

    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper) {
        // Each factory starts from the plain intent and adds one extra or an action.
        Intent intent = makeVanillaIntent(context);
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    public static Intent makeIntentWithPanelExpanded(Context context, BabyEvent babyEvent) {
        Intent intent = makeVanillaIntent(context);
        intent.putExtra("ongoingBabyEvent", babyEvent);
        return intent;
    }

    public static Intent makeIntentWithPanelExpanded(Context context) {
        // Only the action string is set here, and no event is attached.
        Intent intent = makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
        return intent;
    }

    public static Intent makeNotificationIntent(SollaNiaApplication application, String babyUuid) {
        Intent intent = makeVanillaIntent(application);
        intent.putExtra("babyUuid", babyUuid);
        return intent;
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.Temperature;
    }

    @Override
    protected void setActivityActionIcon() {
        activityIcon.setImageResource(R.drawable.ic_special_event_temp_circle);
    }

    @Override
    public List<UnitAndItsDatabaseEncoding> getUnitsAndTheirEncodings() {
        // Builds a new list on each call with Celsius first, so the base class's first-entry
        // default would be Celsius.
        List<UnitAndItsDatabaseEncoding> temperatureUnitsAndItsEncodings = new ArrayList<UnitAndItsDatabaseEncoding>();
        temperatureUnitsAndItsEncodings.add(CELSIUS);
        temperatureUnitsAndItsEncodings.add(FAHRENHEIT);

        return temperatureUnitsAndItsEncodings;
    }

    @Override
    protected UnitAndItsDatabaseEncoding getDefaultUnitAndItsEncoding() {
        // Example: a stored favourite equal to TEMPERATURE_FAHRENHEIT gives FAHRENHEIT. Any other
        // value, including null, gives CELSIUS, because the constant is on the left of equals.
        if (PreferenceValues.TEMPERATURE_FAHRENHEIT.equals(getSharedPreferencesUtilities().getFavouriteTemperatureUnit())) {
            return(findUnitByItsEncoding("Fah"));
        } else {
            return(findUnitByItsEncoding("Cel"));
        }
    }

    @Override
    protected String makeEnterOneValueSnackbarText() {
        return getString(R.string.activity_event_single_quantity_enter_a_value);
    }

    @Override
    protected String makeElasticPanelHeaderText() {
        // Each "{}" in the header string is replaced with the active baby's name.
        return getString(R.string.activity_event_temperature_elastic_panel_header).replace("{}", getActiveBabyName());
    }

    @Override
    protected int getColorOfToolbarElements() {
        return R.color.Black;
    }
}
