/*
 * Base screen for events that record one number with a unit. The user taps the action icon to
 * expand a panel, types a value, picks a unit from a dialog and saves. Subclasses supply the unit
 * list, the default unit and the texts. selectedUnitAndItsDatabaseEncoding holds the chosen unit
 * and is shared by onCreate, the picker callback, panel expansion and saving. Expanding an
 * existing event loads its quantity and unit into the fields, and saving writes them back into the
 * displayed BabyEvent before the base class collapses the panel.
 */
package veltarex.sollania.activities.event.singlequantity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.BaseEventActivity;
import veltarex.sollania.activities.event.EventActivityUtilities;
import veltarex.sollania.activities.event.measure.UnitDialogRequestIdentifier;
import veltarex.sollania.animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.animation.AnimationListenerPanelCollapse;
import veltarex.sollania.animation.AnimationListenerPanelExpansion;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.sharedcomponents.unitpickerdialog.UnitAndItsDatabaseEncoding;
import veltarex.sollania.sharedcomponents.unitpickerdialog.UnitPickerFactory;
import veltarex.sollania.sharedcomponents.unitpickerdialog.UnitPickerHandler;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.StringUtilities;

import java.util.List;

/**
 * Implements UnitPickerHandler so the unit dialog reports back through onUnitPicked and closes
 * itself through dismissDialog.
 */
public abstract class SingleQuantityActivity extends BaseEventActivity implements UnitPickerHandler {
    @BindView(R.id.activity_single_quantity_edit_text) EditText quantityEditText;
    @BindView(R.id.activity_single_quantity_unit_container) LinearLayout quantityUnitContainer;
    @BindView(R.id.activity_single_quantity_unit_label) TextView quantityUnitText;

    @BindView(R.id.event_activity_single_active_text) TextView elasticPanelHeaderText;

    /**
     * Unit currently shown next to the quantity. It is set to the default in onCreate, replaced by
     * dialog picks and by the unit of an expanded event, and read when saving.
     */
    protected UnitAndItsDatabaseEncoding selectedUnitAndItsDatabaseEncoding;

    /**
     * Replaced each time the unit container is clicked, and kept so dismissDialog can close the
     * open dialog.
     */
    private MaterialDialog unitPickerDialog;

    protected int getLayoutId() {
        return R.layout.activity_abstract_single_quantity_event;
    }

