/*
 * A list screen for note events built on BaseEventActivity. Every add or edit path opens
 * NoteEditActivity for a result with request code 155. When the editor returns
 * RESULT_DELETED_EVENT, the deleted event is read from the result and a deletion snackbar is
 * shown. The timer and start/end time hooks do nothing, and the end time cannot be chosen. The
 * static factories build launch intents that carry a tracking helper, the "expandPanelOnNewIntent"
 * action, an ongoing event or a baby uuid.
 */
package veltarex.sollania.Activities.EventActivities.Notes;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingHelper;

public class NoteActivity extends BaseEventActivity
{
    /**
     * NoteEditActivity.processDeleteClick puts the deleted event under this extra key.
     */
    public static String KEY_DELETED_EVENT_IN_INTENT = "deletedEvent";
    /**
     * Custom result code that NoteEditActivity sets when the user deletes a note.
     */
    public static int RESULT_DELETED_EVENT = 122;

    public static Intent makeVanillaIntent(Context context)
    {
        return new Intent(context, NoteActivity.class);
    }

    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper)
    {
        Intent intent = new Intent(context, NoteActivity.class);
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    /**
     * Goes through the one-argument overload, so the action is set before the ongoing event is
     * added.
     */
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // NoteEditActivity's delete path sets this code together with the event extra, which is
        // what data is read from here.
        if(resultCode == RESULT_DELETED_EVENT)
        {
            setCurrentlyDeletingBabyEvent((BabyEvent)data.getSerializableExtra(KEY_DELETED_EVENT_IN_INTENT));
            displayDeletionSnackbar();
        }
    }

    @Override
    protected void handleWallEventListEditOfSameEventType(BabyEvent babyEvent)
    {
        startEditBabyEventIntent(babyEvent);
    }

    /**
     * The history-edit request opens the editor with the history action, the same way as the
     * edit-and-time request below.
     */
    @Override
    protected void handleWallEventListEditTimeOfSameEventType(BabyEvent babyEvent)
    {
        startEditBabyEventTimeIntent(babyEvent);
    }

    @Override
    protected void handleEditBabyEventAndTimeIntent(BabyEvent babyEventForThisIntent)
    {
        startEditBabyEventTimeIntent(babyEventForThisIntent);
    }

    /**
     * Uses NoteEditActivity's history action, which makes the editor open its history dialog.
     */
    private void startEditBabyEventTimeIntent(BabyEvent babyEvent)
    {
        Intent intent = NoteEditActivity.makeEditEventHistoryIntent(context, babyEvent);
        startActivityForResult(intent, 155);
    }

    @Override
    protected void handleEditBabyEventIntent(BabyEvent babyEventForThisIntent)
    {
        startEditBabyEventIntent(babyEventForThisIntent);
    }

    /**
     * Uses the plain edit action: the editor sets the edit title but shows no history dialog.
     */
    private void startEditBabyEventIntent(BabyEvent babyEvent)
    {
        Intent intent = NoteEditActivity.makeEditEventIntent(context, babyEvent);
        startActivityForResult(intent, 155);
    }

    /**
     * Opens a blank editor, which makes a new event because the intent carries none.
     */
    @OnClick(R.id.event_activity_single_icon)
    public void onIconClick()
    {
        startActivityForResult(NoteEditActivity.makeVanillaIntent(context), 155);
    }

    /**
     * Left empty, like the two display-update hooks below.
     */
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
        return R.layout.activity_note;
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
     * An open-panel request also opens a blank note editor.
     */
    @Override
    protected void handleOpenPanelIntent(Intent intent)
    {
        startActivityForResult(NoteEditActivity.makeVanillaIntent(context), 155);
    }
}
