/*
 * Shows each event in the list as a banner row whose layout follows the event type, with a ticking
 * duration line, a start-time line, and stop and pause buttons. Binding a row calls initiateTimer,
 * which gives the holder its own java.util.Timer for ongoing events; the scheduled task receives
 * this adapter as its ActiveEventBannerTimerDisplay, and updateTimer posts the row text through
 * the Handler created with the adapter. Each ViewHolder owns its timer, its task and two receivers
 * registered on the activity: one restarts its timer on request, and the other stops the timer and
 * unregisters both when the matching activity broadcasts a shutdown. Stop and pause clicks change
 * the event through BabyEventUtilities, save it, adjust timers and icons, and broadcast an upload
 * request.
 */
package veltarex.sollania.sharedcomponents.activeeventbanner;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.EventActivityTextResolver;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.baby.BabyDao;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.BabyEventDao;
import veltarex.sollania.babyevent.BabyEventUploadingBroadcastReceiver;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.tracking.TrackingValues;
import veltarex.sollania.utilities.BabyEventUtilities;
import veltarex.sollania.utilities.IntentUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.SnackbarUtilities;
import veltarex.sollania.utilities.TimeUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import java.util.List;
import java.util.Timer;

/**
 * A pretty simple adapter used to show the active events in a banner.
 */
public class ActiveEventBannerAdapter extends RecyclerView.Adapter<ActiveEventBannerAdapter.ViewHolder> implements ActiveEventBannerTimerDisplay {

    /**
     * With both counts zero, adapter positions and list indexes are the same; each position
     * conversion below subtracts HEADER_COUNT, and getItemCount adds both counts.
     */
    private static final int HEADER_COUNT = 0;
    private static final int FOOTER_COUNT = 0;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder to pick the row
     * layout; sleep has two ids so that male and female rows use different layouts.
     */
    private static final int TYPE_FEEDING = 11;
    private static final int TYPE_SLEEP_MALE = 21;
    private static final int TYPE_SLEEP_FEMALE = 22;
    private static final int TYPE_WALK = 30;
    private static final int TYPE_BATH = 40;
    private static final int TYPE_TUMMY = 50;


    private BaseActivity baseActivity;
    private BabyEventDao babyEventDao;
    private Resources resources;
    private TimeUtilities timeUtilities;
    /**
     * Read once in the constructor; getItemViewType uses it to choose the sleep layout, so an
     * existing adapter does not see a later change of active baby.
     */
    private final Baby activeBaby;
    /**
     * The caller's list itself, not a copy; add, remove and the stop button change it in place,
     * and every position indexes into it.
     */
    private List<BabyEvent> listBabyEvent;

    private ActiveEventBannerClickHandler activeEventBannerClickHandler;

    private BabyDao babyDao;
    /**
     * Passed unchanged into each display runnable that writes a row's first line.
     */
    private String currentlySelectedBabyName;
    /**
     * Read once from the shared preferences when the adapter is built, and used to format each
     * row's start time.
     */
    private String preferredTimeFormat;
    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that constructs
     * the adapter, so calls that arrive on a Timer's background thread change views on that
     * looper's thread.
     */
    private Handler mainThreadHandler = new Handler();

    /**
     * Everything except the list, the click handler and the baby name is read from baseActivity
     * only here, so later changes in the activity are not picked up by this adapter.
     */
    public ActiveEventBannerAdapter(List<BabyEvent> objects, final BaseActivity baseActivity, final ActiveEventBannerClickHandler activeEventBannerClickHandler, String currentlySelectedBabyName) {
        listBabyEvent = objects;
        this.baseActivity = baseActivity;
        this.babyEventDao = baseActivity.getBabyEventDao();
        this.babyDao = baseActivity.getBabyDao();
        this.timeUtilities = baseActivity.getSollaNiaApplication().getTimeUtilities();
        this.currentlySelectedBabyName = currentlySelectedBabyName;
        this.resources = baseActivity.getResources();
        this.activeBaby = baseActivity.getActiveBaby();
        this.preferredTimeFormat = baseActivity.getSharedPreferencesUtilities().getPreferredTimeFormat();
        this.activeEventBannerClickHandler = activeEventBannerClickHandler;
    }

