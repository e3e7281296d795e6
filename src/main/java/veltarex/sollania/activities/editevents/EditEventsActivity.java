/*
 * Screen that loads every BabyActivity from the DAO and shows them in a RecyclerView, active items
 * first and inactive items after an empty-tile separator. The user switches between dragging rows
 * to reorder them and a hide mode. orderAndSeparateBabyActivitiesByActivationState normalises the
 * list when the screen opens and on each mode switch, and it rewrites positionInList so that each
 * item's stored position matches its list index. The adapter holds the working list. The
 * ItemTouchHelper is attached only while dragAndDropMode is true. When the user leaves the screen,
 * the adapter's list has its empty tile removed and is written back through the DAO.
 */
package veltarex.sollania.activities.editevents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.R;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;
import veltarex.sollania.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Allows the user to reorganise the list of {@link BabyActivity}s for his/her child.
 * There are two modes, "Re-order" and "Hide", toggled by the Edit/Hide icon in the top right.
 * Active items are listed at the top, inactive ones at the bottom behind an empty tile.
 */
public class EditEventsActivity extends BaseActivity {

    @BindView(R.id.activity_unique_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.activity_toolbar_right_hand_side_icon)
    ImageView toolbarIcon;

    /*This change depending on dragAndDropMode*/
    @Nullable
    @BindView(R.id.activity_toolbar_container)
    protected View toolbarContainer;

    LinearLayoutManager linearLayoutManager;
    EditActivityAdapter editActivityAdapterAdapter;
    ItemTouchHelper touchHelper;

    /**
     * Starts true, so onCreate attaches the touch helper and builds the adapter in drag mode. Only
     * onToolbarIconClick flips it.
     */
    boolean dragAndDropMode = true;

