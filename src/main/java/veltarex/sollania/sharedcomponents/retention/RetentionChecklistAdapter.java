/*
 * Adapter that renders RetentionChecklistItem rows for a dialog list. getView inflates a new row
 * for each position. Completed items are shown checked, greyed and struck through with a
 * one-second animation, and only incomplete rows respond to taps. A tap dismisses the dialog set
 * through setMaterialDialog and then starts the item's intent. If no dialog was set, the dismiss
 * call throws, the exception is logged, and the intent still starts.
 */
package veltarex.sollania.sharedcomponents.retention;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

import java.util.List;

public class RetentionChecklistAdapter extends ArrayAdapter<RetentionChecklistItem> {
    private final Context context;
    private final List<RetentionChecklistItem> checklistItems;
    private MaterialDialog materialDialog;
    private final SharedPreferencesUtilities sharedPreferencesUtilities;

    public RetentionChecklistAdapter(final Context context, final List<RetentionChecklistItem> checklistItems, final SharedPreferencesUtilities sharedPreferencesUtilities) {
        // -1 serves as the layout id because getView inflates its own row and never relies on
        // ArrayAdapter's default views.
        super(context, -1, checklistItems);
        this.checklistItems = checklistItems;
        this.context = context;
        this.sharedPreferencesUtilities = sharedPreferencesUtilities;
    }

    public void setMaterialDialog(final MaterialDialog materialDialog){this.materialDialog = materialDialog;}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is never reused, so every redraw builds a fresh row and reruns the
        // strike-through animation for completed items.
        View rowView = inflater.inflate(R.layout.retention_checklist_row, parent, false);
        CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.retention_checklist_checkbox);
        TextView labelView = (TextView) rowView.findViewById(R.id.retention_checklist_label);
        LinearLayout container = (LinearLayout) rowView.findViewById(R.id.retention_checklist_container);

        final RetentionChecklistItem item = getChecklistItem(position);
        labelView.setText(item.getLabel());

        if (item.isItemCompleted()) {
            checkBox.setChecked(true);
            labelView.setTextColor(context.getResources().getColor(R.color.GreyDark));
            animateStrikeThrough(labelView, context);
        }

        // Completed rows get no listener, so tapping a finished goal does nothing; incomplete rows
        // without an intent also ignore taps.
        if (!item.isItemCompleted()) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Intent intentWhenRowIsClicked = item.getIntentWhenRowIsClicked();
                    if(intentWhenRowIsClicked != null){
                        try{
                            materialDialog.dismiss();
                        } catch (final Exception ex){
                            LoggingUtilities.LogError("RetentionChecklistAdapter", Log.getStackTraceString(ex));
                        }
                        context.startActivity(intentWhenRowIsClicked);
                    }
                }
            });
        }

        // The checkbox only reflects completion and cannot be toggled by the user.
        checkBox.setClickable(false);

        return rowView;
    }

    public static void animateStrikeThrough(final TextView itemLabel, final Context context) {
        final int length = itemLabel.getText().length();

        new CountDownTimer(1000, 16) {
            Spannable spannable = new SpannableString(itemLabel.getText());
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();

            @Override
            public void onTick(final long millisUntilFinished) {
                // The timer runs for 1000 ms with ticks about every 16 ms. timer is the elapsed
                // time, and 1000/length is the number of milliseconds per character. For example,
                // a label of 20 characters gets 50 ms per character, so at 500 ms elapsed the
                // first 10 characters are struck.
                final int timer = (int) (millisUntilFinished - 1000) * -1;
                int characterToApplyStrikeThrough = timer / (1000/ length);
                // Integer division can overshoot. For a label of 300 characters, 1000/300 is 3, so
                // at 999 ms the count is 333, which is clamped back to 300.
                if (characterToApplyStrikeThrough > length){
                    characterToApplyStrikeThrough = length;
                }
                spannable.setSpan(strikethroughSpan, 0, characterToApplyStrikeThrough, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemLabel.setText(spannable);
            }

            @Override
            public void onFinish() {
                // The final tick may come before the full second has passed, so the paint flag
                // strikes the whole text whatever the span reached.
                itemLabel.setPaintFlags(itemLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }}.start();
    }

    private RetentionChecklistItem getChecklistItem(final int position){
        return checklistItems.get(position);
    }
}
