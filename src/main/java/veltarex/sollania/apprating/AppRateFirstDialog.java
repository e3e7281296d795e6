package veltarex.sollania.apprating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import veltarex.sollania.R;

/**
 * This view makes up the content of the dialog displayed to the user when they need to rate the app.
 */
public class AppRateFirstDialog extends LinearLayout {

    /**
     * The (Context, AttributeSet) constructor lets the view be inflated from XML. The layout is
     * attached as children of this LinearLayout.
     */
    public AppRateFirstDialog(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_content_of_first_rate_app_prompt, this, true);
    }
}