    @OnClick(R.id.activity_single_quantity_unit_container)
    public void onQuantityUnitClick() {
        // The request id lets onUnitPicked ignore results tagged for other dialogs.
        unitPickerDialog = UnitPickerFactory
                .displaySingleUnitPickerDialog(getUnitsAndTheirEncodings(), UnitDialogRequestIdentifier.SINGLE_QUANTITY_EVENT, context, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, and the label is written at once so a unit shows before any
        // pick. The view fields must already be bound here or the setText calls fail.
        selectedUnitAndItsDatabaseEncoding = getDefaultUnitAndItsEncoding();

        quantityUnitText.setText(selectedUnitAndItsDatabaseEncoding.getLocalizedUnit());

        elasticPanelHeaderText.setText(makeElasticPanelHeaderText());
    }

    /**
     * The base default is the first listed unit, so getUnitsAndTheirEncodings must not return an
     * empty list. Subclasses may override this, as the temperature screen does with a stored
     * preference.
     */
    protected UnitAndItsDatabaseEncoding getDefaultUnitAndItsEncoding() {
        return getUnitsAndTheirEncodings().get(0);
    }

    /**
     * Linear search by exact, case-sensitive string match, where the first entry wins on
     * duplicates. An encoding not in the list throws Error rather than returning null.
     */
    protected UnitAndItsDatabaseEncoding findUnitByItsEncoding(String databaseEncodedUnit) {

        for (UnitAndItsDatabaseEncoding entry : getUnitsAndTheirEncodings()) {
            if (entry.getDatabaseEncodedUnit().equals(databaseEncodedUnit)) {
                return entry;
            }
        }

        throw new Error("Couldn't find a match for {}".replace("{}", databaseEncodedUnit));
    }

    public abstract List<UnitAndItsDatabaseEncoding> getUnitsAndTheirEncodings();

    protected abstract String makeElasticPanelHeaderText();

    protected abstract String makeEnterOneValueSnackbarText();

    @Override
    public void onUnitPicked(UnitDialogRequestIdentifier dialogRequestId, String databaseEncodedUnit) {
        if (dialogRequestId.equals(UnitDialogRequestIdentifier.SINGLE_QUANTITY_EVENT)) {
            UnitAndItsDatabaseEncoding unitAndItsDatabaseEncoding = findUnitByItsEncoding(databaseEncodedUnit);
            quantityUnitText.setText(unitAndItsDatabaseEncoding.getLocalizedUnit());
            selectedUnitAndItsDatabaseEncoding = unitAndItsDatabaseEncoding;

            LoggingUtilities.LogInfo("UnitPicked!");
        } else {
            LoggingUtilities.LogError("Something weird happened in onUnitPicked!");
        }
    }

    @Override
    public void dismissDialog() {
        unitPickerDialog.dismiss();
    }

    @OnClick(R.id.event_activity_single_button_container)
    void onActionIconContainerClick() {
        // Checks run in this order. A running animation or the intro tutorial blocks the tap. An
        // expanded panel collapses unless the user already interacted with the event this session.
        // Otherwise a new event is tracked, created and shown in an expanding panel.
        if (!isEachAnimationEnded()) {
            return;
        } else if (isNewEventClickDisabledForIntroTutorial) {
            return;
        } else if (elasticPanelIsAlreadyExpanded()) {
            if (hasUserInteractedWithEventBeforeInThisSession()) {
                return;
            }
            collapsePanel();
            return;
        } else {
            trackEvent("Baby Event", getActivityType().name());
            setActionBarTitleToAdding();
            BabyEvent newBabyEvent = makeBabyEvent();
            expandElasticPanel(newBabyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
        }
    }

    /**
     * The end time is never choosable, so the start and end display hooks and the timer below have
     * nothing to update.
     */
    @Override
    protected boolean shouldEndTimeBeChoosable() {
        return false;
    }

    @Override
    protected void updateDisplaysWithNewStartTime() {
    }

    @Override
    protected void updateDisplaysWithNewEndTime() {
    }

    @Override
    public void updateTimer(long millisUntilFinished) {

    }

    @OnClick(R.id.event_activity_single_save)
    void onSaveClick() {
        // An empty field stops the save and shows the subclass prompt, and the panel stays open.
        if (editTextIsEmpty(quantityEditText)) {
            Snackbar.make(getRootContainerWithoutToolbar(), makeEnterOneValueSnackbarText(), Snackbar.LENGTH_LONG).show();
            return;
        }

        saveDisplayedEventAndCollapse();
        Snackbar.make(getElasticPanel(), getEventSavedSnackbarText(getCurrentlyDisplayedBabyEvent()), Snackbar.LENGTH_LONG).show();
        setActionBarTitleToNeutral();
    }

    /**
     * Writes the quantity and unit into the displayed event only when there is one and a value was entered.
     */
    @Override
    protected void saveDisplayedEventAndCollapse() {
        if (getCurrentlyDisplayedBabyEvent() != null && !quantityEditTextIsEmpty()) {
            // A null selection falls back to the default unit, so the unit written into the event
            // is taken from the list, not left null.
            String databaseEncodedUnit = selectedUnitAndItsDatabaseEncoding != null
                    ? selectedUnitAndItsDatabaseEncoding.getDatabaseEncodedUnit()
                    : getDefaultUnitAndItsEncoding().getDatabaseEncodedUnit();
            getCurrentlyDisplayedBabyEvent().setFeedQuantity(EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(quantityEditText));
            getCurrentlyDisplayedBabyEvent().setFeedUnit(databaseEncodedUnit);
        }

        setEditTextsVisibility(View.INVISIBLE);
        setEditTextsVisibility(View.VISIBLE);
        // The base class does the actual save and collapse after the quantity and unit have been
        // copied into the event.
        super.saveDisplayedEventAndCollapse();
    }

    private boolean quantityEditTextIsEmpty() {
        return editTextIsEmpty(quantityEditText);
    }

    private void setEditTextsVisibility(int visibility) {
        quantityEditText.setVisibility(visibility);
    }

    @Override
    protected void expandElasticPanel(BabyEvent ongoingBabyEvent, long expansionAnimationLengthMillis) {
        super.expandElasticPanel(ongoingBabyEvent, expansionAnimationLengthMillis);
        // A quantity of 0 is shown as an empty field rather than as zero, so 0 also stands for no
        // value entered yet.
        if (ongoingBabyEvent.getFeedQuantity() == 0) {
            quantityEditText.setText("");
        } else {
            quantityEditText.setText(StringUtilities.keepOneDecimal(ongoingBabyEvent.getFeedQuantity()));
        }

        // A null or empty unit keeps the current selection. Otherwise the stored encoding must be
        // in getUnitsAndTheirEncodings, or findUnitByItsEncoding throws.
        if (ongoingBabyEvent.getFeedUnit() != null && !ongoingBabyEvent.getFeedUnit().equals("")) {
            selectedUnitAndItsDatabaseEncoding = findUnitByItsEncoding(ongoingBabyEvent.getFeedUnit());
            quantityUnitText.setText(selectedUnitAndItsDatabaseEncoding.getLocalizedUnit());
        }

        if (ongoingBabyEvent.getFeedQuantity() == 0
                && (ongoingBabyEvent.getFeedUnit() == null || ongoingBabyEvent.getFeedUnit().equals(""))) {
            // A fresh event: focus the quantity field and open the keyboard.
            quantityEditText.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(quantityEditText, InputMethodManager.SHOW_IMPLICIT);
        }

        // The panel grows from MINIMAL_EVENT_PANEL_HEIGHT to MAXIMAL_EVENT_PANEL_HEIGHT over the
        // given length. The listener is handed the views to reveal inside the panel.
        AnimationListenerPanelExpansion panelExpansionAnimationListener = new AnimationListenerPanelExpansion(revealableViewsInsideElasticPanel);
        panelExpansionAnimator = new PanelExpansionAnimator(getElasticPanel(),
                MINIMAL_EVENT_PANEL_HEIGHT,
                MAXIMAL_EVENT_PANEL_HEIGHT,
                panelExpansionAnimationListener,
                expansionAnimationLengthMillis);
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    @Override
    protected void collapsePanel() {
        // super.collapsePanel runs first. If any animation is still running afterwards, the
        // displayed event is kept and no collapse animation starts.
        super.collapsePanel();

        if (!isEachAnimationEnded()) {
            return;
        }

        // After the displayed event is cleared, saveDisplayedEventAndCollapse skips writing the
        // quantity and unit until another event is shown.
        setCurrentlyDisplayedBabyEvent(null);
        AnimationListenerPanelCollapse panelCollapseAnimationListener = new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel);
        panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(),
                MINIMAL_EVENT_PANEL_HEIGHT, panelCollapseAnimationListener);
        getElasticPanel().startAnimation(panelCollapseAnimator);
    }

    @OnClick(R.id.activity_single_quantity_edittext_container)
    void onEditTextRowClick() {
        HardwareUtilities.showKeyboard(context, quantityEditText);
    }

    /**
     * Called when the user touches the save button, the toolbar or the root container. We want to collapse the keyboard.
     */
    @OnClick({ R.id.activity_toolbar, R.id.event_activity_root_container_without_toolbar, R.id.event_activity_single_save })
    void onNonKeyBoardViewClick() {
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
    }

    @Override
    protected void handleEditBabyEventIntent(BabyEvent babyEvent) {
        super.handleEditBabyEventIntent(babyEvent);
        // An edited event opens with INSTANTANEOUS_ANIMATION_LENGTH_MILLIS and is prefilled with
        // its quantity and unit by expandElasticPanel.
        expandElasticPanel(babyEvent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }
}
