// Stand-in for the MaterialIntroView library (not served by any registry here): told when the user
// taps an intro away.
package co.mobiwise.materialintro.animation;

public interface MaterialIntroListener {

    void onUserClicked(String materialIntroViewId);
}
