// Stand-in for the edmodo android-image-cropper library (not served by any registry here): an
// ImageView that holds a bitmap, rotates it, and crops it at the centre to the aspect ratio (masked
// to an oval for the OVAL shape), handing the result to its listener.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that keeps the unrotated bitmap and a rotation of 0, 90, 180 or 270, and shows the
 * rotated copy. getCroppedImageAsync posts a crop to the main looper, and the listener then gets
 * either the bitmap or the exception. Setting or clearing the image resets the rotation to 0.
 */
public class CropImageView extends ImageView {

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    public interface OnGetCroppedImageCompleteListener {
        void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private int rotatedDegrees;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio;
    private CropShape cropShape = CropShape.RECTANGLE;
    private boolean showProgressBar;
    private OnGetCroppedImageCompleteListener onGetCroppedImageCompleteListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    /** Kept only: the crop is quick and shows no progress. */
    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    public void setOnGetCroppedImageCompleteListener(OnGetCroppedImageCompleteListener listener) {
        this.onGetCroppedImageCompleteListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        rotatedDegrees = 0;
        super.setImageBitmap(bm);
    }

    public void clearImage() {
        bitmap = null;
        rotatedDegrees = 0;
        super.setImageDrawable(null);
    }

    /** 0, 90, 180 or 270. */
    public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    /** Turns the image clockwise by {@code degrees} (negative turns it the other way). */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        int newDegrees = ((rotatedDegrees + degrees) % 360 + 360) % 360;
        Bitmap shown = rotated(bitmap, newDegrees);
        rotatedDegrees = newDegrees;
        super.setImageBitmap(shown);
    }

    /** Crops on the main thread after the current message; the listener gets the bitmap. */
    public void getCroppedImageAsync() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetCroppedImageCompleteListener listener = onGetCroppedImageCompleteListener;
                Bitmap cropped;
                try {
                    cropped = crop();
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onGetCroppedImageComplete(CropImageView.this, null, e);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onGetCroppedImageComplete(CropImageView.this, cropped, null);
                }
            }
        });
    }

    private Bitmap crop() {
        if (bitmap == null) {
            throw new IllegalStateException("No image to crop");
        }
        Bitmap source = rotated(bitmap, rotatedDegrees);
        int width = source.getWidth();
        int height = source.getHeight();
        // The edmodo library crops the window the user drags over the image. Here there is no such
        // window, so the crop is always the largest centred rectangle with the aspect ratio, or
        // the whole rotated bitmap when the ratio is not fixed. For example, with a 400x300 source
        // and a 1:1 ratio, 400*1 > 300*1, so the width becomes 300 and the crop starts at x=50.
        if (fixedAspectRatio) {
            // Largest centred window with the aspect ratio.
            if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                width = Math.max(1, (int) ((long) height * aspectRatioX / aspectRatioY));
            } else {
                height = Math.max(1, (int) ((long) width * aspectRatioY / aspectRatioX));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        if (cropShape != CropShape.OVAL) {
            return cropped;
        }
        Bitmap oval = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(oval);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, width, height), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return oval;
    }

    private static Bitmap rotated(Bitmap source, int degrees) {
        if (degrees == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
