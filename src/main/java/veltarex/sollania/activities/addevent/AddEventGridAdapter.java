/*
 * Backs the add-activity grid. It is a RecyclerView adapter that maps each SelectableEventTile's
 * ActivityType to a view-type id, inflates the matching tile layout, and draws a green border and
 * a checked box on active tiles. Clicks go from the holder's listener to the
 * AddEventGridClickHandler, which decides whether the activity is disabled or activated. The
 * ActivityModificationResult it returns then drives both the tile's visuals and its
 * isActivityActive flag. Binding and clicks both read the shared tile list at adapter position
 * minus HEADER_COUNT, so they always index it the same way.
 */
package veltarex.sollania.activities.addevent;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import veltarex.sollania.R;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.List;

/**
 * Grid of selectable activity tiles; each click asks the handler and then mirrors the returned
 * result on the tile.
 */
public class AddEventGridAdapter extends RecyclerView.Adapter<AddEventGridAdapter.WallViewHolder> {

    private BaseActivity baseActivity;
    /**
     * Receives every tile click and returns the result the listener acts on. The grid screen
     * passes itself here, so persisting, tracking and purchase prompts happen there.
     */
    private AddEventGridClickHandler clickHandler;
    /**
     * The caller's list object is stored, not a copy, so setActivityActive calls from the click
     * listener change the caller's tiles too.
     */
    private List<SelectableEventTile> selectableEventTiles;
    private final Baby baby;

    /**
     * Both counts are 0, so adapter positions equal list indices; changing them shifts every index
     * calculation.
     */
    private static final int HEADER_COUNT = 0;
    private static final int FOOTER_COUNT = 0;

    /**
     * These view-type ids must stay distinct. onCreateViewHolder and getItemViewType must agree on
     * them.
     */
    private static final int TYPE_BATH = 10;
    private static final int TYPE_MEDICATION  = 20;
    private static final int TYPE_WALK = 30;
    private static final int TYPE_MOOD = 40;
    private static final int TYPE_NOTE = 50;
    private static final int TYPE_PLAY = 60;
    private static final int TYPE_TEMPERATURE = 70;
    private static final int TYPE_ADD_ACTIVITY = 80;
    private static final int TYPE_CUSTOM_ACTIVITY = 90;
    private static final int TYPE_TUMMY = 100;

    /**
     * Only stores references. Nothing is inflated or bound until the RecyclerView asks for views.
     */
    public AddEventGridAdapter(List<SelectableEventTile> selectableEventTiles, BaseActivity baseActivity,
                               AddEventGridClickHandler clickHandler, Baby baby) {
        this.selectableEventTiles = selectableEventTiles;
        this.baseActivity = baseActivity;
        this.baby = baby;
        this.clickHandler = clickHandler;
    }

