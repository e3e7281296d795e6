/*
 * Builds and immediately shows a MaterialDialog listing units through UnitPickerListAdapterPopup.
 * A row click calls the handler's onUnitPicked and then its dismissDialog. The returned dialog is
 * the handle a handler can close at that point.
 */
package veltarex.sollania.sharedcomponents.unitpickerdialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.activities.event.measure.UnitDialogRequestIdentifier;

import java.util.List;

public class UnitPickerFactory {

    public static MaterialDialog displayUnitPickerDialog(List<UnitAndItsDatabaseEncoding> unitAndItsDatabaseEncodings, UnitDialogRequestIdentifier requestIdentifier,
                                                         Context context, UnitPickerHandler unitPickerHandler){
        // The adapter, not the dialog, handles clicks, passing the request identifier back so the
        // caller knows which field the unit belongs to.
        UnitPickerListAdapterPopup adapter = new UnitPickerListAdapterPopup(context, requestIdentifier, unitAndItsDatabaseEncodings, unitPickerHandler);

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .adapter(adapter, null)
                .items(unitAndItsDatabaseEncodings)
                .show();

        return dialog;
    }

    public static MaterialDialog displaySingleUnitPickerDialog(List<UnitAndItsDatabaseEncoding> unitAndItsDatabaseEncodings, UnitDialogRequestIdentifier requestIdentifier,
                                                               Context context, UnitPickerHandler unitPickerHandler){
        // Builds and shows the dialog in exactly the same way as displayUnitPickerDialog.
        UnitPickerListAdapterPopup adapter = new UnitPickerListAdapterPopup(context, requestIdentifier, unitAndItsDatabaseEncodings, unitPickerHandler);

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .adapter(adapter, null)
                .items(unitAndItsDatabaseEncodings)
                .show();

        return dialog;
    }


}
