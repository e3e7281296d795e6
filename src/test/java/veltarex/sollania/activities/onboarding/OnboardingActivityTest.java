/*
 * Robolectric tests of the onboarding form, driven through its views. fill types the name, opens
 * the date dialog and finds it by its fragment tag, sets the date, confirms, and taps a sex
 * container; each click idles the main looper. The tests then check what the baby DAO holds and
 * which screen was started next. For the first baby, the chain goes on through the picture step to
 * the main screen.
 */
package veltarex.sollania.activities.onboarding;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.baby.Baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating a baby: name, birth date through the date dialog, boy or girl, Next.
 */
public class OnboardingActivityTest extends SollaNiaTestCase {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; ButterKnife takes the next tap only once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * setup() takes the activity through create, start and resume with the intent made for the
     * first or a further baby.
     */
    private static OnboardingActivity start(boolean firstBaby) {
        return Robolectric.buildActivity(OnboardingActivity.class,
                OnboardingActivity.makeIntent(application(), firstBaby)).setup().get();
    }

    /** Fills the form as the user does: name, a date picked in the dialog, then the sex. */
    private static void fill(OnboardingActivity onboarding, String name, int year, int month, int day, int sexContainer) {
        ((EditText) onboarding.findViewById(R.id.activity_onboarding_baby_name_edittext)).setText(name);
        // Tapping the birth-date button shows the date picker as a dialog fragment tagged
        // "DatePickerDialog".
        click(onboarding.findViewById(R.id.activity_onboarding_baby_birthdate_button));
        DialogFragment picker = (DialogFragment) onboarding.getSupportFragmentManager().findFragmentByTag("DatePickerDialog");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // DatePicker months are zero-based: month 3 (March) is passed as 2.
        dialog.updateDate(year, month - 1, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The sex container is tapped last, after the name and the date.
        click(onboarding.findViewById(sexContainer));
    }

    @Test
    public void theFirstBabyIsSavedAsTheOnlyActiveBabyAndTheMainScreenOpens() {
        OnboardingActivity onboarding = start(true);
        fill(onboarding, "Ana", 2024, 3, 5, R.id.activity_onboarding_girl_icon_container);
        // The button shows the chosen date as day/month/year: 5 March 2024 becomes "05/03/2024".
        assertEquals("05/03/2024", ((TextView) onboarding.findViewById(R.id.activity_onboarding_baby_birthdate_button)).getText().toString());
        // Next is visible once name, date and sex are all set.
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.activity_onboarding_next_button).getVisibility());
        click(onboarding.findViewById(R.id.activity_onboarding_next_button));

        List<Baby> babies = application().getBabyDao().getAllBabiesExcludingDeleted();
        assertEquals(1, babies.size());
        Baby ana = babies.get(0);
        assertEquals("Ana", ana.getBabyName());
        // The girl container is stored as "F".
        assertEquals("F", ana.getSex());
        assertTrue(ana.isActiveBaby());
        // Reads the stored millis back in the default zone and checks that the picked calendar day
        // survived.
        DateTime birth = new DateTime(ana.getDateOfBirthMillis());
        assertEquals(2024, birth.getYear());
        assertEquals(3, birth.getMonthOfYear());
        assertEquals(5, birth.getDayOfMonth());
        // The form closes itself after saving.
        assertTrue(onboarding.isFinishing());

        // Next leads through the picture step ("maybe later") to the main screen, on the new baby.
        Intent pictureStep = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(OnboardingBabyPictureActivity.class.getName(), pictureStep.getComponent().getClassName());
        // Builds the picture step from the exact intent the form started, so the extras it passes
        // are used.
        OnboardingBabyPictureActivity picture = Robolectric.buildActivity(OnboardingBabyPictureActivity.class, pictureStep).setup().get();
        click(picture.findViewById(R.id.activity_onboarding_baby_picture_maybe_later_container));
        Intent mainIntent = shadowOf(picture).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // The main screen opens on the new baby's UUID.
        assertEquals(ana.getBabyUniqueIdentifier(), main.getActiveBabyUuid());
        assertTrue(main.getSupportActionBar().getTitle().toString().startsWith("Ana"));
        // The main screen starts nothing further.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anEmptyNameIsRefused() {
        OnboardingActivity onboarding = start(true);
        // A name typed and then wiped: the form goes on, Next refuses.
        ((EditText) onboarding.findViewById(R.id.activity_onboarding_baby_name_edittext)).setText("Ana");
        // fill overwrites the earlier "Ana" with an empty string; the date and sex are still set.
        fill(onboarding, "", 2024, 3, 5, R.id.activity_onboarding_boy_icon_container);
        click(onboarding.findViewById(R.id.activity_onboarding_next_button));

        // Nothing is saved, no screen starts and the form stays open.
        assertEquals(0, application().getBabyDao().countExcludingDeleted());
        assertNull(shadowOf(onboarding).getNextStartedActivity());
        assertFalse(onboarding.isFinishing());
        View snackbarText = onboarding.findViewById(android.support.design.R.id.snackbar_text);
        // A snackbar asks for the name.
        assertEquals(onboarding.getString(R.string.onboarding_please_name_baby), ((TextView) snackbarText).getText().toString());
    }

    @Test
    public void aFurtherBabyBecomesTheOnlyActiveOne() {
        // An existing active baby is saved first, so the form runs as the non-first case.
        application().getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(
                new Baby("Ana", "F", System.currentTimeMillis(), System.currentTimeMillis(), false));

        // The menu's "add baby" opens the same form for a further baby.
        OnboardingActivity second = start(false);
        fill(second, "Ben", 2025, 1, 20, R.id.activity_onboarding_boy_icon_container);
        click(second.findViewById(R.id.activity_onboarding_next_button));

        // The earlier baby is kept, so two babies exist.
        assertEquals(2, application().getBabyDao().countExcludingDeleted());
        Baby active = application().getBabyDao().getActiveBaby();
        assertEquals("Ben", active.getBabyName());
        assertEquals("M", active.getSex());
        for (Baby baby : application().getBabyDao().getAllBabiesExcludingDeleted()) {
            // Exactly the baby named Ben is active; any other baby is checked to be inactive.
            assertEquals(baby.getBabyName().equals("Ben"), baby.isActiveBaby());
        }
    }
}
