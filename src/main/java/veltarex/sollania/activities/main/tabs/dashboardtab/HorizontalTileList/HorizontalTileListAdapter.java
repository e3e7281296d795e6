/*
 * Feeds a RecyclerView of dashboard tiles, one per BabyActivity in babyActivityList.
 * getItemViewType turns each activity's type into one of the TYPE_ constants, and
 * onCreateViewHolder inflates the matching tile layout. WallViewHolder wires clicks on the tile's
 * card to DashboardTileIntentResolver, passing the activity type and the icon view. Long clicks
 * also pass the BabyEvent at the same index, so babyEvents is read as a list parallel to
 * babyActivityList. HEADER_COUNT and FOOTER_COUNT are 0, so adapter positions and list indices
 * coincide.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab.HorizontalTileList;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import veltarex.sollania.R;
import veltarex.sollania.activities.addevent.AddEventGridClickHandler;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardFragment;
import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTileIntentResolver;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;
import veltarex.sollania.babyevent.BabyEvent;

import java.util.List;

public class HorizontalTileListAdapter extends RecyclerView.Adapter<HorizontalTileListAdapter.WallViewHolder> {

    /**
     * Both are 0, so there are no extra rows: getItemCount adds nothing, and the position-to-index
     * shifts in getItemViewType and getListPosition leave values unchanged.
     */
    private final static int HEADER_COUNT = 0;
    private final static int FOOTER_COUNT = 0;

    // Event type ask
    private final static int TYPE_FEED = 1;
    /**
     * Each of these values is a RecyclerView view-type key. They only need to differ from one
     * another, since they select the layout in onCreateViewHolder, and holders are reused only
     * among items that share a key.
     */
    private final static int TYPE_SLEEP = 2;
    private final static int TYPE_DIAPER = 3;
    private final static int TYPE_MEASURE = 4;

    // Event type add
    private final static int TYPE_BATH = 10;
    private final static int TYPE_MEDICATION = 20;
    private final static int TYPE_WALK = 30;

    //General event type
    private final static int TYPE_MOOD = 40;
    private final static int TYPE_NOTE = 50;
    private final static int TYPE_PLAY = 60;
    private final static int TYPE_TEMPERATURE = 70;
    private final static int TYPE_ADD_ACTIVITY = 80;
    private final static int TYPE_CUSTOM_ACTIVITY = 90;
    private final static int TYPE_TUMMY = 100;

    private List<BabyActivity> babyActivityList;
    private MainActivity mainActivity;
    private final Baby baby;
    private DashboardFragment dashboardFragment;
    private AddEventGridClickHandler clickHandler;

    /**
     * Read only by the long-click handler, at the same index as babyActivityList, so it needs an
     * entry for every tile that can be long-pressed.
     */
    private List<BabyEvent> babyEvents;

    /**
     * Both lists are stored by reference, not copied. A null babyActivityList yields zero items
     * through getItemCount.
     */
    public HorizontalTileListAdapter(List<BabyActivity> babyActivityList, MainActivity mainActivity, Baby baby, DashboardFragment dashboardFragment, List<BabyEvent> babyEvents) {
        this.babyActivityList = babyActivityList;
        this.mainActivity = mainActivity;
        this.baby = baby;
        this.dashboardFragment = dashboardFragment;
        this.babyEvents = babyEvents;
    }

    /**
     * Swaps the list that the long-click handler reads. No notify call is made, and none is needed
     * for display, because no bind step reads babyEvents.
     */
    public void setBabyEvents(List<BabyEvent> babyEvents) {
        this.babyEvents = babyEvents;
    }

    @Override
    public WallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View result;
        switch (viewType) {
            case TYPE_ADD_ACTIVITY:
                result = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_activity_list_add_activity, parent, false);
                break;

            // Addable event Tile
            case TYPE_FEED:
                result = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_activity_list_feeding, parent, false);
                break;
            case TYPE_SLEEP:
                // The boy or girl sleep layout is chosen from the active baby when the holder is
                // created, not when it is bound.
                result = mainActivity.isActiveBabyMale()
                        ? LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.horizontal_activity_list_sleep_boy, parent, false) :
                                LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.horizontal_activity_list_sleep_girl, parent, false);
                break;
            case TYPE_DIAPER:
                result = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_activity_list_diaper, parent, false);
                break;
            case TYPE_MEASURE:
                result = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_activity_list_measure, parent, false);
                break;

            case TYPE_CUSTOM_ACTIVITY:
                result = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_activity_list_custom_activity, parent, false);
                break;

            // Event type add
            case TYPE_BATH:
                result = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_activity_list_bath, parent, false);
                break;
            case TYPE_MEDICATION:
                result = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_activity_list_medication, parent, false);
                break;
            case TYPE_WALK:
                result = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_activity_list_walk, parent, false);
                break;


            //General event type
            case TYPE_MOOD:
                result = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_activity_list_mood, parent, false);
                break;
            case TYPE_NOTE:
                result = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_activity_list_note, parent, false);
                break;
            case TYPE_PLAY:
                result = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_activity_list_play, parent, false);
                break;
            case TYPE_TEMPERATURE:
                result = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_activity_list_temperature, parent, false);
                break;
            case TYPE_TUMMY:
                result = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_activity_list_tummy, parent, false);
                break;

            default:
                result = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.activity_add_event_tile_bath, parent, false);
                break;
        }
        // viewType is kept on the holder, where the long-click handler switches on it.
        return new WallViewHolder(result, viewType);
    }

    @Override
    public void onBindViewHolder(WallViewHolder holder, int position) {
        // The type is recomputed from the list rather than read from holder.viewType. Add-activity
        // tiles and custom-activity tiles (the latter through default) get no bind step, and every
        // other type goes to onBindEventTile.
        final int i = getItemViewType(position);
        switch (i) {
            case TYPE_ADD_ACTIVITY:
                break;
            case TYPE_FEED:
            case TYPE_SLEEP:
            case TYPE_DIAPER:
            case TYPE_MEASURE:

            case TYPE_BATH:
            case TYPE_MEDICATION:
            case TYPE_WALK:

            case TYPE_MOOD:
            case TYPE_NOTE:
            case TYPE_PLAY:
            case TYPE_TEMPERATURE:
            case TYPE_TUMMY:
                onBindEventTile(holder, i);
                break;
            default:
                break;
        }
    }

    private void onBindEventTile(WallViewHolder holder, int i) {

    }


    @Override
    public int getItemViewType(int position) {

        // HEADER_COUNT
        position += this.HEADER_COUNT;

        // With HEADER_COUNT at 0 the list index equals the position. A position outside the list
        // makes List.get throw IndexOutOfBoundsException.
        BabyActivity babyActivity = babyActivityList.get(position);

        switch (babyActivity.getActivityType()) {
            case AddActivitySpecialInstruction:
                return TYPE_ADD_ACTIVITY;
            case Feed:
                return TYPE_FEED;
            case Sleep:
                return TYPE_SLEEP;
            case Diaper:
                return TYPE_DIAPER;
            case Measure:
                return TYPE_MEASURE;

            case Bath:
                return TYPE_BATH;
            case Medication:
                return TYPE_MEDICATION;
            case Walk:
                return TYPE_WALK;


            case Note:
                return TYPE_NOTE;
            case Mood:
                return TYPE_MOOD;
            case Play:
                return TYPE_PLAY;
            case Temperature:
                return TYPE_TEMPERATURE;
            case Tummy:
                return TYPE_TUMMY;
            case CustomActivity:
                return TYPE_CUSTOM_ACTIVITY;
            default:
                // Any activity type not matched above throws an Error whose message is the
                // template with {} replaced by the type's name.
                throw new Error("Wrong activityType: {}".replace("{}", babyActivity.getActivityType().toString()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list means zero items, so RecyclerView never calls getItemViewType on it.
        // Otherwise, for example, 5 activities give 5 + 0 + 0 = 5 tiles.
        return babyActivityList == null ? 0 : babyActivityList.size() + HEADER_COUNT + FOOTER_COUNT;
    }


    /**
     * Non-static, so its listeners read the adapter's current lists and mainActivity when the
     * click happens rather than when the holder was made.
     */
    public class WallViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView icon;
        public int viewType;

        public WallViewHolder(View v, int viewType) {
            super(v);
            this.viewType = viewType;
            // Every inflated layout needs both ids. A missing card view leaves cardView null, and
            // the setOnClickListener call below then throws NullPointerException.
            icon = (ImageView) v.findViewById(R.id.horizontal_activity_list_imageview);
            cardView = (CardView) v.findViewById(R.id.horizontal_activity_list_cardview);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder whose item was removed, or is not yet laid out, reports
                    // NO_POSITION, and the click is dropped instead of indexing the list with it.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    DashboardTileIntentResolver.startActivityShortClick(babyActivityList.get(getListPosition()).getActivityType(), mainActivity, icon);
                }
            });
            cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // There is only a default branch, so every viewType takes the same path.
                    switch (viewType) {

                        default:

                            // Returning false leaves the long press unconsumed. Returning true
                            // below consumes it, so Android does not also deliver the short click.
                            if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;
                            // The same index is used on babyEvents, so babyEvents must hold an
                            // entry at this position or List.get throws.
                            DashboardTileIntentResolver.startActivityLongClick(babyActivityList.get(getListPosition()).getActivityType(), mainActivity, icon,babyEvents.get(getListPosition()), mainActivity.getActiveEventBannerManager());
                            return true;

                    }

                }
            });

        }

        /**
         * Maps adapter position to list index. With HEADER_COUNT at 0, position 3 reads item 3 of
         * both babyActivityList and babyEvents.
         */
        private int getListPosition() {
            return getAdapterPosition() + HEADER_COUNT;
        }
    }

}
