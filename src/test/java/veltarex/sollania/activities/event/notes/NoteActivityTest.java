/*
 * A Robolectric test takes a note from the note screen into the editor and back: a blank note, a
 * first save, an edit opened from the wall, a delete and its undo. The note screen opens the
 * editor for a result, and write builds the editor from the intent that was started. The editor
 * saves when it is paused, so each step types, pauses and settles before the stored note is read.
 * The two activities are built separately, so the editor's result is handed to the note screen
 * with receiveResult.
 */
package veltarex.sollania.activities.event.notes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import veltarex.sollania.activities.event.EventScreenTestCase;
import veltarex.sollania.babyevent.BabyEvent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static veltarex.sollania.R.id.*;

public class NoteActivityTest extends EventScreenTestCase {

    private static final int NOTE = activity_edit_note_edit_text;

    private static ActivityController<NoteEditActivity> write(IntentForResult opened, String note) {
        assertEquals(NoteEditActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(155, opened.requestCode);
        ActivityController<NoteEditActivity> editor = Robolectric.buildActivity(NoteEditActivity.class, opened.intent).setup();
        type(editor.get(), NOTE, note);
        editor.pause();
        settle();
        return editor;
    }

    /** A blank note is not saved; a note is written, edited from the wall, deleted and restored by undo. */
    @Test
    public void noteSavedEditedDeletedAndRestored() {
        ActivityController<NoteActivity> first = Robolectric.buildActivity(NoteActivity.class).setup();
        settle();
        NoteActivity notes = first.get();
        tap(notes, event_activity_single_icon);
        // The text is only spaces and line breaks, so no note event may be stored.
        ActivityController<NoteEditActivity> editor = write(shadowOf(notes).getNextStartedActivityForResult(), " \n \n");
        assertEquals(0, events("Not", 0).size());
        editor.resume();
        type(editor.get(), NOTE, "Slept well \n");
        editor.pause();
        BabyEvent saved = events("Not", 1).get(0);
        // The trailing space and line break are trimmed from the stored note.
        assertEquals("Slept well", saved.getNote());

        // The first screen goes before a second one shows the saved note, as when it is left.
        first.pause().stop().destroy();
        settle();
        ActivityController<NoteActivity> second = Robolectric.buildActivity(NoteActivity.class).setup();
        settle();
        notes = second.get();
        tapFirstWallRow(notes);
        IntentForResult edit = shadowOf(notes).getNextStartedActivityForResult();
        editor = write(edit, "Slept well, woke once");
        assertEquals("Slept well, woke once", stored(saved.getUuid()).getNote());

        editor.resume();
        tap(editor.get(), activity_trash_container);
        assertTrue(stored(saved.getUuid()).isObjectWasDeletedByUser());
        ShadowActivity closed = shadowOf(editor.get());
        // Deleting marks the event as deleted by the user and keeps it stored, which lets undo
        // clear the flag.
        assertTrue(editor.get().isFinishing() && closed.getResultCode() == NoteActivity.RESULT_DELETED_EVENT);
        shadowOf(notes).receiveResult(edit.intent, closed.getResultCode(), closed.getResultIntent());
        settle();
        // The snackbar's undo action clears the deleted flag and keeps the edited text.
        tap(notes, snackbar_action);
        BabyEvent restored = stored(saved.getUuid());
        assertFalse(restored.isObjectWasDeletedByUser());
        assertEquals("Slept well, woke once", restored.getNote());
        second.pause().stop().destroy();
        settle();
    }
}
