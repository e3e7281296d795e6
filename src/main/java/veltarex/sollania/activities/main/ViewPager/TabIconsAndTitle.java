package veltarex.sollania.activities.main.ViewPager;

/**
 * One tab of the main screen: its icon when selected, its icon otherwise, and the toolbar title
 * shown while it is selected.
 */
public class TabIconsAndTitle {
    private final int highlightedIcon;
    private final int dimmedIcon;
    private final String tabTitle;

    public TabIconsAndTitle(int highlightedIcon, int dimmedIcon, String tabTitle) {
        this.highlightedIcon = highlightedIcon;
        this.dimmedIcon = dimmedIcon;
        this.tabTitle = tabTitle;
    }

    public int getHighlightedIcon() {
        return highlightedIcon;
    }

    public int getDimmedIcon() {
        return dimmedIcon;
    }

    public String getTabTitle() {
        return tabTitle;
    }
}
