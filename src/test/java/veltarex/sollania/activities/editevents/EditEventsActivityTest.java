/*
 * Exercises the screen that orders and hides activity types, whose list holds BabyActivity rows
 * split by an EmptyTile separator. The test drives an ItemDragCallback built on the screen's own
 * adapter, switches to hide mode from the toolbar and hides one row. Back then saves, and the
 * order and active flags are read back from the activity DAO.
 */
package veltarex.sollania.activities.editevents;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

import veltarex.sollania.activities.event.EventScreenTestCase;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;

import static org.junit.Assert.*;
import static veltarex.sollania.R.id.*;

public class EditEventsActivityTest extends EventScreenTestCase {

    /**
     * RecyclerView only binds holders for rows that are laid out, so the row is scrolled into view
     * and the layout settled first; otherwise the lookup returns null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /** A drag swaps two types (not onto the separator), hide mode hides one, back saves both. */
    @Test
    public void dragReordersHideModeHidesAndBackSavesBoth() {
        EditEventsActivity screen = start(EditEventsActivity.class);
        RecyclerView list = screen.findViewById(activity_unique_recyclerview);
        List<BabyActivity> shown = ((EditActivityAdapter) list.getAdapter()).getBabyActivities();
        ActivityType first = shown.get(0).getActivityType();
        ActivityType second = shown.get(1).getActivityType();
        // Index of the separator tile; the scan assumes one exists and would run past the end of
        // the list otherwise.
        int separator = 0;
        while (shown.get(separator).getActivityType() != ActivityType.EmptyTile) {
            separator++;
        }

        // Built on the same adapter, so onMove changes the list held in shown directly.
        ItemDragCallback drag = new ItemDragCallback((EditActivityAdapter) list.getAdapter());
        // Zero movement flags: the separator row can't be dragged.
        assertEquals(0, drag.getMovementFlags(list, row(list, separator)));
        // Dropping the row just above the separator onto it is refused.
        assertFalse(drag.onMove(list, row(list, separator - 1), row(list, separator)));
        // Swapping rows 0 and 1 puts second at index 0 and first at index 1, which the next line
        // checks.
        assertTrue(drag.onMove(list, row(list, 0), row(list, 1)));
        assertEquals(second, shown.get(0).getActivityType());

        tap(screen, activity_toolbar_right_hand_side_container);
        // After the swap, row 1 holds the first type, so this click in hide mode hides it.
        row(list, 1).itemView.performClick();
        settle();
        // The expected title is separator − 1: with the separator at index 5, five types sit above
        // it and hiding one leaves 4.
        assertEquals(String.valueOf(separator - 1), screen.getSupportActionBar().getTitle().toString());
        screen.onBackPressed();
        settle();
        // Values read after back is pressed, so they show what the screen saved.
        BabyActivity movedUp = application().getBabyActivityDao().getActivityByType(second);
        BabyActivity hidden = application().getBabyActivityDao().getActivityByType(first);
        assertTrue(movedUp.isActive() && movedUp.getPositionInList() == 0);
        assertTrue(!hidden.isActive() && hidden.getPositionInList() == 1);
    }
}
