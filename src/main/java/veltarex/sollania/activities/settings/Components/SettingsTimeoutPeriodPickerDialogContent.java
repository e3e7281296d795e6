/*
 * Inflates the timeout-period picker layout into itself and exposes its start and end time text
 * views. Because the layout is attached to this view, the layout's root becomes child 0. The
 * getters then reach the text views by their index in that root, so they depend on the layout's
 * child order.
 */
package veltarex.sollania.activities.settings.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import veltarex.sollania.R;

public class SettingsTimeoutPeriodPickerDialogContent extends LinearLayout {

  public SettingsTimeoutPeriodPickerDialogContent(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_settings_timeout_period_picker, this, true);
  }

  public TextView getStartTime() {
    // The start time must be the first child of the root container.
    return (TextView) getStartTimeContainer().getChildAt(0);
  }

  public TextView getEndTime() {
    // The end time must be the third child (index 2) of the same container that holds the start
    // time.
    return (TextView) getStartTimeContainer().getChildAt(2);
  }

  public LinearLayout getRootContainer() {
    return (LinearLayout) getChildAt(0);
  }

  public LinearLayout getStartTimeContainer() {
    // Returns the root container itself, because the start and end times sit directly in it.
    return getRootContainer();
  }
}
