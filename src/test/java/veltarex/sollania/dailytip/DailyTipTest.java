/*
 * Tests the daily tip store. A broadcast fills the database with the tip catalogue, and
 * getTodaysTip picks a tip by the baby's age in days and then keeps it for the day. The helpers
 * tip and bornDaysAgo build a tip with an age window and a baby born a given number of days before
 * now.
 */
package veltarex.sollania.dailytip;

import android.os.Looper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.constants.C;
import veltarex.sollania.utilities.DateUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DailyTipTest extends SollaNiaTestCase {

    /**
     * The broadcast the main screen sends has DailyTipDatabaseReceiver write the tip catalogue
     * into the database, readable through the DailyTipDao.
     */
    @Test
    public void receiverWritesTheDailyTipsIntoTheDatabase() throws Exception {
        application().sendBroadcast(DailyTipDatabaseReceiver.makeIntentPopulateDatabase(application()));
        shadowOf(Looper.getMainLooper()).idle();

        DailyTipDao dao = application().getDailyTipDao();
        // Polls every 50 ms for up to 5 s until 29 tips are stored, instead of relying on the
        // looper idle alone.
        for (long end = System.currentTimeMillis() + 5000; dao.getAll().size() < 29 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        List<Integer> ids = dao.getAllIds();
        assertEquals(29, ids.size());
        // 29 tips whose ids include both 1 and 30, so the ids are not the contiguous range 1 to
        // 29.
        assertTrue(ids.contains(1) && ids.contains(28) && ids.contains(30));
        assertEquals("Day and Night", dao.getById(1).getShortDescription());
        assertTrue(application().getSharedPreferencesUtilities().getLongFromPreferences("lastTipUpdate") > 0);
    }

    /**
     * Today's tip is an undisplayed tip whose age range holds the baby's age in days; once drawn
     * it is marked and stays today's tip, whatever baby asks next.
     */
    @Test
    public void todaysTipMatchesTheBabysAge() {
        DailyTipDao dao = application().getDailyTipDao();
        dao.saveOrUpdate(tip(101, 0, 7));
        dao.saveOrUpdate(tip(102, 10, 30));
        dao.saveOrUpdate(tip(103, 40, 60));

        // No baby gives no tip, and neither does a 90-day-old baby, whom none of the windows 0–7,
        // 10–30 or 40–60 covers.
        assertNull(dao.getTodaysTip(null));
        assertNull(dao.getTodaysTip(bornDaysAgo(90)));

        // 20 days falls only inside tip 102's 10–30 window.
        DailyTip today = dao.getTodaysTip(bornDaysAgo(20));
        assertEquals(Integer.valueOf(102), today.getTipId());
        DailyTip stored = dao.getById(102);
        assertTrue(stored.isHasBeenDisplayed());
        assertTrue(stored.getSeenByUserOn() >= DateUtilities.todayStartOfDay());

        // A 3-day-old baby would match tip 101, but today's tip stays 102.
        assertEquals(Integer.valueOf(102), dao.getTodaysTip(bornDaysAgo(3)).getTipId());
    }

    private static DailyTip tip(int id, int minDays, int maxDays) {
        return new DailyTip().setTipId(id).setBabyAgeTargetMin(minDays).setGetBabyAgeTargetMax(maxDays)
                .setTipValue(100).setBabySexTarget(BabySexTarget.ALL).setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.SLEEP).setShortDescription("Tip " + id);
    }

    private static Baby bornDaysAgo(int days) {
        // Birth is set a whole number of days before now, and the same value is passed for both
        // time arguments.
        long birth = System.currentTimeMillis() - days * C.TimeInMillis.DAY;
        return new Baby("Baby", Baby.FEMALE, birth, birth, false);
    }
}
