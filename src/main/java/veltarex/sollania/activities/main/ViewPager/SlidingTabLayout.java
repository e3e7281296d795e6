package veltarex.sollania.activities.main.ViewPager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab bar above a ViewPager: one tab per page, spread over the bar's width, with a coloured
 * line under the selected tab that follows the pager as it scrolls. A tap on a tab shows its page.
 *
 * Tabs are built from the layout given to setCustomTabView. When the adapter is a TabIconProvider,
 * the view named there gets the page's icon as its background, else a text view gets the page's
 * title. The line's colours come from setCustomTabColorizer. Call setViewPager after the pager has
 * its adapter.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colour of the line under the tab at a position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Implemented by a pager adapter whose tabs show icons instead of titles.
     */
    public interface TabIconProvider {
        int getPageIconResId(int position);
    }

    private static final int TITLE_OFFSET_DIPS = 24;

    private final int titleOffset;

    private int tabViewLayoutId;
    private int tabViewIconOrTitleViewId;

    private ViewPager viewPager;
    private final SlidingTabStrip tabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        // The strip is stretched to the bar's width, so its tabs share the whole bar.
        setFillViewport(true);

        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * @param layoutResId layout inflated for each tab
     * @param iconOrTitleViewId view in that layout that gets the page's icon, or its title
     */
    public void setCustomTabView(int layoutResId, int iconOrTitleViewId) {
        tabViewLayoutId = layoutResId;
        tabViewIconOrTitleViewId = iconOrTitleViewId;
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    /**
     * The row holding the tab views, one child per page, in page order.
     */
    public LinearLayout getTabStrip() {
        return tabStrip;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }

        for (int position = 0; position < adapter.getCount(); position++) {
            View tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            View iconOrTitleView = tabView.findViewById(tabViewIconOrTitleViewId);

            if (iconOrTitleView instanceof ImageView && adapter instanceof TabIconProvider) {
                iconOrTitleView.setBackgroundResource(((TabIconProvider) adapter).getPageIconResId(position));
            } else if (iconOrTitleView instanceof TextView) {
                ((TextView) iconOrTitleView).setText(adapter.getPageTitle(position));
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            tabView.setLayoutParams(layoutParams);

            final int tabPosition = position;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(tabPosition);
                }
            });

            tabStrip.addView(tabView);
        }

        selectTab(viewPager.getCurrentItem());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void selectTab(int position) {
        for (int index = 0; index < tabStrip.getChildCount(); index++) {
            tabStrip.getChildAt(index).setSelected(index == position);
        }
    }

    /**
     * Scrolls the bar so the tab (moved on by positionOffset pixels) is in view, a little in from
     * the left edge.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }

            tabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // A page chosen without a drag (a tap on a tab, setCurrentItem) moves the line at once.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            selectTab(position);
        }
    }

    /**
     * The row of tabs. It draws a coloured line under the selected tab; while the pager scrolls,
     * the line slides between two tabs and blends their colours.
     */
    private static class SlidingTabStrip extends LinearLayout {
        private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;

        private final int selectedIndicatorThickness;
        private final Paint selectedIndicatorPaint;

        private int selectedPosition;
        private float selectionOffset;

        private TabColorizer customTabColorizer;

        SlidingTabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);

            final float density = getResources().getDisplayMetrics().density;

            selectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
            selectedIndicatorPaint = new Paint();
        }

        void setCustomTabColorizer(TabColorizer customTabColorizer) {
            this.customTabColorizer = customTabColorizer;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();

            if (childCount > 0 && selectedPosition < childCount) {
                View selectedTitle = getChildAt(selectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = customTabColorizer.getIndicatorColor(selectedPosition);

                if (selectionOffset > 0f && selectedPosition < (childCount - 1)) {
                    int nextColor = customTabColorizer.getIndicatorColor(selectedPosition + 1);
                    if (color != nextColor) {
                        color = blendColors(nextColor, color, selectionOffset);
                    }

                    View nextTitle = getChildAt(selectedPosition + 1);
                    left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                    right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
                }

                selectedIndicatorPaint.setColor(color);
                canvas.drawRect(left, height - selectedIndicatorThickness, right, height, selectedIndicatorPaint);
            }
        }

        /**
         * ratio 1 gives color1, ratio 0 gives color2.
         */
        private static int blendColors(int color1, int color2, float ratio) {
            final float inverseRation = 1f - ratio;
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
            return Color.rgb((int) r, (int) g, (int) b);
        }
    }
}
