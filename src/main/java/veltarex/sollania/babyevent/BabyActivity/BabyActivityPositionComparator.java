/*
 * Orders baby activities ascending by position in list, returning -1, 0 or 1; comparators count as
 * equal only when identical.
 */
package veltarex.sollania.babyevent.BabyActivity;

import java.util.Comparator;

public class BabyActivityPositionComparator implements Comparator<BabyActivity> {

    @Override
    public int compare(BabyActivity lhs, BabyActivity rhs) {
        return lhs.getPositionInList() < rhs.getPositionInList() ? -1 : (lhs.getPositionInList() == rhs.getPositionInList() ? 0 : 1);
    }

    @Override
    public boolean equals(Object object) {
        return this == object;
    }
}
