/*
 * Builds the Intent that opens the screen for a BabyEvent's type and reads the event back out of
 * such an Intent. makeBabyEventModifyingIntent takes the bare target Intent from
 * makeVanillaIntent, then sets the edit action, the event and timestamp extras, and the launch
 * flags. A separate helper parses a double from an EditText and falls back to 0.
 */
package veltarex.sollania.activities.event;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import veltarex.sollania.activities.event.diaper.DiaperActivity;
import veltarex.sollania.activities.event.dropdownselection.dropdownwithunit.medication.MedicationActivity;
import veltarex.sollania.activities.event.dropdownselection.mood.MoodActivity;
import veltarex.sollania.activities.event.duration.BathActivity;
import veltarex.sollania.activities.event.duration.SleepActivity;
import veltarex.sollania.activities.event.duration.TummyActivity;
import veltarex.sollania.activities.event.duration.WalkActivity;
import veltarex.sollania.activities.event.feed.FeedActivity;
import veltarex.sollania.activities.event.measure.MeasureActivity;
import veltarex.sollania.activities.event.notes.NoteActivity;
import veltarex.sollania.activities.event.singlequantity.TemperatureActivity;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

public class EventActivityUtilities {
    public static final String INTENT_ACTION_EXPAND_PANEL = "expandPanelOnNewIntent";

    /**
     * Selects which action string makeBabyEventModifyingIntent sets: ACTION_EDIT_BABY_EVENT or
     * ACTION_EDIT_BABY_EVENT_TIME.
     */
    public enum IntentAction {
        Edit,
        EditTime;
    }

    public static String ACTION_EDIT_BABY_EVENT = "EditBabyEvent";
    public static String ACTION_EDIT_BABY_EVENT_TIME = "EditBabyEventTime";
    /**
     * Extra key shared by the writer at putExtra and the reader getBabyEventFromIntent; both must
     * use the same value.
     */
    public static String BABY_EVENT_KEY_FOR_EXTRAS = "BabyEvent";
    public static String KEY_TIMESTAMP = "Timestamp";
    final static String walk = EventType.Walk.getEncodedValue();

    public static Intent makeBabyEventModifyingIntent(BabyEvent event, Context context, IntentAction intentAction) {
        Intent intent = makeVanillaIntent(event, context);

        // No default branch: both constants set an action, and a null intentAction throws
        // NullPointerException from the enum switch.
        switch (intentAction) {
            case Edit: intent.setAction(ACTION_EDIT_BABY_EVENT); break;
            case EditTime: intent.setAction(ACTION_EDIT_BABY_EVENT_TIME); break;
        }

        intent.putExtra(BABY_EVENT_KEY_FOR_EXTRAS, event);
        intent.putExtra(KEY_TIMESTAMP, KotlinTimeUtilities.now());

        // setFlags replaces any flags the vanilla Intent already had. SINGLE_TOP with CLEAR_TOP
        // makes an existing instance of the target activity receive the Intent instead of a new
        // one being created, and NEW_TASK lets a non-Activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Maps the event's encoded type to its screen, either through a constructor, that screen's own
     * factory or EventActivityIntentFactory; no action or extras are set here. Types without a
     * case, such as Play or CustomActivity, throw Error.
     */
    public static Intent makeVanillaIntent(BabyEvent event, Context context) {
        Intent result;

        EventType eventType = EventType.convertEncodedEventTypeToEnum(event.getEventType());
        switch (eventType) {
            case Feeding:
                result = new Intent(context, FeedActivity.class);
                break;
            case Measure:
                result = new Intent(context, MeasureActivity.class);
                break;
            case Sleep:
                result = SleepActivity.makeVanillaIntent(context);
                break;
            case Diaper:
                result = new Intent(context, DiaperActivity.class);
                break;
            case Walk:
                result = WalkActivity.makeVanillaIntent(context);
                break;
            case Bath:
                result = BathActivity.makeVanillaIntent(context);
                break;
            case Temperature:
                result = TemperatureActivity.makeVanillaIntent(context);
                break;
            case Note:
                result = NoteActivity.makeVanillaIntent(context);
                break;
            case Mood:
                result = MoodActivity.makeVanillaIntent(context);
                break;
            case Medication:
                result = EventActivityIntentFactory.makeVanillaIntent(context, MedicationActivity.class);
                break;
            case Tummy:
                result = EventActivityIntentFactory.makeVanillaIntent(context, TummyActivity.class);
                break;
            default:
                throw new Error("Baby event type not recognized in EventActivityUtilities#makeBabyEventModifyingIntent");
        }

        return result;
    }

    /**
     * getSerializableExtra returns null when the extra is absent; a value of another class fails
     * the cast with ClassCastException.
     */
    public static BabyEvent getBabyEventFromIntent(Intent intent) {
        return (BabyEvent) intent.getSerializableExtra(BABY_EVENT_KEY_FOR_EXTRAS);
    }

    /**
     * Returns 0 both for empty text and for text Double.valueOf rejects (for example "abc" or
     * "1,5"), logging the latter; "2.5" gives 2.5. A result of 0 therefore cannot be told apart
     * from a typed "0".
     */
    public static double safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(EditText editText) {
        double result;
        String value = editText.getText().toString();
        if (value == null || value.equals("")) {
            result = 0;
        } else {
            try {
                result = Double.valueOf(value);
            } catch (Exception e) {
                LoggingUtilities.LogError(e);
                result = 0;
            }
        }

        return result;
    }
}
