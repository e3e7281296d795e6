/*
 * Builds a chooser offering the gallery and, when a camera app can handle it, a camera that writes
 * to a timestamped file, and returns that file's URI either way. Decoded or given bitmaps are
 * shrunk to a square thumbnail and written as JPEG beside the picture through writeBitmap, which
 * also backs both save methods. Thumbnails are made inline or on the application's executor.
 * savePictureUriAndInitiatePictureUploadFlow stores a BabyPicture record and only then broadcasts
 * to BabyPictureReceiver. Paths may carry a "file:" prefix, removed by stripFilePrefix before any
 * File is built.
 */
package veltarex.sollania.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babypicture.BabyPicture;
import veltarex.sollania.babypicture.BabyPictureReceiver;
import veltarex.sollania.constants.C;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;

/**
 * The baby's profile picture: picking or taking it, storing it, its thumbnails and its upload.
 * Pictures are referred to by "file:" URIs or plain paths.
 */
public class PictureUtilities {

    /**
     * Folder under the external storage root where camera pictures are written.
     */
    private static final String PICTURE_FOLDER = "SollaNia";
    /**
     * Thumbnail side in dp, converted to device pixels in writeThumbnail; the "-96dp" file suffix
     * is written out separately, so changing this alone leaves the file name unchanged.
     */
    private static final int THUMBNAIL_DP = 96;

    public static Intent makeCameraIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    public static Intent makeGalleryIntent() {
        // Any content provider may answer GET_CONTENT, so the result can be a content URI rather
        // than a file; PictureAddingFlowUtilities copies such a picture into a file before
        // editing.
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        return galleryIntent;
    }

    public static List<ResolveInfo> getResolveInfosForIntent(PackageManager packageManager, Intent intent) {
        // Used to check whether any installed activity can take the camera intent.
        return packageManager.queryIntentActivities(intent, 0);
    }

    /**
     * Offers the gallery and, when allowed, the camera (which writes to a new file under the
     * pictures folder). The result comes back under C.RequestCodes.BABY_PICTURE_REQUEST_CODE.
     * Returns the URI the camera writes to; with shouldStartActivity false nothing is shown.
     */
    public static Uri startOpenImageBottomSheet(PackageManager packageManager, Resources resources, Activity activity,
                                                boolean cameraAllowed, boolean shouldStartActivity) {
        File pictureFolder = new File(Environment.getExternalStorageDirectory(), PICTURE_FOLDER);
        // Names have one-second resolution, so two calls within the same second produce the same
        // file.
        File pictureFile = new File(pictureFolder, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        Uri pictureUri = Uri.fromFile(pictureFile);

        // The camera intent is added below as an initial intent, so it appears beside the gallery
        // targets in the same chooser.
        Intent chooserIntent = Intent.createChooser(makeGalleryIntent(), resources.getString(R.string.picture_chooser_title));
        if (cameraAllowed) {
            Intent cameraIntent = makeCameraIntent();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
            // Without a camera app only the gallery is offered, yet the camera URI is still
            // returned.
            if (!getResolveInfosForIntent(packageManager, cameraIntent).isEmpty()) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
            }
        }
        if (shouldStartActivity) {
            // The folder is created only when the chooser is really started, so the camera has
            // somewhere to write.
            pictureFolder.mkdirs();
            activity.startActivityForResult(chooserIntent, C.RequestCodes.BABY_PICTURE_REQUEST_CODE);
        }
        return pictureUri;
    }

    /**
     * "/a/b/name.jpg" with suffix "-96dp" and folder "thumbnails" gives "/a/b/thumbnails/name-96dp.jpg"
     * (a "file:" prefix is kept).
     */
    public static String addSuffixToFileNameWithPathIncluded(String suffix, String pathAndFileName, String folder) {
        // With no slash, lastIndexOf gives -1, so nameStart is 0 and the whole string is the name.
        int nameStart = pathAndFileName.lastIndexOf('/') + 1;
        String fileName = pathAndFileName.substring(nameStart);
        int extensionStart = fileName.lastIndexOf('.');
        // The test is > 0, so a name starting with its only dot counts as having no extension:
        // ".jpg" becomes ".jpg-96dp".
        String newName = extensionStart > 0
                ? fileName.substring(0, extensionStart) + suffix + fileName.substring(extensionStart)
                : fileName + suffix;
        return pathAndFileName.substring(0, nameStart) + folder + "/" + newName;
    }

    public static boolean fileExists(String pathOrFileUri) {
        // Null gives false instead of failing in the File constructor.
        return pathOrFileUri != null && new File(stripFilePrefix(pathOrFileUri)).exists();
    }

    public static String stripFilePrefix(String pathOrFileUri) {
        return FileUtilities.removeFilePrefixFromFileUri(pathOrFileUri);
    }

    /**
     * Writes the 96dp thumbnail that addSuffixToFileNameWithPathIncluded("-96dp", path, "thumbnails")
     * names, on the application's executor when runInBackground.
     */
    public static void makeBabyPictureThumbnails(final String pictureUri, final SollaNiaApplication application, boolean runInBackground) {
        Runnable makeThumbnail = new Runnable() {
            @Override
            public void run() {
                // decodeFile returns null for a missing or unreadable file, and then no thumbnail
                // is written and nothing is reported.
                Bitmap bitmap = BitmapFactory.decodeFile(stripFilePrefix(pictureUri));
                if (bitmap != null) {
                    writeThumbnail(pictureUri, application, bitmap);
                }
            }
        };
        // In the background case the method returns before the thumbnail exists.
        if (runInBackground) {
            application.getGeneralMultipleThreadExecutor().execute(makeThumbnail);
        } else {
            makeThumbnail.run();
        }
    }