    /**
     * The Intent carries no extras, because onCreate reads all its data from the DAO.
     */
    public static Intent makeIntent(Context context) {
        return new Intent(context, EditEventsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar must be installed as the support action bar before the getSupportActionBar
        // calls below and in setToolbarTitleToNeutral; otherwise they get no action bar.
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setToolbarTitleToNeutral();

        // The order returned by findAll is not relied on, because the next call sorts by
        // positionInList, splits by isActive and inserts the empty tile.
        List<BabyActivity> babyActivitiesFromDB = getBabyActivityDao().findAll();
        List<BabyActivity> displayedBabyActivities = orderAndSeparateBabyActivitiesByActivationState(babyActivitiesFromDB);

        linearLayoutManager = new LinearLayoutManager(this);
        editActivityAdapterAdapter = new EditActivityAdapter(displayedBabyActivities, this, dragAndDropMode);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(editActivityAdapterAdapter);

        // The adapter is passed as the ItemDragHelper, so each accepted drag move reaches the
        // adapter's onItemMove.
        ItemDragCallback dragCallback = new ItemDragCallback(editActivityAdapterAdapter);
        touchHelper = new ItemTouchHelper(dragCallback);
        // Attached here to match the initial drag mode; onToolbarIconClick later detaches and
        // reattaches it.
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_activities;
    }

    /*Update the title of the Toolbar depending on the contextual edit mode (drag & drop, item selection)*/
    public void updateToolbarTitle() {
        if (dragAndDropMode) {
            setToolbarTitleToNeutral();
            toolbarContainer.setBackgroundColor(getResources().getColor(R.color.primary));
        } else {
            // In hide mode the title is the number of active items; for example, three active and
            // two inactive items show "3".
            int count = 0;
            for (BabyActivity a : editActivityAdapterAdapter.getBabyActivities()) {
                if (a.isActive()) {
                    count++;
                }
            }
            //noinspection ConstantConditions
            getSupportActionBar().setTitle(String.valueOf(count));
            toolbarContainer.setBackgroundColor(getResources().getColor(R.color.GreyPale));
        }
    }

    private void setToolbarTitleToNeutral() {
        //noinspection ConstantConditions
        getSupportActionBar().setTitle(getString(R.string.activity_edit_activities_edit_activities));
    }

    /*Modes: one is for re-ordering the list of BabyActivities via drag & drop. The other is for hiding BabyActivities.*/
    @OnClick(R.id.activity_toolbar_right_hand_side_container)
    public void onToolbarIconClick() {
        if (dragAndDropMode) {
            toolbarIcon.setImageResource(R.drawable.ic_hide);
            // Passing null detaches the helper, so rows can no longer be dragged while hiding.
            touchHelper.attachToRecyclerView(null);
            dragAndDropMode = false;
            trackEvent("Action", "Hide activity mode tapped");
        } else {
            toolbarIcon.setImageResource(R.drawable.ic_edit);
            touchHelper.attachToRecyclerView(recyclerView);
            dragAndDropMode = true;
            trackEvent("Action", "Hide activty mode exited");
        }
        // The flag is updated first so that the title and the adapter see the new mode. The list
        // is then renormalised so that items changed in hide mode land on the correct side of the
        // empty tile. notifyDataSetChanged redraws everything because many positions may change.
        updateToolbarTitle();
        editActivityAdapterAdapter.setDragAndDropMode(dragAndDropMode);
        List<BabyActivity> orderedBabyActivities = orderAndSeparateBabyActivitiesByActivationState(editActivityAdapterAdapter.getBabyActivities());
        editActivityAdapterAdapter.setBabyActivities(orderedBabyActivities);
        editActivityAdapterAdapter.notifyDataSetChanged();
    }

    /**
     * Overwrites each positionInList with its index, 0 to n-1, so the stored order has no gaps.
     * The empty tile gets a position too. The same list is changed in place and returned.
     */
    private List<BabyActivity> renumberBabyActivityPositions(List<BabyActivity> orderedDBExistingList) {
        int newPos = 0;
        for (BabyActivity activity : orderedDBExistingList) {
            activity.setPositionInList(newPos);
            newPos++;
        }
        return orderedDBExistingList;
    }

    /**
     * Every list sent and received by the UI is ordered and with all inactive elements being at the end of the list.
     */
    public List<BabyActivity> orderAndSeparateBabyActivitiesByActivationState(List<BabyActivity> babyActivities) {

        // Removes any empty tile left over from an earlier pass so it is neither sorted nor
        // duplicated. This changes the caller's list, which on a mode switch is the adapter's own
        // list.
        removeEmptyTileItem(babyActivities);

        // Sorts in place by stored position, so the relative order within each group is kept.
        Collections.sort(babyActivities, new Comparator<BabyActivity>() {
            @Override
            public int compare(BabyActivity o1, BabyActivity o2) {
                return o1.getPositionInList() - o2.getPositionInList();
            }
        });

        List<BabyActivity> allBabyActivitiesSorted = new ArrayList<>();
        List<BabyActivity> existingBabyActivityList = new ArrayList<>();
        List<BabyActivity> nonExistingBabyActivityList = new ArrayList<>();

        for (BabyActivity babyActivity : babyActivities) {
            if (babyActivity.isActive())
                existingBabyActivityList.add(babyActivity);
            else nonExistingBabyActivityList.add(babyActivity);
        }

        // The separator is prepended to the inactive group, so if every item is active the list
        // has no empty tile.
        if (nonExistingBabyActivityList.size() > 0) //Add the empty tile item only if there are unused icons on the lower part of the screen
            nonExistingBabyActivityList.add(0, new BabyActivity().setActivityType(ActivityType.EmptyTile));
        allBabyActivitiesSorted.addAll(existingBabyActivityList);
        allBabyActivitiesSorted.addAll(nonExistingBabyActivityList);
        // Example: positions 0 (inactive), 1 (active) and 2 (active) become [1, 2, tile, 0] and
        // are renumbered 0, 1, 2, 3.
        allBabyActivitiesSorted = renumberBabyActivityPositions(allBabyActivitiesSorted);
        return allBabyActivitiesSorted;
    }

    protected void removeEmptyTileItem(List<BabyActivity> babyActivities) {
        Iterator<BabyActivity> iter = babyActivities.iterator();
        while (iter.hasNext()) {
            // getActivityType is called on every item, so each item must have a type set.
            if (iter.next().getActivityType().equals(ActivityType.EmptyTile)) {
                iter.remove();
            }
        }
    }

    /**
     * Saves the displayed order and activation state, without the empty tile item.
     */
    private void persistBabyActivities() {
        List<BabyActivity> babyActivities = editActivityAdapterAdapter.getBabyActivities();
        // Only real items should reach createOrUpdate, so the separator is stripped first.
        removeEmptyTileItem(babyActivities);
        getBabyActivityDao().createOrUpdate(babyActivities);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        persistBabyActivities();
    }

    @Override
    public void finish() {
        super.finish();
        persistBabyActivities();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button saves before finishing. Together with onBackPressed and finish,
                // this means the back key, the up button and finish all write the list.
                persistBabyActivities();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
