package veltarex.sollania.sharedcomponents.customtabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

import veltarex.sollania.R;
import veltarex.sollania.utilities.PictureUtilities;

/**
 * Opens web pages in a custom tab coloured like the app, with a back arrow to return to it. When
 * no browser can show a custom tab, the page is opened with a plain ACTION_VIEW intent.
 */
public final class CustomTabUtilities {

    private CustomTabUtilities() {
    }

    public static void startChromeTab(Activity activity, String url) {
        startChromeTab(activity, Uri.parse(url));
    }

    public static void startChromeTab(Activity activity, Uri uri) {
        CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
        customTabsIntentBuilder.setToolbarColor(activity.getResources().getColor(R.color.primary));
        customTabsIntentBuilder
                .setStartAnimations(activity, R.anim.slide_in_right, R.anim.slide_out_left)
                .setExitAnimations(activity, R.anim.slide_in_left, R.anim.slide_out_right);
        customTabsIntentBuilder.setShowTitle(true);
        customTabsIntentBuilder.setCloseButtonIcon(PictureUtilities.drawableToBitmap(PictureUtilities.getUpArrow(activity.getResources())));

        CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
        try {
            customTabsIntent.launchUrl(activity, uri);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
