package veltarex.sollania.utilities;

import android.app.Activity;

import co.mobiwise.materialintro.view.MaterialIntroView;

/**
 * Tutorial overlays (MaterialIntroView) shown over a screen's views.
 */
public class TutorialUtilities {

    /**
     * A builder for the given activity; callers add the info text, the target view and a listener,
     * then show it.
     */
    public static MaterialIntroView.Builder getBasicMaterialIntroBuilder(Activity activity) {
        return new MaterialIntroView.Builder(activity);
    }
}
