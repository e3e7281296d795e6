/*
 * Static pass-through queries over BabyEventDao. Each method forwards the baby id and the time
 * bound unchanged, adds a fixed EventType or DiaperType where needed, and returns the DAO's result
 * as it is. None of them keeps state or checks its arguments.
 */
package veltarex.sollania.sharedcomponents.wall.cards.Utilities;

import veltarex.sollania.babyevent.BabyEventDao;
import veltarex.sollania.babyevent.DiaperType;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.babyevent.FeedType;
import veltarex.sollania.babyevent.FeedingType;

/**
 * Helpers that query the summary data shown on the wall card.
 */

public class SummaryUtilities {
    /**
     * Returns the DAO's sleep count directly; it uses a dedicated DAO method rather than the
     * duration query.
     */
    public static int getSleepCount(String activeBabyUuid, long timeRange24HoursFromNow, BabyEventDao babyEventDao) {
        int sleepCount;


        sleepCount = babyEventDao.getSleepCount(activeBabyUuid, timeRange24HoursFromNow);
        return sleepCount;
    }

    /**
     * Uses the three-argument duration query filtered by EventType.Sleep.
     */
    public static long getSleepDurationMillis(String activeBabyUuid, long timeRange24HoursFromNow, BabyEventDao babyEventDao) {
        long sleepMillis;


        sleepMillis = babyEventDao.getEventTypeDurationMillis(activeBabyUuid, timeRange24HoursFromNow, EventType.Sleep);
        return sleepMillis;
    }

    /**
     * Uses the same DAO call as the wet and dirty counts, differing only in the DiaperType
     * constant passed.
     */
    public static int getDiaperTotal(String activeBabyUuid, long timeRange24HoursFromNow, BabyEventDao babyEventDao) {
        int diaperTotal;

        diaperTotal = babyEventDao.getDiaperCount(activeBabyUuid, timeRange24HoursFromNow, DiaperType.All);

        return diaperTotal;
    }

    public static int getWetDiaperCount(String activeBabyUuid, long timeRange24HoursFromNow, BabyEventDao babyEventDao) {
        int wetDiaperCount;

        wetDiaperCount = babyEventDao.getDiaperCount(activeBabyUuid, timeRange24HoursFromNow, DiaperType.Wet);

        return wetDiaperCount;
    }

    public static int getDirtyDiaperCount(String activeBabyUuid, long timeRange24HoursFromNow, BabyEventDao babyEventDao) {
        int dirtyDiaperCount;

        dirtyDiaperCount = babyEventDao.getDiaperCount(activeBabyUuid, timeRange24HoursFromNow, DiaperType.Dirty);

        return dirtyDiaperCount;
    }

    /**
     * The parameter named breastMilk can be any FeedType; it is forwarded as the extra filter to
     * the four-argument duration overload with EventType.Feeding.
     */
    public static long getFeedingDurationMillis(String activeBabyUuid, long timeRange24HoursFromNow, BabyEventDao babyEventDao, FeedType breastMilk) {
        long breastSidesSum;

        breastSidesSum = babyEventDao.getEventTypeDurationMillis(
                activeBabyUuid,
                timeRange24HoursFromNow,
                EventType.Feeding,
                breastMilk);

        return breastSidesSum;
    }

    /**
     * The DAO comes first here, unlike the sleep and diaper helpers, where it is the last
     * argument.
     */
    public static int getBreastFeedingCount(BabyEventDao babyEventDao, String activeBabyUuid, long timeRange24HoursFromNow,
                                            FeedingType breast) {
        int breastFeeds = babyEventDao.getFeedingCount(activeBabyUuid, timeRange24HoursFromNow, breast);

        return breastFeeds;
    }

    /**
     * The unit name is forwarded unchanged, so the returned quantity depends on how the DAO uses
     * it.
     */
    public static double getBottleMilkQuantity(BabyEventDao babyEventDao, String activeBabyUuid, long timeRange24HoursFromNow, String databaseSafeUnitName) {
        double count = babyEventDao.getBottleMilkQuantity(activeBabyUuid, timeRange24HoursFromNow, databaseSafeUnitName);
        return count;
    }

    /**
     * Same shape as getBottleMilkQuantity, but calls getPumpedMilkQuantity.
     */
    public static double getPumpQuantity(BabyEventDao babyEventDao, String activeBabyUuid, long timeRange24HoursFromNow, String databaseSafeUnitName) {
        double count = babyEventDao.getPumpedMilkQuantity(activeBabyUuid, timeRange24HoursFromNow, databaseSafeUnitName);
        return count;
    }

}
