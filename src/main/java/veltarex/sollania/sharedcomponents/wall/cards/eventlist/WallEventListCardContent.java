/*
 * Wall card model holding a list of baby events with a label, an identifier and start and end
 * bounds. Cards sort by the start time of the first event in their lists. isWithinTimeBoundsOfCard
 * tells a caller whether a timestamp falls in this card, and updateOrAddBabyEvent then puts the
 * event into the list. The copy constructor reuses the original's list object, so changes made
 * through either card show in both.
 */
package veltarex.sollania.sharedcomponents.wall.cards.eventlist;

import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.sharedcomponents.wall.cards.WallContent;

import java.util.List;

public class WallEventListCardContent extends WallContent implements Comparable<WallEventListCardContent> {

    public static String EMPTY_CARD_IDENTIFIER = "EMPTY_CARD";

    private String identifier;

    private List<BabyEvent> babyEventList;
    private String cardLabel;

    private Long startTime;
    private Long endTime;

    /**
     * A side counts as missing when its list is null or empty or its first event has no start
     * time. Two missing sides return 0, a missing this returns -1, and a missing other returns 1.
     * Otherwise the first start times are compared; for example, 1000 against 2000 gives -1. Only
     * index 0 is read, so the list's own order decides the sort key.
     */
    @Override
    public int compareTo(WallEventListCardContent o) {
        // Have to account for null values
        if ((babyEventList == null || babyEventList.size() == 0 || babyEventList.get(0).getStartTime() == null)
                && (o.babyEventList == null || o.babyEventList.size() == 0 || o.babyEventList.get(0).getStartTime() == null))
        {
            return 0;
        }
        else if (babyEventList == null || babyEventList.size() == 0 || babyEventList.get(0).getStartTime() == null) {
            // Favor comparing object
            return -1;
        }
        else if (babyEventList.size() != 0 && (o.babyEventList == null || o.babyEventList.size() == 0 || o.babyEventList.get(0).getStartTime() == null)) {
            return 1;
        }
        else if (babyEventList.get(0).getStartTime() < o.babyEventList.get(0).getStartTime()) {
            return -1;
        } else if (babyEventList.get(0).getStartTime() > o.babyEventList.get(0).getStartTime()) {
            return 1;
        }
        return 0;
    }

    public WallEventListCardContent(List<BabyEvent> babyEventList, String cardLabel, String identifier, Long startTime, Long endTime) {
        this.babyEventList = babyEventList;
        this.cardLabel = cardLabel;
        this.identifier = identifier;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * It assigns the original's list reference rather than building a new list.
     */
    public WallEventListCardContent(WallEventListCardContent original) {
        babyEventList = original.getBabyEventList();
        cardLabel = original.getCardLabel();
        identifier = original.getIdentifier();
        startTime = original.getStartTime();
        endTime = original.getEndTime();
    }

    public List<BabyEvent> getBabyEventList() {
        return babyEventList;
    }

    public void setBabyEventList(List<BabyEvent> babyEventList) {
        this.babyEventList = babyEventList;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Both bounds are inclusive, as in the query that fills the card (startOfDay to endOfDay), so
     * an event at a day's first moment joins that day's card. Null bounds throw on unboxing.
     */
    public boolean isWithinTimeBoundsOfCard(long startTimestamp) {
        return startTimestamp <= endTime && startTimestamp >= startTime;
    }

    /**
     * indexOf uses BabyEvent.equals, so an event equal to an existing one replaces it at the same
     * position and any other event is appended. The list must be non-null and modifiable. The
     * method returns true in every case.
     */
    public boolean updateOrAddBabyEvent(BabyEvent babyEvent) {
        int indexOfBabyEventInList = babyEventList.indexOf(babyEvent);
        if (indexOfBabyEventInList == -1) {
            babyEventList.add(babyEvent);
        } else {
            babyEventList.set(indexOfBabyEventInList, babyEvent);
        }

        return true;
    }

    @Override
    public String toString() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
