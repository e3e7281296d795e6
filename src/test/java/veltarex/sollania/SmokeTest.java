package veltarex.sollania;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.application.SollaNiaApplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SollaNiaApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("NEXT " + next);
    }
}
