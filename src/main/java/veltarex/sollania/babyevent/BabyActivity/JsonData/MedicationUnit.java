/*
 * Pairs each medication quantity unit with a localized string resource, so stored values use the
 * constant's name while users see translated text. Each converter scans the constants in
 * declaration order and compares against either the resolved label or the name.
 */
package veltarex.sollania.babyevent.BabyActivity.JsonData;

import android.content.res.Resources;

import veltarex.sollania.R;

import java.util.ArrayList;
import java.util.List;

public enum MedicationUnit {
    ml(R.string.activity_medication_quantity_unit_ml),
    g(R.string.activity_medication_quantity_unit_g),
    oz(R.string.activity_medication_quantity_unit_oz),
    spoon(R.string.activity_medication_quantity_unit_spoon),
    dose(R.string.activity_medication_quantity_unit_dose),
    pill(R.string.activity_medication_quantity_unit_pill),
    unit(R.string.activity_medication_quantity_unit_unit),
    drop(R.string.activity_medication_quantity_unit_drop);

    int resourceIdString;

    MedicationUnit(int resourceIdString) {
        this.resourceIdString = resourceIdString;
    }

    public int getResourceIdString() {
        return this.resourceIdString;
    }

    /**
     * Labels come out in declaration order, so an index in this list matches the same index in
     * values().
     */
    public static List<String> getAllUnitsAsLocalizedString(Resources resources) {
        List<String> localizedUnits = new ArrayList<>();
        for (MedicationUnit medicationUnit : values()) {
            localizedUnits.add(resources.getString(medicationUnit.getResourceIdString()));
        }
        return localizedUnits;
    }

    /**
     * Returns the first constant whose localized label equals the input exactly, e.g. the ml label
     * gives "ml"; text matching no label is returned unchanged, and a null input throws
     * NullPointerException.
     */
    public static String convertLocalizedStringToDatabaseEncodedValue(String localizedStringValue, Resources resources) {
        for (MedicationUnit medicationUnit : values()) {
            if (localizedStringValue.equals(resources.getString(medicationUnit.getResourceIdString()))) {
                return medicationUnit.name();
            }
        }
        return localizedStringValue;
    }

    /**
     * Case-sensitive lookup by constant name; a name matching no constant is returned as is, and
     * null throws NullPointerException.
     */
    public static String convertDatabaseEncodedValueToLocalizedString(String databaseValue, Resources resources) {
        for (MedicationUnit medicationUnit : values()) {
            if (databaseValue.equals(medicationUnit.name())) {
                return resources.getString(medicationUnit.getResourceIdString());
            }
        }
        return databaseValue;
    }
}
