/*
 * Edits the medication details of a baby event: a medication name, a unit and a quantity, kept as
 * Gson JSON in the event's extra-info field and read back with getMedicationData. A shared list of
 * medications, each with an optional remembered unit, lives as JSON in the custom settings of the
 * Medication BabyActivity. Picking a medication copies its remembered unit onto the event, saving
 * the event writes the chosen unit back into that list, and the edit-list dialog rebuilds the list
 * from free text. Each time the list is stored, the activity is marked for upload and timestamped,
 * written through the DAO, and an upload intent is broadcast.
 */
package veltarex.sollania.activities.event.dropdownselection.dropdownwithunit.medication;

import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.dropdownselection.DropdownSelectionEditTextCustomLayout;
import veltarex.sollania.activities.event.dropdownselection.dropdownwithunit.DropdownWithUnitAbstractActivity;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;
import veltarex.sollania.babyevent.BabyActivity.JsonData.Medication;
import veltarex.sollania.babyevent.BabyActivity.JsonData.MedicationActivityJsonData;
import veltarex.sollania.babyevent.BabyActivity.JsonData.MedicationUnit;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.cloudmessaging.BabyActivitySyncReceiver;
import veltarex.sollania.debugging.RunnableApple;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.StringUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Fills in the medication behaviour for DropdownWithUnitAbstractActivity: the dropdown picks a
 * medication name, the unit container picks a MedicationUnit, and the quantity field holds the
 * amount.
 */
public class MedicationActivity extends DropdownWithUnitAbstractActivity {

    // Create

