/*
 * A checkbox that keeps its own reference to its change listener. This lets it change its checked
 * state, or restore saved state, without calling that listener. ForumTagManager relies on this to
 * show the follow state without triggering a subscribe or unsubscribe call.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class NinjaCheckbox extends AppCompatCheckBox {

    /**
     * A copy of the listener, kept so that it can be attached again after a silent change.
     */
    private OnCheckedChangeListener mCheckedChangeListener;

    public NinjaCheckbox(Context context) {
        super(context);
    }

    public NinjaCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NinjaCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void setOnCheckedChangeListener(final OnCheckedChangeListener checkedChangeListener) {
        super.setOnCheckedChangeListener(checkedChangeListener);
        this.mCheckedChangeListener = checkedChangeListener;
    }

    /**
     * Change the checked state of the view without firing the {@link android.widget.CompoundButton.OnCheckedChangeListener}
     *
     * @param checked    The new checked state
     * @param withoutListener False to fire the event
     */
    public void setChecked(boolean checked, boolean withoutListener) {
        // The listener is detached only for the setChecked call and then attached again. A later
        // user tap still reaches it.
        if (withoutListener) {
            super.setOnCheckedChangeListener(null);
        }
        setChecked(checked);
        if (withoutListener) {
            super.setOnCheckedChangeListener(mCheckedChangeListener);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Restoring saved state can change the checked value. Detaching the listener first keeps
        // that restore from looking like a user action.
        super.setOnCheckedChangeListener(null);

        super.onRestoreInstanceState(state);

        super.setOnCheckedChangeListener(mCheckedChangeListener);
    } }
