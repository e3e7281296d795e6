/*
 * RecyclerView adapter that draws each SummaryCard of a SummaryList as a fixed-width card. The
 * male or female layout is chosen from the list's gender. The card at position 0 also shows "time
 * since" texts for feeding, sleep and diaper. These texts come from the SummaryCardUpdatedText
 * passed to the constructor or updateSummaryCardText, and from "SummaryCardUpdatedText" broadcasts
 * that each view holder's receiver handles on the main thread. Each holder also registers a
 * "ShutdownAllThreads" receiver that unregisters both of that holder's receivers when the
 * broadcast names the MainActivity.
 */
package veltarex.sollania.sharedcomponents.wall.cards.Summary;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.diaper.DiaperActivity;
import veltarex.sollania.activities.event.duration.SleepActivity;
import veltarex.sollania.activities.event.feed.FeedActivity;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater.SummaryCardUpdatedText;
import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.tracking.TrackingHelper;
import veltarex.sollania.utilities.DebugUtilities;
import veltarex.sollania.utilities.IntentUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.List;

public class SummaryListAdapter extends RecyclerView.Adapter<SummaryListAdapter.SummaryCardViewHolder> {

    /**
     * With zero header and footer counts, adapter positions equal card-list indices; raising
     * either shifts listPosition, getListPosition and getItemCount.
     */
    private static final int HEADER_COUNT = 0;
    private static final int FOOTER_COUNT = 0;
    /**
     * Returned by getItemViewType and checked in onCreateViewHolder, onBindViewHolder and the
     * holder constructor.
     */
    private static final int TYPE_SUMMARY_CARD_MALE = 71;
    private static final int TYPE_SUMMARY_CARD_FEMALE = 72;

    /**
     * Converted to pixels in the constructor: at density 2.0 this gives 32 px, and a 1080 px wide
     * device then gets card_width 1080 - 64 = 1016.
     */
    private static final int TOTAL_LATERAL_MARGIN_FOR_CARD_IN_DP_UNITS = 16;

    private SummaryList summaryList;
    private MainActivity mainActivity;
    /**
     * Written again by a view holder when the density conversion gives 0, so that value then holds
     * for every later bind.
     */
    private int lateralMarginInPixels = 0;
    int card_width;
    /**
     * Shared by all holders: written by updateSummaryCardText and by the broadcast receiver, and
     * read in onBindViewHolder, so rebinding position 0 shows the latest text.
     */
    String feedText, sleepText, diaperText;
    SummaryCardTimeSinceLastEventManager summaryCardTimeSinceLastEventManager;

    public SummaryListAdapter(SummaryList summaryList, MainActivity mainActivity, SummaryCardUpdatedText summaryCardUpdatedText) {
        this.summaryList = summaryList;
        this.mainActivity = mainActivity;
        // RecyclerView will not match views to items by id.
        setHasStableIds(false);
        lateralMarginInPixels = (int) (TOTAL_LATERAL_MARGIN_FOR_CARD_IN_DP_UNITS * mainActivity.getDensity());
        this.card_width = mainActivity.getDeviceWidth() - (2 * lateralMarginInPixels);

        // Requires a non-null SummaryCardUpdatedText, since its getters are called directly.
        updateSummaryCardText((summaryCardUpdatedText));

        summaryCardTimeSinceLastEventManager = mainActivity.getSummaryCardTimeSinceLastEventManager();
    }

    /**
     * Only stores the texts; they reach the screen when position 0 is next bound or a broadcast
     * arrives.
     */
    public void updateSummaryCardText(SummaryCardUpdatedText summaryCardUpdatedText) {
        this.feedText = summaryCardUpdatedText.getFeedText();
        this.sleepText = summaryCardUpdatedText.getSleepText();
        this.diaperText = summaryCardUpdatedText.getDiaperText();
    }

