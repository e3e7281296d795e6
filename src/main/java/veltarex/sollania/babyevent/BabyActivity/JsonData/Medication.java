package veltarex.sollania.babyevent.BabyActivity.JsonData;

/**
 * One medication the user keeps in the Medication activity's list, with the unit last used for it
 * (a MedicationUnit name, or null when none was chosen yet).
 */
public class Medication {

    private String name;
    private String unit;

    public Medication() {
    }

    public String getName() {
        return name;
    }

    /**
     * Returns this medication, so a new entry can be built in one expression.
     */
    public Medication setName(String name) {
        this.name = name;
        return this;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
