package veltarex.sollania.utilities;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import veltarex.sollania.R;
import veltarex.sollania.constants.C;
import veltarex.sollania.sharedcomponents.CircleTransform;

import java.io.File;

import org.joda.time.DateTime;

public class ViewUtilities {

    private Context context;

    public ViewUtilities(Context context) {
        this.context = context;
    }

    public void hideKeyboardFromInputView(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void setFormattedDateToView(TextView textView, String pattern, DateTime date) {
        textView.setText(getDateFormattedString(pattern, date));
    }

    public static void setFormattedTimeToView(TextView textView, String pattern, DateTime date) {
        textView.setText(getTimeFormattedString(pattern, date));
    }

    public static String getDateFormattedString(String pattern, DateTime date) {
        // A null pattern falls back to the dd_MM_yyyy default. date must not be null.
        if (pattern != null) {
            return date.toString(pattern);
        }
        else {
            return date.toString(C.dateTimeFormatter.dd_MM_yyyy);
        }
    }

    public static String getDateFormattedString(String pattern, long millis) {
        // Joda builds the DateTime in the device's default time zone, so the same millis can print
        // as different dates on different devices.
        DateTime dateTime = new DateTime(millis);
        return getDateFormattedString(pattern, dateTime);
    }

    public static String getTimeFormattedString(String pattern, DateTime time) {
        // A null pattern falls back to the HH_mm default.
        if (pattern != null) {
            return time.toString(pattern);
        }
        else {
            return time.toString(C.dateTimeFormatter.HH_mm);
        }
    }

    public static String getTimeFormattedString(String pattern, long millis) {
        DateTime dateTime = new DateTime(millis);
        return getTimeFormattedString(pattern, dateTime);
    }

    /**
     * Picasso loads asynchronously, so the view is made visible before the image arrives and stays
     * visible if the load fails.
     */
    public static void assignForumPicture(String url, Context context, ImageView imageView) {
        // centerCrop needs a target size, which fit() supplies once the view has been measured.
        Picasso.with(context)
                .load(url)
                .centerCrop()
                .fit()
                .into(imageView);

        //Make imageview visible (we assume we are assigning a picture, so we make it visible)
        imageView.setVisibility(View.VISIBLE);
    }

    public static void assignForumPictureFixedWidth(String url, Context context, ImageView imageView, int fixedWidth) {
        // A height of 0 makes Picasso scale to fixedWidth and keep the aspect ratio. For example,
        // 800x600 at width 400 gives 400x300.
        Picasso.with(context)
                .load(url)
                .resize(fixedWidth, 0)
                .into(imageView);

        //Make imageview visible (we assume we are assigning a picture, so we make it visible)
        imageView.setVisibility(View.VISIBLE);
    }

    public static void assignRoundForumPicture(String url, Context context, ImageView imageView) {
        // The circle is cut after cropping, so it is taken from the centred, view-sized image.
        Picasso.with(context)
                .load(url)
                .fit()
                .centerCrop()
                .transform(new CircleTransform())
                .into(imageView);

        //Make imageview visible (we assume we are assigning a picture, so we make it visible)
        imageView.setVisibility(View.VISIBLE);
    }

    public static void assignPictureWithPicasso(Uri photoUrl, Context context, ImageView imageView, int dimensionId) {
        // If ImageView is missing, ignore this
        if (imageView == null) {
            return;
        }

        // First look for the path on the FileSystem, then look for it as a content uri.
        File photoFile = new File(FileUtilities.removeFilePrefixFromFileUri(photoUrl.toString()));
        // photoUrl must not be null, because toString is called before any check. dimensionId is a
        // dimension resource id used for both sides, so the result is square.
        if (photoFile.exists()) {
            Picasso.with(context)
                    .load(photoFile)
                    .resizeDimen(dimensionId, dimensionId)
                    .centerCrop()
                    .into(imageView);
        }
        else {
            Picasso.with(context)
                    .load(photoUrl)
                    .resizeDimen(dimensionId, dimensionId)
                    .centerCrop()
                    .into(imageView);
        }

        //Make imageview visible (we assume we are assigning a picture, so we make it visible)
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * A null file leaves the view untouched, including its visibility.
     */
    public static void assignRoundPictureWithDimens(File file, Context context, ImageView imageView, int dimensId) {
        // If ImageView is missing, ignore this
        if (imageView == null) {
            return;
        }

        // Don't call this with null!
        if (file != null) {

            // The stripped path is not checked again before loading.
            if (!file.exists()) {
                // Fall back to the path without the file prefix.
                file = new File(FileUtilities.removeFilePrefixFromFileUri(file.getPath()));
            }

            // Reset cache for picture, in case of update.
            Picasso.with(context)
                    .invalidate(file);

            // NO_CACHE on both policies skips the memory and disk cache lookups, so a replaced
            // file at the same path is read again.
            Picasso.with(context)
                    .load(file)
                    .resizeDimen(dimensId, dimensId)
                    .transform(new CircleTransform())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(imageView);

            //Make imageview visible (we assume we are assigning a picture, so we make it visible)
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public static void assignBabyPictureWithPicasso(String photoPath, Context context, ImageView babyPictureImageView) {
        // Without sizes the picture loads at its full decoded size.
        assignBabyPictureWithPicasso(photoPath, context, babyPictureImageView, null, null);
    }

    public static void assignBabyPictureWithPicasso(String photoPath, Context context, ImageView babyPictureImageView, Integer imageHeight, Integer imageWidth) {

        // If ImageView is missing, ignore this
        if (babyPictureImageView == null) {
            return;
        }

        // A null path leaves the view as it was, including its visibility.
        if (photoPath != null) {
            Uri photoUri = Uri.parse(photoPath);

            // Reset cache for picture, in case of update.
            Picasso.with(context)
                    .invalidate(photoUri);

            // Both sizes must be set for a resize. The parameters arrive as height, width, while
            // resize takes width first.
            if (imageHeight != null && imageWidth != null) {
                Picasso.with(context)
                        .load(photoUri)
                        .resize(imageWidth, imageHeight)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(babyPictureImageView);
            }
            else {
                Picasso.with(context)
                        .load(photoUri)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(babyPictureImageView);
            }

            //Make imageview visible (we assume we are assigning a picture, so we make it visible)
            babyPictureImageView.setVisibility(View.VISIBLE);
        }
    }

    public static void assignRoundBabyPictureWithPicasso(String photoPath, Context context, ImageView babyPictureImageView) {

        // If ImageView is missing, ignore this
        if (babyPictureImageView == null) {
            return;
        }

        if (photoPath != null) {
            File photoFile = new File(photoPath);
            // A file is used only if it exists and its length is above zero. If neither the raw
            // path nor the stripped path passes,
            // nothing is loaded and visibility is unchanged.
            if (photoFile.exists() && photoFile.length() > 0) {
                assignRoundBabyPictureWithPicasso(photoFile, context, babyPictureImageView);
            }
            else {
                // Retry with the path stripped of its file prefix.
                photoFile = new File(FileUtilities.removeFilePrefixFromFileUri(photoPath));
                if (photoFile.exists() && photoFile.length() > 0) {
                    assignRoundBabyPictureWithPicasso(photoFile, context, babyPictureImageView);
                }
            }
        }
    }

    public static void assignRoundBabyPictureWithPicasso(File file, Context context, ImageView babyPictureImageView) {

        // If ImageView is missing, ignore this
        if (babyPictureImageView == null) {
            return;
        }

        // Don't call this with null!
        if (file != null) {

            // Reset cache for picture, in case of update.
            Picasso.with(context)
                    .invalidate(file);

            // The view must already have layout params, since getLayoutParams is dereferenced
            // directly.
            int placeholderWidth = babyPictureImageView.getLayoutParams().width;
            int placeholderHeight = babyPictureImageView.getLayoutParams().height;

            // Only fixed sizes are positive. MATCH_PARENT (-1) and WRAP_CONTENT (-2) load the
            // picture unresized, while a 96x96 px placeholder resizes it to 96x96.
            if (placeholderHeight > 0 && placeholderWidth > 0) {
                Picasso.with(context)
                        .load(file)
                        .transform(new CircleTransform())
                        .resize(placeholderWidth, placeholderHeight)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(babyPictureImageView);
            }
            else {
                Picasso.with(context)
                        .load(file)
                        .transform(new CircleTransform())
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(babyPictureImageView);
            }

            //Make imageview visible (we assume we are assigning a picture, so we make it visible)
            babyPictureImageView.setVisibility(View.VISIBLE);
        }
    }

    public static void assignRoundBabyPictureWithPicassoNoResizing(String thumbnailUrl, Context context, ImageView articleAuthorImageView) {

        // If ImageView is missing, ignore this
        if (articleAuthorImageView == null) {
            return;
        }

        // Unlike setMainPictureWithCache, a missing URL returns without hiding the view.
        if (thumbnailUrl == null || thumbnailUrl.isEmpty()) {
            return;
        }
        else {

            // The same layout-param rule as the File overload applies: resize only when both sizes
            // are fixed and positive.
            int placeholderWidth = articleAuthorImageView.getLayoutParams().width;
            int placeholderHeight = articleAuthorImageView.getLayoutParams().height;

            if (placeholderHeight > 0 && placeholderWidth > 0) {
                Picasso.with(context)
                        .load(thumbnailUrl)
                        .transform(new CircleTransform())
                        .resize(placeholderWidth, placeholderHeight)
                        .into(articleAuthorImageView);
            }
            else {
                Picasso.with(context)
                        .load(thumbnailUrl)
                        .transform(new CircleTransform())
                        .into(articleAuthorImageView);
            }

            articleAuthorImageView.setVisibility(View.VISIBLE);
        }
    }

    public static void setMainPictureWithCache(String mainPictureUrl, Context context, ImageView articleImageView) {

        // If ImageView is missing, ignore this
        if (articleImageView == null) {
            return;
        }

        if (mainPictureUrl == null || mainPictureUrl.isEmpty()) {
            // A missing URL hides the view with GONE, so it takes no layout space.
            articleImageView.setVisibility(View.GONE);
        }
        else {
            // The width dimension is used for both sides, giving a square crop. noPlaceholder
            // keeps the view's current image until the new one arrives instead of clearing it,
            // which matters for recycled views.
            Picasso.with(context)
                    .load(mainPictureUrl)
                    .centerCrop()
                    .noFade()
                    .noPlaceholder()
                    .resizeDimen(R.dimen.wall_card_article_image_width, R.dimen.wall_card_article_image_width)
                    .into(articleImageView);
            articleImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * picassoImageSize is a dimension resource id, not a pixel count.
     */
    public static void setAuthorPictureWithCache(String thumbnailUrl, Context context, ImageView articleAuthorImageView, Transformation dimensionTransform, int picassoImageSize) {

        // If ImageView is missing, ignore this
        if (articleAuthorImageView == null) {
            return;
        }

        // A null transform returns early and, unlike an empty URL, leaves visibility unchanged.
        if (dimensionTransform == null) {
            return;
        }

        if (thumbnailUrl == null || thumbnailUrl.isEmpty()) {
            articleAuthorImageView.setVisibility(View.GONE);
        }
        else {
            Picasso.with(context)
                    .load(thumbnailUrl)
                    .resizeDimen(picassoImageSize, picassoImageSize)
                    .transform(dimensionTransform)
                    .noFade()
                    .resizeDimen(picassoImageSize, picassoImageSize)
                    .into(articleAuthorImageView);

            articleAuthorImageView.setVisibility(View.VISIBLE);
        }
    }
}
