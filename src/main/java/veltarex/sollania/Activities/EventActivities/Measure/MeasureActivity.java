/*
 * Records and edits a measurement event holding any mix of weight, height and head circumference,
 * each in the unit stored with the event or else in the user's preferred system. Tapping the
 * measure icon creates an event and expands the elastic panel. expandElasticPanel picks the units,
 * reconfigures the weight input for kilograms or for pounds plus ounces, and fills the fields from
 * the currently displayed event. onSaveClick requires at least one value, and
 * saveDisplayedEventAndCollapse writes the parsed fields into that event before the base
 * implementation runs. addEventListCards groups stored measurement events into one card per day,
 * newest day first.
 */
package veltarex.sollania.Activities.EventActivities.Measure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.api.GoogleApiClient;

import veltarex.sollania.Activities.EventActivities.EventActivityUtilities;
import veltarex.sollania.Activities.EventActivities.NonContinuousEventActivity;
import veltarex.sollania.Animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.Animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.Animation.AnimationListenerPanelCollapse;
import veltarex.sollania.Animation.AnimationListenerPanelExpansion;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.BabyEvent.ImperialSystemWeight;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.UnitPickerDialog.UnitAndItsDatabaseEncoding;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.WallEventListCardContent;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.WallEventListUtilities;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.DateUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.StringUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasureActivity extends NonContinuousEventActivity {

    /**
     * Tapped to start or collapse an event; its elevation is raised and lowered by the two
     * elevation overrides.
     */
    @Bind(R.id.component_measure_measure_container)
    FrameLayout measureIconContainer;

    /**
     * Holds the ounces input. It is visible only when the weight unit is "lb" and set to GONE
     * otherwise.
     */
    @Bind(R.id.activity_measure_weight_second_container)
    RelativeLayout secondWeightContainer;

    @Bind(R.id.measures_weight_caption)
    TextView weightCaption;
    @Bind(R.id.measures_height_caption)
    TextView heightCaption;
    @Bind(R.id.measures_head_caption)
    TextView headCaption;

    /**
     * In "kg" mode this holds kilograms, or grams when the value is above 1000. In "lb" mode it
     * holds whole pounds only.
     */
    @Bind(R.id.measurements_first_weight_input_text)
    EditText firstWeightValueCaption;
    /**
     * Ounces; on save they are divided by 16 and added to the pounds from the first field.
     */
    @Bind(R.id.measurements_second_weight_input_text)
    EditText secondWeightValueCaption;
    @Bind(R.id.measurements_height_input_text)
    EditText heightValueCaption;
    @Bind(R.id.measurements_head_input_text)
    EditText headValueCaption;

    /**
     * Shows the database encoding ("kg", "lb", "cm", "in") as returned by the unit getters, not a
     * localized abbreviation.
     */
    @Bind(R.id.measurements_weight_unit)
    TextView weightUnitCaption;
    @Bind(R.id.measurements_height_unit)
    TextView heightUnitCaption;
    @Bind(R.id.measurements_head_unit)
    TextView headUnitCaption;

    // Lazily initialize
    private List<UnitAndItsDatabaseEncoding> lengthMetrics;
    private List<UnitAndItsDatabaseEncoding> weightMetrics;

    private GoogleApiClient client;

    MaterialDialog materialDialog;

    /**
     * The three setters write the encoded unit string straight into the matching caption;
     * expandElasticPanel calls them each time the panel opens.
     */
    private void setFirstWeightUnitCaptionText(String metricsUnitAsText) {
        weightUnitCaption.setText(metricsUnitAsText);
    }

    private void setHeightUnitCaptionText(String metricsUnitAsText) {
        heightUnitCaption.setText(metricsUnitAsText);
    }

    private void setHeadUnitCaptionText(String metricsUnitAsText) {
        headUnitCaption.setText(metricsUnitAsText);
    }

    /**
     * Case-sensitive exact match on the encodings, true only for the direction kg to lb. For
     * example ("kg","lb") gives true, while ("lb","kg") and ("kg","kg") give false. A null first
     * argument throws NullPointerException, and a null second argument gives false.
     */
    public boolean shouldConvertFromKiloToPounds(String previousWeightUnit, String newWeightMetrics) {
        return previousWeightUnit.equals("kg") && newWeightMetrics.equals("lb");
    }

    public boolean shouldConvertPoundsToKilos(String previousWeightUnit, String newWeightUnit) {
        return previousWeightUnit.equals("lb") && newWeightUnit.equals("kg");
    }

    /**
     * Same rule for lengths: true only for "cm" followed by "in"; the reverse case is handled by
     * shouldConvertFromInchesToCentimeters.
     */
    public boolean shouldConvertFromCentimeterToInches(String previousLengthUnit, String newLengthUnit) {
        return previousLengthUnit.equals("cm") && newLengthUnit.equals("in");
    }

    public boolean shouldConvertFromInchesToCentimeters(String previousLengthUnit, String newLengthMetrics) {
        return previousLengthUnit.equals("in") && newLengthMetrics.equals("cm");
    }

    @Override
    protected ActivityType getActivityType() {
        return ActivityType.Measure;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_measure;
    }

    /**
     * Returning false tells the base activity that a measurement has only a start time and no
     * selectable end time.
     */
    @Override
    protected boolean shouldEndTimeBeChoosable() {
        return false;
    }

    /**
     * Passes a null TrackingHelper, so the "TrackingHelper" extra is present but holds null.
     */
    public static Intent makeVanillaIntent(Context context) {
        return makeVanillaIntent(context, null);
    }

    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper) {
        Intent intent = new Intent(context, MeasureActivity.class);
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    /**
     * Same as the plain intent, plus a "babyUuid" extra naming which baby the event belongs to.
     */
    public static Intent makeNotificationIntent(Context context, String babyUuid) {
        Intent intent = makeVanillaIntent(context);
        intent.putExtra("babyUuid", babyUuid);
        return intent;
    }

    /**
     * The "expandPanelOnNewIntent" action asks the activity to open with the panel expanded. These
     * overloads carry no TrackingHelper value.
     */
    public static Intent makeIntentWithPanelExpanded(Context context) {
        return makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
    }

    public static Intent makeIntentWithPanelExpanded(Context context, String babyUuid) {
        return makeVanillaIntent(context).setAction("expandPanelOnNewIntent")
            .putExtra("babyUuid", babyUuid);
    }

    /**
     * After the base handling, the panel opens with the instantaneous duration, so an edited event
     * is shown without a visible animation.
     */
    @Override
    protected void handleEditBabyEventIntent(final BabyEvent babyEventRelatedToIntent) {
        super.handleEditBabyEventIntent(babyEventRelatedToIntent);

        // Show right away
        expandElasticPanel(babyEventRelatedToIntent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Ignored while any animation runs or while the intro tutorial blocks new events. If the panel
     * is open, it collapses only when the user has not interacted with the event in this session.
     * Otherwise it tracks the action, sets the adding title and expands with a fresh event.
     */
    @OnClick(R.id.component_measure_measure_container)
    void onmeasureButtonClick() {
        if (isEachAnimationEnded() && !isNewEventClickDisabledForIntroTutorial) {
            if (elasticPanelIsAlreadyExpanded()) {
                if (!hasUserInteractedWithEventBeforeInThisSession()) {
                    collapsePanel();
                }
            } else {
                // Start BabyEvent
                trackEvent("Baby Event", "Measure");
                setActionBarTitleToAdding();
                expandElasticPanel(makeBabyEvent(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
            }
        }
    }

    @OnClick(R.id.component_measure_save_button)
    void onSaveClick() {
        // weightIsEmpty checks both weight fields, so in "lb" mode ounces alone count as a value.
        // For example, only a head value of 34 passes the check and saves. With all three empty,
        // the snackbar shows and the panel stays open.
        if (weightIsEmpty() && editTextIsEmpty(headValueCaption) && editTextIsEmpty(heightValueCaption)) {
            Snackbar.make(getRootContainerWithoutToolbar(), getString(R.string.activity_measure_snackbar_need_1_value), Snackbar.LENGTH_SHORT).show();
        } else {
            saveDisplayedEventAndCollapse();
            Snackbar.make(getElasticPanel(), getString(R.string.activity_measure_snackbar_event_finished) + ".", Snackbar.LENGTH_SHORT).show();
            setActionBarTitleToNeutral();
        }
    }

    /**
     * The binder calls this after onSaveClick for the save button, and alone for the toolbar and
     * root container.
     */
    @OnClick({R.id.event_activity_root_container_without_toolbar, R.id.activity_toolbar, R.id.component_measure_save_button})
    void onNonKeyBoardViewClick() {
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
        makeCursorsInvisible();
    }

    @Override
    protected void addEventListCards() {
        // The range runs from epoch 0 to four years ahead of now, so every stored measurement
        // event, including those dated in the future, is loaded for the active baby.
        long startLongAgo = 0;
        long endFuture = System.currentTimeMillis() + 4 * TimeUnit.Year.getLongMillis();
        List<BabyEvent> babyEvents = getSollaNiaApplication().getBabyEventDao().getAllValidNonActiveBabyEventsForDateRange(EventType.Measure.getEncodedValue(), startLongAgo, endFuture, getActiveBabyUuid());

        Map<String, List<BabyEvent>> mapOfCardsAndTheirIdentifier = new HashMap<>();

        // Sorting first keeps each day's list in ascending order, so get(0) below is that day's
        // earliest event.
        Collections.sort(babyEvents); // To low to high startTime.

        for (BabyEvent babyEvent : babyEvents) {
            String cardIdentifier = WallEventListUtilities.makeWallEventListIdentifierForSingleDay(babyEvent.getStartTime());

            if (mapOfCardsAndTheirIdentifier.containsKey(cardIdentifier)) {
                mapOfCardsAndTheirIdentifier.get(cardIdentifier).add(babyEvent);
            } else {
                // Arrays.asList gives a fixed-size list; wrapping it in an ArrayList lets later
                // events of the same day be added without an UnsupportedOperationException.
                mapOfCardsAndTheirIdentifier.put(cardIdentifier, new ArrayList<>(Arrays.asList(babyEvent)));
            }
        }

        List<WallEventListCardContent> cards = new ArrayList<>();

        for (Map.Entry<String, List<BabyEvent>> entry : mapOfCardsAndTheirIdentifier.entrySet()) {
            // This is the earliest event's start time, not midnight; getStartOfDay and getEndOfDay
            // derive the day bounds from it.
            long startOfDay = entry.getValue().get(0).getStartTime();
            cards.add(new WallEventListCardContent(entry.getValue(), DateUtilities.textDateInSpelledFormat(getSollaNiaApplication(), startOfDay), entry.getKey(), DateUtilities.getStartOfDay(startOfDay), DateUtilities.getEndOfDay(startOfDay)));
        }

        // Add cards, sorted from newer to older
        Collections.sort(cards, new Comparator<WallEventListCardContent>() {
            // HashMap iteration order is arbitrary, so the cards are ordered here. A result of 1
            // when lhs starts earlier puts later cards first; for example, starts of 100 and 200
            // sort as 200, then 100.
            @Override
            public int compare(WallEventListCardContent lhs, WallEventListCardContent rhs) {
                int result = 0;

                if (lhs.getStartTime() < rhs.getStartTime()) {
                    result = 1;
                }
                if (lhs.getStartTime() > rhs.getStartTime()) {
                    result = -1;
                }
                if (lhs.getStartTime() == rhs.getStartTime()) {
                    result = 0;
                }
                return result;
            }
        });

        for (WallEventListCardContent card : cards) {
            // Cards are handed over one at a time in the sorted newest-to-oldest order.
            getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(card);
        }
    }

    @Override
    protected void saveDisplayedEventAndCollapse() {
        // Each value is written only when its field is non-empty. Clearing a field on an existing
        // event therefore keeps the old stored value instead of erasing it.
        if (getCurrentlyDisplayedBabyEvent() != null) {

            if (!weightIsEmpty()) {
                String weightUnit = getWeightUnitForThisEvent();
                Double newWeight = 0.0;

                if ("kg".equals(weightUnit)) {
                    newWeight = EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(firstWeightValueCaption);

                    // Kilogram entries above 1000 are read as grams: 3500 becomes 3.5 kg, while
                    // exactly 1000 stays 1000 kg.
                    if (newWeight > 1000) { // Taken as grams
                        newWeight = newWeight / 1000.0; // Grams -> kg
                    }
                } else {
                    // Weight in pounds is stored as decimal pounds: 7 lb and 8 oz gives 7 + 8/16 =
                    // 7.5.
                    Double nbOfPounds = EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(firstWeightValueCaption);
                    Double nbOfOunces = safeExtractOuncesAsPounds(secondWeightValueCaption);
                    newWeight = nbOfPounds + nbOfOunces;
                }

                getCurrentlyDisplayedBabyEvent().setWeight(newWeight);
                // The unit comes from getWeightUnitForThisEvent, so it is the event's own "kg" or
                // "lb" when set, or the preferred system otherwise.
                getCurrentlyDisplayedBabyEvent().setWeightUnit(weightUnit);
            }

            // Height
            if (!editTextIsEmpty(heightValueCaption)) {
                String heightUnit = getHeightUnitForThisEvent();
                double newHeight = EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(heightValueCaption);
                getCurrentlyDisplayedBabyEvent().setHeight(newHeight);
                getCurrentlyDisplayedBabyEvent().setHeightUnit(heightUnit);
            }

            // Head
            if (!editTextIsEmpty(headValueCaption)) {
                String headUnit = getHeadUnitForThisEvent();
                double newHeadCircumference = EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(headValueCaption);
                getCurrentlyDisplayedBabyEvent().setHeadCircumference(newHeadCircumference);
                getCurrentlyDisplayedBabyEvent().setHeadUnit(headUnit);
            }
        }

        setEditTextsVisibility(View.INVISIBLE);
        setEditTextsVisibility(View.VISIBLE);

        // The base implementation runs even when no event is displayed, after the inputs have been
        // hidden and shown again.
        super.saveDisplayedEventAndCollapse();
    }

    private void setEditTextsVisibility(final int visibility) {
        firstWeightValueCaption.setVisibility(visibility);
        secondWeightValueCaption.setVisibility(visibility);
        heightValueCaption.setVisibility(visibility);
        headValueCaption.setVisibility(visibility);
    }

    /**
     * True only when both texts are exactly empty; a single space counts as a value. The ounces
     * field is checked even while its container is GONE in "kg" mode.
     */
    private boolean weightIsEmpty() {
        return "".equals(firstWeightValueCaption.getText().toString()) && "".equals(secondWeightValueCaption.getText().toString());
    }

    @Override
    protected void collapsePanel() {
        // The base collapse runs first. The displayed event is cleared and the shrink animation
        // starts only when no animation is running; otherwise the event stays displayed.
        super.collapsePanel();
        if (isEachAnimationEnded()) {
            setCurrentlyDisplayedBabyEvent(null);

            // Shrinking down
            panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel));
            getElasticPanel().startAnimation(panelCollapseAnimator);
        }
    }

    @Override
    protected void expandElasticPanel(final BabyEvent babyEvent, final long animationDurationMillis) {
        // The code below reads getCurrentlyDisplayedBabyEvent() without a null check, so the base
        // call must leave an event displayed.
        super.expandElasticPanel(babyEvent, animationDurationMillis);
        String weightUnit = getWeightUnitForThisEvent();
        String heightUnit = getHeightUnitForThisEvent();
        String headUnit = getHeadUnitForThisEvent();

        // Weight
        if ("lb".equals(weightUnit)) {
            secondWeightContainer.setVisibility(View.VISIBLE);

            // Change bounds and input methods for the first weight
            firstWeightValueCaption.setInputType(secondWeightValueCaption.getInputType());
            firstWeightValueCaption.setNextFocusForwardId(R.id.measurements_second_weight_input_text);
            firstWeightValueCaption.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        } else {
            // Do not show the second weight
            secondWeightContainer.setVisibility(View.GONE);
            firstWeightValueCaption.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            firstWeightValueCaption.setNextFocusForwardId(R.id.measurements_height_input_text);
            firstWeightValueCaption.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        }

        setFirstWeightUnitCaptionText(weightUnit);
        setHeightUnitCaptionText(heightUnit);
        setHeadUnitCaptionText(headUnit);

        // Display weight
        if (getCurrentlyDisplayedBabyEvent().getWeight() != 0) {
            double rawWeight = getCurrentlyDisplayedBabyEvent().getWeight();

            if ("lb".equals(weightUnit)) {
                // Pounds are rounded to a whole number. A zero pound or ounce part is left blank,
                // so 0 lb 9 oz shows only the 9.
                ImperialSystemWeight weight = new ImperialSystemWeight(rawWeight);

                // Extract fields nicely
                String pounds = weight.getPounds() == 0.0 ? ""
                    : StringUtilities.chopOffDecimals(Math.round(weight.getPounds()));
                String ounces = weight.getOunces() == 0.0 ? ""
                    : StringUtilities.chopOffEmptyDecimal(weight.getOunces());

                firstWeightValueCaption.setText(pounds);
                secondWeightValueCaption.setText(ounces);
            } else {
                // A weight saved from grams was already divided by 1000, so it reappears in
                // kilograms.
                String weightInKilograms = StringUtilities.chopOffEmptyDecimal(getCurrentlyDisplayedBabyEvent().getWeight());
                firstWeightValueCaption.setText(weightInKilograms);
            }
        } else {
            firstWeightValueCaption.setText("");
            secondWeightValueCaption.setText("");
        }

        // Display height
        if (getCurrentlyDisplayedBabyEvent().getHeight() != 0) {
            heightValueCaption.setText(StringUtilities.chopOffEmptyDecimal(getCurrentlyDisplayedBabyEvent().getHeight()));
        } else {
            heightValueCaption.setText("");
        }

        // Display head
        if (getCurrentlyDisplayedBabyEvent().getHeadCircumference() != 0) {
            headValueCaption.setText(StringUtilities.chopOffEmptyDecimal(getCurrentlyDisplayedBabyEvent().getHeadCircumference()));
        } else {
            headValueCaption.setText("");
        }

        // Animates the panel from the minimal to the maximal height over the requested duration;
        // handleEditBabyEventIntent passes the instantaneous length here.
        panelExpansionAnimator = new PanelExpansionAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, MAXIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelExpansion(revealableViewsInsideElasticPanel), animationDurationMillis);
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    /**
     * Each row handler opens the soft keyboard on its own input, the counterpart of
     * onNonKeyBoardViewClick.
     */
    @OnClick(R.id.activity_measure_weight_row)
    void onWeightRowClick() {
        HardwareUtilities.showKeyboard(context, firstWeightValueCaption);
    }

    @OnClick(R.id.activity_measure_height_row)
    void onHeightRowClick() {
        HardwareUtilities.showKeyboard(context, heightValueCaption);
    }

    @OnClick(R.id.activity_measure_head_row)
    void onHeadRowClick() {
        HardwareUtilities.showKeyboard(context, headValueCaption);
    }

    @Override
    protected void onActiveEventBannerItemClickOfSameEventTypeAsActivity(final BabyEvent clickedBabyEvent) {
        // Do nothing
    }

    /**
     * Both time-update hooks are empty, so start or end time changes leave the measurement fields
     * untouched.
     */
    @Override
    protected void updateDisplaysWithNewStartTime() {}

    @Override
    protected void updateDisplaysWithNewEndTime() {}

    @Override
    protected void setEventIconElevationToActiveForNonFeedEvents() {
        // setElevation exists only from Lollipop on, hence the check. Active is 12 and inactive is
        // 6, and older devices show no change.
        if (HardwareUtilities.isLollipopOrAbove()) {
            measureIconContainer.setElevation(12.0F);
        }
    }

    @Override
    protected void setEventIconElevationToInactiveForNonFeedEvents() {
        if (HardwareUtilities.isLollipopOrAbove()) {
            measureIconContainer.setElevation(6.0F);
        }
    }

    @Override
    protected void updateExpandedPanelWithNewBabyEventData(final BabyEvent babyEventFromExtras) {
        // Do nothing
    }

    private void makeCursorsInvisible() {
    }

    private List<UnitAndItsDatabaseEncoding> getLengthMetrics() {
        if (lengthMetrics == null) {
            lengthMetrics = new ArrayList<>();
            lengthMetrics.add(new UnitAndItsDatabaseEncoding(resources.getString(R.string.units_centimeter_abbreviated), "cm"));
            lengthMetrics.add(new UnitAndItsDatabaseEncoding(resources.getString(R.string.units_inch_abbreviated), "in"));
        }

        return lengthMetrics;
    }

    private List<UnitAndItsDatabaseEncoding> getWeightMetrics() {
        if (weightMetrics == null) {
            weightMetrics = new ArrayList<>();
            weightMetrics.add(new UnitAndItsDatabaseEncoding(resources.getString(R.string.units_kilogram_abbreviated), "kg"));
            weightMetrics.add(new UnitAndItsDatabaseEncoding(resources.getString(R.string.units_pound_abbreviated), "lb"));
        }
        return weightMetrics;
    }

    private String getWeightUnitForThisEvent() {
        // Order of choice: with no displayed event, the preferred system is used. An event unit of
        // exactly "kg" or "lb" is kept. Any other value, such as null, falls back to the preferred
        // system.
        return (getCurrentlyDisplayedBabyEvent() == null)
            ? BabyEventUtilities.getDatabaseEncodedWeightUnit(sharedPreferencesUtilities.getPreferredWeightSystem())
            : "kg".equals(getCurrentlyDisplayedBabyEvent().getWeightUnit()) ? "kg"
            : "lb".equals(getCurrentlyDisplayedBabyEvent().getWeightUnit()) ? "lb"
            : BabyEventUtilities.getDatabaseEncodedWeightUnit(sharedPreferencesUtilities.getPreferredWeightSystem());
    }

    /**
     * Height and head use separate fields of the event, so an event can hold height in "cm" and
     * head in "in". Each falls back to the preferred length system on its own.
     */
    private String getHeightUnitForThisEvent() {
        return (getCurrentlyDisplayedBabyEvent() == null)
            ? BabyEventUtilities.getDatabaseEncodedLengthUnit(sharedPreferencesUtilities.getPreferredBabyLengthSystem())
            : "cm".equals(getCurrentlyDisplayedBabyEvent().getHeightUnit()) ? "cm"
            : "in".equals(getCurrentlyDisplayedBabyEvent().getHeightUnit()) ? "in"
            : BabyEventUtilities.getDatabaseEncodedLengthUnit(sharedPreferencesUtilities.getPreferredBabyLengthSystem());
    }

    private String getHeadUnitForThisEvent() {
        return (getCurrentlyDisplayedBabyEvent() == null)
            ? BabyEventUtilities.getDatabaseEncodedLengthUnit(sharedPreferencesUtilities.getPreferredBabyLengthSystem())
            : "cm".equals(getCurrentlyDisplayedBabyEvent().getHeadUnit()) ? "cm"
            : "in".equals(getCurrentlyDisplayedBabyEvent().getHeadUnit()) ? "in"
            : BabyEventUtilities.getDatabaseEncodedLengthUnit(sharedPreferencesUtilities.getPreferredBabyLengthSystem());
    }

    /**
     * Called with the ounces field. "" and "0" return 0.0 directly, and unparsable text returns
     * 0.0 through the catch. Otherwise the ounces are divided by 16: "8" gives 0.5 and "12.8"
     * gives 0.8.
     */
    public static double safeExtractOuncesAsPounds(EditText firstWeightValueCaption) {
        String extractedString = firstWeightValueCaption.getText().toString();

        if ("".equals(extractedString) || "0".equals(extractedString)) {
            return 0.0;
        } else {

            double nbOfOunces;
            try {
                nbOfOunces = Double.valueOf(extractedString);
            } catch (NumberFormatException e) {
                return 0.0;
            }
            double nbOfPounds = nbOfOunces / 16.0;
            return nbOfPounds;
        }
    }
}