    /**
     * Skips decoding and uses the caller's bitmap, which must stay usable until the runnable runs.
     */
    public static void makeBabyPictureThumbnails(final String pictureUri, final SollaNiaApplication application, final Bitmap bitmap, boolean runInBackground) {
        Runnable makeThumbnail = new Runnable() {
            @Override
            public void run() {
                writeThumbnail(pictureUri, application, bitmap);
            }
        };
        if (runInBackground) {
            application.getGeneralMultipleThreadExecutor().execute(makeThumbnail);
        } else {
            makeThumbnail.run();
        }
    }

    private static void writeThumbnail(String pictureUri, SollaNiaApplication application, Bitmap bitmap) {
        int size = ScreenUtilities.getPixelsForGivenDp(application, THUMBNAIL_DP);
        File thumbnail = new File(stripFilePrefix(addSuffixToFileNameWithPathIncluded("-96dp", pictureUri, "thumbnails")));
        // The derived path always contains "thumbnails/", so getParentFile is not null; a failed
        // mkdirs shows up as an IOException logged by writeBitmap.
        thumbnail.getParentFile().mkdirs();
        // Scaled to size by size whatever the aspect ratio, so a non-square picture is stretched.
        writeBitmap(Bitmap.createScaledBitmap(bitmap, size, size, true), thumbnail);
    }

    /**
     * Saves the bitmap as a JPEG under a new name in the app's own files and returns its path.
     */
    public static String saveBitmapToInternalStorage(Bitmap bitmap, SollaNiaApplication application) {
        BabyPicture babyPicture = new BabyPicture();
        // The BabyPicture only supplies a random file name; it is not saved to the database here.
        babyPicture.makePictureNameFromRandomUuid();
        File pictureFile = new File(application.getFilesDir(), babyPicture.getFileName());
        // Null when writing fails.
        return writeBitmap(bitmap, pictureFile) ? pictureFile.getAbsolutePath() : null;
    }

    /**
     * Saves the bitmap as a JPEG over the file that the path or "file:" URI names (the picture
     * editor writes its result back where the picture came from). Throws when it can't be written.
     */
    public static void saveBitmapToInternalStorage(Bitmap bitmap, String pictureUri, SollaNiaApplication application) throws IOException {
        // Overwrites the existing file in place.
        if (!writeBitmap(bitmap, new File(stripFilePrefix(pictureUri)))) {
            throw new IOException("Could not write the picture to " + pictureUri);
        }
    }

    private static boolean writeBitmap(Bitmap bitmap, File file) {
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // Quality 90; compress's boolean result is ignored, so true from this method means
                // only that the stream opened and closed without an IOException.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            } finally {
                // Closed even if compress throws.
                outputStream.close();
            }
            return true;
        } catch (IOException e) {
            LoggingUtilities.LogError("PictureUtilities", e);
            return false;
        }
    }

    /**
     * Stores the picture as the active baby's profile picture, marked for upload, and asks the
     * picture receiver to upload it.
     */
    public static void savePictureUriAndInitiatePictureUploadFlow(String pictureUri, Activity activity) {
        // Null means no picture was produced, so nothing is saved or broadcast.
        if (pictureUri == null) {
            return;
        }
        SollaNiaApplication application = (SollaNiaApplication) activity.getApplication();
        BabyPicture babyPicture = new BabyPicture();
        babyPicture.makePictureNameFromRandomUuid();
        babyPicture.setBabyUuid(application.getBabyDao().getActiveBabyUuid());
        babyPicture.setPictureLocation(pictureUri);
        babyPicture.setPictureType(BabyPicture.PICTURE_TYPE_BABY_PROFILE);
        babyPicture.setDateAdded(System.currentTimeMillis());
        // File.length() is 0 when the file does not exist.
        babyPicture.setFileSize(new File(stripFilePrefix(pictureUri)).length());
        babyPicture.setObjectRequiresUpload(true);
        // Saved before the broadcast, so the receiver's UPLOAD_PICTURES_THAT_NEED_IT pass can find
        // this record flagged for upload.
        application.getBabyPictureDao().saveOrUpdateBabyPictureToDatabaseAndMakeItTheActivePicture(babyPicture);
        Broadcasts.safelySendBroadcast(application,
                BabyPictureReceiver.makeIntent(application, BabyPictureReceiver.IntentActions.UPLOAD_PICTURES_THAT_NEED_IT));
    }

    public static void mediaScanFile(Context context, String pictureUri) {
        // Takes a plain path, hence the prefix strip; null MIME types and callback.
        MediaScannerConnection.scanFile(context, new String[]{stripFilePrefix(pictureUri)}, null, null);
    }

    public static Drawable getUpArrow(Resources resources) {
        return resources.getDrawable(R.drawable.abc_ic_ab_back_material);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Returns the drawable's own bitmap, not a copy.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects non-positive
        // sizes, so such drawables get a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes the file at no more than about the requested size, to spare memory.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int requestedWidth, int requestedHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: no pixels are decoded, only outWidth and outHeight are filled.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample doubles while halving again would still meet both requested sizes. For
        // example, 4000 by 3000 with 1000 by 1000 requested: sample 1 passes (2000, 1500), sample
        // 2 fails (1000, 750), so the bitmap is decoded at sample 2, about 2000 by 1500.
        while (options.outWidth / (sampleSize * 2) >= requestedWidth && options.outHeight / (sampleSize * 2) >= requestedHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
