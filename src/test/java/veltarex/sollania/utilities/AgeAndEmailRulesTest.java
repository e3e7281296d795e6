package veltarex.sollania.utilities;

import android.content.res.Resources;

import org.joda.time.DateTime;
import org.joda.time.Months;
import org.junit.Test;

import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The age texts the profile tab shows and the e-mail check the share and feedback screens use. */
public class AgeAndEmailRulesTest extends SollaNiaTestCase {

    private static final long DAY = 86400000L;

    private static String ageAfterDays(long days) {
        return AgeUtilities.getAge(application(), System.currentTimeMillis() - days * DAY);
    }

    @Test
    public void ageTexts() {
        Resources resources = application().getResources();
        assertEquals(resources.getString(R.string.misc_age_unborn), ageAfterDays(-3));
        assertEquals(resources.getString(R.string.misc_age_newborn), ageAfterDays(0));
        assertEquals(resources.getQuantityString(R.plurals.time_days, 3, 3), ageAfterDays(3));
        // Whole weeks under 185 days show as weeks only.
        assertEquals(resources.getQuantityString(R.plurals.time_weeks, 2, 2), ageAfterDays(14));
        // From 6 months, calendar months counted once the day of month is reached.
        DateTime birth = new DateTime().minusDays(200);
        int months = Months.monthsBetween(birth.toLocalDate(), new DateTime().toLocalDate()).getMonths();
        assertEquals(resources.getQuantityString(R.plurals.time_months, months, months), ageAfterDays(200));
        // Whole years on the birthday.
        assertEquals(resources.getQuantityString(R.plurals.time_years, 2, 2),
                AgeUtilities.getAge(application(), new DateTime().minusYears(2).getMillis()));
        // Ages count calendar days, also across the end of a leap year.
        assertEquals(1, DateUtilities.getDayDifference(new DateTime(2025, 1, 1, 12, 0), new DateTime(2024, 12, 31, 12, 0)));
    }

    @Test
    public void emailValidation() {
        assertTrue(InputUtilities.isValidEmail("dana.parent@example.com"));
        assertFalse(InputUtilities.isValidEmail(null));
        assertFalse(InputUtilities.isValidEmail(""));
        assertFalse(InputUtilities.isValidEmail("dana@"));
        assertFalse(InputUtilities.isValidEmail("dana@example"));
        assertFalse(InputUtilities.isValidEmail("dana parent@example.com"));
        assertFalse(InputUtilities.isValidEmail("dana@example.com and more"));
    }
}
