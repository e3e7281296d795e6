/*
 * Linear layout that inflates the call-to-action dialog layout into itself and gives access to its
 * price label.
 */
package veltarex.sollania.activities.addevent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import veltarex.sollania.R;

public class CallToActionPurchasePaidVersionLayout extends LinearLayout{

    public CallToActionPurchasePaidVersionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_custom_layout_call_to_action_awesome_version, this, true);

    }

    public TextView getPriceTextView(){
        // This depends on the inflated layout's structure: the fifth child must be a LinearLayout
        // whose first child is the price TextView, otherwise the casts fail.
        LinearLayout linkTextsContainer = (LinearLayout) this.getChildAt(4);
        TextView price = (TextView) linkTextsContainer.getChildAt(0);

        return price;
    }

}
