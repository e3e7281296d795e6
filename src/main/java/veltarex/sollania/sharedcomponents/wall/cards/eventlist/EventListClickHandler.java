/*
 * Callbacks an event-list card uses to reach its host: the wall content list, edit and edit-time
 * actions, deletion with a confirmation snackbar listener, and restore. The getter and setter let
 * the host keep the event currently being deleted, so a later restore can use it.
 */
package veltarex.sollania.sharedcomponents.wall.cards.eventlist;

import android.view.View;

import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.sharedcomponents.wall.WallContentList;
import veltarex.sollania.sharedcomponents.wall.cards.WallContent;

public interface EventListClickHandler {

    WallContentList<WallContent> getWallContentList();

    void onEventListEditTimeClick(BabyEvent babyEvent);

    void onEventListEditClick(BabyEvent babyEvent);

    void onEventListItemDeleted(BabyEvent babyEvent, String cardIdentifier);

    View.OnClickListener initiateEventDeletionConfirmationSnackbar();

    void restoreDeletedBabyEvent(BabyEvent babyEvent);

    BabyEvent getCurrentlyDeletingBabyEvent();

    void setCurrentlyDeletingBabyEvent(BabyEvent currentlyDeletingBabyEvent);
}