    /**
     * Restarts the holder's ticking: any running task and timer are cancelled first, and a new
     * pair is created only if the event at position is ongoing, so a paused event leaves the
     * holder with no timer. A fresh Timer is needed because a cancelled java.util.Timer cannot
     * schedule again.
     */
    private void initiateTimer(final int position, final ViewHolder viewHolder) {
        if (viewHolder.activeEventBannerTimerUpdatingTask != null) {
            viewHolder.activeEventBannerTimerUpdatingTask.cancel();
            viewHolder.activeEventBannerTimerUpdatingTask = null;
        }
        if (viewHolder.timer != null) {
            viewHolder.timer.cancel();
            viewHolder.timer.purge();
            viewHolder.timer = null;
        }
        // A null or empty list returns with nothing scheduled, which keeps get(position) from
        // running on an empty list.
        if (listBabyEvent != null && listBabyEvent.size() != 0 && listBabyEvent.get(position).isEventOngoing()) {
            viewHolder.timer = new Timer();
            // The task gets the time the event has been ongoing since, its stored duration and its
            // type, plus this adapter and the holder to report back to.
            viewHolder.activeEventBannerTimerUpdatingTask = new ActiveEventBannerTimerUpdatingTask(listBabyEvent.get(position).getEventIsOngoingSince(), listBabyEvent.get(position).getDurationMilliseconds(), listBabyEvent.get(position).getEventType(), this, viewHolder);
            // Delay 0 and period 950 ms: the first tick runs at once and later ones follow every
            // 950 ms until clearTimerAndTask or the next initiateTimer cancels them.
            viewHolder.timer.schedule(viewHolder.activeEventBannerTimerUpdatingTask, 0, 950);
        }
    }

    /**
     * Picks the action text for the event type, then posts a runnable holding the first row, the
     * elapsed milliseconds, the baby name and that text, and the runnable builds the displayed
     * line. onBindViewHolder also calls this directly to fill a row from the stored duration.
     */
    @Override
    public void updateTimer(final ViewHolder viewHolder, final long milliseconds, final String eventType) {
        String actionString;

        if (eventType.equals(EventType.Feeding.getEncodedValue())) {
            actionString = resources.getString(R.string.component_eventlist_is_eating);
        } else if (eventType.equals(EventType.Sleep.getEncodedValue())) {
            actionString = resources.getString(R.string.activity_sleep_is_sleeping);
        } else if (eventType.equals(EventType.Walk.getEncodedValue())) {
            actionString = resources.getString(R.string.active_event_banner_active_text_walk);
        } else if (eventType.equals(EventType.Bath.getEncodedValue())) {
            actionString = resources.getString(R.string.active_event_banner_active_text_bath);
        } else if (eventType.equals(EventType.Tummy.getEncodedValue())) {
            // replace removes every "{} " from the tummy header string, trailing space included,
            // so only its remaining words are shown.
            actionString = resources.getString(R.string.activity_tummy_active_header).replace("{} ", "");
        } else {
            // Only the five types that getItemViewType maps to a row have text here; any other
            // type ends with an Error.
            throw new Error("Event type not implemented, please do!");
        }

        // An OutOfMemoryError while building or posting the runnable drops only this one update,
        // and the calling thread carries on.
        try {
            mainThreadHandler.post(new ActiveEventBannerTimeDisplayUpdatingRunnable(viewHolder.firstRow, milliseconds, currentlySelectedBabyName, actionString, timeUtilities));
        } catch (OutOfMemoryError e) {
            return;
        }
    }

