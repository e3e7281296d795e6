/*
 * Tests the profile picture upload flow. A small JPEG is written to the app's files directory and
 * handed to PictureUtilities as a file URI. The test waits until no picture needs uploading, then
 * checks that the server received the same bytes under the stored file name and that a picture
 * sync time was recorded for the baby.
 */
package veltarex.sollania.babypicture;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import veltarex.sollania.ServerSyncTestCase;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.utilities.PictureUtilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BabyPictureReceiverTest extends ServerSyncTestCase {

    public static File jpeg(String name) throws Exception {
        File file = new File(application().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // A 16 by 16 bitmap compressed at quality 90 gives a real JPEG small enough for the fake
        // server.
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    @Test
    public void profilePictureIsUploadedAndMarkedUploaded() throws Exception {
        Baby baby = babyKnownToServer("Zoe");
        File picture = jpeg("zoe.jpg");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        PictureUtilities.savePictureUriAndInitiatePictureUploadFlow("file:" + picture.getAbsolutePath(), activity);
        // The flow posts work to the main thread, so the looper is run before the wait for the
        // background upload begins.
        idleMainLooper();

        waitUntil("the picture is marked uploaded", () -> application().getBabyPictureDao().getAllPicturesThatRequireUploading().isEmpty());
        // The bytes must match exactly, so the file is sent to the server unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.profilePicture(baby.getBabyUniqueIdentifier()));
        BabyPicture stored = application().getBabyPictureDao().getBabyPicture(baby.getBabyUniqueIdentifier());
        assertEquals(stored.getFileName(), server.received("uploadBabyProfilePicture").get(0).getAsJsonObject().get("fileName").getAsString());
        // A positive timestamp shows the baby's picture sync time was stored after the upload.
        assertTrue(application().getBabyDao().getLastBabyProfilePictureSyncTimestamp(baby.getBabyUniqueIdentifier()) > 0);
    }
}
