/*
 * A compound view that inflates a dialog content layout into itself and reaches its parts by child
 * position rather than by id. Every getter assumes a fixed structure: one root LinearLayout
 * holding, in order, a TextView, two TextInputLayouts and a TextView. Reordering that layout
 * breaks these casts with a ClassCastException or returns the wrong view.
 */
package veltarex.sollania.activities.event;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import veltarex.sollania.R;

public class BundooNewsletterDialog extends LinearLayout {

    public BundooNewsletterDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(inflaterServiceName);
        // Attaching to root makes the inflated root layout this view's child 0, which
        // getRootContainer reads.
        inflater.inflate(R.layout.dialog_bundoo_custom_newsletter_content, this, true);
    }

    public LinearLayout getRootContainer() {
        return (LinearLayout) getChildAt(0);
    }

    public TextView getTopText() {
        return (TextView) getRootContainer().getChildAt(0);
    }

    public EditText getFirstInputField() {
        TextInputLayout textInputLayout = (TextInputLayout) getRootContainer().getChildAt(1);
        // The EditText is expected as the first child of a FrameLayout that is itself the
        // TextInputLayout's first child.
        FrameLayout frameLayout = (FrameLayout) textInputLayout.getChildAt(0);
        return (EditText) frameLayout.getChildAt(0);
    }

    public EditText getSecondInputField() {
        TextInputLayout textInputLayout = (TextInputLayout) getRootContainer().getChildAt(2);
        // Same path as the first field, one slot further down the root container.
        FrameLayout frameLayout = (FrameLayout) textInputLayout.getChildAt(0);
        return (EditText) frameLayout.getChildAt(0);
    }

    public TextView getTermsAndConditionsText() {
        return (TextView) getRootContainer().getChildAt(3);
    }
}