    /**
     * Binds in four steps: the timer, chosen by event identity; the first-row text; the button
     * icon, chosen by state; and then the start-time row plus, for feeding, the icon for the feed
     * type.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int actualListViewPosition) {
        int type = getItemViewType(actualListViewPosition);
        int pos = actualListViewPosition - HEADER_COUNT;
        BabyEvent babyEvent = listBabyEvent.get(pos);

        // babyEventUuid starts null, so the first bind of a holder always reaches initiateTimer;
        // after that, a rebind of the same event, as notifyDataSetChanged causes, keeps the timer
        // already running.
        if (!babyEvent.getUuid().equals(holder.babyEventUuid)) {
            holder.babyEventUuid = babyEvent.getUuid();
            initiateTimer(pos, holder);
        }

        // Fills the first row while it is still empty, and always for paused events. Paused events
        // get no timer, so this is where their duration text is set.
        if (holder.firstRow.getText().toString().isEmpty() || !babyEvent.isEventOngoing()) {
            updateTimer(holder, babyEvent.getDurationMilliseconds(), babyEvent.getEventType());
        }

        // Covers a holder still bound to the same ongoing event whose task was cleared, for
        // instance by clearTimerAndTask on the shutdown broadcast, so the time starts ticking
        // again.
        if (babyEvent.isEventOngoing() && holder.activeEventBannerTimerUpdatingTask == null) {
            initiateTimer(pos, holder);
        }

        // Ongoing events show pause and the others play; types for which
        // EventType.isPartOfBaseFour is true use the plain icons and the rest the dark small ones,
        // the same choice the pause click handler makes.
        if (babyEvent.isEventOngoing()) {
            if (EventType.isPartOfBaseFour(babyEvent.getEventType())) {
                holder.pauseButton.setImageResource(R.drawable.ic_pause);
            } else {
                holder.pauseButton.setImageResource(R.drawable.ic_pause_button_dark_small);
            }
        } else {
            if (EventType.isPartOfBaseFour(babyEvent.getEventType())) {
                holder.pauseButton.setImageResource(R.drawable.ic_play);
            } else {
                holder.pauseButton.setImageResource(R.drawable.ic_play_button_dark_small);
            }
        }

        // The second row joins the started-at label, the start time in the preferred format, and
        // the relative day from TimeUtilities, whose second argument is true.
        holder.secondRow.setText(
                resources.getString(R.string.component_eventlist_started_at) + " " +
                        ViewUtilities.getTimeFormattedString(preferredTimeFormat, listBabyEvent.get(pos).getStartTime()) + " " +
                        this.timeUtilities.relativeDateToNow(listBabyEvent.get(pos).getStartTime(), true)
        );

        if (type == TYPE_FEEDING) {
            String feedType = listBabyEvent.get(pos).getFeedType();
            // Only the codes "LB", "RB" and "BM" set an icon; any other feed type leaves the icon
            // the view already has.
            switch (feedType) {
                case "LB":
                    holder.eventIcon.setImageResource(R.drawable.ic_list_left_breast);
                    break;
                case "RB":
                    holder.eventIcon.setImageResource(R.drawable.ic_list_right_breast);
                    break;
                case "BM":
                    holder.eventIcon.setImageResource(R.drawable.ic_list_feed_bottle_white);
                    break;
            }
        }
    }

    /**
     * Inflates the layout for the view type; sleep rows use two layouts, chosen earlier by
     * getItemViewType from the active baby. Each value getItemViewType can return has a branch
     * here, so view is set for every type that came from there.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;

        if (viewType == TYPE_FEEDING) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_event_banner_row_feeding, parent, false);
        } else if (viewType == TYPE_SLEEP_MALE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_event_banner_row_sleep_male, parent, false);
        } else if (viewType == TYPE_SLEEP_FEMALE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_event_banner_row_sleep_female, parent, false);
        } else if (viewType == TYPE_WALK) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_event_banner_row_walk, parent, false);
        } else if (viewType == TYPE_BATH) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_event_banner_row_bath, parent, false);
        } else if (viewType == TYPE_TUMMY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_event_banner_row_tummy, parent, false);
        }

        return new ViewHolder(view, viewType);
    }


    /**
     * position must lie from 0 to the list size; notifying just that slot lets RecyclerView insert
     * the one row without rebinding the others.
     */
    public void add(int position, BabyEvent item) {
        listBabyEvent.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Removes the first event whose UUID equals item; an unknown UUID returns without touching the
     * list or notifying.
     */
    public void remove(String item) {
        int position = -1;
        for (int i = 0; i < listBabyEvent.size(); i++) {
            if (listBabyEvent.get(i).getUuid().equals(item)) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return;
        }
        listBabyEvent.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Maps the event's encoded type to a row type: a Sleep event gives 22 when
     * activeBaby.isBabyFemale() is true and 21 otherwise. Types outside the five cases throw.
     */
    @Override
    public int getItemViewType(int position) {
        position = position - HEADER_COUNT;

        String eventType = listBabyEvent.get(position).getEventType();
        EventType type = EventType.convertEncodedEventTypeToEnum(eventType);
        switch (type) {
            case Feeding:
                return TYPE_FEEDING;
            case Sleep:
                if (activeBaby.isBabyFemale()) {
                    return TYPE_SLEEP_FEMALE;
                } else {
                    return TYPE_SLEEP_MALE;
                }
            case Walk:
                return TYPE_WALK;
            case Bath:
                return TYPE_BATH;
            case Tummy:
                return TYPE_TUMMY;
        }
        throw new RuntimeException("Unexpected row type in active event banner adapter: " + eventType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows; with three events this gives 0 + 3 + 0 = 3.
        int count = (listBabyEvent == null ? HEADER_COUNT : HEADER_COUNT + listBabyEvent.size()) + FOOTER_COUNT;
        return count;
    }

    /**
     * One ViewHolder per row or event.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The running tick task and its Timer for this holder; initiateTimer replaces both and
         * clearTimerAndTask nulls both, so a null task means nothing is ticking.
         */
        public ActiveEventBannerTimerUpdatingTask activeEventBannerTimerUpdatingTask;
        public Timer timer;
        /**
         * Registered on baseActivity in the constructor; the shutdown receiver unregisters both.
         */
        public BaseBroadcastReceiver threadShutdownBroadcastReceiver;
        public BaseBroadcastReceiver updateTimerBroadcastReceiver;
        public View eventListTopVerticalLink;
        public View eventListBottomVerticalLink;
        public TextView note;
        public TextView firstRow, secondRow;
        public ImageView eventIcon;
        public ImageView stopButton;
        public ImageView pauseButton;
        public View event_banner_largest_container;
        /**
         * Lets the anonymous listeners and receivers below pass the holder itself, where this
         * would refer to the anonymous object.
         */
        public ViewHolder viewHolder = this;
        /**
         * UUID of the event last bound here; onBindViewHolder compares it to decide whether to
         * restart the timer.
         */
        public String babyEventUuid;

        public ViewHolder(final View itemView, final int eventType) {
            super(itemView);

            // The field is still null at this point, so a Timer is always made; the first bind
            // calls initiateTimer, which cancels it and creates another only for an ongoing event.
            if (timer == null) {
                timer = new Timer();
            }

            this.firstRow = (TextView) itemView.findViewById(R.id.component_event_banner_first_row);
            this.secondRow = (TextView) itemView.findViewById(R.id.component_event_banner_second_row);

            this.stopButton = (ImageView) itemView.findViewById(R.id.component_event_banner_stop_button);
            this.pauseButton = (ImageView) itemView.findViewById(R.id.component_event_banner_delete_button);

            this.eventIcon = (ImageView) itemView.findViewById(R.id.component_event_banner_icon);

            event_banner_largest_container = itemView.findViewById(R.id.largest_container);

            this.eventListTopVerticalLink = itemView.findViewById(R.id.eventListTopVerticalLink);
            this.eventListBottomVerticalLink = itemView.findViewById(R.id.eventListBottomVerticalLink);

            // Both null checks always pass in the constructor, so every holder registers its own
            // pair of receivers with baseActivity.
            if (threadShutdownBroadcastReceiver == null) {
                threadShutdownBroadcastReceiver = new BaseBroadcastReceiver() {
                    @Override
                    public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
                        // Only a shutdown whose ActivityName extra matches this adapter's
                        // activity, compared through toString(), stops the timer; unregistering
                        // both receivers then keeps this holder from hearing later broadcasts.
                        // Unregister failures are only logged.
                        if (intent.getStringExtra("ActivityName").equals(baseActivity.toString())) {
                            clearTimerAndTask();

                            try {
                                context.unregisterReceiver(threadShutdownBroadcastReceiver);
                                context.unregisterReceiver(updateTimerBroadcastReceiver);
                            } catch (Exception e) {
                                LoggingUtilities.LogError(ActiveEventBannerAdapter.class.getSimpleName(), Log.getStackTraceString(e));
                            }
                        }
                    }
                };
                baseActivity.registerReceiver(threadShutdownBroadcastReceiver, IntentUtilities.makeIntentFilter("ShutdownAllThreads"));
            }
            if (updateTimerBroadcastReceiver == null) {
                updateTimerBroadcastReceiver = new BaseBroadcastReceiver() {
                    @Override
                    public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
                        // getListPosition is negative while the holder has no adapter position, so
                        // no timer is started then; otherwise initiateTimer rebuilds the timer
                        // from the event now at that position.
                        if (getListPosition() >= 0) {
                            initiateTimer(getListPosition(), viewHolder);
                        }
                    }
                };
                baseActivity.registerReceiver(updateTimerBroadcastReceiver, IntentUtilities.makeIntentFilter("UpdateActiveEventBannerTimer"));
            }

            event_banner_largest_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three click handlers return early while the row has no position, since
                    // listBabyEvent.get with -1 would throw.
                    if (!adapterIsReadyToReceiveInteractionAfterHavingDoneTheLayoutPassAfterReceivingNewData()) {
                        return;
                    }

                    baseActivity.trackEvent("Action", TrackingValues.resolveActiveEventBannerEditTrackingType(getBabyEventForThisRow()));

                    activeEventBannerClickHandler.onEventBannerItemClick(listBabyEvent.get(getListPosition()));
                }
            });

            stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!adapterIsReadyToReceiveInteractionAfterHavingDoneTheLayoutPassAfterReceivingNewData()) {
                        return;
                    }

                    baseActivity.trackEvent("Action", TrackingValues.resolveActiveEventBannerStopTrackingType(getBabyEventForThisRow()));

                    BabyEvent event = getBabyEventForThisRow();
                    if (event == null) {
                        baseActivity.showGenericSnackbarError();
                        return;
                    }
                    // Stopping takes a different path for a running event and for a paused one.
                    if (event.isEventOngoing()) {
                        event = BabyEventUtilities.stopPlayingEvent(event);
                    } else {
                        event = BabyEventUtilities.stopPausedEvent(event);
                    }

                    // Feeding gets its own snackbar showing the duration; other types get the
                    // stopped-or-saved text for their activity type.
                    if (event.getEventType().equals(EventType.Feeding.getEncodedValue())) {
                        SnackbarUtilities.displayFeedEndedSnackbar(v, event.getDurationMilliseconds(), timeUtilities, resources);
                    } else {
                        Snackbar.make(v, EventActivityTextResolver.getEventStoppedOrSavedText(ActivityType.convertEventTypeToActivityType(EventType.convertEncodedEventTypeToEnum(event)), event, baseActivity.getSollaNiaApplication()), Snackbar.LENGTH_LONG).show();
                    }
                    // The event is saved and this holder's timer is cleared before the row leaves
                    // the list, so the old task no longer writes into a holder that
                    // notifyDataSetChanged may rebind to another event; the listener and the two
                    // broadcasts then announce the change and request the upload.
                    babyEventDao.saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(event, false);
                    clearTimerAndTask();
                    // A BabyEvent argument selects List.remove(Object), which drops the first
                    // element equal to event.
                    listBabyEvent.remove(event);
                    notifyDataSetChanged();
                    activeEventBannerClickHandler.onActiveEventBannerItemStopped(event);
                    Broadcasts.safelySendBroadcast(baseActivity, BabyEventUploadingBroadcastReceiver.makeIntent(baseActivity));
                    Broadcasts.broadcastModifiedBabyEvents(baseActivity);
                }
            });

            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!adapterIsReadyToReceiveInteractionAfterHavingDoneTheLayoutPassAfterReceivingNewData()) {
                        return;
                    }

                    baseActivity.trackEvent("Action", TrackingValues.resolveActiveEventBannerPauseTrackingType(getBabyEventForThisRow()));

                    // Pausing saves the event, swaps to the play icon, stops the ticking and shows
                    // a paused snackbar; resuming swaps to the pause icon, saves, and restarts the
                    // timer, which initiateTimer builds from the event found in listBabyEvent at
                    // this position.
                    BabyEvent event = listBabyEvent.get(getListPosition());
                    if (event.isEventOngoing()) {
                        event = BabyEventUtilities.pauseBabyEvent(event);
                        babyEventDao.saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(event, false);
                        if (EventType.isPartOfBaseFour(event.getEventType())) {
                            pauseButton.setImageResource(R.drawable.ic_play);
                        } else {
                            pauseButton.setImageResource(R.drawable.ic_play_button_dark_small);
                        }

                        clearTimerAndTask();
                        ActiveEventBannerUtilities.makeEventPausedSnackbar(v, resources, event).show();
                    } else {
                        event = BabyEventUtilities.resumeBabyEvent(event);
                        if (EventType.isPartOfBaseFour(EventType.convertEncodedEventTypeToEnum(event.getEventType()))) {
                            pauseButton.setImageResource(R.drawable.ic_pause);
                        } else {
                            pauseButton.setImageResource(R.drawable.ic_pause_button_dark_small);
                        }

                        babyEventDao.saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(event, false);
                        initiateTimer(getListPosition(), viewHolder);
                    }
                    // Both branches request an upload of the saved change.
                    Broadcasts.safelySendBroadcast(baseActivity, BabyEventUploadingBroadcastReceiver.makeIntent(baseActivity));
                }
            });
        }

        /**
         * False while getAdapterPosition returns RecyclerView.NO_POSITION, as it does after
         * notifyDataSetChanged until the next layout pass, or after the row is removed.
         */
        protected boolean adapterIsReadyToReceiveInteractionAfterHavingDoneTheLayoutPassAfterReceivingNewData() {
            return getListPosition() >= 0;
        }

        /**
         * A second call does nothing more, since both fields are null after the first; purge drops
         * the cancelled tasks from the timer's queue.
         */
        public void clearTimerAndTask() {
            if (activeEventBannerTimerUpdatingTask != null) {
                activeEventBannerTimerUpdatingTask.cancel();
                activeEventBannerTimerUpdatingTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }

        /**
         * The adapter position minus the zero header count, so -1 when the holder has no position.
         */
        private int getListPosition() {
            return getAdapterPosition() - HEADER_COUNT;
        }

        /**
         * Any exception from the lookup, such as an index out of range for a row without a
         * position, is rethrown to the caller.
         */
        private BabyEvent getBabyEventForThisRow() {
            try {
                return listBabyEvent.get(getListPosition());
            } catch (Exception e) {
                StringBuilder info = new StringBuilder();
                info.append("Baby event list: <br />");

                if (listBabyEvent != null && listBabyEvent.size() > 0) {
                    for (final BabyEvent babyEvent : listBabyEvent) {
                        info.append(babyEvent.toString());
                        info.append("<br />");
                    }
                }

                throw e;
            }
        }

    }

}
