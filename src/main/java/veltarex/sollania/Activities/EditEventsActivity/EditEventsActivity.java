/*
 * Shows every stored baby activity in a list the user can reorder by dragging, or toggle between
 * active and inactive, and writes the result back to the DAO. onCreate loads all records, sorts
 * them by stored position, puts active items first and inserts an EmptyTile separator ahead of the
 * inactive group, then renumbers positions before handing the list to the adapter. An
 * ItemTouchHelper driven by ItemDragCallback handles dragging. The toolbar icon switches between
 * drag mode, with the helper attached, and hide mode, with the helper detached and the active
 * count as title, and regroups the list on each switch. On back, finish or home, the separator is
 * stripped and the adapter's list is saved through createOrUpdate.
 */
package veltarex.sollania.Activities.EditEventsActivity;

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

import butterknife.Bind;
import butterknife.OnClick;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class EditEventsActivity extends BaseActivity {

    @Bind(R.id.activity_unique_recyclerview) RecyclerView recyclerView;
    @Bind(R.id.activity_toolbar_right_hand_side_icon) ImageView toolbarIcon;
    @Nullable @Bind(R.id.activity_toolbar_container) protected View toolbarContainer;

    EditActivityAdapter editActivityAdapter;
    LinearLayoutManager linearLayoutManager;
    ItemTouchHelper touchHelper;
    /**
     * Starts true and must match whether touchHelper is attached. onToolbarIconClick flips the
     * flag, the helper and the adapter's mode together.
     */
    boolean dragAndDropMode = true;

    public static Intent makeIntent(Context context){
        Intent intent = new Intent(context, EditEventsActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_activities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup the toolbar
        setSupportActionBar(myToolbar);
        // getSupportActionBar only returns this toolbar after setSupportActionBar above, so the
        // order of these two lines matters.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setToolbarTitleToNeutral();

        // Retrieve and prepare the babyActivities
        List<BabyActivity> babyActivities = getBabyActivityDao().findAll();
        // Example: A(active, pos 0), B(inactive, pos 1), C(active, pos 2) becomes [A, C,
        // EmptyTile, B] with positions 0 to 3.
        babyActivities = orderAndSeparateBabyActivitiesByActivationState(babyActivities);

        // Setup the recyclerview
        linearLayoutManager = new LinearLayoutManager(this);
        // The adapter gets this same list, and getBabyActivities later returns what the adapter
        // holds, so edits made in the list reach persistBabyActivities.
        editActivityAdapter = new EditActivityAdapter(babyActivities, this, dragAndDropMode);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(editActivityAdapter);

        // Prepare the drag and drop behavior
        ItemTouchHelper.Callback callback = new ItemDragCallback(editActivityAdapter);
        // Attached from the start because the screen opens in drag mode.
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

    }

    public void updateToolbarTitle(){
        if(dragAndDropMode) {
            setToolbarTitleToNeutral();
            // toolbarContainer is dereferenced here, so this method expects the optional container
            // to be present in the layout.
            toolbarContainer.setBackgroundColor(getResources().getColor(R.color.primary));

        } else {
            // Count active items to update the title bar accordingly
            int activeActivities = 0;
            // Counts whatever the adapter holds, including the separator entry, for which isActive
            // is evaluated like any other item. With three active items the title becomes "3".
            List<BabyActivity> babyActivities = editActivityAdapter.getBabyActivities();
            for (BabyActivity babyActivity : babyActivities) {
                if (babyActivity.isActive()) {
                    activeActivities++;
                }
            }

            getSupportActionBar().setTitle(String.valueOf(activeActivities));
            toolbarContainer.setBackgroundColor(getResources().getColor(R.color.GreyPale));
        }
    }

    private void setToolbarTitleToNeutral(){
        getSupportActionBar().setTitle(getString(R.string.activity_edit_activities_edit_activities));
    }

    @OnClick(R.id.activity_toolbar_right_hand_side_container)
    public void onToolbarIconClick(){

        if(dragAndDropMode) {
            toolbarIcon.setImageResource(R.drawable.ic_hide);
            // Passing null detaches the helper, so items cannot be dragged in hide mode.
            touchHelper.attachToRecyclerView(null);
            dragAndDropMode = false;
            trackEvent("Action", "Hide activity mode tapped");
        } else {
            toolbarIcon.setImageResource(R.drawable.ic_edit);
            touchHelper.attachToRecyclerView(recyclerView);
            dragAndDropMode = true;
            trackEvent("Action", "Hide activty mode exited");
        }

        // This runs after the flag flips, so the title and colour reflect the new mode.
        updateToolbarTitle();
        editActivityAdapter.setDragAndDropMode(dragAndDropMode);
        // Items whose active state changed in hide mode move into their new group. The old
        // separator is dropped and a new one is inserted only if an inactive item remains.
        editActivityAdapter.setBabyActivities(orderAndSeparateBabyActivitiesByActivationState(editActivityAdapter.getBabyActivities()));
        // A full refresh is used because the order and the separator can change anywhere in the
        // list.
        editActivityAdapter.notifyDataSetChanged();
    }

    /**
     * Configure a list of BabyActivity so they have the same position in list as the positionId in the list
     * @param babyActivities A list of BabyActivity
     * @return The same list, so we can rewrite "object to process = ordering(object to process)"
     */
    private List<BabyActivity> renumberBabyActivityPositions(List<BabyActivity> babyActivities){
        // Assigns each item its index, mutating the items in place, and returns the same list
        // instance.
        int position = 0;
        for (BabyActivity babyActivity : babyActivities) {
            babyActivity.setPositionInList(position);
            position++;
        }
        return babyActivities;
    }

    public List<BabyActivity> orderAndSeparateBabyActivitiesByActivationState(List<BabyActivity> babyActivities){
        // Removing the old separator first keeps repeated calls from stacking separators. Note
        // that this mutates the caller's list.
        removeEmptyTileItem(babyActivities);

        // Reorder babyActivities according to their position attribute
        Collections.sort(babyActivities, new Comparator<BabyActivity>() {
            @Override
            public int compare(BabyActivity o1, BabyActivity o2) {
                // Collections.sort is stable, so items with equal positions keep their current
                // relative order.
                return o1.getPositionInList() - o2.getPositionInList();
            }
        });

        List<BabyActivity> result = new ArrayList<>();
        List<BabyActivity> activeActivities = new ArrayList<>();
        List<BabyActivity> inactiveActivities = new ArrayList<>();

        // Split active and inactive babyActivities
        for (BabyActivity activity : babyActivities) {
            if (activity.isActive()) {
                activeActivities.add(activity);
            } else {
                inactiveActivities.add(activity);
            }
        }

        // Prepare the list for adding an empty tile item to separate active and inactive activities
        if(inactiveActivities.size() > 0){
            // The separator is added only when at least one inactive item exists, so an all-active
            // list has none.
            inactiveActivities.add(0, new BabyActivity().setActivityType(ActivityType.EmptyTile));  // EMPTY TILE
        }

        // Concatenate lists
        result.addAll(activeActivities);
        result.addAll(inactiveActivities);

        // Reassign each BabyActivity position in list to match theri new position in the adapter and bbd position id
        result = renumberBabyActivityPositions(result);

        return result;
    }

    /**
     * Removes the empty tile separator items from the list.
     * @param babyActivities list of BabyActivity
     */
    protected void removeEmptyTileItem(List<BabyActivity> babyActivities){
        // Iterator.remove is used so that every separator can be deleted during traversal without
        // a ConcurrentModificationException.
        Iterator<BabyActivity> iterator = babyActivities.iterator();
        while (iterator.hasNext()) {
            BabyActivity babyActivity = iterator.next();
            if(babyActivity.getActivityType().equals(ActivityType.EmptyTile)){
                iterator.remove();
            }
        }
    }

    /**
     * Persist the babyActivities list to database
     */
    private void persistBabyActivities(){
        // This is the adapter's own list, so removing the separator below also removes it from the
        // displayed data.
        List<BabyActivity> babyActivities = editActivityAdapter.getBabyActivities();
        removeEmptyTileItem(babyActivities);
        getBabyActivityDao().createOrUpdate(babyActivities);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Saving happens after super.onBackPressed has returned.
        persistBabyActivities();
    }

    @Override
    public void finish() {
        super.finish();
        persistBabyActivities();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                // Saves once here, and the finish() override below saves again. The second pass
                // finds no separator and writes the same list.
                persistBabyActivities();
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
