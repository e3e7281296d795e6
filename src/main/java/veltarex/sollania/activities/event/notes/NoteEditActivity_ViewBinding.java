/*
 * Binds NoteEditActivity's note text field into its editText field after the base bindings. unbind
 * clears that field again, so the activity no longer refers to the view.
 */
package veltarex.sollania.activities.event.notes;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.BaseEventActivity_ViewBinding;

public class NoteEditActivity_ViewBinding extends BaseEventActivity_ViewBinding {
    private NoteEditActivity target;

    @UiThread
    public NoteEditActivity_ViewBinding(NoteEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoteEditActivity_ViewBinding(NoteEditActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or if the view found is not an
        // EditText.
        target.editText = Utils.findRequiredViewAsType(source, R.id.activity_edit_note_edit_text, "field 'editText'", EditText.class);
    }

    @Override
    public void unbind() {
        NoteEditActivity target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;

        // The base bindings are released last, after this class's own field.
        super.unbind();
    }
}
