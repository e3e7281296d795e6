/*
 * Hosts the note event screen, but note text is never edited here: adding, editing and editing
 * with history all launch NoteEditActivity with request code 155. It then reacts when that screen
 * reports a deletion. The static factories build the intents other screens use to open this
 * activity, adding an action or extras to a plain intent for this class. The start-time, end-time
 * and timer hooks from BaseEventActivity are left empty, and the end time is not choosable.
 */
package veltarex.sollania.activities.event.notes;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.BaseEventActivity;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.tracking.TrackingHelper;

public class NoteActivity extends BaseEventActivity {
    /**
     * Extra key under which NoteEditActivity returns the deleted event; both activities use this
     * constant, so they read and write the same key.
     */
    public static String KEY_DELETED_EVENT_IN_INTENT = "deletedEvent";
    /**
     * Result code that NoteEditActivity sets after a deletion; onActivityResult compares against
     * it.
     */
    public static int RESULT_DELETED_EVENT = 122;


    @Override
    public ActivityType getActivityType() {
        return ActivityType.Note;
    }

    public static Intent makeVanillaIntent(Context context) {
        return new Intent(context, NoteActivity.class);
    }

    /**
     * putExtra accepts TrackingHelper here, so it must be Serializable or Parcelable.
     */
    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper) {
        Intent intent = new Intent(context, NoteActivity.class);
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    /**
     * Builds on the no-event overload, so the intent carries both the expandPanelOnNewIntent
     * action and the ongoingBabyEvent extra.
     */
    public static Intent makeIntentWithPanelExpanded(Context context, BabyEvent ongoingBabyEvent) {
        Intent intent = makeIntentWithPanelExpanded(context);
        intent.putExtra("ongoingBabyEvent", ongoingBabyEvent);
        return intent;
    }

    public static Intent makeIntentWithPanelExpanded(Context context) {
        return makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
    }

    /**
     * A plain intent plus the babyUuid extra; the application serves as the Context.
     */
    public static Intent makeNotificationIntent(SollaNiaApplication application, String babyUuid) {
        Intent intent = makeVanillaIntent(application);
        intent.putExtra("babyUuid", babyUuid);
        return intent;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. A deletion reported by any of the
        // editor launches lands here, the deleted event is read back from the extra, and then the
        // deletion snackbar is shown.
        if (resultCode == RESULT_DELETED_EVENT) {
            setCurrentlyDeletingBabyEvent((BabyEvent) data.getSerializableExtra(KEY_DELETED_EVENT_IN_INTENT));
            displayDeletionSnackbar();
        }
    }

    @Override
    protected void handleWallEventListEditOfSameEventType(BabyEvent babyEvent) {
        // An edit from the wall list opens the plain editor, without the history dialog.
        startEditBabyEventIntent(babyEvent);
    }

    @Override
    protected void handleWallEventListEditTimeOfSameEventType(BabyEvent babyEvent) {
        // A time edit from the wall list opens the history variant of the editor.
        startEditBabyEventTimeIntent(babyEvent);
    }

    @Override
    protected void handleEditBabyEventAndTimeIntent(BabyEvent babyEventToEdit) {
        startEditBabyEventTimeIntent(babyEventToEdit);
    }

    /**
     * Opens NoteEditActivity with the edit-history action, which makes it open its history dialog
     * on start.
     */
    private void startEditBabyEventTimeIntent(BabyEvent babyEventToEdit) {
        Intent intent = NoteEditActivity.makeEditEventHistoryIntent(context, babyEventToEdit);
        startActivityForResult(intent, 155);
    }

    @Override
    protected void handleEditBabyEventIntent(BabyEvent babyEventToEdit) {
        startEditBabyEventIntent(babyEventToEdit);
    }

    /**
     * Opens NoteEditActivity with the edit action, which loads the note and sets the edit title
     * without the history dialog.
     */
    private void startEditBabyEventIntent(BabyEvent babyEventToEdit) {
        Intent intent = NoteEditActivity.makeEditEventIntent(context, babyEventToEdit);
        startActivityForResult(intent, 155);
    }

    @OnClick(R.id.event_activity_single_icon)
    public void onIconClick() {
        // Starts a new note: the plain intent carries no event, so NoteEditActivity creates one.
        startActivityForResult(NoteEditActivity.makeVanillaIntent(context), 155);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note;
    }

    /**
     * Notes have no selectable end time.
     */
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
    protected void handleOpenPanelIntent(Intent intent) {
        // A request to expand the panel opens a blank editor, the same as tapping the icon.
        startActivityForResult(NoteEditActivity.makeVanillaIntent(context), 155);
    }
}