    @Override
    public void onBindViewHolder(SummaryCardViewHolder viewHolder, int position) {
        final int type = getItemViewType(position);

        // Equals position while HEADER_COUNT is 0.
        int listPosition = position - HEADER_COUNT;

        //TODO summary card text refresh needs optimization
        //Refresh time since feeding/sleeping/diaper for the first Summary Card.
        if (listPosition == 0){
            //Set text of feeding time since event
            if (feedText != null && !feedText.isEmpty()) {
                viewHolder.summaryTimeSinceFeeding.setVisibility(View.VISIBLE);
                viewHolder.summaryTimeSinceFeeding.setText(feedText);
            } else {
                viewHolder.summaryTimeSinceFeeding.setVisibility(View.GONE);
            }

            //Set text of sleep time since event
            if (sleepText != null && !sleepText.isEmpty()) {
                viewHolder.summaryTimeSinceSleep.setVisibility(View.VISIBLE);
                viewHolder.summaryTimeSinceSleep.setText(sleepText);
            } else {
                viewHolder.summaryTimeSinceSleep.setVisibility(View.GONE);
            }

            //Set text of diaper time since event
            if (diaperText != null && !diaperText.isEmpty()) {
                viewHolder.summaryTimeSinceDiaper.setVisibility(View.VISIBLE);
                viewHolder.summaryTimeSinceDiaper.setText(diaperText);
            } else {
                viewHolder.summaryTimeSinceDiaper.setVisibility(View.GONE);
            }
        } else {//Not the first - make sure it is always hidden
            // Views are recycled, so a holder that once showed position 0 would otherwise keep its
            // visible texts.
            viewHolder.summaryTimeSinceFeeding.setVisibility(View.GONE);
            viewHolder.summaryTimeSinceSleep.setVisibility(View.GONE);
            viewHolder.summaryTimeSinceDiaper.setVisibility(View.GONE);
        }

        // Both gender types bind the same way and differ only in the layout inflated. Any other
        // type throws. The catch logs the holder's null fields, the type, the position and the
        // card list to the tracked-event log, then rethrows as an Error, so the failure is not
        // swallowed.
        try {
            switch (type) {
                case TYPE_SUMMARY_CARD_MALE:
                    bindSummaryCard(viewHolder, listPosition);
                    break;
                case TYPE_SUMMARY_CARD_FEMALE:
                    bindSummaryCard(viewHolder, listPosition);
                    break;
                default:
                    throw new Exception("No type was defined for this card! :(");
            }
        } catch (Exception e) {
            mainActivity.addTrackedEventToLog("Debugging: holder fields", DebugUtilities.listNullAndNonNullMemberFields(viewHolder));
            mainActivity.addTrackedEventToLog("Debugging: view type #" + type);
            mainActivity.addTrackedEventToLog("list position on which onBindViewHolder failed = " + listPosition);
            mainActivity.addTrackedEventToLog(DebugUtilities.convertListToDebugString(this.summaryList.getSummaryCardList()));
            throw new Error(e);
        }
    }

