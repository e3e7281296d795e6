/*
 * Crops a bitmap to its centred square, paints that square through a clamped shader as an
 * anti-aliased circle on a new bitmap, and recycles the source bitmaps it no longer needs.
 */
package veltarex.sollania.sharedcomponents;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation cutting the largest centred circle out of a picture (author and profile
 * pictures).
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        // A 300x200 source gives size 200, x 50 and y 0, so the crop takes the middle of the wider
        // side.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // When the crop covers the whole source, createBitmap can return the source itself, so
        // recycling it then would destroy the square drawn below.
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap bitmap = Bitmap.createBitmap(size, size, config);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        squaredBitmap.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        return "circle";
    }
}
