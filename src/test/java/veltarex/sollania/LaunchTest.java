/*
 * Robolectric only records the intents an activity starts, so the first test reads each recorded
 * intent and builds the next screen from it by hand, walking from launcher to splash to onboarding
 * and checking the preferences set along the way. The second test saves a baby first and checks
 * that the splash forwards to MainActivity instead. collectTexts walks the splash's view tree to
 * gather what a user would read.
 */
package veltarex.sollania;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.onboarding.OnboardingActivity;
import veltarex.sollania.activities.onboarding.OnboardingSplashActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program the way the launcher does and shows its first screen: with no baby yet,
 * MainActivity hands over to the onboarding splash. Prints the splash's texts and writes a picture
 * of it to target/first-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends SollaNiaTestCase {

    @Test
    public void launcherStartsOnTheOnboardingSplash() throws Exception {
        // An ACTION_MAIN intent with CATEGORY_LAUNCHER is what a home screen sends, so
        // MainActivity starts as on a cold launch.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // The recorded intent is not launched; if MainActivity started nothing, next is null and
        // the following line throws.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingSplashActivity.class.getName(), next.getComponent().getClassName());

        // Building the splash from the recorded intent hands it any extras MainActivity set.
        OnboardingSplashActivity splash = Robolectric.buildActivity(OnboardingSplashActivity.class, next).setup().visible().get();
        View screen = splash.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("First screen (" + splash.getClass().getSimpleName() + "):" + texts);
        // Passes if at least one visible TextView, buttons included, carries text.
        assertTrue(texts.length() > 0);

        // Without an explicit measure and layout the decor view keeps zero size and draws nothing;
        // EXACTLY fixes it at 1080 by 1920 pixels whatever its layout parameters ask.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, whose target folder must
        // already exist or the stream constructor throws.
        File png = new File("target/first-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture of the first screen: " + png.getAbsolutePath());

        // With no baby, the alarm defaults are set before onboarding starts.
        SharedPreferencesUtilities preferences = application().getSharedPreferencesUtilities();
        // Each key doubles as the assertion message, so a failure names the switch that was off.
        for (String alarmSwitch : new String[]{"AlarmsMasterSwitch", "FeedingAlarmsSwitch", "SleepAlarmsSwitch", "DiaperAlarmsSwitch", "AlarmsLed"}) {
            assertTrue(alarmSwitch, preferences.getBooleanFromPreferences(alarmSwitch));
        }
        assertEquals(180, preferences.getIntFromPreferences("TimeFeedReminders"));

        // The splash's Next leads to the form for the first baby.
        splash.findViewById(R.id.activity_splash_onboarding_next_button).performClick();
        // Runs what the click posted to the main looper, so the start of the next screen is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent onboarding = shadowOf(splash).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), onboarding.getComponent().getClassName());
        // The default of false makes a missing extra fail too.
        assertTrue(onboarding.getBooleanExtra(OnboardingActivity.CREATE_FIRST_BABY, false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theSplashHandsOverToTheMainScreenWhenABabyExists() {
        application().getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(
                new Baby("Ana", "F", System.currentTimeMillis(), System.currentTimeMillis(), false));
        OnboardingSplashActivity splash = Robolectric.buildActivity(OnboardingSplashActivity.class).setup().get();
        // The splash finishes during setup, with no click, once it finds an active baby.
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth first: an INVISIBLE or GONE view is skipped with its whole subtree, and each TextView
     * with text adds its own indented line, so texts appear in view-tree order.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
