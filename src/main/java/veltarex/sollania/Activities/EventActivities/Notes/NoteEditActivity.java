/*
 * An editor for one note event. onCreate reads the launch intent: an event extra is loaded for
 * editing, and the history action also opens a history dialog. Without one, a new event is made
 * and the add title is shown. A text watcher copies the trimmed text into the event on every
 * change. onPause saves the event whenever its note is non-empty. Delete flags the event, saves it
 * and returns it to NoteActivity with RESULT_DELETED_EVENT.
 */
package veltarex.sollania.Activities.EventActivities.Notes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.Utilities.HardwareUtilities;

public class NoteEditActivity extends BaseEventActivity
{
    /**
     * Action strings that NoteActivity's edit paths set, and the extra key that carries the event.
     */
    public static final String INTENT_KEY_EDIT_EVENT = "editEventKey";
    public static final String INTENT_KEY_EDIT_HISTORY_EVENT = "editEventHistoryKey";
    public static final String INTENT_KEY_BABY_EVENT = "babyEventKey";

    @Bind(R.id.activity_edit_note_edit_text)
    EditText editText;

    public static Intent makeVanillaIntent(Context context)
    {
        return new Intent(context, NoteEditActivity.class);
    }

    public static Intent makeEditEventIntent(Context context, BabyEvent babyEvent)
    {
        Intent intent = makeVanillaIntent(context);
        intent.putExtra(INTENT_KEY_BABY_EVENT, babyEvent);
        intent.setAction(INTENT_KEY_EDIT_EVENT);
        return intent;
    }

    public static Intent makeEditEventHistoryIntent(Context context, BabyEvent babyEvent)
    {
        Intent intent = makeVanillaIntent(context);
        intent.putExtra(INTENT_KEY_BABY_EVENT, babyEvent);
        intent.setAction(INTENT_KEY_EDIT_HISTORY_EVENT);
        return intent;
    }

    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper)
    {
        Intent intent = new Intent(context, NoteEditActivity.class);
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    public static Intent makeIntentWithPanelExpanded(Context context, BabyEvent ongoingEvent)
    {
        Intent intent = makeIntentWithPanelExpanded(context);
        intent.putExtra("ongoingBabyEvent", ongoingEvent);
        return intent;
    }

    public static Intent makeIntentWithPanelExpanded(Context context)
    {
        Intent intent = makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
        return intent;
    }

    public static Intent makeNotificationIntent(SollaNiaApplication application, String babyUuid)
    {
        Intent intent = makeVanillaIntent(application);
        intent.putExtra("babyUuid", babyUuid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        historyButton.setVisibility(View.VISIBLE);
        trashButton.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // handleIntent runs before the null check, so a fresh event is made only when the intent
        // supplied none.
        handleIntent(intent);

        if(currentlyDisplayedBabyEvent == null)
            currentlyDisplayedBabyEvent = makeBabyEvent();

        // The listener is added after handleIntent's setText, so loading an existing note does not
        // trigger afterTextChanged.
        setTextListener();
    }

    private void handleIntent(Intent intent)
    {
        if(intent != null && intent.getSerializableExtra(INTENT_KEY_BABY_EVENT) != null)
        {
            currentlyDisplayedBabyEvent = (BabyEvent)intent.getSerializableExtra(INTENT_KEY_BABY_EVENT);
            editText.setText(currentlyDisplayedBabyEvent.getNote());
            // Only the history action opens the history dialog.
            if(!INTENT_KEY_EDIT_EVENT.equals(intent.getAction()) && INTENT_KEY_EDIT_HISTORY_EVENT.equals(intent.getAction()))
                displayHistoryDialog();
            // Either edit action gets the edit title. An event extra that arrives with any other
            // action gets neither title.
            if(INTENT_KEY_EDIT_EVENT.equals(intent.getAction()) || INTENT_KEY_EDIT_HISTORY_EVENT.equals(intent.getAction()))
                getSupportActionBar().setTitle(getToolbarTitleForEditEvent(currentlyDisplayedBabyEvent));
        }
        else
            getSupportActionBar().setTitle(getToolbarTitleForAddEvent());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The keyboard is shown again on every resume, not only on first creation.
        HardwareUtilities.showKeyboard(context, editText);
    }

    private void setTextListener()
    {
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String result = s.toString();
                // Strips only trailing newlines and spaces, and keeps leading ones. For example,
                // "milk \n" becomes "milk", and input made only of spaces becomes "", which
                // onPause will not save.
                while(result.endsWith("\n") || result.endsWith(" "))
                    result = result.substring(0, result.length() - 1);
                getCurrentlyDisplayedBabyEvent().setNote(result);
            }
        });
    }

    @Override
    public void updateTimer(long timeInMilliseconds)
    {
    }

    @Override
    protected boolean shouldEndTimeBeChoosable()
    {
        return false;
    }

    @Override
    protected void updateDisplaysWithNewStartTime()
    {
    }

    @Override
    protected void updateDisplaysWithNewEndTime()
    {
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_note_edit;
    }

    @Override
    protected int getColorOfToolbarElements()
    {
        return R.color.Black;
    }

    @Override
    protected ActivityType getActivityType()
    {
        return ActivityType.Note;
    }

    /**
     * The event is flagged as deleted and saved, not removed, then handed back to NoteActivity so
     * it can show the deletion snackbar.
     */
    @Override
    protected void processDeleteClick()
    {
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
        currentlyDisplayedBabyEvent.setObjectWasDeletedByUser(true);
        trackEvent("Action", "Delete icon clicked");
        saveBabyEventNoFuss(currentlyDisplayedBabyEvent);
        Intent resultData = new Intent();
        resultData.putExtra(NoteActivity.KEY_DELETED_EVENT_IN_INTENT, currentlyDisplayedBabyEvent);
        setResult(NoteActivity.RESULT_DELETED_EVENT, resultData);
        // After finish, onPause still runs and, for a non-empty note, saves the event again, now
        // carrying the deleted flag.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            // The Up button hides the keyboard and finishes, and onPause then saves a non-empty
            // note.
            case android.R.id.home:
                HardwareUtilities.hideKeyboard(context, getCurrentFocus());
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Save the note when leaving the screen, unless it is empty.
        if(getCurrentlyDisplayedBabyEvent() != null && getCurrentlyDisplayedBabyEvent().getNote() != null && !getCurrentlyDisplayedBabyEvent().getNote().isEmpty())
        {
            // The note is already current because the text watcher updates the event on every
            // edit.
            getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(getCurrentlyDisplayedBabyEvent());
        }
    }
}
