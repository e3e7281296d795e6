/*
 * Receives a picked unit's stored encoding, then a request to close the picker.
 */
package veltarex.sollania.sharedcomponents.unitpickerdialog;

import veltarex.sollania.activities.event.measure.UnitDialogRequestIdentifier;

public interface UnitPickerHandler {

    void onUnitPicked(UnitDialogRequestIdentifier requestIdentifier, String unitDatabaseEncoding);
    void dismissDialog();
}
