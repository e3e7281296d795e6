/*
 * Builds the Intent that is launched when a single-icon widget is tapped. The widget's event type
 * picks the activity class, and the intent is always flagged as a new task. The widget type then
 * decides what else the intent carries: panel widgets get an action, and feeding panels also get a
 * feed-type extra chosen by the widget's concrete class. Add-event widgets and unmapped types end
 * in an Error.
 */
package veltarex.sollania.widget.simple;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.activities.event.diaper.DiaperActivity;
import veltarex.sollania.activities.event.dropdownselection.dropdownwithunit.medication.MedicationActivity;
import veltarex.sollania.activities.event.dropdownselection.mood.MoodActivity;
import veltarex.sollania.activities.event.duration.BathActivity;
import veltarex.sollania.activities.event.duration.SleepActivity;
import veltarex.sollania.activities.event.duration.WalkActivity;
import veltarex.sollania.activities.event.feed.FeedActivity;
import veltarex.sollania.activities.event.measure.MeasureActivity;
import veltarex.sollania.activities.event.notes.NoteActivity;
import veltarex.sollania.activities.event.singlequantity.TemperatureActivity;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.babyevent.FeedType;

public class WidgetIntentResolver {

    /**
     * Resolves the intent that is opened when tapping on fields in the widget that are supposed to open an activity.
     */
    public static Intent resolveIntentForWidget(Context context, AbstractSingleIconWidget widget) {
        SimpleWidgetType widgetType = widget.getWidgetType();
        EventType eventType = widget.getWidgetEventType();
        // The activity is resolved before the widget type is checked, so an unmapped event type
        // throws here even for an AddEvent widget.
        Class<?> activityClass = resolveActivityClassFromEventType(eventType);

        Intent intent = new Intent(context, activityClass);
        // Starting an activity from a Context that is not an Activity requires NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        switch (widgetType) {
            case AddEvent:
                throw new Error("You shouldn't be here, what are you doing?");
            case OpenPanel:
                intent.setAction("expandPanelOnNewIntent");
                // Only Feeding adds an extra; for every other event type the intent carries just
                // the action.
                switch (eventType) {
                    case Feeding:
                        // The feed type comes from the widget's class because all five feeding
                        // panel widgets share the Feeding event type; a feeding panel of any other
                        // class gets no extra.
                        if (widget instanceof LeftBreastPanelWidget) {
                            intent.putExtra("widgetEventTypeClick", FeedType.LeftBreast.getType());
                        } else if (widget instanceof RightBreastPanelWidget) {
                            intent.putExtra("widgetEventTypeClick", FeedType.RightBreast.getType());
                        } else if (widget instanceof BottlePanelWidget) {
                            intent.putExtra("widgetEventTypeClick", FeedType.Bottle.getType());
                        } else if (widget instanceof PumpingPanelWidget) {
                            intent.putExtra("widgetEventTypeClick", FeedType.Pumping.getType());
                        } else if (widget instanceof SolidsPanelWidget) {
                            intent.putExtra("widgetEventTypeClick", FeedType.Solids.getType());
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Open-screen widgets launch the activity with no action and no extras.
            case OpenScreen:
                break;
            default:
                throw new Error("You shouldn't be here, what are you doing? ");
        }

        return intent;
    }

    /**
     * Maps each event type to the activity that records it; any type without a case fails with an
     * Error naming the type.
     */
    private static Class resolveActivityClassFromEventType(EventType eventType) {
        switch (eventType) {
            case Feeding:
                return FeedActivity.class;
            case Sleep:
                return SleepActivity.class;
            case Diaper:
                return DiaperActivity.class;
            case Measure:
                return MeasureActivity.class;
            case Bath:
                return BathActivity.class;
            case Walk:
                return WalkActivity.class;
            case Medication:
                return MedicationActivity.class;
            case Mood:
                return MoodActivity.class;
            case Note:
                return NoteActivity.class;
            case Temperature:
                return TemperatureActivity.class;
            default:
                // The placeholder is filled with replace, so an unmapped type X gives "Unexpected
                // event type: X".
                throw new Error("Unexpected event type: {}".replace("{}", eventType.name()));
        }

    }
}
