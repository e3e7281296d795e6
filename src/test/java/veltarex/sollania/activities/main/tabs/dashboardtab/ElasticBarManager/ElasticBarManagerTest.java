package veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import veltarex.sollania.R;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.sharedcomponents.BabyScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w400dp-h900dp")
public class ElasticBarManagerTest extends BabyScene {

    /** Drags up in 10 px steps until the bar is past that part of its way, then lets go. */
    private static float dragPastAndRelease(View wall, ElasticBarManager bar, float ratio) {
        long t = SystemClock.uptimeMillis();
        int y = 400;
        wall.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        while (bar.getTransitionCompletionRatio() <= ratio) {
            y -= 10;
            wall.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        float reached = bar.getTransitionCompletionRatio();
        wall.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return reached;
    }

    /** A bar let go short of 40 % of its way springs back open; past that it closes. */
    @Test
    public void aReleasedBarSnapsToTheNearerEnd() throws Exception {
        addActiveBaby("Alma", "F");
        MainActivity main = startMain();
        ElasticBarManager bar = dashboard(main).getElasticBarManager();
        View wall = main.findViewById(R.id.fragment_dashboard_wall_recycler_view);

        float partWay = dragPastAndRelease(wall, bar, 0.1f);
        assertTrue(String.valueOf(partWay), partWay < 0.4f);
        assertEquals(0f, bar.getTransitionCompletionRatio(), 0f);

        partWay = dragPastAndRelease(wall, bar, 0.45f);
        assertTrue(String.valueOf(partWay), partWay < 1f);
        assertEquals(1f, bar.getTransitionCompletionRatio(), 0f);
    }

    /** Caption colours blend channel by channel from their open to their closed colour. */
    @Test
    public void captionColoursBlendLinearly() {
        assertEquals(Color.rgb(150, 60, 10), ElasticBarManager.computeNewColor(Color.rgb(200, 40, 0), Color.rgb(100, 80, 20), 0.5f));
        assertEquals(Color.rgb(200, 40, 0), ElasticBarManager.computeNewColor(Color.rgb(200, 40, 0), Color.rgb(100, 80, 20), 0f));
    }
}
