/*
 * Builds Intents that target the given activity class and differ only in what they carry: nothing,
 * a TrackingHelper under "TrackingHelper", an ongoing BabyEvent under "ongoingBabyEvent", the
 * action "expandPanelOnNewIntent", or a baby id under "babyUuid". The receiving activity must read
 * the same keys.
 */
package veltarex.sollania.activities.event;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.tracking.TrackingHelper;

public class EventActivityIntentFactory {

    public static Intent makeVanillaIntent(Context context, Class clazz) {
        return new Intent(context, clazz);
    }

    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper, Class clazz) {
        Intent intent = makeVanillaIntent(context,clazz);
        // putExtra with an object requires TrackingHelper to be Serializable or Parcelable.
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    public static Intent makeIntentWithPanelExpanded(Context context, BabyEvent ongoingBabyEvent, Class clazz) {
        Intent intent = makeVanillaIntent(context, clazz);
        // BabyEvent must likewise be Serializable or Parcelable to travel in the Intent.
        intent.putExtra("ongoingBabyEvent", ongoingBabyEvent);
        return intent;
    }

    public static Intent makeIntentWithPanelExpanded(Context context, Class clazz) {
        // Unlike the other overload, this one requests expansion through the action string rather
        // than an extra, so no event is passed.
        return makeVanillaIntent(context, clazz)
                .setAction("expandPanelOnNewIntent");
    }

    public static Intent makeNotificationIntent(SollaNiaApplication context, String notificationBabyUuid, Class clazz) {
        Intent intent = makeVanillaIntent(context, clazz);
        // The baby id travels as a plain String; SollaNiaApplication is accepted here as the
        // Context.
        intent.putExtra("babyUuid", notificationBabyUuid);
        return intent;
    }
}
