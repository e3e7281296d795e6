package veltarex.sollania.activities.event.dropdownselection.dropdownwithunit.medication;

/**
 * What a medication event keeps, as Gson JSON, in its extra info: the medication name, the
 * database-encoded MedicationUnit and the quantity (0 when none was entered).
 */
public class MedicationData {

    private String name;
    private String unit;
    private double quantity;

    public MedicationData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }
}
