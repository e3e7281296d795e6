/*
 * Robolectric tests of the profile tab of the main screen. One saves a baby with a measure and a
 * profile picture, opens the tab and checks the name, age caption, rounded metrics, birthdate and
 * picture, then shares the baby through the e-mail dialog. The other renames the baby through the
 * name dialog and checks the view, the database and the server copy. Each test saves its data
 * before calling startProfileTab, since that call sets the profile field that text reads. Values
 * filled in by background work are awaited with waitFor; the rest is asserted directly.
 */
package veltarex.sollania.activities.main.tabs.profile;

import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.babypicture.BabyPicture;

import static org.junit.Assert.*;
import static veltarex.sollania.activities.settings.SettingsFixtures.*;

/** The profile tab of MainActivity, used although the licence stand-in makes MainActivity finish. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileFragmentTest extends SollaNiaTestCase {

    /**
     * Set only by startProfileTab; text and the view lookups in the tests fail with a null
     * fragment if called before it.
     */
    private ProfileFragment profile;

    private void startProfileTab() {
        // Builds and sets up a fresh MainActivity from the profile-tab intent, so the data saved
        // beforehand is what the tab loads.
        profile = profileTab(Robolectric.buildActivity(MainActivity.class,
                MainActivity.makeIntentForProfileFragment(application(), null)).setup().get());
    }

    private String text(int id) {
        // Reads the current text of a TextView in the fragment's layout; it is not cached, so each
        // call sees the latest value.
        return ((TextView) profile.getView().findViewById(id)).getText().toString();
    }

    /** Picture, age, latest metrics and birthdate; sharing the baby by e-mail. */
    @Test
    public void profileTabShowsTheBabyAndSharesItByEmail() throws Exception {
        application().getSharedPreferencesUtilities().putFavoriteDateFormat("dd/MM/yyyy");
        // The baby is 45 days old, which the age caption shows as 6 weeks and 3 days (42 + 3).
        final Baby baby = saveActiveBaby(application(), "Alma", Baby.FEMALE, 45);
        // Dated one day back so it is a past measure that the tab shows as the latest metrics.
        BabyEvent measure = event(baby, EventType.Measure, System.currentTimeMillis() - DAY, null);
        measure.setWeight(4.25);
        measure.setWeightUnit("kg");
        measure.setHeight(55.4);
        measure.setHeightUnit("cm");
        measure.setHeadCircumference(38.2);
        measure.setHeadUnit("cm");
        application().getBabyEventDao().saveBabyEvent(measure);
        BabyPicture picture = new BabyPicture();
        picture.makePictureNameFromRandomUuid();
        picture.setBabyUuid(baby.getBabyUniqueIdentifier());
        // The file name is prefixed with "file:" so the stored location is a file URI the profile
        // can load.
        picture.setPictureLocation("file:" + writePicture(new File(application().getFilesDir(), "alma.jpg"), 120, 120));
        picture.setPictureType(BabyPicture.PICTURE_TYPE_BABY_PROFILE);
        application().getBabyPictureDao().saveOrUpdateBabyPictureToDatabaseAndMakeItTheActivePicture(picture);

        startProfileTab();
        // Weight is shown with one decimal (4.25 kg becomes "4.3 kg"). Once it appears the metrics
        // have loaded, so height (55.4 to "55 cm") and head (38.2 to "38 cm") are read without
        // waiting.
        assertTrue(waitFor(() -> text(R.id.profile_weight_value).equals("4.3 kg")));
        assertEquals("55 cm", text(R.id.profile_height_value));
        assertEquals("38 cm", text(R.id.profile_head_value));
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date(baby.getDateOfBirthMillis())), text(R.id.profile_birthdate_value));
        assertEquals("Alma", text(R.id.profile_baby_name));
        assertEquals(profile.getResources().getQuantityString(R.plurals.time_weeks, 6, 6) + ", "
                + profile.getResources().getQuantityString(R.plurals.time_days, 3, 3), text(R.id.profile_age_caption));
        assertEquals(profile.getString(R.string.profile_change_photo), text(R.id.profile_change_picture_caption));
        final ImageView pictureView = profile.getView().findViewById(R.id.fragment_settings_your_baby_picture);
        // The picture is loaded in the background, so its drawable is awaited rather than read at
        // once.
        assertTrue(waitFor(() -> pictureView.getDrawable() != null));

        // The baby reached the server when the main screen started; an invalid address keeps the dialog open.
        assertTrue(waitFor(() -> server.baby(baby.getBabyUniqueIdentifier()) != null));
        click(profile.getView().findViewById(R.id.fragment_profile_share_baby_with_partner));
        MaterialDialog dialog = inputDialog();
        dialog.getInputEditText().setText("not-an-email");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        dialog.getInputEditText().setText("partner@example.com");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(waitFor(() -> server.shareTokenSentTo("partner@example.com") != null));
        // Exactly one share call reached the server, so the rejected address sent nothing.
        assertEquals(1, server.received("shareBabyThroughEmail").size());
    }

    /**
     * Edit: the main version edits the baby on the profile tab (its details screen only
     * deletes). The new name is saved and uploaded.
     */
    @Test
    public void renamingTheBabySavesAndUploadsIt() throws Exception {
        final Baby baby = saveActiveBaby(application(), "Alma", Baby.FEMALE, 10);
        startProfileTab();
        // Waits for the first upload, so the rename below reaches a baby the server already holds.
        assertTrue(waitFor(() -> server.baby(baby.getBabyUniqueIdentifier()) != null));

        click(profile.getView().findViewById(R.id.profile_baby_name));
        MaterialDialog dialog = inputDialog();
        // The name dialog opens prefilled with the current name.
        assertEquals("Alma", dialog.getInputEditText().getText().toString());
        dialog.getInputEditText().setText("Alma Rose");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The label changes as soon as the positive button is clicked. The database copy is
        // checked right after, and the server copy is awaited because it is uploaded in the
        // background.
        assertEquals("Alma Rose", text(R.id.profile_baby_name));
        assertEquals("Alma Rose", application().getBabyDao().getBaby(baby.getBabyUniqueIdentifier()).getBabyName());
        assertTrue(waitFor(() -> "Alma Rose".equals(server.baby(baby.getBabyUniqueIdentifier()).get("babyName").getAsString())));
    }
}
