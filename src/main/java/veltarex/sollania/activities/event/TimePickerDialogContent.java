/*
 * Compound view that inflates the time and date picker dialog layout into itself and exposes its
 * start and end time and date text views. Every accessor finds its view by fixed child position,
 * so the layout's order is a hard precondition: root at index 0, start title at 0, start container
 * at 1 and end container at 3 within root, and time at 0 and date at 2 within each container.
 * Reordering the layout gives wrong views or ClassCastException.
 */
package veltarex.sollania.activities.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import veltarex.sollania.R;

public class TimePickerDialogContent extends LinearLayout {
    public TimePickerDialogContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the layout's root as a child of this view, which is why
        // getRootContainer reads child 0.
        inflater.inflate(R.layout.dialog_content_of_time_date_picker, this, true);
    }

    public TextView getStartTime() {
        return (TextView) getStartTimeContainer().getChildAt(0);
    }

    public TextView getStartDate() {
        return (TextView) getStartTimeContainer().getChildAt(2);
    }

    public LinearLayout getRootContainer() {
        return (LinearLayout) getChildAt(0);
    }

    public LinearLayout getStartTimeContainer() {
        return (LinearLayout) getRootContainer().getChildAt(1);
    }

    public TextView getStartTitleLabel() {
        return (TextView) getRootContainer().getChildAt(0);
    }

    public LinearLayout getEndTimeContainer() {
        return (LinearLayout) getRootContainer().getChildAt(3);
    }

    public TextView getEndTime() {
        return (TextView) getEndTimeContainer().getChildAt(0);
    }

    public TextView getEndDate() {
        return (TextView) getEndTimeContainer().getChildAt(2);
    }

    /**
     * GONE removes the end container and the root child before it from the layout, freeing their
     * space.
     */
    public void hideEndTimeViews() {
        getRootContainer().getChildAt(2).setVisibility(View.GONE);
        getRootContainer().getChildAt(3).setVisibility(View.GONE);
    }
}