    /**
     * Margins: the first card gets the full right margin and the others a quarter; the last card
     * gets the full left margin and the others a quarter. With 32 px, a middle card has 8 px on
     * each side, so neighbours sit 16 px apart. A single card is both first and last and gets 32
     * px on both sides.
     */
    private void bindSummaryCard(SummaryCardViewHolder viewHolder, int position) {
        final RecyclerView.LayoutParams rootParams = (RecyclerView.LayoutParams) viewHolder.cardRootContainer.getLayoutParams();

        if (position != 0) {
            rootParams.rightMargin = lateralMarginInPixels / 4;
        } else {
            rootParams.rightMargin = lateralMarginInPixels;
        }

        if (position != summaryList.getSummaryCardList().size() - 1) {
            rootParams.leftMargin = lateralMarginInPixels / 4;
        } else {
            rootParams.leftMargin = lateralMarginInPixels;
        }

        viewHolder.cardRootContainer.setLayoutParams(rootParams);

        SummaryCard summaryCard = summaryList.getSummaryCardList().get(position);

        // Feeding

        viewHolder.summaryFeedingLeftBreast.setText(summaryCard.getLeftBreastText());
        viewHolder.summaryFeedingRightBreast.setText(summaryCard.getRightBreastText());

        // if summary list doesn't have breast feeding and has either bottle or solids feeding, hide the rows for breastfeeding.
        if (!summaryList.isHasBreastfeeding() && (summaryList.isHasBottleFeeding() || summaryList.isHasSolidsFeeding())) {
            viewHolder.summaryLeftBreastRow.setVisibility(View.GONE);
            viewHolder.summaryRightBreastRow.setVisibility(View.GONE);
        } else {
            viewHolder.summaryLeftBreastRow.setVisibility(View.VISIBLE);
            viewHolder.summaryRightBreastRow.setVisibility(View.VISIBLE);
        }

        // The text is set even when the row is hidden, so showing the row later needs no rebind.
        viewHolder.summaryFeedingBottle.setText(summaryCard.getBottleFeedingText());
        if (summaryList.isHasBottleFeeding()) {
            viewHolder.summaryBottleRow.setVisibility(View.VISIBLE);
        } else {
            viewHolder.summaryBottleRow.setVisibility(View.GONE);
        }

        viewHolder.summaryPumpText.setText(summaryCard.getPumpText());
        if (summaryList.isHasPumping()) {
            viewHolder.summaryPumpRow.setVisibility(View.VISIBLE);
        } else {
            viewHolder.summaryPumpRow.setVisibility(View.GONE);
        }

        viewHolder.summaryFeedingSolids.setText(summaryCard.getSolidsFeedingText());
        if (summaryList.isHasSolidsFeeding()) {
            viewHolder.summarySolidsRow.setVisibility(View.VISIBLE);
        } else {
            viewHolder.summarySolidsRow.setVisibility(View.GONE);
        }

        // Sleep, diaper and title are shown on every card regardless of the flags.
        viewHolder.summarySleepText.setText(summaryCard.getSleepText());
        viewHolder.summaryDiaperText.setText(summaryCard.getDiaperText());
        viewHolder.cardTitle.setText(summaryCard.getCardTitle());
    }

