package veltarex.sollania.sharedcomponents.wall;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.sharedcomponents.wall.cards.AwesomeVersionPurchase.AwesomeVersionPurchaseCard;
import veltarex.sollania.sharedcomponents.wall.cards.FacebookConnect.FacebookConnectCard;
import veltarex.sollania.sharedcomponents.wall.cards.Summary.SummaryList;
import veltarex.sollania.sharedcomponents.wall.cards.WallContent;
import veltarex.sollania.sharedcomponents.wall.cards.articles.Gender;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.WallEventListCardContent;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.WallEventListUtilities;
import veltarex.sollania.utilities.DateUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class WallContentListTest extends SollaNiaTestCase {

    private static final long DAY = 24 * 3600 * 1000L;
    private final long today = DateUtilities.getStartOfDay(System.currentTimeMillis());

    private WallContentList<WallContent> wall() {
        return new WallContentList<>(application(), "baby", EventType.AllEventsSpecialCase.getEncodedValue(), true);
    }

    private static BabyEvent event(long startTime) {
        BabyEvent event = new BabyEvent();
        event.setUuid(UUID.randomUUID().toString());
        event.setEventType(EventType.Diaper);
        event.setStartTime(startTime);
        return event;
    }

    private static String dayCard(long time) {
        return WallEventListUtilities.makeWallEventListIdentifierForSingleDay(time);
    }

    private static WallEventListCardContent card(long day, BabyEvent... events) {
        return new WallEventListCardContent(new ArrayList<>(Arrays.asList(events)), "day", dayCard(day), DateUtilities.getStartOfDay(day), DateUtilities.getEndOfDay(day));
    }

    private static WallContent at(WallContentList<WallContent> wall, int index) {
        return (WallContent) wall.get(index);
    }

    /** Events join the card of their day (a day's first moment included) or a new card on top; the tutorial card goes and comes back. */
    @Test
    public void eventsGoToTheirDaysCardAndTheTutorialReturnsWhenTheLastOneGoes() {
        WallContentList<WallContent> wall = wall();
        wall.addOrRemoveTutorialCard();
        assertTrue(wall.containsEmptyCardTutorial());

        BabyEvent morning = event(today + 9 * 3600 * 1000L);
        wall.addBabyEventToProperCardOrCreateNewCard(morning);
        assertEquals(1, wall.size());
        assertEquals(dayCard(today), at(wall, 0).getIdentifier());

        BabyEvent midnight = event(today);
        wall.addBabyEventToProperCardOrCreateNewCard(midnight);
        assertEquals(1, wall.size());
        assertEquals(Arrays.asList(midnight, morning), wall.getWallEventList(dayCard(today)));

        BabyEvent yesterday = event(today - DAY + 1000);
        wall.addBabyEventToProperCardOrCreateNewCard(yesterday);
        assertEquals(dayCard(today - DAY), at(wall, 0).getIdentifier());

        wall.removeItemFromEventList(dayCard(today), morning);
        wall.removeItemFromEventList(dayCard(today), midnight);
        assertEquals(-1, wall.indexOf(dayCard(today)));
        assertFalse(wall.containsEmptyCardTutorial());
        wall.removeItemFromEventList(dayCard(today - DAY), yesterday);
        assertEquals(1, wall.size());
        assertTrue(wall.containsEmptyCardTutorial());
    }

    /** Cards go after the furthest of the cards they follow, replace themselves in place, and the summary stays on top. */
    @Test
    public void cardsArePlacedAfterTheCardsTheyFollowAndReplacedInPlace() {
        WallContentList<WallContent> wall = wall();
        wall.addCard(card(today - DAY, event(today - DAY + 1000)));
        wall.addCard(card(today, event(today + 1000)));
        wall.addOrReplaceSummaryCard(new SummaryList(Gender.Female, false, false, false, false, new ArrayList<>()));
        SummaryList newerSummary = new SummaryList(Gender.Female, true, false, false, false, new ArrayList<>());
        wall.addOrReplaceSummaryCard(newerSummary);
        assertSame(newerSummary, at(wall, 0));
        assertEquals(3, wall.size());

        wall.safelyReplaceOrAddAfterTheseCards(new FacebookConnectCard(), "Summary cards (group)", WallEventListCardContent.EMPTY_CARD_IDENTIFIER, dayCard(today));
        assertEquals(3, wall.indexOf(new FacebookConnectCard().getIdentifier()));
        FacebookConnectCard again = new FacebookConnectCard();
        wall.safelyReplaceOrAddAfterTheseCards(again, "Summary cards (group)");
        assertSame(again, at(wall, 3));
        assertEquals(4, wall.size());

        wall.safelyReplaceOrAddAfterTheseCards(new AwesomeVersionPurchaseCard(), WallEventListCardContent.EMPTY_CARD_IDENTIFIER);
        assertEquals(4, wall.indexOf(new AwesomeVersionPurchaseCard().getIdentifier()));

        wall.safelyReplaceOrAddAfterSummaryListIfNonEmpty(card(today));
        assertEquals(-1, wall.indexOf(dayCard(today)));
        wall.safelyReplaceOrAddAfterSummaryListIfNonEmpty(card(today, event(today + 2000)));
        assertEquals(1, wall.indexOf(dayCard(today)));
    }

    /** A card asked for at the top goes under the tutorial card; past the end it is appended; a second copy is not added. */
    @Test
    public void cardsAddedAtAnIndexKeepTheTutorialOnTopAndAreNotDuplicated() {
        WallContentList<WallContent> wall = wall();
        wall.addOrRemoveTutorialCard();
        wall.safelyAddAtIndexIfNotAlreadyPresent(0, new FacebookConnectCard());
        assertTrue(at(wall, 0) instanceof WallEventListCardContent);
        assertTrue(at(wall, 1) instanceof FacebookConnectCard);
        wall.safelyAddAtIndexIfNotAlreadyPresent(7, new AwesomeVersionPurchaseCard());
        assertTrue(at(wall, 2) instanceof AwesomeVersionPurchaseCard);
        wall.safelyAddAtIndexIfNotAlreadyPresent(0, new AwesomeVersionPurchaseCard());
        assertEquals(3, wall.size());
    }
}
