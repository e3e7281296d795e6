/*
 * Wires the single icon in the note screen's layout to NoteActivity.onIconClick through a
 * debounced click listener. The base binder's bindings are applied first.
 */
package veltarex.sollania.Activities.EventActivities.Notes;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity$$ViewBinder;
import veltarex.sollania.R;

public class NoteActivity$$ViewBinder<T extends NoteActivity> extends BaseEventActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails when the view is missing, and the description string names the
        // binding in that error.
        view = (View) finder.findRequiredView(source, R.id.event_activity_single_icon, "method 'onIconClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onIconClick();
            }
        });
    }

    /**
     * No fields are assigned in bind, so unbind only delegates.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
    }
}
