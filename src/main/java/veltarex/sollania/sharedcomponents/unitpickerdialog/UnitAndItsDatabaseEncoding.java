/*
 * Pairs a unit's display text with the string stored for it. The picker list shows localizedUnit,
 * and a click hands databaseEncodedUnit to the handler.
 */
package veltarex.sollania.sharedcomponents.unitpickerdialog;

public class UnitAndItsDatabaseEncoding {
    String localizedUnit;
    String databaseEncodedUnit;

    public UnitAndItsDatabaseEncoding(String localizedUnit, String databaseEncodedUnit){
        this.localizedUnit = localizedUnit;
        this.databaseEncodedUnit = databaseEncodedUnit;
    }

    /**
     * Leaves both fields null until the setters are called.
     */
    public UnitAndItsDatabaseEncoding(){}

    public String getLocalizedUnit() {
        return localizedUnit;
    }

    public void setLocalizedUnit(String localizedUnit) {
        this.localizedUnit = localizedUnit;
    }

    public String getDatabaseEncodedUnit() {
        return databaseEncodedUnit;
    }

    public void setDatabaseEncodedUnit(String databaseEncodedUnit) {
        this.databaseEncodedUnit = databaseEncodedUnit;
    }
}