    /**
     * Saves a medication data to the current BabyEvent object the user is working on.
     * <p>
     * Also, if the unit associated with the medication is different in the activity template, override this value
     */
    @Override
    protected void fetchDataFromUiAndPersistItOnThisObject(BabyEvent babyEvent) {
        // The draft is read from the currently displayed event, not from the babyEvent argument,
        // so the name and unit that the selection dialogs saved there are carried over; a fresh
        // MedicationData is used when nothing is stored yet.
        MedicationData data = getMedicationData(getCurrentlyDisplayedBabyEvent());

        if (data == null) {
            data = new MedicationData();
        }

        // Only the quantity is taken from the UI here; the name and unit were already stored by
        // the selection dialogs.
        data.setQuantity(getQuantityFromUi());

        saveMedicationData(babyEvent, data);

        final BabyActivity medicationActivity = getBabyActivityDao().getActivityByType(ActivityType.Medication);
        String medicationActivityJson = medicationActivity.getCustomActivitySettingsAsJson();
        // Nothing is written back when no list exists or the event has no unit, so a missing unit
        // never clears one that the list already remembers.
        if (medicationActivityJson != null && data.getUnit() != null) {
            MedicationActivityJsonData medicationActivityJsonData = getGson().fromJson(medicationActivityJson, MedicationActivityJsonData.class);

            // Only the first entry with a matching name is considered because of the break, and
            // the activity is only rewritten when that entry's unit is missing or differs from the
            // event's unit; an equal unit causes no write and no upload.
            for (Medication medication : medicationActivityJsonData.getMedicationList()) {
                if (medication.getName().equals(data.getName())) {
                    // Equivalent to the remembered unit being null or not equal to the event's
                    // unit.
                    if (medication.getUnit() == null || (medication.getUnit() != null && !medication.getUnit().equals(data.getUnit()))) {
                        medication.setUnit(data.getUnit());
                        // The whole list is serialized again, then marked for upload and
                        // timestamped before the DAO write, and the upload broadcast follows the
                        // write.
                        medicationActivity.setCustomActivitySettingsAsJson(getGson().toJson(medicationActivityJsonData));
                        medicationActivity.setLastUpdateTimestamp(KotlinTimeUtilities.now());
                        medicationActivity.setObjectRequiresUpload(true);
                        getBabyActivityDao().createOrUpdate(medicationActivity);
                        Broadcasts.safelySendBroadcast(this, BabyActivitySyncReceiver.makeUploadIntent(context));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Replaces the event's entire extra-info JSON with the serialized data and returns whatever
     * setJsonExtraInfo returns; the callers here ignore that result.
     */
    private BabyEvent saveMedicationData(BabyEvent BabyEvent, MedicationData medicationData) {
        return BabyEvent.setJsonExtraInfo(getGson().toJson(medicationData));
    }

    // Data Validation

    /**
     * Fails if no medication is selected
     */
    @Override
    protected boolean dataValidationFails() {
        MedicationData medicationData = getMedicationData(getCurrentlyDisplayedBabyEvent());
        // Fails when nothing is stored, when the name is null or when it is the empty string; a
        // missing unit or a zero quantity still passes.
        return medicationData == null || medicationData.getName() == null || medicationData.getName().equals("");
    }

    @Override
    protected void displayInvalidDataDialog() {
        Snackbar.make(toolbar, getString(R.string.activity_medication_error_select_one_medication), Snackbar.LENGTH_LONG).show();
    }

    // Click Handler

    /**
     * Handles the dialog selection for the unit associated with the currently selected medication
     */
    @Override
    protected void handleQuantityUnitContainerClick() {
        MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(activity)
                .title(R.string.activity_medication_unit_selector_dialog_title);

        // The value -1 leaves no item preselected. Each localized entry is converted to its
        // encoded value and compared with the stored unit, and a match records that entry's
        // position in the list.
        int selectedItemIndex = -1;
        MedicationData medicationData = getMedicationData(getCurrentlyDisplayedBabyEvent());
        for (String unit : fetchAllUnits()) {
            if (medicationData != null && medicationData.getUnit() != null && medicationData.getUnit().equals(MedicationUnit.convertLocalizedStringToDatabaseEncodedValue(unit, resources))) {
                selectedItemIndex = fetchAllUnits().indexOf(unit);
            }
        }

        // The dialog lists localized names, so the choice is converted back to its encoded value
        // before it is stored on the currently displayed event; a new MedicationData is created if
        // the event had none.
        materialDialog.items(fetchAllUnits()).itemsCallbackSingleChoice(selectedItemIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int i, CharSequence text) {
                String unitName = MedicationUnit.convertLocalizedStringToDatabaseEncodedValue(text.toString(), resources);

                MedicationData medicationData = getMedicationData(getCurrentlyDisplayedBabyEvent());

                if (medicationData == null) {
                    medicationData = new MedicationData();
                }

                medicationData.setUnit(unitName);
                saveMedicationData(getCurrentlyDisplayedBabyEvent(), medicationData);

                quantityUnitText.setText(text.toString());
                quantityUnitText.requestLayout();

                // Choosing the dose unit sets the quantity to 1 as a default; any other unit
                // leaves the quantity as it was.
                if (text.toString().equals(getString(R.string.activity_medication_quantity_unit_dose))) {
                    quantityEditText.setText("1");
                }

                dialog.dismiss();

                // Returning true accepts the choice; the dialog is closed explicitly by the
                // dismiss call above.
                return true;
            }
        });
        // Makes the library call the callback as soon as an item is tapped, because this dialog
        // has no button to confirm a choice.
        materialDialog.alwaysCallSingleChoiceCallback();
        materialDialog.show();
    }

    /**
     * Handles dialog selection for the medication to use. Matching unit is saved on the currently
     * creating/edited BabyEvent.
     */
    @Override
    public void handleOnDropdownContainerClick() {
        // The positive button opens the list editor, so it stays reachable even when there is no
        // list to choose from.
        MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(activity)
                .title(R.string.activity_medication_selector_neutral)
                .positiveText(R.string.activity_medication_unit_selector_dialog_edit_list_button)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        handleEditListClick();
                    }
                });

        BabyActivity babyActivity = getBabyActivityDao().getActivityByType(ActivityType.Medication);
        String customActivitiesJson = babyActivity.getCustomActivitySettingsAsJson();
        // When no list JSON exists or the list is empty, no items are attached and the dialog
        // shows only its title and the edit button.
        if (customActivitiesJson != null) {
            MedicationActivityJsonData medicationJsonData = getGson().fromJson(customActivitiesJson, MedicationActivityJsonData.class);

            List<String> allMedication = new ArrayList<>();
            for (Medication medication : medicationJsonData.getMedicationList()) {
                allMedication.add(medication.getName());
            }

            // Preselects the stored medication name. With duplicate names indexOf gives the first
            // position, and the index stays -1 when nothing matches.
            int selectedItemIndex = -1;
            MedicationData medicationData = getMedicationData(getCurrentlyDisplayedBabyEvent());
            for (String medication : allMedication) {
                if (medicationData != null && medicationData.getName() != null && medicationData.getName().equals(medication)) {
                    selectedItemIndex = allMedication.indexOf(medication);
                }
            }

            if (allMedication.size() > 0) {
                materialDialog.items(allMedication).itemsCallbackSingleChoice(selectedItemIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int i, CharSequence text) {
                        String medicationName = text.toString();
                        MedicationData medicationData = getMedicationData(getCurrentlyDisplayedBabyEvent());
                        if (medicationData == null) {
                            medicationData = new MedicationData();
                        }

                        // The name is saved before the list lookup, so it is kept even when no
                        // list entry matches it.
                        medicationData.setName(medicationName);
                        saveMedicationData(getCurrentlyDisplayedBabyEvent(), medicationData);

                        dropdownTextview.setText(medicationName);

                        BabyActivity babyActivity = getBabyActivityDao().getActivityByType(ActivityType.Medication);
                        String customActivitiesJson = babyActivity.getCustomActivitySettingsAsJson();
                        MedicationActivityJsonData medicationJsonData = getGson().fromJson(customActivitiesJson, MedicationActivityJsonData.class);

                        // The loop does not stop at a match: each entry with this name copies its
                        // unit onto the event and overwrites any unit picked earlier, with null
                        // when the entry has none, in which case the label shows the unit selector
                        // title.
                        if (customActivitiesJson != null) {
                            for (Medication medication : medicationJsonData.getMedicationList()) {
                                if (medication.getName().equals(medicationName)) {
                                    if (medication.getUnit() != null && !medication.getUnit().equals("")) {
                                        quantityUnitText.setText(MedicationUnit.convertDatabaseEncodedValueToLocalizedString(medication.getUnit(), resources));
                                    } else {
                                        quantityUnitText.setText(R.string.activity_medication_unit_selector_dialog_title);
                                    }

                                    medicationData.setUnit(medication.getUnit());
                                    saveMedicationData(getCurrentlyDisplayedBabyEvent(), medicationData);
                                }
                            }
                        }

                        // Moves focus to the quantity field and shows the soft keyboard, so the
                        // amount can be typed right after a medication is picked.
                        quantityEditText.requestFocus();
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                        dialog.dismiss();

                        return true;
                    }
                });
                materialDialog.alwaysCallSingleChoiceCallback();
            }
        }

        materialDialog.show();
    }

    // Edit List Popup Handler, which allows the user to provide his own Medication names

    @Override
    protected void handleEditListClick() {
        // Builds the editor's starting text from the stored list: names joined by line breaks with
        // the trailing break cut off, so names A and B give "A\nB". The text stays empty when
        // there is no list or the list is empty.
        BabyActivity babyActivity = getBabyActivityDao().getActivityByType(ActivityType.Medication);
        String customActivitiesJson = babyActivity.getCustomActivitySettingsAsJson();
        String medicationNameFromDatabaseCommaSeperated = "";
        if (babyActivity != null) {
            MedicationActivityJsonData medicationJsonData = getGson().fromJson(customActivitiesJson, MedicationActivityJsonData.class);
            if (medicationJsonData != null) {
                List<String> allMedication = new ArrayList<>();
                for (Medication medication : medicationJsonData.getMedicationList()) {
                    allMedication.add(medication.getName());
                }

                StringBuilder medicationNameFromDatabase = new StringBuilder();
                for (String medication : allMedication) {
                    medicationNameFromDatabase.append(medication).append("\n");
                }

                if (medicationNameFromDatabase.length() == 0) {
                    medicationNameFromDatabaseCommaSeperated = "";
                } else {
                    medicationNameFromDatabaseCommaSeperated = medicationNameFromDatabase.substring(0, medicationNameFromDatabase.length() - 1); // -1 to strip out the last line break
                }
            }
        }


        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder
                .title(R.string.activity_medication_medication_list_edit_dialog_title)
                .negativeText(R.string.activity_medication_medication_list_edit_dialog_negative)
                .positiveText(R.string.activity_medication_medication_list_edit_dialog_positive)
                .backgroundColor(resources.getColor(R.color.Whitish_background_viewpager))
                .customView(R.layout.dialog_edit_text_custom_layout, false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // The edited text is only applied when the positive button is pressed; the
                        // negative button closes the dialog without changes.
                        MedicationActivity.this.handleMedicationListModificationResult(materialDialog);
                    }
                });

        // The custom view's edit text is filled after show() returns the dialog, and only when
        // there is text to put into it.
        MaterialDialog editListDialog = builder.show();

        if (!medicationNameFromDatabaseCommaSeperated.isEmpty()) {
            DropdownSelectionEditTextCustomLayout customLayout = (DropdownSelectionEditTextCustomLayout) editListDialog.getCustomView();
            customLayout.getEditText().setText(medicationNameFromDatabaseCommaSeperated);
        }
    }

    /**
     * Parses the text given in the editbox and converts each line into an item to put into the medicine list.
     * The modifications are saved to the medication activity settings.
     */
    public void handleMedicationListModificationResult(@NonNull MaterialDialog dialog) {
        DropdownSelectionEditTextCustomLayout customLayout = (DropdownSelectionEditTextCustomLayout) dialog.getCustomView();

        // Parse the Edit Text result committed by the user, one medication name per line
        List<String> textSplitByLines = Arrays.asList(customLayout.getEditText().getText().toString().split("[\\r\\n]+"));

        // Splitting on runs of CR/LF drops blank lines. Each line then loses its trailing spaces
        // but keeps leading ones, and lines left empty are skipped. For "Aspirin  \n\n
        // Ibuprofen\n" the names are "Aspirin" and " Ibuprofen". Duplicate names are kept.
        List<String> sanitizedNames = new ArrayList<>();

        for (String medication : textSplitByLines) {
            String medicationSanitized = medication;
            while (medicationSanitized.endsWith(" ")) {
                medicationSanitized = medicationSanitized.substring(0, medicationSanitized.length() - 1);
            }
            if (medicationSanitized.length() > 0) {
                sanitizedNames.add(medicationSanitized);
            }
        }

        List<Medication> medications = new ArrayList<>();

        BabyActivity babyActivity = getBabyActivityDao().getActivityByType(ActivityType.Medication);
        String customActivitiesJson = babyActivity.getCustomActivitySettingsAsJson();
        MedicationActivityJsonData medicationActivityJsonData;
        // Without existing JSON a new list is built from the names alone, so none of its entries
        // has a unit.
        if (customActivitiesJson == null) {
            medicationActivityJsonData = new MedicationActivityJsonData();
            for (String medicationName : sanitizedNames) {
                medicationActivityJsonData.addMedication(new Medication().setName(medicationName));
            }
        } else {
            // Otherwise existing entries are reused by name so their remembered units survive. The
            // new list follows the order of the text, and any name no longer in the text is
            // dropped together with its unit.
            medicationActivityJsonData = getGson().fromJson(customActivitiesJson, MedicationActivityJsonData.class);
            List<Medication> medicationList = new ArrayList<>();

            for (String medicationName : sanitizedNames) {
                medicationList.add(getMatchingMedicationOrCreateNewOne(medicationName, medicationActivityJsonData.getMedicationList()));
            }
            medicationActivityJsonData.setMedicationList(medicationList);
        }

        // The activity object is updated on the calling thread; only the DAO write and the upload
        // broadcast run on the executor.
        babyActivity.setObjectRequiresUpload(true);
        babyActivity.setCustomActivitySettingsAsJson(getGson().toJson(medicationActivityJsonData));
        babyActivity.setLastUpdateTimestamp(KotlinTimeUtilities.now());

        getMultipleThreadExecutorService().execute(new RunnableApple() {
            @Override
            public void run() {
                getBabyActivityDao().createOrUpdate(babyActivity);
                Broadcasts.safelySendBroadcast(context, BabyActivitySyncReceiver.makeUploadIntent(context));
            }
        });

        // The confirmation appears right away, without waiting for the background write to finish.
        Snackbar.make(toolbar, getString(R.string.activity_medication_medication_list_edited_message), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Returns the first entry whose name equals medicationName, or else a new Medication with only
     * the name set; the given collection is not changed. Calling equals on medicationName
     * tolerates entries with a null name, but medicationName itself must not be null.
     */
    public Medication getMatchingMedicationOrCreateNewOne(String medicationName, Collection<Medication> medications) {
        for (Medication medication : medications) {
            if (medicationName.equals(medication.getName())) {
                return medication;
            }
        }

        return new Medication().setName(medicationName);
    }

    /**
     * Parses the event's extra-info JSON with Gson; the callers treat a null result as meaning
     * that no medication data is stored yet.
     */
    public MedicationData getMedicationData(BabyEvent BabyEvent) {
        return getGson().fromJson(BabyEvent.getJsonExtraInfo(), MedicationData.class);
    }


    // Fill UI

    /**
     * Fills the elastic panel with the medication information stored on the given event
     *
     * @param BabyEvent the database entry used to retrieve medication information
     */
    @Override
    protected void populateElasticPanelWithEventData(BabyEvent BabyEvent) {
        // Each field falls back on its own: the neutral selector text for a missing name, the
        // neutral unit text for a missing unit, and an empty field for a missing quantity.
        MedicationData medicationData = getGson().fromJson(BabyEvent.getJsonExtraInfo(), MedicationData.class);

        // Name
        String medicationName = medicationData != null && medicationData.getName() != null ? medicationData.getName() : getString(R.string.activity_medication_selector_neutral);
        dropdownTextview.setText(medicationName);

        // Unit
        String unitDescription = medicationData != null && medicationData.getUnit() != null ? MedicationUnit.convertDatabaseEncodedValueToLocalizedString(medicationData.getUnit(), resources) : getString(R.string.activity_medication_unit_selector_neutral);
        quantityUnitText.setText(unitDescription);
        quantityUnitText.requestLayout();

        // Quantity
        String quantity = medicationData != null && medicationData.getQuantity() != 0 ? StringUtilities.chopOffEmptyDecimal(medicationData.getQuantity()) : "";
        quantityEditText.setText(quantity);
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.Medication;
    }

    @Override
    protected List<String> fetchAllUnits() {
        // These localized names feed the unit dialog; MedicationUnit converts them to and from the
        // encoded values stored in the JSON.
        return MedicationUnit.getAllUnitsAsLocalizedString(resources);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medication;
    }
}
