/*
 * Lets the user pick how the app shows dates, times and temperatures, and either one overall
 * measurement system or, once advanced mode is on, separate units for length, weight and milk.
 * Each row opens a list dialog. The tapped label is compared with the same string resources to
 * choose a value stored in shared preferences, and the row text is then refreshed. onCreate fills
 * the unit rows and picks which rows are visible, and onResume fills the system, date and time
 * rows from the stored values.
 */
package veltarex.sollania.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.preferences.PreferenceValues;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsMetricsActivity extends BaseSubSettingsActivity {

    @BindView(R.id.preferences_date_format_content) TextView dateFormatContent;
    @BindView(R.id.preferences_time_format_content) TextView timeFormatContent;
    @BindView(R.id.preferences_temperature_unit_content) TextView temperatureUnitContent;

    @BindView(R.id.preferences_metrics_system_content) TextView metricsSystemContent;
    @BindView(R.id.preferences_metrics_height_head_content) TextView heightContent;
    @BindView(R.id.preferences_metrics_weight_content) TextView weightContent;
    @BindView(R.id.preferences_metrics_milk_content) TextView milkContent;

    @BindView(R.id.preferences_metrics_system_container) LinearLayout metricsSystemContainer;
    @BindView(R.id.preferences_metrics_height_head_container) LinearLayout heightContainer;
    @BindView(R.id.preferences_metrics_weight_container) LinearLayout weightContainer;
    @BindView(R.id.preferences_metrics_milk_container) LinearLayout milkContainer;
    @BindView(R.id.preferences_activate_advanced_mode_container) LinearLayout advancedModeContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_metrics;
    }

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, SettingsMetricsActivity.class);
        return intent;
    }

    /**
     * The unit rows and row visibility are set only here and by the dialogs; onResume does not
     * refresh them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.settings_metrics_toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        resolveHeightContent();
        resolveWeightContent();
        resolveMilkContent();
        resolveTemperatureContent();

        resolveVisibilityForViews();
    }

    /**
     * Any stored value other than "Met", including null, shows inches, because the literal is the
     * receiver of equals. Weight and milk follow the same rule.
     */
    private void resolveHeightContent() {
        if ("Met".equals(sharedPreferencesUtilities.getPreferredBabyLengthSystem())) {
            heightContent.setText(getString(R.string.units_centimeter_abbreviated));
        } else {
            heightContent.setText(getString(R.string.units_inch_abbreviated));
        }
    }

    /**
     * The imperial text joins two abbreviations with ", ". onWeightClick offers that exact joined
     * string as an item and compares against it, so both places must build it the same way.
     */
    private void resolveWeightContent() {
        if ("Met".equals(sharedPreferencesUtilities.getPreferredWeightSystem())) {
            weightContent.setText(getString(R.string.units_kilogram_abbreviated));
        } else {
            weightContent.setText(getString(R.string.units_pound_abbreviated) + ", " + getString(R.string.units_ounce_abbreviated));
        }
    }

    /**
     * The imperial milk row reuses the ounce abbreviation that the weight row also shows.
     */
    private void resolveMilkContent() {
        if ("Met".equals(sharedPreferencesUtilities.getPreferredLiquidSystem())) {
            milkContent.setText(getString(R.string.units_mililiter_abbreviated));
        } else {
            milkContent.setText(getString(R.string.units_ounce_abbreviated));
        }
    }

    /**
     * Uses the PreferenceValues constants, not "Met"/"Imp". Any other stored value, including
     * null, shows Fahrenheit.
     */
    private void resolveTemperatureContent() {
        if (PreferenceValues.TEMPERATURE_CELCIUS.equals(sharedPreferencesUtilities.getFavouriteTemperatureUnit())) {
            temperatureUnitContent.setText(getString(R.string.activity_temperature_celsius));
        } else {
            temperatureUnitContent.setText(getString(R.string.activity_temperature_fahrenheit));
        }
    }

    /**
     * The two layouts exclude each other. With advanced mode on, the single system row and the
     * activation row are hidden and the three separate unit rows are shown; otherwise it is the
     * reverse. This class only ever turns the mode on.
     */
    private void resolveVisibilityForViews() {
        if (getSharedPreferencesUtilities().isAdvancedFormatsModeActivated()) {
            metricsSystemContainer.setVisibility(View.GONE);
            advancedModeContainer.setVisibility(View.GONE);

            heightContainer.setVisibility(View.VISIBLE);
            weightContainer.setVisibility(View.VISIBLE);
            milkContainer.setVisibility(View.VISIBLE);
        } else {
            metricsSystemContainer.setVisibility(View.VISIBLE);
            advancedModeContainer.setVisibility(View.VISIBLE);

            heightContainer.setVisibility(View.GONE);
            weightContainer.setVisibility(View.GONE);
            milkContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each stored value goes through the translation utilities to get the label shown in its
        // row.
        metricsSystemContent.setText(getSollaNiaApplication().getTranslatedStringUtilities().resolveTranslatedMetricSystem(sharedPreferencesUtilities.getPreferredMetricsSystem()));
        dateFormatContent.setText(getSollaNiaApplication().getTranslatedStringUtilities().resolveTranslatedDateFormat(sharedPreferencesUtilities.getPreferredDateFormat()));
        timeFormatContent.setText(getSollaNiaApplication().getTranslatedStringUtilities().resolveTranslatedTimeFormat(sharedPreferencesUtilities.getPreferredTimeFormat()));
    }

    /**
     * Items and comparisons both come from getString, so the order of items does not matter. A
     * text matching neither item stores nothing but still refreshes the row.
     */
    @OnClick(R.id.preferences_metrics_height_head_container)
    void onHeightClick() {
        new MaterialDialog.Builder(activity)
                .items(new ArrayList(Arrays.asList(
                        getString(R.string.units_centimeter_abbreviated),
                        getString(R.string.units_inch_abbreviated))))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Tapping the centimeter label stores "Met"; resolveHeightContent then
                        // reads it back and shows the centimeter abbreviation.
                        if (getString(R.string.units_centimeter_abbreviated).equals(text)) {
                            sharedPreferencesUtilities.putPreferedBabyLengthSystem("Met");
                        } else if (getString(R.string.units_inch_abbreviated).equals(text)) {
                            sharedPreferencesUtilities.putPreferedBabyLengthSystem("Imp");
                        }

                        resolveHeightContent();
                    }
                })
                .show();
    }

    /**
     * Same pattern as onHeightClick, but the imperial item is the joined pound and ounce text.
     */
    @OnClick(R.id.preferences_metrics_weight_container)
    void onWeightClick() {
        new MaterialDialog.Builder(activity)
                .items(new ArrayList(Arrays.asList(
                        getString(R.string.units_kilogram_abbreviated),
                        getString(R.string.units_pound_abbreviated) + ", " + getString(R.string.units_ounce_abbreviated))))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (getString(R.string.units_kilogram_abbreviated).equals(text)) {
                            sharedPreferencesUtilities.putPreferredBabyWeightSystem("Met");
                        } else if ((getString(R.string.units_pound_abbreviated) + ", " + getString(R.string.units_ounce_abbreviated)).equals(text)) {
                            sharedPreferencesUtilities.putPreferredBabyWeightSystem("Imp");
                        }

                        resolveWeightContent();
                    }
                })
                .show();
    }

    /**
     * Same pattern as onHeightClick, for the liquid system.
     */
    @OnClick(R.id.preferences_metrics_milk_container)
    void onMilkClick() {
        new MaterialDialog.Builder(activity)
                .items(new ArrayList(Arrays.asList(
                        getString(R.string.units_mililiter_abbreviated),
                        getString(R.string.units_ounce_abbreviated))))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (getString(R.string.units_mililiter_abbreviated).equals(text)) {
                            sharedPreferencesUtilities.putPreferredLiquidSystem("Met");
                        } else if (getString(R.string.units_ounce_abbreviated).equals(text)) {
                            sharedPreferencesUtilities.putPreferredLiquidSystem("Imp");
                        }

                        resolveMilkContent();
                    }
                })
                .show();
    }

    /**
     * Stores the PreferenceValues constants, which resolveTemperatureContent compares with the
     * value from getFavouriteTemperatureUnit.
     */
    @OnClick(R.id.preferences_temperature_unit_container)
    void onTemperatureClick() {
        new MaterialDialog.Builder(activity)
                .items(new ArrayList(Arrays.asList(
                        getString(R.string.activity_temperature_celsius),
                        getString(R.string.activity_temperature_fahrenheit))))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (getString(R.string.activity_temperature_celsius).equals(text)) {
                            sharedPreferencesUtilities.setFavouriteTemperatureSystem(PreferenceValues.TEMPERATURE_CELCIUS);
                        } else if (getString(R.string.activity_temperature_fahrenheit).equals(text)) {
                            sharedPreferencesUtilities.setFavouriteTemperatureSystem(PreferenceValues.TEMPERATURE_FAHRENHEIT);
                        }

                        resolveTemperatureContent();
                    }
                })
                .show();
    }

    /**
     * Only the positive button has a callback, so choosing negative stores nothing and leaves the
     * layout as it is.
     */
    @OnClick(R.id.preferences_activate_advanced_mode_container)
    void onAdvancedModeContainerClick() {
        new MaterialDialog.Builder(activity)
                .content(R.string.activity_settings_measure_advanced_mode_dialog_content)
                .positiveText(R.string.activity_settings_measure_advanced_mode_dialog_positive)
                .negativeText(R.string.activity_settings_measure_advanced_mode_dialog_negative)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // The flag must be stored before resolveVisibilityForViews runs, because
                        // that method reads it back to choose the layout. In the reverse order the
                        // old rows would stay visible.
                        getSharedPreferencesUtilities().activateAdvancedFormatsMode();
                        resolveVisibilityForViews();
                    }
                }).show();
    }

    @OnClick(R.id.preferences_metrics_system_container)
    void onMetricsClick() {
        new MaterialDialog.Builder(activity)
                .items(new ArrayList(Arrays.asList(
                        getString(R.string.settings_default_metrics_metric),
                        getString(R.string.settings_default_metrics_imperial))))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Unlike the unit rows, the row text is set straight from the tapped label
                        // before anything is stored, and it is not read back from preferences.
                        metricsSystemContent.setText(text);

                        if (getString(R.string.settings_default_metrics_metric).equals(text)) {
                            sharedPreferencesUtilities.putFavoriteMetricsSystem("Met");
                        } else if (getString(R.string.settings_default_metrics_imperial).equals(text)) {
                            sharedPreferencesUtilities.putFavoriteMetricsSystem("Imp");
                        }
                    }
                })
                .show();
    }

    /**
     * Stores a date pattern instead of a system name, and shows the tapped label directly, as
     * onMetricsClick does.
     */
    @OnClick(R.id.preferences_date_format_container)
    void onDateClick() {
        new MaterialDialog.Builder(activity)
                .items(new ArrayList(Arrays.asList(
                        getString(R.string.settings_date_format_dd_mm_yyyy),
                        getString(R.string.settings_date_format_mm_dd_yyyy))))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        dateFormatContent.setText(text);

                        if (getString(R.string.settings_date_format_dd_mm_yyyy).equals(text)) {
                            // Uses date-format pattern letters: "dd/MM/yyyy" puts the day first,
                            // "MM/dd/yyyy" the month first.
                            sharedPreferencesUtilities.putFavoriteDateFormat("dd/MM/yyyy");
                        } else if (getString(R.string.settings_date_format_mm_dd_yyyy).equals(text)) {
                            sharedPreferencesUtilities.putFavoriteDateFormat("MM/dd/yyyy");
                        }
                    }
                })
                .show();
    }

    /**
     * Stores a time pattern: "HH:mm" is the 24-hour clock, and "h:mm aa" is the 12-hour clock
     * followed by the AM/PM marker.
     */
    @OnClick(R.id.preferences_time_format_container)
    void onTimeClick() {
        new MaterialDialog.Builder(activity)
                .items(new ArrayList(Arrays.asList(
                        getString(R.string.settings_time_format_15_04),
                        getString(R.string.settings_time_format_3_04_pm))))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        timeFormatContent.setText(text);

                        if (getString(R.string.settings_time_format_15_04).equals(text)) {
                            sharedPreferencesUtilities.putFavoriteTimeFormat("HH:mm");
                        } else if (getString(R.string.settings_time_format_3_04_pm).equals(text)) {
                            sharedPreferencesUtilities.putFavoriteTimeFormat("h:mm aa");
                        }

                        // Runs only after the new time pattern has been stored, so it sees the
                        // choice just made.
                        assignFavouriteDateAndTimeFormats();
                    }
                })
                .show();
    }
}
