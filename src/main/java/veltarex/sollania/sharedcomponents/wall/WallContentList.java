/*
 * Holds the ordered cards of a wall feed in a list that finds and deduplicates cards by their
 * string identifier rather than by object equality. Insert helpers choose where a card goes:
 * replace it in place, move it to the top, put it after the highest-placed of several named cards,
 * or offset it from the last article card. Other helpers keep a single daily tip card and a single
 * summary-group card. Baby events go into day-bounded event list cards by start time, and a new
 * day card is added at the top when no card covers that time. The guidance card with the
 * empty-card identifier is shown when no event card holds a list and removed once events arrive.
 */
package veltarex.sollania.sharedcomponents.wall;

import android.content.ContextWrapper;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.BabyEventDao;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.sharedcomponents.wall.cards.DailyTip.WallTipCard;
import veltarex.sollania.sharedcomponents.wall.cards.Others.WallViewAllCard;
import veltarex.sollania.sharedcomponents.wall.cards.WallContent;
import veltarex.sollania.sharedcomponents.wall.cards.articles.WallPartnerArticleCard;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.WallEventListCardContent;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.WallEventListUtilities;
import veltarex.sollania.utilities.DateUtilities;
import veltarex.sollania.utilities.DebugUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.MathsUtilities;
import veltarex.sollania.utilities.ReflectionUtils;
import veltarex.sollania.utilities.WallContentUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Extends the raw ArrayList, so get returns Object and every read casts to WallContent; E is used
 * only in the unchecked casts when adding.
 */
public class WallContentList<E> extends ArrayList {
    private BabyEventDao babyEventDao;
    /**
     * Used to resolve the guidance card text and the relative date label of new day cards.
     */
    private ContextWrapper context;
    /**
     * Passed to addEmptyEventCard when the guidance card is re-added, both here and after the last
     * event is removed.
     */
    private String eventType;

    private String activeBabyUuid;
    private boolean shouldDisplayViewAllCard;

    /**
     * The capacity and copy constructors throw Error, so every instance must be built with the
     * application, baby and event type arguments below.
     */
    public WallContentList(int initialCapacity) {
        throw new Error("You should use the allowed constructor for this object");
    }

    public WallContentList(Collection c) {
        throw new Error("You should use the allowed constructor for this object");
    }


    /**
     * Takes the DAO from the application and keeps the application as the context for resource
     * lookups.
     */
    public WallContentList(
            SollaNiaApplication applicationContext,
            String activeBabyUuid,
            String eventType,
            boolean shouldDisplayViewAllCard) {
        super();
        this.babyEventDao = applicationContext.getBabyEventDao();
        this.context = applicationContext;
        this.eventType = eventType;

        this.activeBabyUuid = activeBabyUuid;
        this.shouldDisplayViewAllCard = shouldDisplayViewAllCard;
    }

