/*
 * RecyclerView adapter for the unit picker dialog. It shows each entry's localized text in an
 * inflated row. A tap on the row's container looks up the entry at the row's current position. It
 * then calls the handler with the request identifier and that entry's database encoding, and
 * afterwards asks the handler to dismiss the dialog.
 */
package veltarex.sollania.sharedcomponents.unitpickerdialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.measure.UnitDialogRequestIdentifier;

import java.util.List;

public class UnitPickerListAdapterPopup extends RecyclerView.Adapter<UnitPickerListAdapterPopup.UnitPickerViewHolder> {
    /**
     * Rows placed before the data; at zero, list positions equal adapter positions.
     */
    private static final int HEADER_COUNT = 0;

    /**
     * The caller's list is held as is, so the row texts follow whatever the list holds when a row
     * is bound.
     */
    private final List<UnitAndItsDatabaseEncoding> unitAndItsDatabaseEncodings;
    private final Context context;
    private final UnitDialogRequestIdentifier requestIdentifier;
    private final UnitPickerHandler unitPickerHandler;


    public UnitPickerListAdapterPopup(Context context, UnitDialogRequestIdentifier requestIdentifier, List<UnitAndItsDatabaseEncoding> unitAndItsDatabaseEncodings, UnitPickerHandler unitPickerHandler) {
        this.unitAndItsDatabaseEncodings = unitAndItsDatabaseEncodings;
        this.context = context;
        this.requestIdentifier = requestIdentifier;
        this.unitPickerHandler = unitPickerHandler;
    }

    private UnitAndItsDatabaseEncoding getData(int position) {
        return unitAndItsDatabaseEncodings.get(position);
    }

    @Override
    public UnitPickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching (false), because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_unit_picker_row, parent, false);
        UnitPickerViewHolder vh = new UnitPickerViewHolder(view, viewType);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(UnitPickerViewHolder holder, int position) {
        holder.unit.setText(unitAndItsDatabaseEncodings.get(position).getLocalizedUnit());
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return unitAndItsDatabaseEncodings.size();
    }


    /**
     * Inner, not static, so the click listener can reach the outer adapter's list, request
     * identifier and handler.
     */
    public class UnitPickerViewHolder extends RecyclerView.ViewHolder {
        TextView unit;
        LinearLayout container;

        public UnitPickerViewHolder(View itemView, int viewType) {
            super(itemView);
            unit = (TextView) itemView.findViewById(R.id.dialog_unit_picker_unit);
            container = (LinearLayout) itemView.findViewById(R.id.dialog_unit_picker_container);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at bind time, so it matches
                    // the row's current place in the list.
                    UnitAndItsDatabaseEncoding data = getData(getListPosition());

                    UnitPickerListAdapterPopup.this.unitPickerHandler.onUnitPicked(requestIdentifier, data.getDatabaseEncodedUnit());
                    // The handler gets the result first and only then the dismiss request.
                    UnitPickerListAdapterPopup.this.unitPickerHandler.dismissDialog();
                }
            };

            container.setOnClickListener(clickListener);
        }

        private int getListPosition() {
            // Subtracts the header rows so the index matches the data list, for example adapter
            // position 3 becomes list index 3 with HEADER_COUNT 0.
            return getAdapterPosition() - HEADER_COUNT;
        }
    }
}
