/*
 * Provides an abstract event screen for events that hold one number and one unit; subclasses
 * supply the unit list, the header text and the empty-field message. onCreate selects the default
 * unit, the action icon expands an elastic panel holding a new event, and expandElasticPanel fills
 * the field and unit from that event. Saving checks the field first, then writes quantity and unit
 * into the event before the base save. A unit picked in the dialog comes back through onUnitPicked
 * and updates the shared selected unit that the next save uses.
 */
package veltarex.sollania.Activities.EventActivities.SingleQuantity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity;
import veltarex.sollania.Activities.EventActivities.EventActivityUtilities;
import veltarex.sollania.Activities.EventActivities.Measure.UnitDialogRequestIdentifier;
import veltarex.sollania.Animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.Animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.Animation.AnimationListenerPanelCollapse;
import veltarex.sollania.Animation.AnimationListenerPanelExpansion;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.UnitPickerDialog.UnitAndItsDatabaseEncoding;
import veltarex.sollania.SharedComponents.UnitPickerDialog.UnitPickerFactory;
import veltarex.sollania.SharedComponents.UnitPickerDialog.UnitPickerHandler;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.StringUtilities;

import java.util.List;

public abstract class SingleQuantityActivity extends BaseEventActivity implements UnitPickerHandler {

    @Bind(R.id.event_activity_single_active_text)
    TextView elasticPanelHeaderText;
    @Bind(R.id.activity_single_quantity_edit_text)
    EditText quantityEditText;
    @Bind(R.id.activity_single_quantity_unit_container)
    LinearLayout quantityUnitContainer;
    @Bind(R.id.activity_single_quantity_unit_label)
    TextView quantityUnitText;

    /**
     * Unit written by the next save: set to the default in onCreate, replaced by a stored unit on
     * expand or by a picker choice; if it is null at save time, the default is used.
     */
    protected UnitAndItsDatabaseEncoding selectedUnitAndItsDatabaseEncoding;

