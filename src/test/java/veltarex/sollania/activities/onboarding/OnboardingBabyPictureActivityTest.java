/*
 * Robolectric tests of the picture step of onboarding. start saves an active baby and opens the
 * step on it. A pick goes through a picker result, then an editor result carrying the picture's
 * URI; the DAO is then checked for the stored picture, and Next leads to the main screen. Skipping
 * stores nothing. Without permissions, only a permission request goes out until a grant arrives.
 */
package veltarex.sollania.activities.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.activities.cropper.ImageEditorActivity;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babypicture.BabyPicture;
import veltarex.sollania.constants.C;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture step of onboarding: pick a picture (camera or gallery, then the editor) or skip it.
 */
public class OnboardingBabyPictureActivityTest extends SollaNiaTestCase {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; ButterKnife takes the next tap only once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        idle();
    }


    private static OnboardingBabyPictureActivity start() {
        // The baby's name is later expected inside the intro label.
        Baby ana = new Baby("Ana", "F", System.currentTimeMillis(), System.currentTimeMillis(), false);
        application().getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(ana);
        return Robolectric.buildActivity(OnboardingBabyPictureActivity.class,
                OnboardingBabyPictureActivity.makeIntent(application())).setup().get();
    }

    @Test
    public void aPickedPictureIsStoredAndLeadsOn() throws Exception {
        // Permissions are granted up front so the tap goes straight to the picker.
        shadowOf(application()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OnboardingBabyPictureActivity step = start();
        assertTrue(((TextView) step.findViewById(R.id.activity_onboarding_baby_picture_intro_label)).getText().toString().contains("Ana"));

        click(step.findViewById(R.id.activity_onboarding_picture_container));
        // The picker is started for a result under the baby-picture request code.
        ShadowActivity.IntentForResult picker = shadowOf(step).getNextStartedActivityForResult();
        assertEquals(C.RequestCodes.BABY_PICTURE_REQUEST_CODE, picker.requestCode);
        // The camera target URI was saved to shared preferences when the picker was started, so
        // the test writes to the same place.
        String cameraUri = application().getSharedPreferencesUtilities().getLastPictureTakenUri();

        // The camera writes the picture where it was told to, then the editor opens on it.
        File picture = new File(Uri.parse(cameraUri).getPath());
        // Creates the target's parent directory so the stream can open the file.
        picture.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(picture);
        // Writes a real 40×40 JPEG at quality 90 where the camera would have saved it.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // RESULT_OK with an empty intent: the data carries nothing, so the picture is found
        // through the saved URI.
        shadowOf(step).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult editor = shadowOf(step).getNextStartedActivityForResult();
        assertEquals(ImageEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(ImageEditorActivity.REQUEST_CODE, editor.requestCode);

        // The editor returns success with the picture URI under "PictureUriAsString".
        shadowOf(step).receiveResult(editor.intent, ImageEditorActivity.RESULT_CODE_SUCCESS,
                new Intent().putExtra("PictureUriAsString", cameraUri));
        shadowOf(Looper.getMainLooper()).idle();
        BabyPicture stored = application().getBabyPictureDao().getActiveBabyPicture();
        // The stored picture points at the camera URI and belongs to the active baby.
        assertEquals(cameraUri, stored.getPictureLocation());
        assertEquals(application().getBabyDao().getActiveBabyUuid(), stored.getBabyUuid());
        // Once a picture exists, Next replaces "maybe later".
        assertEquals(View.VISIBLE, step.findViewById(R.id.activity_onboarding_baby_picture_next_button).getVisibility());
        assertEquals(View.GONE, step.findViewById(R.id.activity_onboarding_baby_picture_maybe_later_button).getVisibility());

        click(step.findViewById(R.id.activity_onboarding_baby_picture_next_button));
        assertEquals(MainActivity.class.getName(), shadowOf(step).getNextStartedActivity().getComponent().getClassName());
        assertTrue(step.isFinishing());
    }

    @Test
    public void skippingStoresNoPictureAndLeadsOn() {
        OnboardingBabyPictureActivity step = start();
        click(step.findViewById(R.id.activity_onboarding_baby_picture_maybe_later_container));
        assertEquals(MainActivity.class.getName(), shadowOf(step).getNextStartedActivity().getComponent().getClassName());
        assertTrue(step.isFinishing());
        // Skipping leaves the DAO with no active picture.
        assertNull(application().getBabyPictureDao().getActiveBabyPicture());
    }

    @Test
    public void withoutPermissionsThePickerWaitsForThem() {
        // No permissions are granted here.
        OnboardingBabyPictureActivity step = start();
        click(step.findViewById(R.id.activity_onboarding_picture_container));
        // Only the permission request goes out, no picker.
        assertEquals(233, shadowOf(step).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(step).getNextStartedActivityForResult());

        // Storage refused: no picker, the user is told.
        step.onRequestPermissionsResult(233, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1, -1});
        assertNull(shadowOf(step).getNextStartedActivityForResult());

        // Storage granted later: the picker opens.
        shadowOf(application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 0 is PERMISSION_GRANTED; with storage now granted, the same request code leads on to the
        // picker.
        step.onRequestPermissionsResult(233, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(C.RequestCodes.BABY_PICTURE_REQUEST_CODE, shadowOf(step).getNextStartedActivityForResult().requestCode);
    }
}
