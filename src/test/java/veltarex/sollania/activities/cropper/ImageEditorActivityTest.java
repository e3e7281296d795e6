/*
 * Drives the baby-picture flow end to end: a click on the profile tab's picture container starts a
 * chooser, the chooser's result makes the main screen start the image editor, and the editor's
 * result goes back to the main screen. The test checks that the editor writes a rotated, square,
 * oval-masked bitmap over the picked file. It then checks that the main screen stores that file's
 * URI as the active baby's picture and that the server receives the same number of bytes.
 * Robolectric only records started activities, so each hand-off is replayed by the test itself.
 */
package veltarex.sollania.activities.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.constants.C;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static veltarex.sollania.activities.settings.SettingsFixtures.*;

/**
 * Native graphics mode makes decoded and cropped bitmaps hold real pixels, which the colour checks
 * further down depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorActivityTest extends SollaNiaTestCase {

    /**
     * Pulls entries off the queue of activities started for a result, dropping any whose request
     * code differs, and fails with that code in the message if the queue runs out. Entries are
     * consumed, so the later call for the editor only sees launches made after the chooser.
     */
    private static IntentForResult startedFor(MainActivity main, int requestCode) {
        IntentForResult started;
        // The empty loop body is intended: the condition both fetches the next entry and tests its
        // request code.
        while ((started = shadowOf(main).getNextStartedActivityForResult()) != null && started.requestCode != requestCode) {
        }
        assertNotNull("Nothing started for request " + requestCode, started);
        return started;
    }

    /**
     * From the profile tab, a picked picture is turned and cropped to a 1:1 oval in the
     * editor; the main screen saves the result as the baby's picture and uploads it.
     */
    @Test
    public void pickedPictureIsRotatedCroppedSavedAndUploaded() throws Exception {
        // The baby is kept so its unique identifier can find the upload on the server at the end.
        final Baby baby = saveActiveBaby(application(), "Alma", Baby.FEMALE, 30);
        // A 200 by 100 picture: after a quarter turn it is 100 by 200, and a centred 1:1 crop of
        // that is 100 by 100, which the size checks below expect.
        File picked = writePicture(new File(application().getFilesDir(), "picked.jpg"), 200, 100);
        // Granted before the main screen is built, so the permission state is already in place
        // when the profile tab handles the click.
        shadowOf(application()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.makeIntentForProfileFragment(application(), null)).setup().get();
        click(profileTab(main).getView().findViewById(R.id.fragment_settings_picture_container));
        IntentForResult chooser = startedFor(main, C.RequestCodes.BABY_PICTURE_REQUEST_CODE);
        // Returns the picked file's URI as the chooser's result, and the main screen answers it by
        // starting the editor.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult editing = startedFor(main, ImageEditorActivity.REQUEST_CODE);

        // The editor is built by hand from the intent the main screen recorded.
        final ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class, editing.intent).setup().get();
        // The picture loads in the background, so the test waits for the crop view to get a
        // drawable before it presses any button.
        assertTrue(waitFor(() -> editor.cropImageView.getDrawable() != null));
        click(editor, R.id.activity_cropper_rotate_right);
        click(editor, R.id.activity_cropper_select_picture_button);
        assertTrue(waitFor(() -> shadowOf(editor).getResultCode() == ImageEditorActivity.RESULT_CODE_SUCCESS));
        assertTrue(editor.isFinishing());
        Intent result = shadowOf(editor).getResultIntent();
        // The result URI equals the input URI: the editor saves over the picked file, which is why
        // that same file is decoded next.
        assertEquals(Uri.fromFile(picked).toString(), ImageEditorActivity.getUriFromResultIntent(result));

        // Turned a quarter clockwise (red on top), cut to a centred square, dark outside the oval.
        Bitmap edited = BitmapFactory.decodeFile(picked.getAbsolutePath());
        assertEquals(100, edited.getWidth());
        assertEquals(100, edited.getHeight());
        // In the 100 by 100 result, (50,20) lies near the top centre and (50,80) near the bottom
        // centre, while the corner point (2,2) falls outside the oval inscribed in the square.
        assertTrue(Color.red(edited.getPixel(50, 20)) > 180 && Color.blue(edited.getPixel(50, 20)) < 80);
        assertTrue(Color.blue(edited.getPixel(50, 80)) > 180 && Color.red(edited.getPixel(50, 80)) < 80);
        assertTrue(Color.red(edited.getPixel(2, 2)) < 60 && Color.blue(edited.getPixel(2, 2)) < 60);

        // Hands the editor's result back to the main screen, which then saves the location and
        // starts the upload.
        shadowOf(main).receiveResult(editing.intent, ImageEditorActivity.RESULT_CODE_SUCCESS, result);
        assertEquals(Uri.fromFile(picked).toString(), application().getBabyPictureDao().getActiveBabyProfilePictureLocation());
        // The upload runs in the background; comparing its length with the file on disk shows the
        // edited 100 by 100 file was sent, not the original picture.
        assertTrue(waitFor(() -> server.profilePicture(baby.getBabyUniqueIdentifier()) != null));
        assertEquals(picked.length(), server.profilePicture(baby.getBabyUniqueIdentifier()).length);
    }
}
