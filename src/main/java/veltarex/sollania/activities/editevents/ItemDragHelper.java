/*
 * Lets the drag callback ask the list owner to move an item from one adapter position to another
 * and report whether it did.
 */
package veltarex.sollania.activities.editevents;

public interface ItemDragHelper {
    boolean onItemMove(int fromPosition, int toPosition);
}
