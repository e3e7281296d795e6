/*
 * Connects NoteActivity to its layout. The constructor finds the single-icon view and routes its
 * clicks to onIconClick, and unbind detaches that listener before releasing the base bindings.
 */
package veltarex.sollania.activities.event.notes;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.BaseEventActivity_ViewBinding;

public class NoteActivity_ViewBinding extends BaseEventActivity_ViewBinding {
    private NoteActivity target;
    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View view7f090128;

    @UiThread
    public NoteActivity_ViewBinding(NoteActivity target) {
        // Uses the window's decor view as the root in which views are looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoteActivity_ViewBinding(final NoteActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the layout; the description names the
        // bound method in that error.
        view = Utils.findRequiredView(source, R.id.event_activity_single_icon, "method 'onIconClick'");
        view7f090128 = view;
        // The debouncing listener ignores taps that arrive before the main thread has finished
        // with the previous one, so a double tap does not open two editors.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIconClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, so a second call throws.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        this.view7f090128.setOnClickListener(null);
        this.view7f090128 = null;

        super.unbind();
    }
}
