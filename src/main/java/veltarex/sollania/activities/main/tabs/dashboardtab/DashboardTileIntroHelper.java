package veltarex.sollania.activities.main.tabs.dashboardtab;

import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.view.MaterialIntroView;

import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater.DashboardTextResolver;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.base.BaseActivity;

/**
 * Shows the one-time tutorial explaining what a tile's caption means ("time since the last ...").
 */
public class DashboardTileIntroHelper {

    /**
     * Preference the dashboard reads to know the intro was already seen.
     */
    public static final String INTRO_TILE_SUMMARY_SEEN = "intro_tile_summary";

    /**
     * Types without a hint (an empty text) show nothing. The intro counts as seen once the user
     * taps it away.
     */
    public static void showTileCaptionMaterialIntro(ActivityType activityType, TextView tileCaption, final BaseActivity baseActivity) {
        if (activityType == null || tileCaption == null || baseActivity == null) {
            return;
        }

        String textToDisplay = DashboardTextResolver.resolveTextToDisplay(activityType, baseActivity.getResources());
        if (textToDisplay == null || textToDisplay.isEmpty()) {
            return;
        }

        new MaterialIntroView.Builder(baseActivity)
                .setInfoText(textToDisplay)
                .setTarget(tileCaption)
                .setListener(new MaterialIntroListener() {
                    @Override
                    public void onUserClicked(String materialIntroViewId) {
                        baseActivity.getSharedPreferencesUtilities().writePreferences(INTRO_TILE_SUMMARY_SEEN, true);
                    }
                })
                .show();
    }
}
