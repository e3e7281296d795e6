/*
 * Inflates a simple edit-text dialog layout into this LinearLayout and gives access to its parts
 * by position. The inflated root is the first child, and the EditText is the third child of that
 * root.
 */
package veltarex.sollania.activities.event.dropdownselection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import veltarex.sollania.R;

public class DropdownSelectionEditTextCustomLayout extends LinearLayout {
    public DropdownSelectionEditTextCustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate the view from XML
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_content_edit_text_simple, this, true);
    }

    public LinearLayout getRootContainer() {
        return ((LinearLayout) getChildAt(0));
    }

    public EditText getEditText() {
        // This depends on the child order in the inflated layout. Index 2 must be an EditText, or
        // the cast throws ClassCastException, so reordering that XML breaks this getter.
        return (EditText) getRootContainer().getChildAt(2);
    }
}