    /**
     * Kept so dismissDialog can close the picker; it stays null until onQuantityUnitClick has run
     * once.
     */
    private MaterialDialog unitPickerDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_abstract_single_quantity_event;
    }

    @Override
    protected void updateDisplaysWithNewStartTime() {

    }

    @Override
    protected void updateDisplaysWithNewEndTime() {

    }

    /**
     * These screens record a single moment, so the end time can't be picked, and the three empty
     * overrides leave the timer and time displays unchanged.
     */
    @Override
    protected boolean shouldEndTimeBeChoosable() {
        return false;
    }

    @Override
    public void updateTimer(long millisecondsElapsed) {

    }

    @OnClick(R.id.event_activity_single_button_container)
    void onActionIconContainerClick() {
        // Clicks are ignored while any panel animation runs or while the intro tutorial blocks new
        // events.
        if (isEachAnimationEnded() && !isNewEventClickDisabledForIntroTutorial) {
            if (elasticPanelIsAlreadyExpanded()) {
                // An expanded panel collapses only if the user hasn't touched this event yet this
                // session; otherwise the click does nothing.
                if (!hasUserInteractedWithEventBeforeInThisSession()) {
                    collapsePanel();
                }
            } else {
                // A collapsed panel opens with a fresh event from makeBabyEvent at the default
                // animation length.
                trackEvent("Baby Event", getActivityType().name());
                setActionBarTitleToAdding();
                expandElasticPanel(makeBabyEvent(), BaseEventActivity.DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
            }
        }
    }

    @OnClick(R.id.event_activity_single_save)
    void onSaveClick() {
        // An empty field shows a message and leaves the panel open; nothing is saved.
        if (editTextIsEmpty(quantityEditText)) {
            Snackbar.make(getRootContainerWithoutToolbar(), makeEnterOneValueSnackbarText(), Snackbar.LENGTH_LONG).show();
        } else {
            saveDisplayedEventAndCollapse();
            Snackbar.make(getElasticPanel(), getEventSavedSnackbarText(getCurrentlyDisplayedBabyEvent()), Snackbar.LENGTH_LONG).show();
            setActionBarTitleToNeutral();
        }
    }

    protected abstract String makeElasticPanelHeaderText();

    protected abstract String makeEnterOneValueSnackbarText();

    @Override
    protected void saveDisplayedEventAndCollapse() {
        // Quantity and unit are copied only when an event is shown and the field holds text; the
        // base save still runs in every case.
        if (getCurrentlyDisplayedBabyEvent() != null && !quantityEditTextIsEmpty()) {
            String databaseEncodedUnit = selectedUnitAndItsDatabaseEncoding != null ?
                    selectedUnitAndItsDatabaseEncoding.getDatabaseEncodedUnit() :
                    getDefaultUnitAndItsEncoding().getDatabaseEncodedUnit();

            getCurrentlyDisplayedBabyEvent().setFeedQuantity
                    (EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(quantityEditText));
            getCurrentlyDisplayedBabyEvent().setFeedUnit(databaseEncodedUnit);
        }

        setEditTextsVisibility(View.INVISIBLE);

        setEditTextsVisibility(View.VISIBLE);

        super.saveDisplayedEventAndCollapse();
    }

    /**
     * Takes the first entry of the subclass list, so list order sets the default; an empty list
     * throws IndexOutOfBoundsException.
     */
    protected UnitAndItsDatabaseEncoding getDefaultUnitAndItsEncoding() {
        return getUnitsAndTheirEncodings().get(0);
    }

    public abstract List<UnitAndItsDatabaseEncoding> getUnitsAndTheirEncodings();

    /**
     * Linear search comparing encodings with equals, so the first match wins; for example "Fah"
     * against the temperature list returns FAHRENHEIT.
     */
    protected UnitAndItsDatabaseEncoding findUnitByItsEncoding(String databaseEncodedUnit) {
        for(UnitAndItsDatabaseEncoding possibleUnit : getUnitsAndTheirEncodings()) {
            if (possibleUnit.getDatabaseEncodedUnit().equals(databaseEncodedUnit)) {
                return possibleUnit;
            }
        }
        // An unknown encoding raises an Error, which a catch of Exception doesn't stop.
        throw new Error("Couldn't find a match for {}".replace("{}", databaseEncodedUnit));
    }

    private boolean quantityEditTextIsEmpty() {
        return editTextIsEmpty(quantityEditText);
    }

    /**
     * Only the quantity field is touched.
     */
    private void setEditTextsVisibility(int visibility) {
        quantityEditText.setVisibility(visibility);
    }

    @Override
    protected void expandElasticPanel(BabyEvent babyEvent, long animDurationMillis) {
        // Base expansion runs before the fields are filled from the event.
        super.expandElasticPanel(babyEvent, animDurationMillis);

        // A quantity of 0 shows an empty field rather than "0", even when a unit is stored.
        if (babyEvent.getFeedQuantity() == 0) {
            quantityEditText.setText("");
        } else {
            quantityEditText.setText(StringUtilities.keepOneDecimal(babyEvent.getFeedQuantity()));
        }

        // A stored unit is shown and selected, so saving keeps it unless the user picks another.
        if (babyEvent.getFeedUnit() != null && !babyEvent.getFeedUnit().equals("")) {
            selectedUnitAndItsDatabaseEncoding = findUnitByItsEncoding(babyEvent.getFeedUnit());
            quantityUnitText.setText(selectedUnitAndItsDatabaseEncoding.getLocalizedUnit());
        }

        // Only an event with quantity 0 and no unit, that is a blank one, gets focus and the soft
        // keyboard, so reopening a stored event doesn't pop it up.
        if (babyEvent.getFeedQuantity() == 0 && (babyEvent.getFeedUnit() == null || babyEvent.getFeedUnit().equals(""))) {
            quantityEditText.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(quantityEditText, InputMethodManager.SHOW_IMPLICIT);
        }
        // The grow animation from minimal to maximal height is started only after the fields are
        // filled.
        panelExpansionAnimator = new PanelExpansionAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, MAXIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelExpansion(revealableViewsInsideElasticPanel),
                animDurationMillis);
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    @Override
    protected void collapsePanel() {
        // After the base collapse, the displayed event is cleared and the shrink animation starts
        // only if no animation is still running.
        super.collapsePanel();
        if (isEachAnimationEnded()) {
            setCurrentlyDisplayedBabyEvent(null);
            panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel));
            getElasticPanel().startAnimation(panelCollapseAnimator);
        }
    }

    @OnClick(R.id.activity_single_quantity_edittext_container)
    void onEditTextRowClick() {
        HardwareUtilities.showKeyboard(context, quantityEditText);
    }

    @OnClick({R.id.activity_toolbar, R.id.event_activity_root_container_without_toolbar, R.id.event_activity_single_save})
    void onNonKeyBoardViewClick() {
        HardwareUtilities.hideKeyboard(context, this.getCurrentFocus());
    }

    @OnClick(R.id.activity_single_quantity_unit_container)
    public void onQuantityUnitClick(){
        // Opens the picker with this subclass's units, tagged SINGLE_QUANTITY_EVENT, with this
        // activity as the handler that receives the choice.
        unitPickerDialog = UnitPickerFactory.displaySingleUnitPickerDialog(
                getUnitsAndTheirEncodings(), UnitDialogRequestIdentifier.SINGLE_QUANTITY_EVENT, context, this);
    }

    @Override
    public void onUnitPicked(UnitDialogRequestIdentifier requestIdentifier, String databaseEncodedUnit) {
        // Any other tag is only logged, and the selected unit stays as it was.
        if(requestIdentifier.equals(UnitDialogRequestIdentifier.SINGLE_QUANTITY_EVENT)) {
            // The encoding comes from the same unit list, so the lookup finds it; any other value
            // would throw.
            final UnitAndItsDatabaseEncoding unitAndItsDatabaseEncoding = findUnitByItsEncoding(databaseEncodedUnit);
            quantityUnitText.setText(unitAndItsDatabaseEncoding.getLocalizedUnit());
            selectedUnitAndItsDatabaseEncoding = unitAndItsDatabaseEncoding;
            LoggingUtilities.LogInfo("UnitPicked!");
        }
        else {
            LoggingUtilities.LogError("Something weird happened in onUnitPicked!");
        }
    }

    @Override
    public void dismissDialog() {
        // Works only after onQuantityUnitClick has created the dialog.
        unitPickerDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the view fields right after super.onCreate, so they must be set by then; the
        // subclass default, for example from a preference, is shown before any panel opens.
        selectedUnitAndItsDatabaseEncoding = getDefaultUnitAndItsEncoding();
        quantityUnitText.setText(selectedUnitAndItsDatabaseEncoding.getLocalizedUnit());
        elasticPanelHeaderText.setText(makeElasticPanelHeaderText());
    }

    @Override
    protected void handleEditBabyEventIntent(BabyEvent babyEventRelatedToIntent) {
        super.handleEditBabyEventIntent(babyEventRelatedToIntent);
        // An edited event opens instantly, so its stored quantity and unit appear without
        // animation delay.
        expandElasticPanel(babyEventRelatedToIntent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }
}
