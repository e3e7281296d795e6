/*
 * Supplies the main screen's pager with one fragment per tab, and supplies the tab strip with the
 * dimmed icon for each position, taking the page count from the icon list. getItem creates
 * fragments by fixed position. Each fragment the pager attaches is recorded in a position-keyed
 * map and removed again in destroyItem, so getFragment finds only pages that are currently
 * attached.
 */
package veltarex.sollania.activities.main.ViewPager;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardFragment;
import veltarex.sollania.activities.main.tabs.forumfragment.ForumFragment;
import veltarex.sollania.activities.main.tabs.profile.ProfileFragment;
import veltarex.sollania.activities.main.tabs.reports.ReportsFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager adapter that creates one fragment per tab position and keeps the ones it has attached in a map
 * keyed by position, so callers can reach a tab's fragment by index.
 */
public class BaseTabAdapter extends FragmentPagerAdapter implements SlidingTabLayout.TabIconProvider {
    /**
     * Package-visible and returned as is by getPageReferenceMap, so callers work with the live
     * map. A position has an entry only between instantiateItem and destroyItem.
     */
    Map<Integer, Fragment> pageReferenceMap = new HashMap<>();
    private List<TabIconsAndTitle> iconList;

    public BaseTabAdapter(BaseActivity activity, List<TabIconsAndTitle> iconList) {
        super(activity.getSupportFragmentManager());
        this.iconList = iconList;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    /**
     * Positions 0 to 3 map to dashboard, reports, profile and forum in that order, and any other
     * position yields null. iconList must list tabs in the same order for icons to match pages.
     */
    @Override
    public Fragment getItem(int page) {
        Fragment fragment;
        switch (page) {
            case 0:
                fragment = DashboardFragment.newInstance();
                break;
            case 1:
                fragment = ReportsFragment.newInstance();
                break;
            case 2:
                fragment = ProfileFragment.newInstance();
                break;
            case 3:
                fragment = ForumFragment.newInstance();
                break;
            default:
                fragment = null;
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return iconList.size();
    }

    @Override
    public int getPageIconResId(int position) {
        return iconList.get(position).getDimmedIcon();
    }

    public Map<Integer, Fragment> getPageReferenceMap() {
        return pageReferenceMap;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment the fragment manager already holds instead of
        // calling getItem, so recording the fragment here catches reused fragments as well as new
        // ones.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pageReferenceMap.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The entry is dropped once the superclass has handled the page, so the map tracks only
        // attached pages.
        pageReferenceMap.remove(position);
    }

    /**
     * Returns null for any position not currently attached, such as a tab the pager has not
     * instantiated yet or one it has already destroyed.
     */
    public Fragment getFragment(int key) {
        return pageReferenceMap.get(key);
    }
}
