/*
 * Records a baby's weight, height and head circumference as one Measure event. Tapping the measure
 * icon builds a new event and expands a panel. The panel's inputs are filled from the displayed
 * event, and its weight row switches between a single kilogram field and separate pound and ounce
 * fields. Saving copies each non-empty input, with its unit, into that event before the base class
 * stores it and collapses the panel. The unit helpers read the displayed event's stored units and
 * fall back to the user's preferred systems, so both expansion and saving depend on which event is
 * current. Past measurements appear as one card per day, newest day first.
 */
package veltarex.sollania.activities.event.measure;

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

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.EventActivityUtilities;
import veltarex.sollania.activities.event.NonContinuousEventActivity;
import veltarex.sollania.animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.animation.AnimationListenerPanelCollapse;
import veltarex.sollania.animation.AnimationListenerPanelExpansion;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.babyevent.ImperialSystemWeight;
import veltarex.sollania.babyevent.TimeUnit;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.WallEventListCardContent;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.WallEventListUtilities;
import veltarex.sollania.tracking.TrackingHelper;
import veltarex.sollania.utilities.BabyEventUtilities;
import veltarex.sollania.utilities.DateUtilities;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.StringUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds measurement inputs to the shared non-continuous event screen; the base class owns the
 * elastic panel, the currently displayed event, the animation state and persistence.
 */
public class MeasureActivity extends NonContinuousEventActivity {

    /**
     * Clickable icon that opens or closes the panel; its elevation is raised while an event is
     * active.
     */
    @BindView(R.id.component_measure_measure_container)
    FrameLayout measureIconContainer;

    /**
     * Holds the ounce input and is shown only when the weight unit is "lb".
     */
    @BindView(R.id.activity_measure_weight_second_container)
    RelativeLayout secondWeightContainer;

    @BindView(R.id.measures_weight_caption)
    TextView weightCaption;

    @BindView(R.id.measures_height_caption)
    TextView heightCaption;

    @BindView(R.id.measures_head_caption)
    TextView headCaption;

    /**
     * Whole weight in kg mode, or only the pound part in lb mode.
     */
    @BindView(R.id.measurements_first_weight_input_text)
    EditText firstWeightValueCaption;

    /**
     * Ounce part, which is read only in lb mode when saving.
     */
    @BindView(R.id.measurements_second_weight_input_text)
    EditText secondWeightValueCaption;

    @BindView(R.id.measurements_height_input_text)
    EditText heightValueCaption;

    @BindView(R.id.measurements_head_input_text)
    EditText headValueCaption;

    /**
     * Unit labels beside the inputs show the database-encoded unit text as is, for example "kg" or
     * "in".
     */
    @BindView(R.id.measurements_weight_unit)
    TextView weightUnitCaption;

    @BindView(R.id.measurements_height_unit)
    TextView heightUnitCaption;

    @BindView(R.id.measurements_head_unit)
    TextView headUnitCaption;

    @Override
    public ActivityType getActivityType() {
        return ActivityType.Measure;
    }

    /**
     * Same as the two-argument form with no tracker, so the "TrackingHelper" extra is null.
     */
    public static Intent makeVanillaIntent(Context context) {
        return makeVanillaIntent(context, null);
    }

    /**
     * Plain launch intent for this screen; the tracker travels as the "TrackingHelper" extra.
     */
    public static Intent makeVanillaIntent(Context context, TrackingHelper tracker) {
        Intent intent = new Intent(context, MeasureActivity.class);
        intent.putExtra("TrackingHelper", tracker);
        return intent;
    }

    /**
     * Adds the baby UUID under "babyUuid" to the plain intent, with no tracker.
     */
    public static Intent makeNotificationIntent(Context context, String babyUuid) {
        Intent intent = makeVanillaIntent(context);
        intent.putExtra("babyUuid", babyUuid);
        return intent;
    }

    /**
     * Sets the "expandPanelOnNewIntent" action on the plain intent; no tracker or baby is
     * attached.
     */
    public static Intent makeIntentWithPanelExpanded(Context context) {
        return makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
    }

    public static Intent makeIntentWithPanelExpanded(Context context, String babyUuid) {
        return makeVanillaIntent(context)
                .setAction("expandPanelOnNewIntent")
                .putExtra("babyUuid", babyUuid);
    }

