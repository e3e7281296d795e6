package veltarex.sollania.babyevent.BabyActivity.JsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom settings of the Medication BabyActivity, kept as Gson JSON in
 * BabyActivity.customActivitySettingsAsJson: the user's medication list, in display order.
 */
public class MedicationActivityJsonData {

    // Stays an empty list when the JSON has no list, so callers can loop over it directly.
    private List<Medication> medicationList = new ArrayList<>();

    public MedicationActivityJsonData() {
    }

    public List<Medication> getMedicationList() {
        return medicationList;
    }

    public void setMedicationList(List<Medication> medicationList) {
        this.medicationList = medicationList;
    }

    public void addMedication(Medication medication) {
        medicationList.add(medication);
    }
}
