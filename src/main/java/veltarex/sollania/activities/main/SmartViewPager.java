/*
 * Extends ViewPager with two additions. It finds the fragment that a FragmentPagerAdapter-style
 * adapter placed at a position by rebuilding that adapter's fragment tag. It also logs and
 * swallows exceptions thrown while dispatching touch events.
 */
package veltarex.sollania.activities.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import veltarex.sollania.utilities.LoggingUtilities;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

public class SmartViewPager extends ViewPager {
    public SmartViewPager(Context context) {
        super(context);
    }

    /**
     * This is the constructor the layout inflater uses when the pager is declared in XML.
     */
    public SmartViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param position the position of the tab
     * @return the current active fragment. WARNING: might return null
     */
    public Fragment getActiveFragment(FragmentManager fragmentManager, int position) {
        // The tag combines this pager's view id and the position. For id 42 and position 1 it is
        // "android:switcher:42:1". A fragment the adapter has not yet created gives null.
        Fragment fragment = fragmentManager.findFragmentByTag(makeFragmentName(getId(), position));
        if (fragment == null) {
            // dump the fragment manager state for debugging
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            fragmentManager.dump("", null, new PrintWriter(byteArrayOutputStream, true), null);
            String fragmentManagerStringDebug = new String(byteArrayOutputStream.toByteArray());
        }
        return fragment;
    }

    // same tag format as FragmentPagerAdapter uses
    private static String makeFragmentName(int viewId, int position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Touch dispatch can throw from within the pager, so the exception is caught and
            // logged with its stack trace.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LoggingUtilities.LogError(getClass().getSimpleName(), Log.getStackTraceString(e));
        }

        // Reached only after an exception, and reports the event as handled so it is not passed
        // on.
        return true;
    }


}
