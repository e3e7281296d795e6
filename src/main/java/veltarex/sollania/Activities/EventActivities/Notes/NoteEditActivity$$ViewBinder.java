/*
 * Binds the note EditText from the layout into NoteEditActivity.editText after the base bindings,
 * and clears that field again on unbind.
 */
package veltarex.sollania.Activities.EventActivities.Notes;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity$$ViewBinder;
import veltarex.sollania.R;

public class NoteEditActivity$$ViewBinder<T extends NoteEditActivity> extends BaseEventActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.activity_edit_note_edit_text, "field 'editText'");
        // castView converts the found view to the field's EditText type, and the description names
        // the field if that fails.
        target.editText = finder.castView(view, R.id.activity_edit_note_edit_text, "field 'editText'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Clearing the field drops the activity's reference to the view after unbinding.
        target.editText = null;
    }
}
