/*
 * Keeps the list of ongoing baby events behind the active event banner's RecyclerView and answers
 * lookups on that list. The constructor attaches a LinearLayoutManager and an
 * ActiveEventBannerAdapter built on the given list. Later refreshes arrive through
 * updateListOngoingEvents, which rewrites that same list object, notifies the adapter and hides or
 * shows the banner root. The lookup methods scan the list in order and return the first event
 * whose encoded type matches, or null.
 */
package veltarex.sollania.sharedcomponents.activeeventbanner;

import android.content.res.Resources;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.utilities.SharedPreferencesUtilities;
import veltarex.sollania.utilities.TimeUtilities;
import veltarex.sollania.utilities.TranslatedStringUtilities;

import java.util.Iterator;
import java.util.List;

/*
 * Object creating the content of the active event banner.
 */
public class ActiveEventBannerManager implements OngoingEventBanner
{
    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Object that allows thread safe way to update the UI
    private Handler mainThreadHandler = new Handler();

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // GUI Elements
    private LinearLayout bannerRootContainer;
    private RecyclerView bannerEventList;

    // Adapter responsible for linking the banner list and the data.
    private ActiveEventBannerAdapter adapter;

    // Data
    private List<BabyEvent> babyEvents;
    private LinearLayoutManager linearLayoutManager;

    // For easy access...
    private BaseActivity baseActivity;
    private TranslatedStringUtilities translatedStringUtilities;
    private TimeUtilities timeUtilities;
    private SharedPreferencesUtilities sharedPreferencesUtilities;
    private Resources resources;

    /**
     * The given list must be modifiable, because updateListOngoingEvents clears and refills it
     * rather than replacing it; the adapter receives the active baby name only once, here.
     */
    public ActiveEventBannerManager(
        LinearLayout bannerRootContainer, RecyclerView bannerEventList, List<BabyEvent> babyEvents,
        BaseActivity baseActivity, ActiveEventBannerClickHandler eventBannerClick)
    {
        this.bannerRootContainer = bannerRootContainer;
        this.bannerEventList = bannerEventList;
        this.babyEvents = babyEvents;
        this.baseActivity = baseActivity;

        this.translatedStringUtilities = new TranslatedStringUtilities(baseActivity);
        this.timeUtilities = new TimeUtilities(baseActivity);
        this.sharedPreferencesUtilities = new SharedPreferencesUtilities(baseActivity);

        this.linearLayoutManager = new LinearLayoutManager(baseActivity);

        this.resources = baseActivity.getResources();

        // A RecyclerView lays out no rows until it has a layout manager, so this is set before the
        // adapter is attached.
        bannerEventList.setLayoutManager(linearLayoutManager);

        adapter = new ActiveEventBannerAdapter(babyEvents, baseActivity, eventBannerClick, baseActivity.getActiveBabyName());
        bannerEventList.setAdapter(adapter);
    }

    @Override
    public void updateListOngoingEvents(List<BabyEvent> freshBabyEvents)
    {
        // The list is emptied and refilled in place, so the same object handed to the adapter in
        // the constructor gets the new contents; freshBabyEvents must not be null or addAll
        // throws.
        this.babyEvents.clear();
        this.babyEvents.addAll(freshBabyEvents);

        this.adapter.notifyDataSetChanged();

        // Visibility follows the refreshed list: no events collapses the banner root with GONE so
        // it takes no space, and one or more events shows it.
        if (this.babyEvents == null || this.babyEvents.size() == 0)
            this.bannerRootContainer.setVisibility((View.GONE));
        else
            this.bannerRootContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateOngoingEvent(BabyEvent babyEvent)
    {
        /* Do nothing for now, since we always update the whole list via the above functions... */
    }

    @Override
    public void deleteOngoingEvent(BabyEvent babyEvent)
    {
        /* Do nothing for now... See explanation in updateOngoingEvent() */
    }

    public List<BabyEvent> getBabyEvents()
    {
        return babyEvents;
    }

    /**
     * Returns the first Feeding event in list order, or null when none is ongoing; each event's
     * type must be non-null, because equals is called on it.
     */
    public BabyEvent getOngoingFeed()
    {
        for (BabyEvent babyEvent : babyEvents)
        {
            String eventTypeDescription = babyEvent.getEventType();
            if (eventTypeDescription.equals(EventType.Feeding.getEncodedValue()))
                return babyEvent;
        }

        return null;
    }

    /**
     * Same scan as getOngoingFeed, but for Sleep; if two sleep events are listed, the earlier one
     * is returned.
     */
    public BabyEvent getOngoingSleep()
    {
        for (BabyEvent babyEvent : babyEvents)
        {
            String eventTypeDescription = babyEvent.getEventType();
            if (eventTypeDescription.equals(EventType.Sleep.getEncodedValue()))
                return babyEvent;
        }

        return null;
    }

    public BabyEvent getOngoingEvent(EventType eventType)
    {
        for (BabyEvent babyEvent : babyEvents)
        {
            String currentEventType = babyEvent.getEventType();
            if (currentEventType.equals(eventType.getEncodedValue()))
                return babyEvent;
        }

        return null;
    }

    /**
     * Compares the raw encoded string, so callers must pass a value as produced by
     * getEncodedValue(); a null argument never matches, since String.equals(null) is false.
     */
    public BabyEvent getOngoingEvent(String eventType)
    {
        for (BabyEvent babyEvent : babyEvents)
        {
            String currentEventType = babyEvent.getEventType();
            if (currentEventType.equals(eventType))
                return babyEvent;
        }

        return null;
    }
}
