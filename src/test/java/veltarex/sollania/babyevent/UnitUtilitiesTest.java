package veltarex.sollania.babyevent;

import org.junit.Test;

import veltarex.sollania.SollaNiaTestCase;

import static org.junit.Assert.assertEquals;

/** Feed quantities shown in the unit system the metrics settings chose. */
public class UnitUtilitiesTest extends SollaNiaTestCase {

    private static BabyEvent feed(double quantity, String unit) {
        BabyEvent feed = new BabyEvent();
        feed.setEventType(EventType.Feeding);
        feed.setFeedQuantity(quantity);
        feed.setFeedUnit(unit);
        return feed;
    }

    @Test
    public void feedQuantitiesAreConvertedToTheChosenSystem() {
        assertEquals(4.058, UnitUtilities.getFeedingQuantityForGivenMetricSystem(feed(120, "ml"), "Imp"), 0.001);
        assertEquals(118.294, UnitUtilities.getFeedingQuantityForGivenMetricSystem(feed(4, "oz"), "Met"), 0.001);
        assertEquals(120, UnitUtilities.getFeedingQuantityForGivenMetricSystem(feed(120, "ml"), "Met"), 0);
        // With no unit stored, the quantity stays as it is.
        assertEquals(120, UnitUtilities.getFeedingQuantityForGivenMetricSystem(feed(120, null), "Imp"), 0);
    }
}