    /**
     * After the base class takes the edited event, opens the panel on it with the instantaneous
     * length, so its stored values appear without a visible animation.
     */
    @Override
    protected void handleEditBabyEventIntent(final BabyEvent babyEvent){
        super.handleEditBabyEventIntent(babyEvent);
        expandElasticPanel(babyEvent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The three unit-caption setters are called only from expandElasticPanel, after the units have
     * been resolved.
     */
    private void setFirstWeightUnitCaptionText(String firstWeightUnitInDatabaseEncoding) {
        weightUnitCaption.setText(firstWeightUnitInDatabaseEncoding);
    }

    private void setHeightUnitCaptionText(String heightUnitInDatabaseEncoding) {
        heightUnitCaption.setText(heightUnitInDatabaseEncoding);
    }

    private void setHeadUnitCaptionText(String headUnitInDatabaseEncoding) {
        headUnitCaption.setText(headUnitInDatabaseEncoding);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Taps are ignored while any panel animation is still running or while the intro tutorial
     * blocks new events.
     */
    @OnClick(R.id.component_measure_measure_container)
    void onmeasureButtonClick() {
        if (!isEachAnimationEnded()) {
            return;
        }
        if(isNewEventClickDisabledForIntroTutorial){
            return;
        }
        // An expanded panel is closed only if the user has not yet interacted with the event in
        // this session; otherwise the tap does nothing.
        if (elasticPanelIsAlreadyExpanded()) {
            if (hasUserInteractedWithEventBeforeInThisSession()) {
                return;
            }
            collapsePanel();
        } else {
            // Opening records a tracking event, switches the title to adding, and expands at
            // default speed on a freshly made event.
            trackEvent("Baby Event", "Measure");
            setActionBarTitleToAdding();
            expandElasticPanel(makeBabyEvent(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
        }
    }

    @OnClick(R.id.component_measure_save_button)
    void onSaveClick(){
        // Saving is refused only when all four inputs are empty, with weightIsEmpty covering both
        // weight fields; a hint is shown instead and nothing is stored.
        if (weightIsEmpty()
                && editTextIsEmpty(headValueCaption)
                && editTextIsEmpty(heightValueCaption)){

            Snackbar.make(getRootContainerWithoutToolbar(), getString(R.string.activity_measure_snackbar_need_1_value), Snackbar.LENGTH_LONG).show();
            return;
        }
        saveDisplayedEventAndCollapse();
        // The confirmation snackbar is anchored to the panel, and the title returns to neutral
        // only after a successful save.
        Snackbar.make(getElasticPanel(), getString(R.string.activity_measure_snackbar_event_finished) + ".", Snackbar.LENGTH_LONG).show();
        setActionBarTitleToNeutral();
    }

    /**
     * Taps on the root area, the toolbar or the save button hide the soft keyboard, so the save
     * button runs both this and onSaveClick.
     */
    @OnClick({R.id.event_activity_root_container_without_toolbar, R.id.activity_toolbar, R.id.component_measure_save_button})
    void onNonKeyBoardViewClick() {
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
    }

    @Override
    protected void addEventListCards(){
        // Loads the active baby's stored Measure events from epoch 0 up to four years past now, so
        // future-dated events are included as well.
        List<BabyEvent> events = getSollaNiaApplication().getBabyEventDao()
                .getAllValidNonActiveBabyEventsForDateRange(EventType.Measure.getEncodedValue(), 0L, System.currentTimeMillis() + TimeUnit.Year.getLongMillis() * 4L, getActiveBabyUuid());
        Map<String, List<BabyEvent>> data = new HashMap<>();

        // Sorting before grouping keeps each day's list in the events' natural order, so get(0)
        // below is the first event of that order.
        Collections.sort(events);

        // Group the events by day
        for (BabyEvent currentEvent : events) {
            // Events with the same day identifier share one list; the first event seeds a new
            // ArrayList because Arrays.asList alone would be fixed-size and reject the add below.
            String key = WallEventListUtilities.makeWallEventListIdentifierForSingleDay(currentEvent.getStartTime());
            if (!data.containsKey(key)) {
                List<BabyEvent> currentDayEventList = new ArrayList<>(Arrays.asList(currentEvent));
                data.put(key, currentDayEventList);
            } else {
                List<BabyEvent> currentDayEventList = data.get(key);
                currentDayEventList.add(currentEvent);
            }
        }

        List<WallEventListCardContent> wallEventListCardContentObjects = new ArrayList<>();

        // HashMap iteration order is arbitrary, so the cards are sorted afterwards.
        for (Map.Entry<String, List<BabyEvent>> currentEntry : data.entrySet()) {
            // The first listed event of the day supplies the spelled date and the start and end of
            // its day for the card.
            long timeOfFirstEventInThisDay = currentEntry.getValue().get(0).getStartTime();
            wallEventListCardContentObjects.add(new WallEventListCardContent(currentEntry.getValue(),
                    DateUtilities.textDateInSpelledFormat(getSollaNiaApplication(), timeOfFirstEventInThisDay),
                    currentEntry.getKey(),
                    DateUtilities.getStartOfDay(timeOfFirstEventInThisDay),
                    DateUtilities.getEndOfDay(timeOfFirstEventInThisDay)));
        }

        // Most recent day first
        Collections.sort(wallEventListCardContentObjects, new Comparator<WallEventListCardContent>() {
            // Returns 1 when left starts earlier, -1 when later and 0 when equal: start times 100
            // and 200 give 1, placing 200 before 100.
            @Override
            public int compare(WallEventListCardContent left, WallEventListCardContent right) {
                int result = 0;

                if (left.getStartTime() < right.getStartTime()) {
                    result = 1;
                }

                if (left.getStartTime() > right.getStartTime()) {
                    result = -1;
                }

                if (left.getStartTime() == right.getStartTime()) {
                    result =  0;
                }

                return result;
            }
        });

        for (WallEventListCardContent cardContent : wallEventListCardContentObjects) {
            // The wall list decides whether each card is added or removed because it is now empty.
            getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(cardContent);
        }
    }

    /**
     * Measurements have no start-time display to refresh.
     */
    @Override
    protected void updateDisplaysWithNewStartTime(){
        // Nothing to do here
    }

    /**
     * Copies each non-empty input into the displayed event with its unit, then lets the base class
     * save and collapse; an empty field leaves that measurement on the event unchanged.
     */
    @Override
    protected void saveDisplayedEventAndCollapse() {
        if (getCurrentlyDisplayedBabyEvent() != null) {

            // Save weights
            if (!weightIsEmpty()) {
                // Uses the same unit lookup as expandElasticPanel, so the value is stored in the
                // unit the user saw.
                String weightUnitToSaveInDatabase = getWeightUnitForThisEvent();
                Double weightToSaveInDatabase = 0D;
                if ("kg".equals(weightUnitToSaveInDatabase)) {
                    weightToSaveInDatabase = EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(firstWeightValueCaption);

                    // Values above 1000 are taken as grams
                    if(weightToSaveInDatabase > 1000){
                        // For example, 3500 becomes 3.5 kg, while exactly 1000 stays 1000.
                        weightToSaveInDatabase = weightToSaveInDatabase / 1000D;
                    }
                } else {
                    // Pound mode stores one decimal pound value: 7 lb and 8 oz give 7 + 8/16 =
                    // 7.5.
                    weightToSaveInDatabase = EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(firstWeightValueCaption)
                            + safeExtractOuncesAsPounds(secondWeightValueCaption);
                }
                getCurrentlyDisplayedBabyEvent().setWeight(weightToSaveInDatabase);
                getCurrentlyDisplayedBabyEvent().setWeightUnit(weightUnitToSaveInDatabase);
            }

            // Height and head circumference are stored as typed, with no conversion, each with its
            // own resolved unit.
            if (!editTextIsEmpty(heightValueCaption)) {
                String heightUnitToSaveInDatabase = getHeightUnitForThisEvent();
                getCurrentlyDisplayedBabyEvent().setHeight(EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(heightValueCaption));
                getCurrentlyDisplayedBabyEvent().setHeightUnit(heightUnitToSaveInDatabase);
            }

            if (!editTextIsEmpty(headValueCaption)) {
                String headUnitToSaveInDatabase = getHeadUnitForThisEvent();
                getCurrentlyDisplayedBabyEvent().setHeadCircumference(EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(headValueCaption));
                getCurrentlyDisplayedBabyEvent().setHeadUnit(headUnitToSaveInDatabase);
            }
        }

        setEditTextsVisibility(View.INVISIBLE);
        setEditTextsVisibility(View.VISIBLE);

        // The base class saves and collapses only after the measurement fields above have been set
        // on the event.
        super.saveDisplayedEventAndCollapse();
    }

    private void setEditTextsVisibility(int visibility) {
        firstWeightValueCaption.setVisibility(visibility);
        secondWeightValueCaption.setVisibility(visibility);
        heightValueCaption.setVisibility(visibility);
        headValueCaption.setVisibility(visibility);
    }

    @Override
    protected void onActiveEventBannerItemClickOfSameEventTypeAsActivity(BabyEvent babyEventThatWasClicked) {
    }

    /**
     * True only when both weight fields hold empty strings; text such as "0" counts as an entered
     * value.
     */
    private boolean weightIsEmpty() {
        return "".equals(firstWeightValueCaption.getText().toString())
                && "".equals(secondWeightValueCaption.getText().toString());
    }

    /**
     * Animates the panel down to its minimal height after the base collapse; if an animation is
     * still running after the base call, it returns without clearing the event or starting the
     * animation.
     */
    @Override
    protected void collapsePanel() {
        super.collapsePanel();
        if (!isEachAnimationEnded()) {
            return;
        }

        // With no displayed event, the unit helpers fall back to the preferred systems until a new
        // event is shown.
        setCurrentlyDisplayedBabyEvent(null);
        panelCollapseAnimator = new PanelCollapseAnimator(
                getElasticPanel(),
                MINIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel));
        getElasticPanel().startAnimation(panelCollapseAnimator);

    }

    @Override
    protected void updateExpandedPanelWithNewBabyEventData(BabyEvent babyEvent){
    }

    /**
     * Configures the weight inputs for the resolved unit, fills every field from the displayed
     * event, and animates the panel from minimal to maximal height over the given length.
     */
    @Override
    protected void expandElasticPanel(BabyEvent babyEvent, long animationLengthMillis) {
        // The reads below dereference getCurrentlyDisplayedBabyEvent() without a null check, so
        // they rely on the base call leaving a non-null displayed event.
        super.expandElasticPanel(babyEvent, animationLengthMillis);

        final String weightUnitForDisplay = getWeightUnitForThisEvent();
        final String heightUnitForDisplay = getHeightUnitForThisEvent();
        final String headUnitForDisplay = getHeadUnitForThisEvent();

        // In pound mode the first field takes the ounce field's input type and at most 3
        // characters, and Next moves focus to the ounce field.
        if ("lb".equals(weightUnitForDisplay)) {
            secondWeightContainer.setVisibility(View.VISIBLE);
            firstWeightValueCaption.setInputType(secondWeightValueCaption.getInputType());
            firstWeightValueCaption.setNextFocusForwardId(R.id.measurements_second_weight_input_text);
            firstWeightValueCaption.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        } else {
            // For any other unit, decimal numeric input of up to 5 characters such as "12.34" is
            // allowed, and Next jumps straight to height.
            secondWeightContainer.setVisibility(View.GONE);
            firstWeightValueCaption.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            firstWeightValueCaption.setNextFocusForwardId(R.id.measurements_height_input_text);
            firstWeightValueCaption.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        }

        setFirstWeightUnitCaptionText(weightUnitForDisplay);
        setHeightUnitCaptionText(heightUnitForDisplay);
        setHeadUnitCaptionText(headUnitForDisplay);

        // A stored value of 0 counts as no measurement and leaves the field blank, and the same
        // applies to height and head below.
        if (getCurrentlyDisplayedBabyEvent().getWeight() != 0) {
            double rawWeightInDatabase = getCurrentlyDisplayedBabyEvent().getWeight();
            if ("lb".equals(weightUnitForDisplay)) {

                // Splits the stored decimal pounds into pound and ounce parts; a zero part leaves
                // its field empty.
                ImperialSystemWeight imperialSystemWeight = new ImperialSystemWeight(rawWeightInDatabase);

                String lbComponent = "";
                if (imperialSystemWeight.getPounds() != 0) {
                    // Pounds are rounded to a whole number before display.
                    lbComponent =  StringUtilities.chopOffDecimals(Math.round(imperialSystemWeight.getPounds()));
                }

                String ozComponent = "";
                if (imperialSystemWeight.getOunces() != 0) {
                    ozComponent =  StringUtilities.chopOffEmptyDecimal(imperialSystemWeight.getOunces());
                }

                firstWeightValueCaption.setText(lbComponent);
                secondWeightValueCaption.setText(ozComponent);
            } else {
                String weightComponent = StringUtilities.chopOffEmptyDecimal(getCurrentlyDisplayedBabyEvent().getWeight());
                firstWeightValueCaption.setText(weightComponent);
            }
        } else {
            firstWeightValueCaption.setText("");
            secondWeightValueCaption.setText("");
        }

        if (getCurrentlyDisplayedBabyEvent().getHeight() != 0) {
            heightValueCaption.setText(StringUtilities.chopOffEmptyDecimal(getCurrentlyDisplayedBabyEvent().getHeight()));
        } else {
            heightValueCaption.setText("");
        }

        if (getCurrentlyDisplayedBabyEvent().getHeadCircumference() != 0) {
            headValueCaption.setText(StringUtilities.chopOffEmptyDecimal(getCurrentlyDisplayedBabyEvent().getHeadCircumference()));
        } else {
            headValueCaption.setText("");
        }

        // The caller sets the expansion length: default speed on user taps and instantaneous when
        // editing.
        panelExpansionAnimator = new PanelExpansionAnimator(
                getElasticPanel(),
                MINIMAL_EVENT_PANEL_HEIGHT,
                MAXIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelExpansion(revealableViewsInsideElasticPanel),
                animationLengthMillis);

        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    /**
     * Tapping a row shows the keyboard on that row's input; the weight row targets the first
     * weight field.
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
    protected int getLayoutId() {
        return R.layout.activity_measure;
    }

    @Override
    protected void setEventIconElevationToActiveForNonFeedEvents() {
        // setElevation exists only from API 21, hence the Lollipop check; the icon sits at 12 when
        // active and 6 when inactive.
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

    /**
     * With no displayed event, or a stored unit other than "kg" or "lb" (including null), the
     * result is the preferred weight system's encoding; otherwise the stored unit wins.
     */
    private String getWeightUnitForThisEvent() {
        if (getCurrentlyDisplayedBabyEvent() == null) {
            return BabyEventUtilities.getDatabaseEncodedWeightUnit(sharedPreferencesUtilities.getPreferredWeightSystem());
        } else {

            if("kg".equals(getCurrentlyDisplayedBabyEvent().getWeightUnit())){
                return "kg";
            } else if("lb".equals(getCurrentlyDisplayedBabyEvent().getWeightUnit())){
                return "lb";
            } else {
                return BabyEventUtilities.getDatabaseEncodedWeightUnit(sharedPreferencesUtilities.getPreferredWeightSystem());
            }
        }
    }

    /**
     * Same resolution as for weight, using "cm" or "in" and the preferred baby length system.
     */
    private String getHeightUnitForThisEvent() {
        if (getCurrentlyDisplayedBabyEvent() == null) {
            return BabyEventUtilities.getDatabaseEncodedLengthUnit(sharedPreferencesUtilities.getPreferredBabyLengthSystem());
        } else {
            if("cm".equals(getCurrentlyDisplayedBabyEvent().getHeightUnit())){
                return "cm";
            } else if("in".equals(getCurrentlyDisplayedBabyEvent().getHeightUnit())){
                return "in";
            } else {
                return BabyEventUtilities.getDatabaseEncodedLengthUnit(sharedPreferencesUtilities.getPreferredBabyLengthSystem());
            }
        }
    }

    /**
     * The head unit is resolved from its own stored field, so it can differ from the height unit.
     */
    private String getHeadUnitForThisEvent() {
        if (getCurrentlyDisplayedBabyEvent() == null) {
            return BabyEventUtilities.getDatabaseEncodedLengthUnit(sharedPreferencesUtilities.getPreferredBabyLengthSystem());
        } else {
            if("cm".equals(getCurrentlyDisplayedBabyEvent().getHeadUnit())){
                return "cm";
            } else if("in".equals(getCurrentlyDisplayedBabyEvent().getHeadUnit())){
                return "in";
            } else {
                return BabyEventUtilities.getDatabaseEncodedLengthUnit(sharedPreferencesUtilities.getPreferredBabyLengthSystem());
            }
        }
    }


    /**
     * Empty text or exactly "0" returns 0 without parsing; any other text is parsed and divided,
     * so "8" gives 0.5 lb.
     */
    public static double safeExtractOuncesAsPounds(EditText editText) {
        String ouncesText = editText.getText().toString();

        if ("".equals(ouncesText) || "0".equals(ouncesText)) {
            return 0;
        } else {
            // 16 ounces per pound
            return EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(editText) / 16.0;
        }
    }
}