    /**
     * Every branch inflates into parent without attaching (false), because RecyclerView attaches
     * the returned view itself. The viewType is also kept on the holder.
     */
    @Override
    public AddEventGridAdapter.WallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardview;
        switch (viewType) {
            case TYPE_BATH:
                cardview = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_bath, parent, false);
                break;
            case TYPE_MEDICATION:
                cardview = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_medication, parent, false);
                break;
            case TYPE_WALK:
                cardview = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_walk, parent, false);
                break;
            case TYPE_MOOD:
                cardview = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_mood, parent, false);
                break;
            case TYPE_NOTE:
                cardview = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_note, parent, false);
                break;
            case TYPE_PLAY:
                cardview = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_play, parent, false);
                break;
            case TYPE_TEMPERATURE:
                cardview = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_temperature, parent, false);
                break;
            case TYPE_ADD_ACTIVITY:
                cardview = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_add_event, parent, false);
                break;
            case TYPE_CUSTOM_ACTIVITY:
                cardview = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_customized_event, parent, false);
                break;
            case TYPE_TUMMY:
                cardview = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_tummy, parent, false);
                break;
            // Unknown view types fall back to the bath tile layout.
            default:
                cardview = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_bath, parent, false);
        }

        return new WallViewHolder(cardview, viewType);
    }

    @Override
    public void onBindViewHolder(AddEventGridAdapter.WallViewHolder holder, int position) {
        // The view type is recomputed from the tile rather than read from the holder. With
        // HEADER_COUNT at 0, adapter position 3 binds list index 3.
        int viewType = getItemViewType(position);

        int listPosition = position - HEADER_COUNT;

        if (viewType != TYPE_ADD_ACTIVITY || viewType != TYPE_CUSTOM_ACTIVITY) {
            // Binding only refreshes the border and checkbox from the tile's stored active flag,
            // so a recycled holder never keeps a previous tile's checked state.
            onBindEventTile(holder, listPosition);
        }
    }

    /**
     * Changes only the drawables. The caller must update the tile's flag, as the click listener
     * does right after calling this.
     */
    public void modifyActivationState(WallViewHolder thisHolder, boolean activated){
        if(activated){
            thisHolder.cardviewContainer.setBackgroundResource(R.drawable.cardview_background_green_border);
            thisHolder.checkboxIcon.setImageResource(R.drawable.ic_checkbox_on);
        } else {
            // Resource 0 removes the green border background.
            thisHolder.cardviewContainer.setBackgroundResource(0);
            thisHolder.checkboxIcon.setImageResource(R.drawable.ic_checkbox_off);
        }

    }

    /**
     * position here is already a list index, converted by the caller.
     */
    private void onBindEventTile(AddEventGridAdapter.WallViewHolder holder, int position) {
        SelectableEventTile selectableEventTile = selectableEventTiles.get(position);
        modifyActivationState(holder, selectableEventTile.isActivityActive());
    }

    /**
     * For example, a Mood tile maps to 40, which onCreateViewHolder turns into the mood layout.
     * The same tile list and offset are used as in binding.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;

        int relativePosition = position - HEADER_COUNT;
        // Every ActivityType that can appear in the list must be mapped here, or the default
        // branch throws an Error.
        SelectableEventTile selectableEventTile = selectableEventTiles.get(relativePosition);

        switch (selectableEventTile.getActivityType()){
            case Bath:
                viewType = TYPE_BATH;
                break;
            case CustomActivity:
                viewType = TYPE_CUSTOM_ACTIVITY;
                break;
            case AddActivitySpecialInstruction:
                viewType = TYPE_ADD_ACTIVITY;
                break;
            case Medication:
                viewType  = TYPE_MEDICATION;
                break;
            case Mood:
                viewType = TYPE_MOOD;
                break;
            case Note:
                viewType = TYPE_NOTE;
                break;
            case Play:
                viewType = TYPE_PLAY;
                break;
            case Temperature:
                viewType = TYPE_TEMPERATURE;
                break;
            case Tummy:
                viewType = TYPE_TUMMY;
                break;
            case Walk:
                viewType = TYPE_WALK;
                break;
            default:
                throw new Error("Wrong activityType: {}".replace("{}", selectableEventTile.getActivityType().toString()));
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of throwing.
        if(selectableEventTiles == null){
            return HEADER_COUNT + FOOTER_COUNT + 0;
        }
        return HEADER_COUNT + FOOTER_COUNT + selectableEventTiles.size();
    }


    /**
     * Inner (non-static) class, so the listener can reach the adapter's list and clickHandler.
     * Child views are looked up once per holder and reused across binds.
     */
    public class WallViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout cardviewContainer;
        public ImageView checkboxIcon;
        public int viewType;
        /**
         * Lets the anonymous click listener refer to this holder.
         */
        public WallViewHolder thisHolder;

        public WallViewHolder(View view, int viewType) {
            super(view);

            this.viewType = viewType;
            this.thisHolder = this;

            // Every tile layout must contain both ids. If the container is missing,
            // setOnClickListener below throws a NullPointerException when the holder is created.
            cardviewContainer = (FrameLayout) view.findViewById(R.id.grid_selectable_event_cardview_container_with_border);
            checkboxIcon = (ImageView) view.findViewById(R.id.grid_selectable_event_checkbox);

            // The listener is set once per holder, not per bind. That is why it looks the tile up
            // at click time instead of capturing one.
            cardviewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // NO_POSITION appears when the holder is being removed or its position is not
                    // yet known. Indexing with it would give -1 and throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // The tile is read at the holder's current adapter position, so clicks follow
                    // list changes.
                    SelectableEventTile selectableEventTile = AddEventGridAdapter.this.selectableEventTiles.get(getListPosition());

                    // The add-activity tile never toggles; it only forwards to the handler.
                    if(selectableEventTile.getActivityType() == ActivityType.AddActivitySpecialInstruction){
                        clickHandler.handleAddCustomActivityClick();
                        return;
                    }

                    // Active tiles go to disableActivity and inactive ones to activateActivity.
                    // The handler persists the change and reports what happened.
                    ActivityModificationResult result;
                    if(selectableEventTile.isActivityActive()) {
                        result = clickHandler.disableActivity(selectableEventTile.getActivityType());
                    }
                    else {
                        result = clickHandler.activateActivity(selectableEventTile.getActivityType());
                    }

                    // Visuals and the tile's flag change only after the handler confirms, so a
                    // denied activation leaves the tile unchecked.
                    switch (result) {
                        // The adapter updates the drawables and the flag itself, so no
                        // notifyItemChanged call is needed for this tile.
                        case ActivityWasActivated:
                            modifyActivationState(thisHolder, true);
                            selectableEventTile.setActivityActive(true);
                            break;
                        case ActivityWasDeactivated:
                            modifyActivationState(thisHolder, false);
                            selectableEventTile.setActivityActive(false);
                            break;
                        // The tile is left as it was. The activity's activateActivity has already
                        // opened the purchase dialog before returning this.
                        case UserHasNoRightToAddOneMoreActivity:
                            LoggingUtilities.LogError("User had no right to add that additional event");
                            break;
                        // The add-activity tile returns before this switch, so this result only
                        // arrives here if a toggle handler returns it.
                        case ActivityWasNotModified:
                            LoggingUtilities.LogError("Some really weird case just happened! :( ");
                            break;
                    }
                }
            });

        }

        /**
         * Both the header and footer counts are 0, so this equals getAdapterPosition. It stays
         * valid only while the check above has ruled out NO_POSITION.
         */
        private int getListPosition(){
            return getAdapterPosition() - HEADER_COUNT;
        }
    }


}