    /**
     * True if any event list card has a non-null list, even an empty one, unlike
     * listContainsNonEmptyEventList.
     */
    public synchronized boolean doesListContainNonNullEventList() {
        if (size() == 0) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof WallEventListCardContent &&
                    ((WallEventListCardContent) WallContentList.this.get(i)).getBabyEventList() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires at least one event in some card's list; removeItemFromEventList uses it to decide
     * when to bring the guidance card back.
     */
    private synchronized boolean listContainsNonEmptyEventList() {
        if (size() == 0) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof WallEventListCardContent &&
                    ((WallEventListCardContent) WallContentList.this.get(i)).getBabyEventList() != null &&
                    ((WallEventListCardContent) WallContentList.this.get(i)).getBabyEventList().size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans as many entries as this list holds, so the given list must be at least as long;
     * reorderEventCardsByDate passes a clone of this list.
     */
    public synchronized List<Integer> getPositionOfEventCards(List<WallContent> list) {
        List<Integer> eventCardPositions = new ArrayList<>();
        for (int i = 0; i < this.size(); i++) {
            if (list.get(i) instanceof WallEventListCardContent) {
                eventCardPositions.add(i);
            }
        }
        return eventCardPositions;
    }

    /**
     * Copies each event list card with its copy constructor in list order, then clones that list
     * through ReflectionUtils, so the entries line up one to one with getPositionOfEventCards for
     * the same list.
     */
    public synchronized List<WallEventListCardContent> makeDeepCopyOfWallEventListObjects(List<WallContent> list) {
        List<WallEventListCardContent> eventCardsToDeepCopy = new ArrayList<>();
        //Add all the card objects to a temp list for deep copy
        for (int i = 0; i < this.size(); i++) {
            if (list.get(i) instanceof WallEventListCardContent) {
                eventCardsToDeepCopy.add(new WallEventListCardContent(((WallEventListCardContent) list.get(i))));
            }
        }
        return ReflectionUtils.clone(eventCardsToDeepCopy);
    }

    public synchronized void addCard(WallContent card) {
        addOrReplaceCard(card, false);
    }

    /**
     * Any tip card already present blocks the new one, whatever its identifier.
     */
    public synchronized void addDailyTipCard(WallTipCard tipCard) {
        for (int i = 0; i < this.size(); i++) {
            if (get(i) instanceof WallTipCard) {
                return;
            }
        }
        addOrReplaceCard(tipCard, false);
    }

    /**
     * Puts the guidance card at the top when no event card has a list; otherwise removes it by its
     * identifier.
     */
    public synchronized void addOrRemoveTutorialCard() {
        if (!doesListContainNonNullEventList()) {
            this.addEmptyEventCard(eventType);
        } else {
            this.removeSafely(WallEventListCardContent.EMPTY_CARD_IDENTIFIER);
        }
    }

    /**
     * A non-empty list adds or replaces the card at the end, an empty list removes the card with
     * the same identifier, and a null card or null list is only logged.
     */
    public synchronized void addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListCardContent cardContent) {
        if (cardContent != null && cardContent.getBabyEventList() != null && cardContent.getBabyEventList().size() > 0) {
            this.addOrReplaceCard(cardContent, false);
        } else if (cardContent != null && cardContent.getBabyEventList() != null && cardContent.getBabyEventList().size() == 0) {
            this.removeSafely(cardContent.getIdentifier());
        } else {
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(),"Skipped adding an event list card because it was empty");
        }
    }

    /**
     * Does nothing when no card matches, but indexOf throws Error on a null or empty identifier.
     */
    public synchronized void removeSafely(String identifier) {
        int destPosition = this.indexOf(identifier);
        if (destPosition >= 0) {
            this.remove(destPosition);
        }
    }

    public synchronized void safeRemoveFacebookCard(){
        int destPosition = this.indexOf("Facebook Connect Card");
        if(destPosition >= 0){
            this.remove(destPosition);
        }
    }

    /**
     * With atTheTop, a match is removed and reinserted at index 0, so it moves; without it, the
     * match is set in place. Example: with [A,B,C], replacing B at the top gives [B',A,C],
     * otherwise [A,B',C]. Cards already in the list need non-null identifiers, since equals is
     * called on them.
     */
    public synchronized void addOrReplaceCard(WallContent card, boolean atTheTop) {
        for (int i = 0; i < this.size(); i++) {
            if (((WallContent) this.get(i)).getIdentifier().equals(card.getIdentifier())) {
                if (atTheTop) {
                    this.remove(i);
                    this.add(0, (E) card);
                } else {
                    this.set(i, (E) card);
                }
                return;
            }
        }
        if (atTheTop) {
            this.add(0, (E) card);
        } else {
            this.add((E) card);
        }
    }

    /**
     * Matches by substring, so any identifier containing the group marker counts; only the first
     * match is removed, and the new card always goes to index 0.
     */
    public synchronized void addOrReplaceSummaryCard(WallContent card) {
        for (int i = 0; i < this.size(); i++) {
            if (((WallContent) this.get(i)).getIdentifier().contains("Summary cards (group)")) {
                this.remove(i);
                this.add(0, (E) card);
                return;
            }
        }
        this.add(0, (E) card);
    }

    public synchronized void safelyRemoveSummaryCard() {
        for (int i = 0; i < this.size(); i++) {
            if (((WallContent) this.get(i)).getIdentifier().contains("Summary cards (group)")) {
                this.remove(i);
                return;
            }
        }
    }

    /**
     * Returns an empty list when no card has the identifier, the card's getBabyEventList result
     * for an event list card, and null for any other card type.
     */
    public synchronized List<BabyEvent> getWallEventList(String identifier) {
        int indexOfCard = this.indexOf(identifier);
        if (indexOfCard == -1) {
            return new ArrayList<>();
        }

        WallContent weventListCard = (WallContent) this.get(this.indexOf(identifier));
        if (weventListCard instanceof WallEventListCardContent) {
            return ((WallEventListCardContent) weventListCard).getBabyEventList();
        } else {
            return null;
        }
    }

