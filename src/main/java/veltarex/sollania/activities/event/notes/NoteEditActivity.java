/*
 * Edits the text of a single note event and saves it. onCreate reads the launching intent: an
 * event in the babyEventKey extra is loaded into the text box, and the intent action decides the
 * title and whether the history dialog opens. Without such an event, a new one is made. A text
 * watcher copies each edit, minus trailing spaces and newlines, into the current event, and
 * onPause saves that event when its note is non-empty. Deleting marks the event as deleted, saves
 * it and hands it back to NoteActivity through the activity result.
 */
package veltarex.sollania.activities.event.notes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.BaseEventActivity;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.tracking.TrackingHelper;
import veltarex.sollania.utilities.HardwareUtilities;

public class NoteEditActivity extends BaseEventActivity {
    public static final String INTENT_KEY_BABY_EVENT = "babyEventKey";
    /**
     * The two edit keys are used as intent actions, not extras; handleIntent compares getAction()
     * against them.
     */
    public static final String INTENT_KEY_EDIT_EVENT = "editEventKey";
    public static final String INTENT_KEY_EDIT_HISTORY_EVENT = "editEventHistoryKey";

    @Override
    public ActivityType getActivityType() {
        return ActivityType.Note;
    }

    /**
     * Assigned by NoteEditActivity_ViewBinding and set back to null on unbind.
     */
    @BindView(R.id.activity_edit_note_edit_text)
    EditText editText;

    public static Intent makeVanillaIntent(Context context) {
        return new Intent(context, NoteEditActivity.class);
    }

    /**
     * Carries the event to edit plus the edit action, which gives the edit title without the
     * history dialog.
     */
    public static Intent makeEditEventIntent(Context context, BabyEvent babyEvent) {
        Intent intent = makeVanillaIntent(context);
        intent.putExtra(INTENT_KEY_BABY_EVENT, babyEvent);
        intent.setAction(INTENT_KEY_EDIT_EVENT);
        return intent;
    }

    /**
     * Same extra, but with the history action, which also opens the history dialog.
     */
    public static Intent makeEditEventHistoryIntent(Context context, BabyEvent babyEvent) {
        Intent intent = makeVanillaIntent(context);
        intent.putExtra(INTENT_KEY_BABY_EVENT, babyEvent);
        intent.setAction(INTENT_KEY_EDIT_HISTORY_EVENT);
        return intent;
    }

    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper) {
        Intent intent = new Intent(context, NoteEditActivity.class);
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    /**
     * handleIntent in this class only reads babyEventKey, so intents from this and the other panel
     * or notification factories are treated as adding a new note.
     */
    public static Intent makeIntentWithPanelExpanded(Context context, BabyEvent ongoingBabyEvent) {
        Intent intent = makeIntentWithPanelExpanded(context);
        intent.putExtra("ongoingBabyEvent", ongoingBabyEvent);
        return intent;
    }

    public static Intent makeIntentWithPanelExpanded(Context context) {
        return makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
    }

    public static Intent makeNotificationIntent(SollaNiaApplication application, String babyUuid) {
        Intent intent = makeVanillaIntent(application);
        intent.putExtra("babyUuid", babyUuid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        historyButton.setVisibility(View.VISIBLE);
        trashButton.setVisibility(View.VISIBLE);

        handleIntent(getIntent());

        // Fallback when the intent brought no event, so the watcher has an event to write into.
        if (currentlyDisplayedBabyEvent == null) {
            currentlyDisplayedBabyEvent = makeBabyEvent();
        }
        // Attached after handleIntent's setText, so loading an existing note does not pass through
        // the trimming watcher.
        setTextListener();
    }

    private void handleIntent(Intent intent) {
        // A null intent or a missing extra falls through to the add-title branch.
        if (intent != null && intent.getSerializableExtra(INTENT_KEY_BABY_EVENT) != null) {
            currentlyDisplayedBabyEvent = (BabyEvent) intent.getSerializableExtra(INTENT_KEY_BABY_EVENT);
            editText.setText(currentlyDisplayedBabyEvent.getNote());

            // Only the history action opens the dialog, while both edit actions set the edit title
            // below. An event arriving with any other action is loaded, but no title is set here.
            if (INTENT_KEY_EDIT_HISTORY_EVENT.equals(intent.getAction())) {
                displayHistoryDialog();
            }

            if (INTENT_KEY_EDIT_EVENT.equals(intent.getAction()) || INTENT_KEY_EDIT_HISTORY_EVENT.equals(intent.getAction())) {
                getSupportActionBar().setTitle(getToolbarTitleForEditEvent(currentlyDisplayedBabyEvent));
            }
        } else {
            getSupportActionBar().setTitle(getToolbarTitleForAddEvent());
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_edit;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the keyboard for the note field on every resume, including a return from another
        // screen.
        HardwareUtilities.showKeyboard(context, editText);
    }

    private void setTextListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newNoteString = s.toString();
                // Removes trailing newlines and spaces one character at a time, so "milk \n "
                // becomes "milk". Text made only of these becomes "", which onPause will not save.
                // Only the stored note is trimmed; the text on screen is left as typed, and tabs
                // are kept.
                while (newNoteString.endsWith("\n") || newNoteString.endsWith(" ")) {
                    newNoteString = newNoteString.substring(0, newNoteString.length() - 1);
                }
                getCurrentlyDisplayedBabyEvent().setNote(newNoteString);
            }
        });
    }

    @Override
    protected boolean shouldEndTimeBeChoosable() {
        return false;
    }

    @Override
    protected void updateDisplaysWithNewStartTime() {  //This method is not used by this event type
    }

    @Override
    protected void updateDisplaysWithNewEndTime() {  //This method is not used by this event type
    }

    @Override
    public void updateTimer(long elapsedTimeMillis) {  //This method is not used by this event type
    }

    @Override
    protected int getColorOfToolbarElements() {
        return R.color.Black;
    }

    @Override
    protected void processDeleteClick() {
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
        // The event is saved with its deleted flag set rather than removed. It is then returned
        // under KEY_DELETED_EVENT_IN_INTENT with RESULT_DELETED_EVENT, so NoteActivity can show
        // its deletion snackbar.
        currentlyDisplayedBabyEvent.setObjectWasDeletedByUser(true);
        trackEvent("Action", "Delete icon clicked");
        saveBabyEventNoFuss(currentlyDisplayedBabyEvent, false);
        Intent returnIntent = new Intent();
        returnIntent.putExtra(NoteActivity.KEY_DELETED_EVENT_IN_INTENT, currentlyDisplayedBabyEvent);
        setResult(NoteActivity.RESULT_DELETED_EVENT, returnIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button closes the editor after hiding the keyboard; onPause still runs and
            // saves a non-empty note.
            case android.R.id.home:
                HardwareUtilities.hideKeyboard(context, getCurrentFocus());
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Save BabyEvent Here... Except if BabyEvent is empty, then do not save it.
        if (getCurrentlyDisplayedBabyEvent() != null && getCurrentlyDisplayedBabyEvent().getNote() != null && !getCurrentlyDisplayedBabyEvent().getNote().isEmpty()) {
            // Runs on every pause, including the one that follows finish(), so every exit route
            // saves a non-empty note. This DAO call also updates the modification timestamp and
            // marks the event as needing upload.
            getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(getCurrentlyDisplayedBabyEvent(), false);
        }
    }
}