    @Override
    public SummaryCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_SUMMARY_CARD_MALE) {
            // Inflating with the parent but not attaching it gives the view
            // RecyclerView.LayoutParams, which the holder's cast relies on.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wall_summary_card_male, parent, false);
        } else if (viewType == TYPE_SUMMARY_CARD_FEMALE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wall_summary_card_female, parent, false);
        }
        SummaryCardViewHolder evh = new SummaryCardViewHolder(view, viewType);
        return evh;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the list's gender, so every card in one list shares a type.
        switch (summaryList.getBabyGender()) {
            case Male:
                return TYPE_SUMMARY_CARD_MALE;
            case Female:
                return TYPE_SUMMARY_CARD_FEMALE;
            default:
                throw new RuntimeException("Unexpected summary card type");
        }
    }

    @Override
    public int getItemCount() {
        // The card count plus the header and footer counts, both zero.
        return summaryList.getSummaryCardList() == null ? 0 : summaryList.getSummaryCardList().size() + HEADER_COUNT + FOOTER_COUNT;
    }

    /**
     * Linear search by identifier; returns the index of the first match, or -1 when none matches
     * or the list is empty.
     */
    public int indexOf(String identifier) {
        for (SummaryCard summaryCard : summaryList.getSummaryCardList()) {
            if (summaryCard.getSummaryCardIdentifier().equals(identifier)) {
                return summaryList.getSummaryCardList().indexOf(summaryCard);
            }
        }

        return -1;
    }

    public List<SummaryCard> getSummaryCards() {
        // Returns the list held by the SummaryList, so changes to it show after the adapter is
        // notified.
        return this.summaryList.getSummaryCardList();
    }


    /**
     * Inner class, so it reads the adapter's mainActivity, card_width, lateralMarginInPixels and
     * the shared text fields.
     */
    public class SummaryCardViewHolder extends RecyclerView.ViewHolder {
        public TextView cardTitle;
        public TextView summaryFeedingLeftBreast;
        public TextView summaryFeedingRightBreast;
        public TextView summaryFeedingBottle;
        public TextView summaryFeedingSolids;
        public TextView summarySleepText;
        public TextView summaryDiaperText;
        public TextView summaryPumpText;
        public ViewGroup cardRootContainer;

        public TextView summaryTimeSinceFeeding;
        public TextView summaryTimeSinceSleep;
        public TextView summaryTimeSinceDiaper;

        //Allow all 'information rows' be hidden as necessary
        public LinearLayout summaryLeftBreastRow;
        public LinearLayout summaryRightBreastRow;
        public LinearLayout summaryBottleRow;
        public LinearLayout summarySolidsRow;
        public LinearLayout summaryPumpRow;

        public int viewType;

        /**
         * Each holder registers its own pair with mainActivity, so the number of registrations
         * grows with the number of holders RecyclerView creates.
         */
        public BaseBroadcastReceiver updateCardTextBroadcastReceiver;
        public BaseBroadcastReceiver threadShutdownBroadcastReceiver;

        public SummaryCardViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;

            // For any other view type, every view field stays null.
            if (viewType == TYPE_SUMMARY_CARD_MALE || viewType == TYPE_SUMMARY_CARD_FEMALE) {

                view.findViewById(R.id.summary_feeding_plus_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each plus icon opens its event screen with its own tracking label.
                        mainActivity.startActivity(FeedActivity.makeVanillaIntent(mainActivity,new TrackingHelper("Action", "Summary Card Add Feeding")));
                    }
                });

                view.findViewById(R.id.summary_sleeping_plus_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mainActivity.startActivity(SleepActivity.makeVanillaIntent(mainActivity, new TrackingHelper("Action", "Summary Card Add Sleep")));
                    }
                });

                view.findViewById(R.id.summary_diaper_plus_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mainActivity.startActivity(DiaperActivity.makeVanillaIntent(mainActivity, new TrackingHelper("Action", "Summary Card Add Diaper")));
                    }
                });

                cardRootContainer = (ViewGroup) view.findViewById(R.id.wall_card_root_container);

                RecyclerView.LayoutParams rootParams = (RecyclerView.LayoutParams) cardRootContainer.getLayoutParams();
                // Fixes every card to the device width minus both lateral margins.
                rootParams.width = card_width;
                // Zero only when 16 times the density truncates to 0; the layout's own left margin
                // is then used for all later binds.
                if (lateralMarginInPixels == 0) {
                    lateralMarginInPixels = rootParams.leftMargin;
                }

                cardTitle = getHeaderTextView(view);
                summaryFeedingLeftBreast = (TextView) view.findViewById(R.id.summary_left_breast_text);
                summaryFeedingRightBreast = (TextView) view.findViewById(R.id.summary_right_breast_text);
                summaryFeedingBottle = (TextView) view.findViewById(R.id.summary_bottle_text);
                summaryFeedingSolids = (TextView) view.findViewById(R.id.summary_meal_text);
                summarySleepText = (TextView) view.findViewById(R.id.summary_sleeping_text);
                summaryDiaperText = (TextView) view.findViewById(R.id.summary_diaper_text_one);
                summaryPumpText = (TextView) view.findViewById(R.id.summary_pump_text);

                summaryTimeSinceFeeding = (TextView) view.findViewById(R.id.summary_time_since_feeding);
                summaryTimeSinceSleep = (TextView) view.findViewById(R.id.summary_time_since_sleep);
                summaryTimeSinceDiaper = (TextView) view.findViewById(R.id.summary_time_since_diaper);

                summaryLeftBreastRow = (LinearLayout) view.findViewById(R.id.summary_row_left_breast);
                summaryRightBreastRow = (LinearLayout) view.findViewById(R.id.summary_row_right_breast);
                summaryBottleRow = (LinearLayout) view.findViewById(R.id.summary_row_bottle);
                summarySolidsRow = (LinearLayout) view.findViewById(R.id.summary_row_solids);
                summaryPumpRow = (LinearLayout) view.findViewById(R.id.summary_row_pump);

                if (updateCardTextBroadcastReceiver == null) {
                    updateCardTextBroadcastReceiver = new BaseBroadcastReceiver() {
                        @Override
                        public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
                            // Only the holder bound at list position 0 applies the update; an
                            // unbound holder reports -1 and ignores it.
                            if (getListPosition() == 0) {
                                if (intent.getSerializableExtra("sct") != null) {
                                    // The "sct" extra must be a SummaryCardUpdatedText; the cast
                                    // throws for any other Serializable.
                                    final SummaryCardUpdatedText summaryCardUpdatedText = (SummaryCardUpdatedText) intent.getSerializableExtra("sct");
                                    // View changes are posted to the main-thread handler because
                                    // views may only be touched on the UI thread.
                                    mainActivity.getMainThreadHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            //Invoked on the UI Thread
                                            feedText = summaryCardUpdatedText.getFeedText();
                                            if (feedText != null && !feedText.isEmpty()) {
                                                summaryTimeSinceFeeding.setVisibility(View.VISIBLE);
                                                summaryTimeSinceFeeding.setText(feedText);
                                            } else {
                                                summaryTimeSinceFeeding.setVisibility(View.GONE);
                                            }

                                            sleepText = summaryCardUpdatedText.getSleepText();
                                            if(sleepText != null && !sleepText.isEmpty()) {
                                                summaryTimeSinceSleep.setVisibility(View.VISIBLE);
                                                summaryTimeSinceSleep.setText(sleepText);
                                            } else  {
                                                summaryTimeSinceSleep.setVisibility(View.GONE);
                                            }

                                            diaperText = summaryCardUpdatedText.getDiaperText();
                                            if (diaperText != null && !diaperText.isEmpty()){
                                                summaryTimeSinceDiaper.setVisibility(View.VISIBLE);
                                                summaryTimeSinceDiaper.setText(diaperText);
                                            } else{
                                                summaryTimeSinceDiaper.setVisibility(View.GONE);
                                            }

                                            summaryTimeSinceSleep.setText(summaryCardUpdatedText.getSleepText());
                                            summaryTimeSinceDiaper.setText(summaryCardUpdatedText.getDiaperText());
                                        }
                                    });
                                }
                            }
                        }
                    };

                    try {
                        // A failed registration is only logged; the holder still binds but gets no
                        // live time-since updates.
                        mainActivity.registerReceiver(updateCardTextBroadcastReceiver, IntentUtilities.makeIntentFilter("SummaryCardUpdatedText"));
                    } catch (Exception e) {
                        LoggingUtilities.LogError(e);
                    }
                }

                if (threadShutdownBroadcastReceiver == null) {
                    threadShutdownBroadcastReceiver = new BaseBroadcastReceiver() {
                        @Override
                        public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
                            // Should be received only when the message meant for this class
                            if (intent.getStringExtra("ActivityName").equals(mainActivity.toString())) {
                                try {
                                    // Both receivers of this holder are dropped together;
                                    // unregister errors are logged, not thrown.
                                    context.unregisterReceiver(threadShutdownBroadcastReceiver);
                                    context.unregisterReceiver(updateCardTextBroadcastReceiver);
                                } catch (Exception e) {
                                    LoggingUtilities.LogError(SummaryListAdapter.class.getSimpleName(), Log.getStackTraceString(e));
                                }
                            }
                        }
                    };
                    try {
                        mainActivity.registerReceiver(threadShutdownBroadcastReceiver, IntentUtilities.makeIntentFilter("ShutdownAllThreads"));
                    } catch (Exception e) {
                        LoggingUtilities.LogError(e);
                    }
                }
            }
        }

        private TextView getHeaderTextView(View view) {
            return (TextView) view.findViewById(R.id.wall_card_header_text);
        }

        private int getListPosition() {
            // Subtracts the header count so the result matches the card-list index.
            return this.getAdapterPosition() - HEADER_COUNT;
        }

    }

}
