/*
 * Static helpers for the active event banner: one builds a "paused" Snackbar for an event's type,
 * and the rest refresh the banner. updateActiveEventBanner queries the latest active events on the
 * activity's executor and posts the result to the main thread handler. There, if the activity has
 * a banner, it passes the events to updateActiveEventBannerManager, which creates or refills the
 * manager, resizes the banner through resolveActiveEventBannerSize and broadcasts a timer update.
 * The returned manager is stored back on the activity, so the next refresh reuses it.
 */
package veltarex.sollania.sharedcomponents.activeeventbanner;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.debugging.ActiveEventListUpdateRunnable;
import veltarex.sollania.debugging.RunnablePencil;
import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.utilities.BabyEventUtilities;

import java.util.List;

public class ActiveEventBannerUtilities
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // SNACKBAR

    /*
     * Picks the "paused" message matching the event type; event types without a dedicated message get the generic one.
     */
    public static Snackbar makeEventPausedSnackbar(View rootView, Resources resources, BabyEvent babyEvent)
    {
        Snackbar snackbar;
        EventType eventType = EventType.convertEncodedEventTypeToEnum(babyEvent);

        switch (eventType)
        {
            case Feeding:
                snackbar = makeFeedPausedSnackbar(rootView, resources);
                break;
            case Sleep:
                snackbar = makeSleepPausedSnackbar(rootView, resources);
                break;
            case Bath:
                snackbar = makeBathPausedSnackbar(rootView, resources);
                break;
            case Walk:
                snackbar = makeWalkPausedSnackbar(rootView, resources);
                break;
            default:
                snackbar = makeGenericEventPausedSnackbar(rootView, resources);
        }

        return snackbar;
    }

    private static Snackbar makeFeedPausedSnackbar(View rootView, Resources resources)
    {
        // Each helper uses LENGTH_LONG and only builds the Snackbar; nothing appears until the
        // caller calls show() on what makeEventPausedSnackbar returns.
        return Snackbar.make(rootView, resources.getString(R.string.activity_feed_feed_paused), Snackbar.LENGTH_LONG);
    }

    private static Snackbar makeSleepPausedSnackbar(View rootView, Resources resources)
    {
        return Snackbar.make(rootView, resources.getString(R.string.activity_sleep_sleep_paused), Snackbar.LENGTH_LONG);
    }

    private static Snackbar makeBathPausedSnackbar(View rootView, Resources resources)
    {
        return Snackbar.make(rootView, resources.getString(R.string.active_event_banner_paused_bath), Snackbar.LENGTH_LONG);
    }

    private static Snackbar makeWalkPausedSnackbar(View rootView, Resources resources)
    {
        return Snackbar.make(rootView, resources.getString(R.string.active_event_banner_paused_walk), Snackbar.LENGTH_LONG);
    }

    private static Snackbar makeGenericEventPausedSnackbar(View rootView, Resources resources)
    {
        return Snackbar.make(rootView, resources.getString(R.string.active_event_banner_paused_generic_event), Snackbar.LENGTH_LONG);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // UI UPDATES

    /*
     * Creates or refreshes the active event banner manager, resizes the banner and has its timers updated.
     */
    public static ActiveEventBannerManager updateActiveEventBannerManager(ActiveEventBannerManager activeEventBannerManager, LinearLayout activeEventBanner, RecyclerView recyclerView,
                                                                          List<BabyEvent> activeEvents, BaseActivity baseActivity, ActiveEventBannerClickHandler eventBannerClick)
    {
        // The first call builds a manager on activeEvents, and later calls refill the existing
        // one. Callers must therefore keep the returned reference, as updateActiveEventBanner does
        // through setActiveEventBannerManager, or each refresh would build a new manager and
        // adapter. The resize and the timer broadcast happen on both paths.
        if (activeEventBannerManager == null)
            activeEventBannerManager = new ActiveEventBannerManager(activeEventBanner, recyclerView, activeEvents, baseActivity, eventBannerClick);
        else
            activeEventBannerManager.updateListOngoingEvents(activeEvents);

        /*
         * Size GUI Changes
         */
        resolveActiveEventBannerSize(activeEventBanner, activeEvents, baseActivity);

        // Have the banner's timers be updated
        Broadcasts.broadcastUpdateActiveEventBannerTimerInstruction(baseActivity);

        return activeEventBannerManager;
    }

    // Each active event takes a 48dp row in the banner
    public static void resolveActiveEventBannerSize(ViewGroup activeEventBanner, List<BabyEvent> activeEvents, Context context)
    {
        // The cast requires the banner's parent to be a LinearLayout, so that its layout params
        // are LinearLayout.LayoutParams; otherwise a ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activeEventBanner.getLayoutParams();
        // A null or empty list gives a height of 0, which collapses the banner instead of leaving
        // an empty strip.
        int newHeight = ((activeEvents != null && activeEvents.size() != 0) ? activeEvents.size()*48 : 0);

        // dp are turned into pixels by multiplying by the screen density and truncating. For
        // example, 3 events give 144dp, which is 288px at density 2.0, while 1 event at density
        // 1.33 gives 63.84, cut to 63px.
        newHeight = (int) (newHeight * context.getResources().getDisplayMetrics().density);
        layoutParams.height = newHeight;

        // Passing the params back through setLayoutParams is what requests a new layout; changing
        // the height field alone would not re-measure the view.
        activeEventBanner.setLayoutParams(layoutParams);
    }

    public static void updateActiveEventBanner(final BaseActivity baseActivity, final ActiveEventBannerClickHandler clickHandler)
    {
        // The database query runs on the activity's executor, which keeps it off the main thread;
        // only the view work afterwards is posted back.
        baseActivity.getMultipleThreadExecutorService().execute(new RunnablePencil()
        {
            @Override
            public void run()
            {
                // Fetches the active baby's latest active events, restricted to the event types
                // that the application allows to be ongoing.
                final List<BabyEvent> activeEvents = baseActivity.getBabyEventDao().
                        getLatestActiveEvents(baseActivity.getActiveBabyUuid(), BabyEventUtilities.getAllowedOngoingEvents(baseActivity.getSollaNiaApplication()));

                // Views may only be touched on the main thread, so the banner update is posted
                // through the activity's main thread handler with the queried list passed to the
                // runnable.
                baseActivity.getMainThreadHandler().post(new ActiveEventListUpdateRunnable(activeEvents)
                {
                    @Override
                    public void run()
                    {
                        // An activity without a banner view skips the update entirely, and its
                        // stored manager is left unchanged.
                        if (activityHasActiveEventBanner())
                        {
                            baseActivity.setActiveEventBannerManager(

                                    ActiveEventBannerUtilities.updateActiveEventBannerManager(
                                            baseActivity.getActiveEventBannerManager(),
                                            baseActivity.getActiveEventBanner(),
                                            baseActivity.getEventBannerRecyclerView(),
                                            getBabyEvents(),
                                            baseActivity,
                                            clickHandler));
                        }
                    }

                    protected boolean activityHasActiveEventBanner()
                    {
                        return baseActivity.getActiveEventBanner() != null;
                    }

                });
            }
        });
    }
}