    /**
     * Adds the "adding guidance" card at the top, replacing it if it was already present
     */
    public synchronized void addEmptyEventCard(String eventType) {
        // The time bounds are zero. Passing true to addOrReplaceCard moves an existing guidance
        // card to index 0 instead of updating it where it stands.
        WallContent introCard = new WallEventListCardContent(
                null,
                WallContentUtilities.resolveHelperCardContent(context, eventType),
                WallEventListCardContent.EMPTY_CARD_IDENTIFIER,
                0L,
                0L
        );
        this.addOrReplaceCard(introCard, true);
    }

    /**
     * Not synchronized itself; the lock is taken inside addOrReplaceCard.
     */
    public void addViewAllButtonCard() {
        WallContent viewAllCard = new WallViewAllCard();
        this.addOrReplaceCard(viewAllCard, false);
    }

    /**
     * Overloads List.indexOf(Object) for String arguments by comparing with each card's identifier
     * and returning the first match or -1. Null or empty input throws Error, which catch
     * (Exception) blocks do not catch.
     */
    public synchronized int indexOf(String identifier) {
        if (identifier == null || identifier.isEmpty()) {
            throw new Error("You must provide a non-null, non-empty card identifier");
        } else {
            for (int i = 0; i < size(); i++) {
                if (identifier.equals(((WallContent) get(i)).getIdentifier())) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * The card must be non-null and have a non-empty identifier, or indexOf throws.
     */
    public synchronized boolean cardIsPresentInList(WallContent wallContent) {
        return this.indexOf(wallContent.getIdentifier()) >= 0;
    }

    /**
     * A card already present by identifier stays where it is. Index 0 becomes 1 whenever the
     * guidance card is anywhere in the list, on the basis that it sits first. Indexes past the end
     * fall back to appending: with size 3, index 5 fails index + 1 <= size, so the card goes to
     * position 3.
     */
    public synchronized void safelyAddAtIndexIfNotAlreadyPresent(int index, WallContent wallContent) {
        if (cardIsPresentInList(wallContent)) {
            return;
        } else if (index == 0 && containsEmptyCardTutorial()) {
            // We want to display the tutorial at the top, so skips index if present
            index = index + 1;
        }
        if (index + 1 <= size()) {
            this.add(index, (E) wallContent);
        } else {
            this.add(size(), (E) wallContent);
        }
    }

    /**
     * Finds the greatest index among the listed identifiers and replaces or inserts just after it.
     * Example: matches at 1 and 4 give position 5. If none is found, the card is appended or
     * replaced in place. Each identifier must be non-empty.
     */
    public synchronized void safelyReplaceOrAddAfterTheseCards(WallContent wallContent, String... precedingIdentifiers) {
        int highestPosition = -1;
        for (String id : precedingIdentifiers) {
            int posOfCurrentId = indexOf(id);
            if (posOfCurrentId >= 0 && highestPosition < posOfCurrentId) {
                highestPosition = posOfCurrentId;
            }
        }
        if (highestPosition >= 0) {
            replaceCardOrAddAtPosition(highestPosition + 1, wallContent);
        } else {
            // If none of the preceding cards were found, we just stick it in there
            addOrReplaceCard(wallContent, false);
        }
    }

    /**
     * A null card does nothing, and a card with a null or empty list is removed by its identifier.
     * Non-empty cards go after the card whose identifier equals the marker exactly, unlike the
     * substring match in addOrReplaceSummaryCard.
     */
    public synchronized void safelyReplaceOrAddAfterSummaryListIfNonEmpty(WallEventListCardContent eventListCard) {
        if (eventListCard == null || eventListCard.getBabyEventList() == null || eventListCard.getBabyEventList().size() == 0) {
            if (eventListCard != null) {
                removeSafely(eventListCard.getIdentifier());
            }
        } else {
            safelyReplaceOrAddAfterTheseCards(
                    eventListCard,
                    "Summary cards (group)"
            );
        }
    }

    /**
     * The index is used only when the card is absent; an existing card keeps its current position.
     * The index may equal size.
     */
    public synchronized void replaceCardOrAddAtPosition(int index, WallContent wallContent) {
        int positionOfCard = this.indexOf(wallContent.getIdentifier());
        if (positionOfCard >= 0) {
            this.set(positionOfCard, (E) wallContent);
        } else {
            this.add(index, (E) wallContent);
        }
    }

    /**
     * Scans backwards for the last article card and targets three places past it; for example, a
     * last article at 4 gives 8, and safelyAddAtIndexIfNotAlreadyPresent appends when that passes
     * the end. This branch applies only while the article count is below articleLimit. Otherwise
     * the loop finds nothing and the card goes at the position MathsUtilities.random(2, 3)
     * returns.
     */
    public synchronized void safelyAddThreePositionsAfterLastArticle(WallContent wallContent, int articleLimit) {
        if (cardIsPresentInList(wallContent)) {
            return;
        } else {
            int positonToAdd;
            for (int i = size() - 1; i >= 0; i--) {
                if (get(i) instanceof WallPartnerArticleCard && articleCount() < articleLimit) {
                    positonToAdd = i + 1 + 3;
                    safelyAddAtIndexIfNotAlreadyPresent(positonToAdd, wallContent);
                    return;
                }
            }
            int randomPosition = MathsUtilities.random(2, 3);
            safelyAddAtIndexIfNotAlreadyPresent(randomPosition, wallContent);
        }
    }

    /**
     * Adds the event to the first event list card whose time bounds include its start time.
     */
    public synchronized void addBabyEventToProperCardOrCreateNewCard(BabyEvent babyEvent) {
        long targetEventTime = babyEvent.getStartTime();
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof WallEventListCardContent) {
                if (((WallEventListCardContent) get(i)).isWithinTimeBoundsOfCard(targetEventTime)
                        ) {
                    List<BabyEvent> babyEventListCard = ((WallEventListCardContent) get(i)).getBabyEventList();
                    // Index 0 puts the newest added event first in that card's list.
                    babyEventListCard.add(0, babyEvent);
                    return;
                }
            }
        }
        // Create a new list card, because none of the existing ones matched the current time
        long eventStartTime = babyEvent.getStartTime();
        // The new card spans the event's whole day, and its identifier is made from the day
        // bounds.
        long startOfDay = DateUtilities.getStartOfDay(eventStartTime);
        long endOfDay = DateUtilities.getEndOfDay(eventStartTime);
        String eventListCardIdentifier = WallEventListUtilities.makeWallEventListIdentifier(startOfDay, endOfDay);
        WallEventListCardContent newEventCard = new WallEventListCardContent(
                new ArrayList<>(Arrays.asList(babyEvent)),
                DateUtilities.getRelativeDateLabelForCards(context.getResources(), eventStartTime),
                eventListCardIdentifier,
                startOfDay,
                endOfDay
        );
        // New day cards go to index 0 without being sorted among existing day cards;
        // reorderEventCardsByDate can restore order.
        add(0, (E) newEventCard);

        // Runs after the insert, since the list now has a card with an event.
        removeIntroCardIfPresent();
    }

    /**
     * Checks both the event list type and the guidance identifier.
     */
    private synchronized void removeIntroCardIfPresent() {
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof WallEventListCardContent &&
                    ((WallEventListCardContent) get(i)).getIdentifier().equals(WallEventListCardContent.EMPTY_CARD_IDENTIFIER)) {
                remove(i);
            }
        }
    }

    /**
     * Removes the event, drops the card if it has no events left, then shows the guidance card
     * when no card holds events. An unknown identifier gives -1, which both helpers skip, but the
     * guidance check still runs.
     */
    public synchronized void removeItemFromEventList(String identifier, BabyEvent babyEvent) {
        int WallEventListPosition = indexOf(identifier);
        removeItemFromEventList(WallEventListPosition, babyEvent);
        removeCardIfContainsNoEvents(WallEventListPosition);
        if (!listContainsNonEmptyEventList()) {
LoggingUtilities.DiscreteLog("ADSA", "ASDAS");
            addEmptyEventCard(eventType);
        }
    }

    /**
     * Reorders only the event list cards, leaving every other card in its slot. It records event
     * card positions in a clone, sorts deep copies in the reverse of their natural order, then
     * writes them back into those positions. Example: cards X and Y at 1 and 3, where X sorts
     * before Y, end with Y at 1 and X at 3.
     */
    public synchronized void reorderEventCardsByDate(BaseActivity activity) {
        //Create a copy of the content list so that you can compare object positions
        List<WallContent> newWallContentCopy = ReflectionUtils.clone(this);
        //Make a deep copy of all the event list cards to order them
        List<WallEventListCardContent> eventCardsToReorder = makeDeepCopyOfWallEventListObjects(newWallContentCopy);
        List<Integer> eventCardPositions = getPositionOfEventCards(newWallContentCopy);

        if (eventCardsToReorder != null && eventCardsToReorder.size() > 0) {
            try {
                // The sort works on the copies, so a comparison failure is thrown before any set
                // call and leaves this list unchanged.
                Collections.sort(eventCardsToReorder, Collections.reverseOrder());
                for (int i = 0; i < eventCardPositions.size(); i++) {
                    set(eventCardPositions.get(i), eventCardsToReorder.get(i));
                }
            } catch (Exception e) {
                String copyOfWallCards = "Copy of Event Cards: " + DebugUtilities.convertListToDebugString(eventCardsToReorder);
                String wallContentList = "WallContentList: " + DebugUtilities.convertListToDebugString(this);
            }
            LoggingUtilities.VeryDiscreteLog("reorderEventCardsByDate", "Reordered cards by date");
        }
    }

    /**
     * The position must hold an event list card or the cast fails; -1 is accepted so an indexOf
     * result can be passed straight in.
     */
    public synchronized void removeCardIfContainsNoEvents(int positionOfCard) {
        if (positionOfCard == -1) {
            return;
        }
        if (((WallEventListCardContent) get(positionOfCard)).getBabyEventList() == null ||
                ((WallEventListCardContent) get(positionOfCard)).getBabyEventList().size() == 0
                ) {
            remove(positionOfCard);
        }
    }

    /**
     * Removes a baby event item from the card at the given position
     */
    public synchronized void removeItemFromEventList(int positionOfCard, BabyEvent babyEvent) {
        if (positionOfCard == -1) {
            return;
        }
        List<BabyEvent> babyEvents = ((WallEventListCardContent) get(positionOfCard)).getBabyEventList();
        // List.remove(Object) removes only the first element equal to the event, directly from the
        // card's list.
        babyEvents.remove(babyEvent);
    }

    /**
     * Be sure to add an error handler!
     */
    public synchronized int indexOfCardContainingThisBabyEvent(String babyEventUuid) {
        // The Error thrown here, not an Exception, is what the note above refers to.
        if (babyEventUuid == null || babyEventUuid.isEmpty()) {
            throw new Error("You must provide a non-null, non-empty baby event UUID");
        } else {
            for (int i = 0; i < size(); i++) {
                if (this.get(i) instanceof WallEventListCardContent) {
                    List<BabyEvent> babyEvents = ((WallEventListCardContent) this.get(i)).getBabyEventList();
                    if (babyEvents != null) {
                        for (int j = 0; j < babyEvents.size(); j++) {
                            if (babyEventUuid.equals(babyEvents.get(j).getUuid())) {
                                // Looks up the index again by identifier, which gives i unless an
                                // earlier card shares that identifier.
                                return indexOf(((WallEventListCardContent) get(i)).getIdentifier());
                            }
                        }
                    }
                }
            }
            return -1;
        }
    }

    /**
     * Index must point at an event list card or the cast fails; get(-1) throws, so a -1 from
     * indexOfCardContainingThisBabyEvent must be handled first.
     */
    public synchronized void updateOrAddBabyEvent(int index, BabyEvent babyEvent) {
        ((WallEventListCardContent) this.get(index)).updateOrAddBabyEvent(babyEvent);
    }

    public synchronized String getActiveBabyUuid() {
        return activeBabyUuid;
    }

    public synchronized boolean containsDailyTipCard() {
        for (int i = 0; i < this.size(); i++) {
            if (this.get(i) instanceof WallTipCard) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean containsEmptyCardTutorial() {
        for (int i = 0; i < this.size(); i++) {
            // Compares identifiers on any card type, while removeIntroCardIfPresent also requires
            // the event list type.
            if (((WallContent) get(i)).getIdentifier().equals(WallEventListCardContent.EMPTY_CARD_IDENTIFIER)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compared against articleLimit in safelyAddThreePositionsAfterLastArticle.
     */
    public synchronized int articleCount() {
        int count = 0;
        for (int i = 0; i < this.size(); i++) {
            if (get(i) instanceof WallPartnerArticleCard) {
                count = count + 1;
            }
        }
        return count;
    }
}
