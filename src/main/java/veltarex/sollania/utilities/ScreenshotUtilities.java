package veltarex.sollania.utilities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.base.BaseActivity;

/**
 * Pictures of a part of the screen (a report chart) and sharing them.
 */
public class ScreenshotUtilities {

    /**
     * The reports fragment checks this request code when the share chooser returns.
     */
    public static final int SHARE_SCREENSHOT_REQUEST_CODE = 130;

    /**
     * Draws the view group into a PNG file in the app's external files folder (readable by the
     * app the user shares it with). Returns null when the file can't be written.
     */
    public static File takeScreenshot(ViewGroup viewGroup, SollaNiaApplication application) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, viewGroup.getWidth()), Math.max(1, viewGroup.getHeight()), Bitmap.Config.ARGB_8888);
        viewGroup.draw(new Canvas(bitmap));
        File folder = application.getExternalFilesDir(null);
        File screenshotFile = new File(folder != null ? folder : application.getFilesDir(), "chart_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream outputStream = new FileOutputStream(screenshotFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            LoggingUtilities.LogError("ScreenshotUtilities", e);
            return null;
        }
        return screenshotFile;
    }

    public static void shareScreenshot(BaseActivity activity, Fragment fragment, File screenshotFile) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(screenshotFile));
        fragment.startActivityForResult(Intent.createChooser(shareIntent, null), SHARE_SCREENSHOT_REQUEST_CODE);
    }
}
