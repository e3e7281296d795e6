/*
 * Binds one wall card's list of baby events to a RecyclerView, with a caption header at adapter
 * position 0, one row per event after it and a footer as the last row. getItemViewType picks a row
 * type from each event's event type, using the feed type code for feedings and the baby's sex for
 * sleep. onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills the
 * time, note and header caption through a chain of per-type setters. Breast, bottle and sleep rows
 * also show vertical links to neighbouring events. The ellipsis menu on each event row can edit,
 * edit the time, switch breast or delete the event; these actions save through BabyEventDao,
 * refresh the adapter and broadcast the change.
 */
package veltarex.sollania.sharedcomponents.wall.cards.eventlist;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.dropdownselection.dropdownwithunit.medication.MedicationData;
import veltarex.sollania.activities.event.feed.FeedActivity;
import veltarex.sollania.application.Logging.TrackingLogEntry;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.BabyEventDao;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.sharedcomponents.wall.WallAdapter;
import veltarex.sollania.tracking.TrackingValues;
import veltarex.sollania.utilities.BabyEventUtilities;
import veltarex.sollania.utilities.LabelUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.SharedPreferencesUtilities;
import veltarex.sollania.utilities.TimeUtilities;
import veltarex.sollania.utilities.TranslatedStringUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Adapter to bind a BabyEvent list to a RecyclerView, with a header row and a footer row
 */

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.ViewHolder>
{
    /**
     * Rows added around the events. Every conversion between adapter position and babyEventList
     * index adds or subtracts HEADER_COUNT, and getItemCount adds both counts. With 3 events the
     * adapter has 5 rows: the header at 0, the events at positions 1 to 3 (list indices 0 to 2)
     * and the footer at 4.
     */
    private static final int HEADER_COUNT = 1;
    private static final int FOOTER_COUNT = 1;

    /**
     * View type ids are returned by getItemViewType and matched again in onCreateViewHolder and
     * the ViewHolder constructor. RecyclerView keeps recycled holders per id, so every id,
     * including TYPE_FOOTER below, must stay distinct.
     */
    private static final int TYPE_HEADER = 0;

    /**
     * Feeding row types, chosen in getItemViewType from the event's feed type code.
     */
    private static final int TYPE_LEFT_BREAST = 20;
    private static final int TYPE_BOTTLE = 21;
    private static final int TYPE_SOLIDS = 22;
    private static final int TYPE_RIGHT_BREAST = 23;
    private static final int TYPE_PUMP = 24;

    /**
     * Sleep has two row types, picked from babySex, so each gets its own layout and its own header
     * wording in setFirstRowSleep.
     */
    private static final int TYPE_SLEEP_MALE = 30;
    private static final int TYPE_SLEEP_FEMALE = 31;
    private static final int TYPE_DIAPER = 40;
    private static final int TYPE_MEASURE = 50;
    private static final int TYPE_WALK = 60;
    private static final int TYPE_BATH = 62;
    private static final int TYPE_TEMPERATURE = 64;
    private static final int TYPE_NOTE = 66;
    private static final int TYPE_MEDICATION = 68;
    private static final int TYPE_MOOD = 70;
    private static final int TYPE_PLAY = 72;
    private static final int TYPE_TUMMY = 74;

    private static final int TYPE_FOOTER = 2;
    /**
     * Receives the edit, edit-time and delete callbacks, and supplies the wall content list that
     * updateBabyEventList searches.
     */
    private EventListClickHandler eventListClickHandler;
    private BaseActivity baseActivity;
    private String babySex;
    /**
     * Backing list for every event row. add, remove and handleDelete change this list in place,
     * while updateBabyEventList replaces the reference with the list the matching wall card holds
     * now. Every index used by the binders is taken from this field.
     */
    private List<BabyEvent> babyEventList;  // Cached copy of babyEvents
    private WallAdapter parentWallAdapter;
    private String headerCaption;
    /**
     * Key of the wall card shown here. It is used to find the card again in the wall content list
     * and is passed to the click handler when an event is deleted.
     */
    private String identifier;
    private BabyEventDao babyEventDao;

    private Gson gson;
    private Resources resources;
    private SharedPreferencesUtilities sharedPreferencesUtilities;
    private TranslatedStringUtilities translatedStringUtilities;
    private String preferredDateFormat;
    private String preferredTimeFormat;
    private boolean userShouldSeeEllipseIntro;
    /**
     * Read once in the constructor and passed to BabyEventUtilities.shouldEventsBeLinked for every
     * link decision. A later preference change only takes effect in a newly built adapter.
     */
    private final int feedLinkMinutes;
    private TimeUtilities timeUtilities;
    /**
     * Supplies the title of the ellipsis bottom sheet for the tapped event.
     */
    private final BottomSheetTextResolver bottomSheetTextResolver;

    public EventListAdapter(WallEventListCardContent wallEventListCardContent,
                            BaseActivity baseActivity,
                            EventListClickHandler eventListClickHandler,
                            String pBabySex,
                            WallAdapter parentWallAdapter,
                            BottomSheetTextResolver bottomSheetTextResolver
    )
    {
        // The card content supplies the identifier, the initial event list and the header caption.
        // The activity supplies resources, the DAO and the preference values. The time format and
        // feed link minutes are snapshots taken here and are not read again.
        this.identifier = wallEventListCardContent.getIdentifier();
        this.babyEventList = wallEventListCardContent.getBabyEventList();
        this.babySex = pBabySex;
        this.baseActivity = baseActivity;
        this.resources = baseActivity.getResources();
        this.headerCaption = wallEventListCardContent.getCardLabel();
        this.babyEventDao = baseActivity.getBabyEventDao();
        this.parentWallAdapter = parentWallAdapter;
        this.sharedPreferencesUtilities = baseActivity.getSharedPreferencesUtilities();
        this.translatedStringUtilities = new TranslatedStringUtilities(baseActivity);
        this.timeUtilities = new TimeUtilities(baseActivity);
        this.preferredTimeFormat  = sharedPreferencesUtilities.getPreferredTimeFormat();
        this.feedLinkMinutes = sharedPreferencesUtilities.getFeedLinkMinutes();
        this.eventListClickHandler = eventListClickHandler;
        this.bottomSheetTextResolver = bottomSheetTextResolver;
    }

    /**
     * Looks up this card's index in the wall content list using indexOf with this adapter's
     * identifier. It then casts that entry to WallEventListCardContent and adopts its event list.
     * It runs just before the ellipsis menu opens, so the menu reads from the list the wall holds
     * at that moment rather than the one captured at construction.
     */
    private void updateBabyEventList()
    {
        int index = eventListClickHandler.getWallContentList().indexOf(this.identifier);
        this.babyEventList = ((WallEventListCardContent)eventListClickHandler.getWallContentList().get(index)).getBabyEventList();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position)
    {
        // The type is resolved first. getItemViewType itself handles header and footer positions
        // without touching the list.
        int type = getItemViewType(position);

        // List index for event rows: position 1 maps to index 0. For the header this would be -1,
        // but header and footer return below before the index is used.
        int positionOfRowInBabyEventList = position - HEADER_COUNT;

        // Footer and header rows carry no event, so both return before any babyEventList access.
        if(isPositionFooter(position))
        {
            // Nothing needs to be done here
            return;
        }
        else if (isPositionHeader(position))
        {
            viewHolder.eventListHeaderCaption.setText(headerCaption);
            return;
        }

        // Every event row shows its start time, plus its end time when one is set.
        setTimeCaption(viewHolder, positionOfRowInBabyEventList); // Common to all events

        // setNoteField hides the separate note line for note rows, because their text goes into
        // the header instead.
        setNoteField(viewHolder, type, positionOfRowInBabyEventList); // Common to most events (but not notes)

        // Now fill the first row; each setter only acts on its own row type
        setFirstRowFeeding(viewHolder, type, positionOfRowInBabyEventList);

        // Each setter ignores the types it does not own, so at most one of them writes
        // headerCaption for a given row. That lets this method call all of them in sequence
        // without branching on type itself.
        setFirstRowSleep(viewHolder, type, positionOfRowInBabyEventList);

        setFirstRowGenericDuration(viewHolder, type, positionOfRowInBabyEventList);

        setFirstRowGenericPonctual(viewHolder, type, positionOfRowInBabyEventList);
        setFirstRowSingleQuantity(viewHolder, type, positionOfRowInBabyEventList);

        setFirstRowDiaper(viewHolder, type, positionOfRowInBabyEventList);

        setFirstRowMeasure(viewHolder, type, positionOfRowInBabyEventList);

        setFirstRowNoteEventType(viewHolder, type, positionOfRowInBabyEventList);
        setFirstRowMood(viewHolder, type, positionOfRowInBabyEventList);

        setFirstRowMedication(viewHolder, type, positionOfRowInBabyEventList);

        // Links are drawn only for left breast, right breast, bottle and sleep rows. This method
        // does not touch the link views of any other row type.
        if(type == TYPE_LEFT_BREAST || type == TYPE_RIGHT_BREAST
                || type == TYPE_BOTTLE || isSleepRow(type))
        {
            handleLinkingLines(viewHolder, position);
        }
    }

    /**
     * Bottle, pump, left breast and right breast labels come from LabelUtilities with the
     * application object; solids labels come from resources. String and StringBuilder results both
     * go straight into setText. The position parameter is a list index, not an adapter position.
     */
    private void setFirstRowFeeding(ViewHolder viewHolder, int type, int position)
    {
        // The event is fetched before the type test, so this setter reads babyEventList for every
        // data row, not only for feedings.
        BabyEvent babyEvent = babyEventList.get(position);
        if(type == TYPE_BOTTLE || type == TYPE_PUMP)
        {
            if(type == TYPE_BOTTLE)
            {
                String bottleLabel = LabelUtilities.makeLabelLongBottle(babyEvent, baseActivity.getSollaNiaApplication());
                viewHolder.headerCaption.setText(bottleLabel);
            }
            else if (type == TYPE_PUMP)
            {
                String pumpingLabel = LabelUtilities.makeLabelLongPumping(babyEvent, baseActivity.getSollaNiaApplication());
                viewHolder.headerCaption.setText(pumpingLabel);
            }
        }
        else if(type == TYPE_LEFT_BREAST)
        {
            StringBuilder leftBreastLabel = LabelUtilities.makeLabelLongLeftBreast(babyEvent, baseActivity.getSollaNiaApplication());
            viewHolder.headerCaption.setText(leftBreastLabel);
        }
        else if(type == TYPE_RIGHT_BREAST)
        {
            StringBuilder rightBreastLabel = LabelUtilities.makeLabelLongRightBreast(babyEvent, baseActivity.getSollaNiaApplication());
            viewHolder.headerCaption.setText(rightBreastLabel);
        }
        else if(type == TYPE_SOLIDS)
        {
            String solidsLabel = LabelUtilities.makeLabelLongSolids(babyEvent, resources);
            viewHolder.headerCaption.setText(solidsLabel);
        }
    }

    /**
     * The header is the sex-specific "slept" string, a space, and then the event's duration in
     * minutes formatted by TimeUtilities in short form.
     */
    private void setFirstRowSleep(ViewHolder viewHolder, int type, int position)
    {
        if(isSleepRow(type))
        {
            StringBuilder sb = new StringBuilder();
            if(type == TYPE_SLEEP_MALE)
            {
                sb.append(resources.getString(R.string.component_eventlist_slept_male));
            }
            else if (type == TYPE_SLEEP_FEMALE)
            {
                sb.append(resources.getString(R.string.component_eventlist_slept_female));
            }
            // The duration comes from getEventDurationMinutes, not from the start and end times
            // shown in the time caption.
            sb.append(" ").append(timeUtilities.elapsedTimeInMinutesOrHoursShortForm(babyEventList.get(position).getEventDurationMinutes()));
            viewHolder.headerCaption.setText(sb);
        }
    }

    /**
     * Bath rows are treated as point events, so their header is just the bath title with no
     * duration.
     */
    private void setFirstRowGenericPonctual(ViewHolder viewHolder, int type, int position)
    {
        if(type == TYPE_BATH)
        {
            {
                StringBuilder sb = new StringBuilder();

                if(type == TYPE_BATH)
                {
                    sb.append(resources.getString(R.string.activity_toolbar_neutral_title_bath));
                }
                viewHolder.headerCaption.setText(sb);

            }
        }
    }

    /**
     * Only walk and tummy rows pass the outer test. Their header is the title, ": ", and then the
     * duration in TimeUtilities short form.
     */
    private void setFirstRowGenericDuration(ViewHolder viewHolder, int type, int position)
    {
        // Most (but not all) tasks have a duration
        if(type == TYPE_WALK || type == TYPE_TUMMY)
        {
            // Keep in mind the duration of walks is not common to other elements (not all of them will have a duration)
            // E.g. diaper changes are more like ponctual events
            {
                StringBuilder sb = new StringBuilder();

                if(type == TYPE_WALK)
                {
                    sb.append(resources.getString(R.string.activity_toolbar_neutral_title_walk));
                }
                else if(type == TYPE_BATH)
                {
                    sb.append(resources.getString(R.string.activity_toolbar_neutral_title_bath));
                }
                else if(type == TYPE_TUMMY)
                {
                    sb.append(resources.getString(R.string.activity_toolbar_neutral_title_tummy));
                }
                // The same duration formatter is used for sleep rows, so walks, tummy time and
                // sleep display durations the same way.
                sb.append(": ").append(timeUtilities.elapsedTimeInMinutesOrHoursShortForm(babyEventList.get(position).getEventDurationMinutes()));

                viewHolder.headerCaption.setText(sb);

            }
        }
    }

    /**
     * The header is the long temperature label from LabelUtilities, converted to a String before
     * setText.
     */
    private void setFirstRowSingleQuantity(ViewHolder viewHolder, int type, int position)
    {
        if(type == TYPE_TEMPERATURE)
        {
            BabyEvent babyEvent = babyEventList.get(position);

            StringBuilder label = LabelUtilities.makeLabelLongTemperature(babyEvent, baseActivity.getSollaNiaApplication());

            viewHolder.headerCaption.setText(label.toString());
        }

    }

    /**
     * The mood label is built with the shared Gson from getGson, created on first use here or in
     * setFirstRowMedication.
     */
    private void setFirstRowMood(ViewHolder viewHolder, int type, int position)
    {
        if(type == TYPE_MOOD)
        {
            BabyEvent babyEvent = babyEventList.get(position);

            StringBuilder label = LabelUtilities.makeLabelLongMood(babyEvent, baseActivity.getSollaNiaApplication(), getGson());

            viewHolder.headerCaption.setText(label);
        }

    }

    /**
     * The header holds the long medication label, but it is visible only when the event's JSON
     * extra info yields a non-empty medication name.
     */
    private void setFirstRowMedication(ViewHolder viewHolder, int type, int position)
    {
        if(type == TYPE_MEDICATION)
        {
            BabyEvent babyEvent = babyEventList.get(position);

            StringBuilder label = LabelUtilities.makeLabelLongMedication(babyEvent, baseActivity.getSollaNiaApplication(), getGson());

            // The extra info is parsed into MedicationData only to test the name. A null parse
            // result counts as an empty name, which hides the header.
            MedicationData medicationData = getGson().fromJson(babyEvent.getJsonExtraInfo(), MedicationData.class);
            String nameFromJson = medicationData == null ? "" : medicationData.getName();

            // We have already put the medication name in the long label so display it only if we have something to display
            if(nameFromJson != null && !nameFromJson.equals(""))
            {
                // Visibility is set in both branches on every bind. A recycled medication holder
                // therefore never keeps the previous row's hidden or shown state.
                viewHolder.headerCaption.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.headerCaption.setVisibility(View.GONE);
            }

            viewHolder.headerCaption.setText(label);
        }
    }

    /**
     * The start time is always shown, formatted with the preferred time format snapshot. When the
     * end time is non-null, the caption reads start, the "to" particle string, then end, separated
     * by spaces. A point event shows only its start.
     */
    private void setTimeCaption(ViewHolder viewHolder, int positionOfRowInBabyEventList)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(ViewUtilities.getTimeFormattedString(preferredTimeFormat, new DateTime(babyEventList.get(positionOfRowInBabyEventList).getStartTime())));
        if(babyEventList.get(positionOfRowInBabyEventList).getEndTime() != null)
        {
            sb.append(" "); sb.append(resources.getString(R.string.component_eventlist_to_particle)); sb.append(" ");
            sb.append(ViewUtilities.getTimeFormattedString(preferredTimeFormat, new DateTime(babyEventList.get(positionOfRowInBabyEventList).getEndTime())));
        }

        viewHolder.timeCaption.setText(sb);
    }

    /**
     * The diaper label is built from the event and resources by LabelUtilities.
     */
    private void setFirstRowDiaper(ViewHolder viewHolder, int viewType, int position)
    {
        if(viewType == TYPE_DIAPER)
        {
            BabyEvent babyEvent = babyEventList.get(position);
            StringBuilder diaperLabel = LabelUtilities.makeLabelLongDiaper(babyEvent, resources);

            viewHolder.headerCaption.setText(diaperLabel);
        }
    }

    /**
     * The header is the note title, ": ", and then the note text. setNoteField hides the separate
     * note line for this type, so the text appears only once.
     */
    private void setFirstRowNoteEventType(ViewHolder viewHolder, int viewType, int position)
    {
        if(viewType == TYPE_NOTE)
        {
            BabyEvent babyEvent = babyEventList.get(position);
            StringBuilder measureLabel = new StringBuilder();
            measureLabel.append(resources.getString(R.string.activity_toolbar_neutral_title_note));
            measureLabel.append(": ").append(babyEvent.getNote());

            viewHolder.headerCaption.setText(measureLabel);
        }
    }

    /**
     * The measure label comes from LabelUtilities, with the application passed before the event.
     */
    private void setFirstRowMeasure(ViewHolder viewHolder, int viewType, int position)
    {
        if(viewType == TYPE_MEASURE)
        {
            BabyEvent babyEvent = babyEventList.get(position);

            String measureLabel = LabelUtilities.makeLabelLongMeasure(baseActivity.getSollaNiaApplication(), babyEvent);

            viewHolder.headerCaption.setText(measureLabel);
        }
    }

    /**
     * Rows other than notes show the note line only when the note is non-null and non-empty;
     * otherwise it is set to GONE so it takes no space. Visibility is set on every bind, so a
     * recycled holder cannot show a stale note from an earlier event.
     */
    private void setNoteField(ViewHolder viewHolder, int viewType, int position)
    {
        // For now only Note isn't allowed to have a note, it is the note (wheter we will be able to edit this note is a diff question)
        if(viewType == TYPE_NOTE)
        {
            viewHolder.note.setVisibility(View.GONE);
        }
        else
        {
            String noteStr = babyEventList.get(position).getNote();

            if(noteStr != null && !noteStr.isEmpty())
            {
                viewHolder.note.setText(noteStr);
                viewHolder.note.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.note.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Inflates one layout per view type, and the header and footer each have their own. The
     * inflated view and the viewType go together into the ViewHolder, whose constructor looks up
     * child views by the same type, so each layout must contain the ids expected for its type.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = null;

        if(viewType == TYPE_HEADER)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_card_header, viewGroup, false);
        }
        else if (viewType == TYPE_LEFT_BREAST)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_left_breast, viewGroup, false);
        }
        else if (viewType == TYPE_BOTTLE)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_bottle, viewGroup, false);
        }
        else if (viewType == TYPE_PUMP)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_pump, viewGroup, false);
        }
        else if (viewType == TYPE_SOLIDS)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_solids, viewGroup, false);
        }
        else if (viewType == TYPE_RIGHT_BREAST)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_right_breast, viewGroup, false);
        }
        else if(viewType == TYPE_SLEEP_MALE)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_sleep_male, viewGroup, false);
        }
        else if(viewType == TYPE_SLEEP_FEMALE)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_sleep_female, viewGroup, false);
        }
        else if (viewType == TYPE_DIAPER)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_diaper, viewGroup, false);
        }
        else if (viewType == TYPE_MEASURE)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_measure, viewGroup, false);
        }
        else if (viewType == TYPE_WALK)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_walk, viewGroup, false);
        }
        else if (viewType == TYPE_BATH)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_bath, viewGroup, false);
        }
        else if (viewType == TYPE_TEMPERATURE)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_temperature, viewGroup, false);
        }
        else if (viewType == TYPE_NOTE)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_note, viewGroup, false);
        }
        else if (viewType == TYPE_MEDICATION)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_medication, viewGroup, false);
        }
        else if (viewType == TYPE_MOOD)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_mood, viewGroup, false);
        }
        else if (viewType == TYPE_PLAY)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_play, viewGroup, false);
        }
        else if (viewType == TYPE_TUMMY)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_row_tummy, viewGroup, false);
        }
        else if (viewType == TYPE_FOOTER)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_event_list_footer, viewGroup, false);
        }

        return new ViewHolder(view, viewType);
    }

    /**
     * location is a list index, and the notification shifts it past the header. For example,
     * add(0, e) puts e at list index 0 and notifies adapter position 1, just below the header.
     */
    public void add(int location, BabyEvent item)
    {
        babyEventList.add(location, item);
        notifyItemInserted(location + HEADER_COUNT);
    }

    /**
     * Scans every event for a matching uuid and keeps scanning after a hit, so if uuids repeat,
     * the last match is removed. A match at list index 2 is notified as adapter position 3.
     */
    public void remove(String eventId)
    {
        int position = -1;
        for (int i = 0; i < babyEventList.size(); i++) {
            if (eventId.equals(babyEventList.get(i).getUuid())) {
                position = i;
            }
        }
        babyEventList.remove(position);
        notifyItemRemoved(position + HEADER_COUNT);
    }

    // ViewHolder def
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Which fields are set depends on viewType. Header holders get only
         * eventListHeaderCaption, footer holders get none, and event rows get all the others.
         */
        public TextView headerCaption;
        public TextView timeCaption;
        public TextView note;
        public TextView eventListHeaderCaption;
        public ImageView eventIcon;
        public View eventListTopVerticalLink;
        public View eventListBottomVerticalLink;
        public ImageView ellipseMenuButton;
        public LinearLayout largestContainer;

        /**
         * Kept as received from onCreateViewHolder, so it matches the layout this holder was built
         * with.
         */
        public int viewType;

        public ViewHolder(View itemView, int typeInt)
        {
            super(itemView);

            this.viewType = typeInt;

            // The header row only needs its caption view, which onBindViewHolder fills with
            // headerCaption.
            if(typeInt == TYPE_HEADER)
            {
                this.eventListHeaderCaption = (TextView)itemView.findViewById(R.id.wall_card_header_text);
            }
            else if (typeInt == TYPE_FOOTER)
            {
                // Nothing to do here
            }
            else
            {
                // A tap anywhere on the row body opens the editor for that event. The list index
                // is resolved when the click happens, through getPositionInAdapter, so it follows
                // the row after inserts or removals.
                this.largestContainer = (LinearLayout)itemView.findViewById(R.id.largest_container);
                largestContainer.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        eventListClickHandler.onEventListEditClick(babyEventList.get(getPositionInAdapter()));
                        // Tracked separately from ellipsis-menu edits, which send their own
                        // tracking value in handleEditBabyEvent.
                        baseActivity.trackEvent("Action", "Event editing from card body");
                    }
                });
                headerCaption = (TextView)itemView.findViewById(R.id.component_event_list_row_header_caption);
                note = (TextView)itemView.findViewById(R.id.component_event_list_row_note_caption);
                this.eventIcon = (ImageView)itemView.findViewById(R.id.event_row_icon);
                timeCaption = (TextView)itemView.findViewById(R.id.component_event_list_row_time_caption);
                eventListTopVerticalLink = itemView.findViewById(R.id.eventListTopVerticalLink);
                eventListBottomVerticalLink = itemView.findViewById(R.id.eventListBottomVerticalLink);
                ellipseMenuButton = (ImageView)itemView.findViewById(R.id.component_event_list_row_ellipse_menu);
                // The ellipsis button opens a bottom sheet of actions for this row's event. The
                // helper methods below belong to this listener and share the adapter's list, DAO
                // and click handler.
                ellipseMenuButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Refresh the list reference from the wall content before opening the menu
                        LoggingUtilities.LogInfo(EventListAdapter.class.getSimpleName(), "Updating the event list");
                        // Must run before onClickEventActivity, because that method indexes
                        // babyEventList with the current adapter position.
                        updateBabyEventList();

                        onClickEventActivity();
                    }

                    // Swaps the feed type between "LB" and "RB"; any other value throws before
                    // anything is saved. The change moves the row between TYPE_LEFT_BREAST and
                    // TYPE_RIGHT_BREAST. notifyDataSetChanged makes RecyclerView ask
                    // getItemViewType again and rebind with the other layout, and the broadcast
                    // then tells other listeners.
                    protected void handleSwitchBreast(BabyEvent babyEvent)
                    {
                        baseActivity.trackEvent("Action", "Breast Switch from Menu");

                        if("LB".equals(babyEvent.getFeedType()))
                        {
                            babyEvent.setFeedType("RB");
                        }
                        else if ("RB".equals(babyEvent.getFeedType()))
                        {
                            babyEvent.setFeedType("LB");
                        }
                        else
                        {
                            throw new RuntimeException("Unexpected value for feed type!  " + babyEvent.getFeedType());
                        }

                        babyEventDao.saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent, false);
                        notifyDataSetChanged();

                        Broadcasts.broadcastModifiedBabyEvents(baseActivity);
                    }

                    // Deletion only sets the deleted flag and saves the event through the DAO. The
                    // event is then removed from the local list by object equality, the list is
                    // redrawn, the click handler is told which card lost it, and a broadcast
                    // follows. Saving comes first, so the stored state already shows the deletion
                    // when the UI and listeners react.
                    protected void handleDelete(BabyEvent babyEvent)
                    {
                        baseActivity.trackEvent("Action", "Delete icon clicked");

                        babyEvent.setObjectWasDeletedByUser(true);

                        babyEventDao.saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent, false);
                        babyEventList.remove(babyEvent);
                        notifyDataSetChanged();

                        eventListClickHandler.onEventListItemDeleted(babyEvent, identifier);

                        Broadcasts.broadcastModifiedBabyEvents(baseActivity);
                    }

                    // Hands the event to the click handler's editor, broadcasts a modification,
                    // and tracks a value chosen per event by TrackingValues.
                    protected void handleEditBabyEvent(BabyEvent babyEvent)
                    {
                        eventListClickHandler.onEventListEditClick(babyEvent);
                        Broadcasts.broadcastModifiedBabyEvents(baseActivity);

                        baseActivity.trackEvent("Action", TrackingValues.resolveEventListTrackingType(babyEvent));
                    }

                    // The generic menu is used by default. Inside FeedActivity, "LB" and "RB"
                    // events get feeding-specific menus, and any other feed type keeps the generic
                    // one. The event is attached to the sheet with object(), so the listener
                    // receives this exact instance back rather than reading a position again after
                    // the sheet has been shown.
                    protected void onClickEventActivity()
                    {
                        final BabyEvent babyEvent = babyEventList.get(getPositionInAdapter());
                        int resourceId = R.menu.bottom_sheet_event_click;
                        if(baseActivity instanceof FeedActivity)
                        {
                            switch (babyEvent.getFeedType())
                            {
                                case "LB":
                                    resourceId = R.menu.bottom_sheet_event_click_feeding_left;
                                    break;
                                case "RB":
                                    resourceId = R.menu.bottom_sheet_event_click_feeding_right;
                                    break;
                                default:
                            }
                        }

                        // The sheet's title comes from bottomSheetTextResolver, and selections are
                        // dispatched by the anonymous listener below.
                        new BottomSheet.Builder(baseActivity).setSheet(resourceId).setTitle(bottomSheetTextResolver.makeTitle(babyEvent)).object(babyEvent).setListener(new BottomSheetListener()
                        {
                            @Override
                            public void onSheetShown(@NonNull BottomSheet bottomSheet, @Nullable Object o)
                            {}

                            @Override
                            public void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem menuItem, @Nullable Object o)
                            {
                                // Without the attached object there is no event to act on, so the
                                // selection is logged and ignored.
                                if(o == null)
                                {
                                    LoggingUtilities.LogError("Avoiding an error on onSheetItemSelected");
                                    return;
                                }
                                final BabyEvent babyEvent = (BabyEvent)o;

                                // Adds the selected event's toString to the application's tracking
                                // entries before dispatching.
                                TrackingLogEntry trackingLogEntry = new TrackingLogEntry("Debugging - baby event is ", babyEvent.toString());
                                baseActivity.getSollaNiaApplication().addTrackingEntry(trackingLogEntry);

                                int id = menuItem.getItemId();

                                // Menu ids map to the handlers above. switch_breast reaches
                                // handleSwitchBreast only if the chosen menu resource contains it.
                                switch(id)
                                {
                                    case R.id.menu_eventlist_ellipse_edit:
                                        handleEditBabyEvent(babyEvent);

                                        break;
                                    case R.id.menu_eventlist_ellipse_edit_time:
                                        handleEditTime(babyEvent);

                                        break;
                                    case R.id.switch_breast:
                                        handleSwitchBreast(babyEvent);

                                        break;
                                    case R.id.menu_eventlist_ellipse_remove:
                                        // Any exception from deletion is logged with its stack
                                        // trace instead of leaving the listener, so the sheet
                                        // callback always returns normally.
                                        try
                                        {
                                            handleDelete(babyEvent);
                                        }
                                        catch(Exception e)
                                        {
                                            LoggingUtilities.LogError("bottom sheet remove", Log.getStackTraceString(e));
                                        }
                                        break;
                                    // Any menu item not listed above is only logged.
                                    default:
                                        LoggingUtilities.LogError("Banana", "Something went really wrong - unexpected item click in the menu");
                                }
                            }

                            @Override
                            public void onSheetDismissed(@NonNull BottomSheet bottomSheet, @Nullable Object o, int i)
                            {

                            }
                        }).show();
                    }

                    // Passes the event to the click handler's time editor and tracks the action as
                    // an edit from the ellipsis menu.
                    protected void handleEditTime(BabyEvent babyEvent)
                    {
                        eventListClickHandler.onEventListEditTimeClick(babyEvent);
                        baseActivity.trackEvent("Action", "History editing from ellipse menu");
                    }
                });
            }
        }

        /**
         * Converts the holder's current adapter position to a list index. For example, adapter
         * position 3 becomes list index 2.
         */
        private int getPositionInAdapter()
        {
            // Adapter positions are offset by the header row
            return getAdapterPosition() - HEADER_COUNT;
        }


    }

    /**
     * Position 0 is the header and position size + HEADER_COUNT is the footer; everything else
     * maps to the event's row type. For feedings the codes "LB", "BM", "PU", "SO" and "RB" select
     * the five feeding types. A feed code matching none of them falls through the later checks,
     * which test other event types, and ends at the exception. For sleep, babySex "M" gives the
     * male type and any other value the female type.
     */
    @Override
    public int getItemViewType(int position)
    {
        if(isPositionHeader(position))
        {
            return TYPE_HEADER;
        }
        else if(isPositionFooter(position))
        {
            return TYPE_FOOTER;
        }
        else
        {
            // The same list index as in onBindViewHolder: the adapter position minus the header.
            String previousSubtractNeutralTypes = babyEventList.get(position - HEADER_COUNT).getEventType();

            if(previousSubtractNeutralTypes.equals(EventType.Feeding.getEncodedValue()))
            {
                String feedType = babyEventList.get(position - HEADER_COUNT).getFeedType();
                if(feedType.equals("LB"))
                {
                    return TYPE_LEFT_BREAST;
                }
                else if (feedType.equals("BM"))
                {
                    return TYPE_BOTTLE;
                }
                else if (feedType.equals("PU"))
                {
                    return TYPE_PUMP;
                }
                else if (feedType.equals("SO"))
                {
                    return TYPE_SOLIDS;
                }
                else if (feedType.equals("RB"))
                {
                    return TYPE_RIGHT_BREAST;
                }
            }
            if(previousSubtractNeutralTypes.equals(EventType.Sleep.getEncodedValue()))
            {
                if(babySex.equals("M"))
                {
                    return TYPE_SLEEP_MALE;
                }
                else
                {
                    return TYPE_SLEEP_FEMALE;
                }
            }
            if(previousSubtractNeutralTypes.equals(EventType.Diaper.getEncodedValue()))
            {
                return TYPE_DIAPER;
            }
            if(previousSubtractNeutralTypes.equals(EventType.Measure.getEncodedValue()))
            {
                return TYPE_MEASURE;
            }
            if(previousSubtractNeutralTypes.equals(EventType.Walk.getEncodedValue()))
            {
                return TYPE_WALK;
            }
            if(previousSubtractNeutralTypes.equals(EventType.Bath.getEncodedValue()))
            {
                return TYPE_BATH;
            }
            if(previousSubtractNeutralTypes.equals(EventType.Temperature.getEncodedValue()))
            {
                return TYPE_TEMPERATURE;
            }
            if(previousSubtractNeutralTypes.equals(EventType.Note.getEncodedValue()))
            {
                return TYPE_NOTE;
            }
            if(previousSubtractNeutralTypes.equals(EventType.Medication.getEncodedValue()))
            {
                return TYPE_MEDICATION;
            }
            if(previousSubtractNeutralTypes.equals(EventType.Mood.getEncodedValue()))
            {
                return TYPE_MOOD;
            }
            if(previousSubtractNeutralTypes.equals(EventType.Play.getEncodedValue()))
            {
                return TYPE_PLAY;
            }
            if(previousSubtractNeutralTypes.equals(EventType.Tummy.getEncodedValue()))
            {
                return TYPE_TUMMY;
            }

            // An event type that matches no check stops the bind with its value in the message.
            throw new RuntimeException("Unexpected row type in event list adapter: "+previousSubtractNeutralTypes);
        }
    }

    /**
     * Handles three cases. The first data row hides its top link and shows a bottom link only if a
     * next event exists and is linked to it. The last data row hides its bottom link and decides
     * its top link from the previous event. A middle row decides both links. With 3 events,
     * position 2 is a middle row and compares list index 1 with indices 0 and 2.
     */
    private void handleLinkingLines(ViewHolder holder, int position)
    {
        // NOTE THAT THIS METHOD HANDLES THE CASE WHERE THE FIRST EVENT HOLDER IS A FEEDING EVENT. OTHER EVENT HOLDERS DON'T NEED TO HANDLE THIS CASE
        final int positionOfRowInBabyEventList = position - HEADER_COUNT;

        BabyEvent currentBabyEvent = babyEventList.get(positionOfRowInBabyEventList);

        // The first-row test comes before the last-row test. A single event is both first and
        // last, so this branch handles it: with size 1 it hides both links and never reads index
        // -1.
        if(isFirstDataRow(position))
        {
            // The first row never has a link on top
            holder.eventListTopVerticalLink.setVisibility(View.INVISIBLE);

            // A next event exists only when the list holds at least two events.
            if(babyEventList.size() > 1)
            {
                resolveBottomLinkVisibility(holder, currentBabyEvent, babyEventList.get(positionOfRowInBabyEventList + 1));
            }
            else
            {
                holder.eventListBottomVerticalLink.setVisibility(View.INVISIBLE);
            }
        }
        else if (isPositionLastDataRow(position))
        {
            holder.eventListBottomVerticalLink.setVisibility(View.INVISIBLE);

            BabyEvent previousBabyEvent = babyEventList.get(positionOfRowInBabyEventList - 1);
            resolveTopLinkVisibility(holder, currentBabyEvent, previousBabyEvent);
        }
        else if (isAfterFirstDataRow(position))
        {
            BabyEvent previousBabyEvent = babyEventList.get(positionOfRowInBabyEventList - 1);
            BabyEvent nextBabyEvent = babyEventList.get(positionOfRowInBabyEventList + 1);

            resolveTopLinkVisibility(holder, currentBabyEvent, previousBabyEvent);
            resolveBottomLinkVisibility(holder, currentBabyEvent, nextBabyEvent);

        }
    }

    /**
     * The pair is passed as (current, next). INVISIBLE rather than GONE keeps the link's space, so
     * the row layout does not shift when a link is hidden.
     */
    private void resolveBottomLinkVisibility(ViewHolder holder, BabyEvent currentBabyEvent, BabyEvent nextBabyEvent)
    {
        if(BabyEventUtilities.shouldEventsBeLinked(currentBabyEvent, nextBabyEvent, feedLinkMinutes))
        {
            holder.eventListBottomVerticalLink.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.eventListBottomVerticalLink.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The pair is passed as (previous, current), the same pair in the same order that the row
     * above uses for its bottom link.
     */
    private void resolveTopLinkVisibility(ViewHolder holder, BabyEvent currentBabyEvent, BabyEvent previousBabyEvent)
    {
        if(BabyEventUtilities.shouldEventsBeLinked(previousBabyEvent, currentBabyEvent, feedLinkMinutes))
        {
            holder.eventListTopVerticalLink.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.eventListTopVerticalLink.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The constant comes first in the comparison, so a null event type gives false rather than an
     * exception.
     */
    private boolean eventIsFeeding(BabyEvent babyEvent)
    {
        return EventType.Feeding.getEncodedValue().equals(babyEvent.getEventType());
    }

    /**
     * A null list gives no rows at all, not even the header or footer. An empty list gives 2, so
     * the header and footer still show.
     */
    @Override
    public int getItemCount()
    {
        if (babyEventList == null)
        {
            return 0;
        }
        else
        {
            return babyEventList.size() + HEADER_COUNT + FOOTER_COUNT;
        }
    }

    /**
     * The first event always sits at adapter position HEADER_COUNT, which is 1.
     */
    private boolean isFirstDataRow(int position)
    {
        return position == HEADER_COUNT;
    }

    /**
     * The header is always adapter position 0.
     */
    private boolean isPositionHeader(int position)
    {
        return position == 0;
    }

    /**
     * For example, with 3 events the last data row is adapter position 3. With an empty list the
     * result is 0, the header, but this test is reached only for event rows.
     */
    private boolean isPositionLastDataRow(int position)
    {
        return position == babyEventList.size() - 1 + HEADER_COUNT;
    }

    /**
     * True for every event row after the first, including the last. handleLinkingLines tests the
     * last row first.
     */
    private boolean isAfterFirstDataRow(int position)
    {
        return position > HEADER_COUNT;
    }

    /**
     * The footer directly follows the last event: position 4 for 3 events, and position 1 for an
     * empty list.
     */
    private boolean isPositionFooter(int position)
    {
        return position == babyEventList.size() + HEADER_COUNT;
    }

    /**
     * True for the five feeding row types, including pump and solids, which do not get linking
     * lines.
     */
    private boolean isFeeding(int type)
    {
        if(type == TYPE_LEFT_BREAST || type == TYPE_SOLIDS || type == TYPE_BOTTLE || type == TYPE_RIGHT_BREAST || type == TYPE_PUMP)
        {
            return true;
        }
        return false;
    }

    /**
     * Both sleep types count as sleep rows for the header setter and for linking lines.
     */
    private boolean isSleepRow(int type)
    {
        if(type == TYPE_SLEEP_MALE || type == TYPE_SLEEP_FEMALE)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the reference this adapter reads and changes, not a snapshot.
     */
    public List<BabyEvent> getBabyEventList()
    {
        return babyEventList;
    }

    public String getHeaderCaption()
    {
        return headerCaption;
    }

    /**
     * Replaces the list without notifying RecyclerView; rows change only once the caller notifies
     * the adapter.
     */
    public void setBabyEventList(List<BabyEvent> babyEventList)
    {
        this.babyEventList = babyEventList;
    }

    /**
     * Read on the next header bind; no notification is sent here.
     */
    public void setHeaderCaption(String headerCaption)
    {
        this.headerCaption = headerCaption;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    /**
     * Changes the key used by updateBabyEventList and passed along on deletions.
     */
    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }

    /**
     * Created on the first call and then reused, so the mood and medication binders share one
     * instance.
     */
    public Gson getGson()
    {
        if(gson == null)
        {
            gson = new Gson();
        }
        return gson;
    }
}
