package veltarex.sollania.sharedcomponents.retention;

import java.util.ArrayList;

/**
 * The items of a retention checklist, in the order they are shown.
 */
public class RetentionChecklist<T extends RetentionChecklistItem> extends ArrayList<T> {

    /**
     * True when every item is completed (and for an empty checklist).
     */
    public boolean isEachItemCompleted() {
        for (T item : this) {
            if (!item.isItemCompleted()) {
                return false;
            }
        }
        return true;
    }
}
