/*
 * Drives a collapsible top bar of event icon containers and the event list below it from a single
 * transition ratio, where 0 is fully expanded and 1 is fully collapsed. Scroll distances passed to
 * scrollAndCoordinateChildren are folded into that ratio. The ratio then resizes and moves the
 * containers, icons, captions, dividers and bar, and the list's top margin is set from the
 * resulting bar height. Flings and snap requests give the bar's current height and a target height
 * to a SoftSnapAnimator started on the bar. Before the first scroll, the views and the activity
 * list must be registered and setFinalElasticBarHeight and setElasticBarParameters called, since
 * the layout steps read these fields directly.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import veltarex.sollania.R;
import veltarex.sollania.animation.Abstract.SoftSnapAnimator;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.sharedcomponents.ElasticRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class coordinates the elastic bar and the event list below it while the user scrolls or flings.
 */

public class ElasticBarManager implements ElasticScrollListener, ElasticRecyclerView.OnElasticRecyclerViewFlingListener {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Captions stay visible and shift colour only while ratio times 9 is below 1, that is over
     * roughly the first ninth of the transition (ratio below about 0.111).
     */
    private float TRANSITION_MULTIPLIER_COLOR = 9;


    /**
     * A bar released above this ratio snaps closed; at or below it, the bar snaps open.
     */
    final float SNAP_THRESHOLD_RATIO = 0.4f;
    private List<BabyActivity> babyActivityList;
    private BaseActivity baseActivity;

    private View elasticBar;
    private View eventList;

    private ViewGroup.LayoutParams elasticBarLayoutParams;
    private FrameLayout.LayoutParams bottomCoordinateViewparams;
    private FrameLayout.LayoutParams iconLayoutParams;
    private ViewGroup.LayoutParams dividerParams;

    private SoftSnapAnimator softSnapAnimator;

    /**
     * Holds only visible containers, in the order added; setTopCoordinatedViewHeight reads index 3
     * as the fourth visible container.
     */
    private ArrayList<EventIconContainerAndItsParams> eventIconContainerAndItsParamsList;
    private ArrayList<CaptionAndItsColors> captionAndItsColorsList;
    private ArrayList<ImageView> iconViews;
    private ArrayList<TextView> captionViews;
    private ArrayList<View> containerDividerViews;

    int MAXIMAL_CONTAINER_HEIGHT;
    int MAXIMAL_CONTAINER_WIDTH;
    private int LAST_ACTION_AREA;

    private int MARGIN_BETWEEN_VIEWS;
    private int MINIMAL_ELASTIC_BAR_HEIGHT;
    private int TAB_SELECTOR_HEIGHT;
    private int MAXIMAL_ELASTIC_BAR_HEIGHT;
    /**
     * Kept across calls so that each new scroll distance is added to the previous position.
     */
    private float transitionCompletionRatio;
    int FINAL_CONTAINER_LATERAL_LENGTH;
    private int desiredElasticIconLateralLength;
    private int ROOT_CONTAINER_WIDTH;
    /**
     * Set once the first ratio below 0.98 is computed; until then every computed ratio is forced
     * to 0.
     */
    private boolean hasUserInitiatedAnyTransition;



    int MINIMAL_EVENT_LIST_TOP_MARGIN;
    int MAXIMAL_EVENT_LIST_TOP_MARGIN;
    /**
     * Last height applied by setTopCoordinatedViewHeight; snap animations start from it and the
     * event list margin is built on it.
     */
    private int currentElasticBarHeight;
    int desiredEventIconContainerHeight;
    int desiredEventIconContainerWidth;


    /**
     * Only stores the width and activity; views, lists and dimensions come later through the add
     * and set methods.
     */
    public ElasticBarManager(int rootContainerWidth, BaseActivity baseActivity) {
        this.ROOT_CONTAINER_WIDTH = rootContainerWidth;
        this.baseActivity = baseActivity;
    }

    /**
     * Must run after addEventIconContainerAndItsParams, which fills the list whose size is read
     * here, and after setFinalElasticBarHeight, whose value goes into the minimal list margin.
     */
    public void setElasticBarParameters(int lastActionAreaHeight, int biggestContainerHeight, int maximalElasticBarHeight, int marginDistance, int biggestContainerWidth) {
        this.LAST_ACTION_AREA = lastActionAreaHeight;
        this.MAXIMAL_CONTAINER_HEIGHT = biggestContainerHeight;
        this.MARGIN_BETWEEN_VIEWS = marginDistance;
        this.MAXIMAL_CONTAINER_WIDTH = biggestContainerWidth;
        // With three or fewer visible containers, the bar's maximal height is halved, e.g. 600
        // becomes 300.
        this.MAXIMAL_ELASTIC_BAR_HEIGHT = eventIconContainerAndItsParamsList.size() > 3? maximalElasticBarHeight: maximalElasticBarHeight / 2 ;
        this.MINIMAL_EVENT_LIST_TOP_MARGIN = MINIMAL_ELASTIC_BAR_HEIGHT + marginDistance + TAB_SELECTOR_HEIGHT;
        // Built from the maximalElasticBarHeight argument as given, not from the possibly halved
        // value above.
        this.MAXIMAL_EVENT_LIST_TOP_MARGIN = maximalElasticBarHeight + marginDistance + TAB_SELECTOR_HEIGHT;
    }

    public void setFinalContainerLateralLength(int finalContainerLateralLength) {
        this.FINAL_CONTAINER_LATERAL_LENGTH = finalContainerLateralLength;
    }

    public void setFinalElasticBarHeight(int minimalElasticBarHeight) {
        this.MINIMAL_ELASTIC_BAR_HEIGHT = minimalElasticBarHeight;
    }

    @Override
    public void scrollAndCoordinateChildren(int scrollDistanceInPixels) {
        transitionCompletionRatio = calculateNewTransitionCompletionRatio(scrollDistanceInPixels);
        // Top before bottom: coordinateTopView sets currentElasticBarHeight, which
        // coordinateBottomView reads to place the list.
        coordinateTopView(transitionCompletionRatio);
        coordinateBottomView(transitionCompletionRatio);
    }

    @Override
    public void coordinateTopView(float transitionCompletionRatio) {
        setElasticContainerParams(transitionCompletionRatio);
        setLayoutParamsToAllActionIcons(transitionCompletionRatio);
        setCaptionParameters(transitionCompletionRatio);
        setDividerViewParams(transitionCompletionRatio);
        setTopCoordinatedViewHeight(transitionCompletionRatio);
    }

    @Override
    public void coordinateBottomView(float transitionCompletionRatio) {
        // Ignores the ratio argument and works only from currentElasticBarHeight, so it must
        // follow coordinateTopView.
        setBottomCoordinatedViewLayoutParams();
    }

    @Override
    public void updateViews() {
        //Forces the update of the views so that they reflect the current widths.
        scrollAndCoordinateChildren(0);
    }

    @Override
    public float getTransitionCompletionRatio() {
        return transitionCompletionRatio;
    }

    /**
     * Snaps the views towards the collapsed or the expanded state, depending on which side
     * of the SNAP_THRESHOLD_RATIO the current transition ratio is.
     */
    @Override
    public void softSnapCoordinatedViews() {
        //Let's apply snap based on where the current position of the top views is.
        if (transitionCompletionRatio > SNAP_THRESHOLD_RATIO) {
            // Example: a ratio of 0.5 snaps toward MINIMAL_ELASTIC_BAR_HEIGHT minus 20, while 0.3
            // snaps open toward MAXIMAL_ELASTIC_BAR_HEIGHT.
            int finalElasticBarHeight = MINIMAL_ELASTIC_BAR_HEIGHT - 20;

            // A new animator starts only when none exists or the last one has ended, so repeated
            // calls during a snap do not restart it.
            if (softSnapAnimator == null || (softSnapAnimator != null && softSnapAnimator.hasEnded())) {
                softSnapAnimator = new SoftSnapAnimator(currentElasticBarHeight, finalElasticBarHeight, this);
                elasticBar.startAnimation(softSnapAnimator);
            }
        } else if (transitionCompletionRatio <= SNAP_THRESHOLD_RATIO) {
            if (softSnapAnimator == null || (softSnapAnimator != null && softSnapAnimator.hasEnded())) {
                softSnapAnimator = new SoftSnapAnimator(currentElasticBarHeight, MAXIMAL_ELASTIC_BAR_HEIGHT, this);
                elasticBar.startAnimation(softSnapAnimator);
            }
        }
    }

    /**
     * Unlike the no-argument version, this always replaces and restarts the animator, even
     * mid-snap; a null direction matches neither branch and does nothing.
     */
    @Override
    public void softSnapCoordinatedViews(ElasticBarAnimationDirection elasticBarAnimationDirection) {
        if (ElasticBarAnimationDirection.ELASTIC_BAR_EXPANDING.equals(elasticBarAnimationDirection)) {
            softSnapAnimator = new SoftSnapAnimator(currentElasticBarHeight, MAXIMAL_ELASTIC_BAR_HEIGHT, this);
            elasticBar.startAnimation(softSnapAnimator);
        } else if (ElasticBarAnimationDirection.ELASTIC_BAR_COLLAPSING.equals(elasticBarAnimationDirection)) {
            //Aims slightly below the minimal height
            int finalElasticBarHeight = MINIMAL_ELASTIC_BAR_HEIGHT - 20;
            softSnapAnimator = new SoftSnapAnimator(currentElasticBarHeight, finalElasticBarHeight, this);
            elasticBar.startAnimation(softSnapAnimator);
        }
    }

    @Override
    public void onFling(float velocityY) {
        // A negative velocity expands the bar; zero or positive collapses it.
        // ElasticGestureListener passes the negated gesture velocity, so a downward finger fling
        // expands the bar.
        if (velocityY < 0) {
            softSnapCoordinatedViews(ElasticBarAnimationDirection.ELASTIC_BAR_EXPANDING);
        } else {
            softSnapCoordinatedViews(ElasticBarAnimationDirection.ELASTIC_BAR_COLLAPSING);
        }
    }

    public SoftSnapAnimator getSoftSnapAnimator() {
        return softSnapAnimator;
    }

    public boolean isSoftSnapAnimationEnded() {
        // With no animator yet, the snap counts as ended.
        if (softSnapAnimator == null) {
            return true;
        }
        return softSnapAnimator.hasEnded();
    }

    /**
     * Snaps only when no snap is running and the ratio lies strictly between 0 and 1; a bar
     * resting fully open or fully closed is left as is.
     */
    public void softSnapIfViewIsInTransition() {
        if (isSoftSnapAnimationEnded()) {
            if (getTransitionCompletionRatio() != 1.0f && getTransitionCompletionRatio() != 0.0f) {
                //The views are between both states, so they need to snap
                softSnapCoordinatedViews();
            }
        }
    }

    /**
     * This method will return a height within a range defined by {@link #MAXIMAL_ELASTIC_BAR_HEIGHT} and {@link #MINIMAL_ELASTIC_BAR_HEIGHT}.
     * The ranges are then used to set the height of the top container. Note that the height is set independently from the width.
     * <b>Note that this method sets the actual height inside of this method directly.</b>
     *
     * @param completionRatio This is used so that the container's height fits the maximal height to its designated height for each scroll.
     *                        <b>A ratio of 1.0f yields MINIMAL_ELASTIC_BAR_HEIGHT and a ratio of 0.0f yields MAXIMAL_ELASTIC_BAR_HEIGHT.</b>
     */
    public void setTopCoordinatedViewHeight(float completionRatio) {
        // Fetched lazily if setTwoCoordinatedViews has not cached it; the same params object is
        // then reused on every call.
        if (elasticBarLayoutParams == null) {
            elasticBarLayoutParams = elasticBar.getLayoutParams();
        }

        // Height scales MAXIMAL_ELASTIC_BAR_HEIGHT rather than the travel range, so the floor is
        // reached before ratio 1: with max 400 and min 100, ratio 0.5 gives 200, and ratio 0.75
        // already gives 100.
        int deltaHeight = (int) ((1.0f - completionRatio) * (MAXIMAL_ELASTIC_BAR_HEIGHT));

        currentElasticBarHeight = deltaHeight;
        // Clamps to the range from minimal to maximal height; with the numbers above, ratio 0.9
        // gives 40, which is raised to 100.
        if (currentElasticBarHeight > MAXIMAL_ELASTIC_BAR_HEIGHT) {
            currentElasticBarHeight = MAXIMAL_ELASTIC_BAR_HEIGHT;
        }
        if (currentElasticBarHeight < MINIMAL_ELASTIC_BAR_HEIGHT) {
            currentElasticBarHeight = MINIMAL_ELASTIC_BAR_HEIGHT;
        }


        //Keeps the bar tall enough to reach the bottom of the fourth container
        if (eventIconContainerAndItsParamsList.size() > 3 && currentElasticBarHeight < eventIconContainerAndItsParamsList.get(3).getEventIconContainer().getY() + eventIconContainerAndItsParamsList.get(3).getEventIconContainer().getHeight()) {
            // The fourth visible container's y plus its height sets a floor that can hold the bar
            // above MINIMAL_ELASTIC_BAR_HEIGHT.
            currentElasticBarHeight = (int) (eventIconContainerAndItsParamsList.get(3).getEventIconContainer().getY() + eventIconContainerAndItsParamsList.get(3).getEventIconContainer().getHeight());
        }

        elasticBarLayoutParams.height = currentElasticBarHeight;
        elasticBar.setLayoutParams(elasticBarLayoutParams);
    }


    /**
     * Works in pixels: the stored ratio is turned back into a distance over the range MAXIMAL
     * minus MINIMAL bar height, the scroll is added, and the sum is divided by the range again.
     * Example: max 400 and min 100 give a range of 300; ratio 0.5 is 150 px, a scroll of 30 makes
     * 180, which gives 0.6. Positive distances collapse the bar and negative ones expand it.
     */
    public float calculateNewTransitionCompletionRatio(int transitionValueVerticallyInPixels) {

        //Distance the bar can travel between its two heights
        float absoluteMaximalTopContainerHeight = MAXIMAL_ELASTIC_BAR_HEIGHT - MINIMAL_ELASTIC_BAR_HEIGHT;
        float previousTransitionCompletionRatio = transitionCompletionRatio * absoluteMaximalTopContainerHeight;

        transitionCompletionRatio = (transitionValueVerticallyInPixels + previousTransitionCompletionRatio) / absoluteMaximalTopContainerHeight;

        // The launch check sees the unclamped value, so a negative raw ratio also counts as the
        // first transition; the two clamps then keep the result within 0 to 1.
        transitionCompletionRatio = preventInitialLaunchBug(transitionCompletionRatio);
        transitionCompletionRatio = preventValueFromBeingNegative(transitionCompletionRatio);
        transitionCompletionRatio = preventValueFromBeingAboveOne(transitionCompletionRatio);

        return transitionCompletionRatio;
    }

    /**
     * Until a ratio below 0.98 has been seen once, any ratio is replaced by 0.0f.
     *
     * @param ratio ratio to be modified if necessary.
     * @return the ratio passed as param, or 0.0f while no transition has been initiated yet.
     */
    private float preventInitialLaunchBug(float ratio) {
        // The flag is never cleared, so after the first ratio under 0.98 every later ratio passes
        // through unchanged.
        if (!hasUserInitiatedAnyTransition) {
            if (ratio < 0.98) {
                hasUserInitiatedAnyTransition = true;
            }
        }
        return !hasUserInitiatedAnyTransition ? 0.0f : ratio;
    }


    /**
     * The margin is bar height plus tab selector height plus spacing, clamped between the two
     * event list margins from setElasticBarParameters. The cast requires the list's params to be
     * FrameLayout.LayoutParams.
     */
    public void setBottomCoordinatedViewLayoutParams() {
        if (bottomCoordinateViewparams == null) {
            bottomCoordinateViewparams = (FrameLayout.LayoutParams) eventList.getLayoutParams();
        }
        bottomCoordinateViewparams.topMargin = currentElasticBarHeight + TAB_SELECTOR_HEIGHT + MARGIN_BETWEEN_VIEWS;

        bottomCoordinateViewparams.topMargin = bottomCoordinateViewparams.topMargin < MINIMAL_EVENT_LIST_TOP_MARGIN ? MINIMAL_EVENT_LIST_TOP_MARGIN : bottomCoordinateViewparams.topMargin;
        bottomCoordinateViewparams.topMargin = bottomCoordinateViewparams.topMargin > MAXIMAL_EVENT_LIST_TOP_MARGIN ? MAXIMAL_EVENT_LIST_TOP_MARGIN : bottomCoordinateViewparams.topMargin;

        eventList.setLayoutParams(bottomCoordinateViewparams);
    }

    /**
     * Caches both views' layout params; the bottom view must sit in a FrameLayout, because its
     * params are cast to FrameLayout.LayoutParams.
     */
    public void setTwoCoordinatedViews(View topCoordinatedView, View bottomCoordinatedView) {
        this.eventList = bottomCoordinatedView;
        this.elasticBar = topCoordinatedView;
        elasticBarLayoutParams = topCoordinatedView.getLayoutParams();
        bottomCoordinateViewparams = (FrameLayout.LayoutParams) bottomCoordinatedView.getLayoutParams();
    }

    private void setCaptionParameters(float ratio) {
        // Example: ratio 0.05 gives 0.45, so captions show 45% of the way to their final colour;
        // ratio 0.12 gives 1.08 and hides them, leaving their last colour untouched.
        if (TRANSITION_MULTIPLIER_COLOR * ratio < 1) {
            setViewVisibility(View.VISIBLE, captionViews);
            setTextColor(captionAndItsColorsList);
        } else {
            setViewVisibility(View.GONE, captionViews);
        }
    }

    /**
     * Captions must be registered through addCaptionAndItsColors before the first scroll, since
     * this list is iterated directly.
     */
    private void setTextColor(ArrayList<CaptionAndItsColors> captionAndItsColors) {
        for (CaptionAndItsColors captionAndItsColor : captionAndItsColors) {
            captionAndItsColor.getTextView().setTextColor(computeNewColor(captionAndItsColor.getOriginalColor(), captionAndItsColor.getFinalColor(), TRANSITION_MULTIPLIER_COLOR * transitionCompletionRatio));
        }
    }

    /**
     * Interpolates each channel linearly: ratio 0 gives the original colour and ratio 1 the final
     * one. Alpha is dropped because Color.rgb builds an opaque colour. Example: red 200 toward 100
     * at ratio 0.5 gives 200 - 100 * 0.5 = 150, with fractions truncated.
     */
    public static int computeNewColor(int originalColor, int finalColor, float ratio) {
        int originalRed = Color.red(originalColor);
        int originalGreen = Color.green(originalColor);
        int originalBlue = Color.blue(originalColor);

        int newColor = Color.rgb(
                (int) (originalRed - (originalRed - Color.red(finalColor)) * ratio),
                (int) (originalGreen - (originalGreen - Color.green(finalColor)) * ratio),
                (int) (originalBlue - (originalBlue - Color.blue(finalColor)) * ratio)
        );
        return newColor;
    }

    private void setLayoutParamsToAllActionIcons(float widthRatio) {
        // Sets the side of the square icons to the maximal container height minus the last action
        // area, scaled by 1 - ratio, then clamped between FINAL_CONTAINER_LATERAL_LENGTH and
        // MAXIMAL_CONTAINER_WIDTH. Example: (300 - 60) * 0.5 = 120, which stays 120 with a floor
        // of 48 and a ceiling of 200.
        desiredElasticIconLateralLength = (int) ((MAXIMAL_CONTAINER_HEIGHT - (LAST_ACTION_AREA)) * (1 - widthRatio));

        desiredElasticIconLateralLength = desiredElasticIconLateralLength > FINAL_CONTAINER_LATERAL_LENGTH ? desiredElasticIconLateralLength : FINAL_CONTAINER_LATERAL_LENGTH;

        desiredElasticIconLateralLength = desiredElasticIconLateralLength > MAXIMAL_CONTAINER_WIDTH ? MAXIMAL_CONTAINER_WIDTH : desiredElasticIconLateralLength;

        // One params object, taken from the first icon in addEventIconViews, is resized and set on
        // every icon.
        setDimensions(iconLayoutParams, desiredElasticIconLateralLength, desiredElasticIconLateralLength);

        for (ImageView iconView : iconViews) {
            iconView.setLayoutParams(iconLayoutParams);
        }
    }

    private void setElasticContainerParams(float transitionCompletionRatio) {

        // Height and width shrink with 1 - ratio but never drop below
        // FINAL_CONTAINER_LATERAL_LENGTH; e.g. 200 * (1 - 0.9) = 20 is raised to a floor of 48.
        desiredEventIconContainerHeight = (int) (MAXIMAL_CONTAINER_HEIGHT * (1 - transitionCompletionRatio));

        desiredEventIconContainerHeight = desiredEventIconContainerHeight > FINAL_CONTAINER_LATERAL_LENGTH ? desiredEventIconContainerHeight : FINAL_CONTAINER_LATERAL_LENGTH;

        desiredEventIconContainerWidth = (int) (MAXIMAL_CONTAINER_WIDTH * (1 - transitionCompletionRatio));

        desiredEventIconContainerWidth = desiredEventIconContainerWidth > FINAL_CONTAINER_LATERAL_LENGTH ? desiredEventIconContainerWidth : FINAL_CONTAINER_LATERAL_LENGTH;

        for (EventIconContainerAndItsParams eventIconContainerAndItsParams : eventIconContainerAndItsParamsList) {
            eventIconContainerAndItsParams.getEventIconContainerLayoutParams().topMargin = computeMargin(eventIconContainerAndItsParams.getFinalTopMargin(), eventIconContainerAndItsParams.getInitialTopMargin(), transitionCompletionRatio);
            // The left margin moves at twice the rate and reaches its final value at ratio 0.5,
            // because computeMargin caps the ratio at 1; e.g. at ratio 0.25, initial 0 and final
            // 100 give 50.
            eventIconContainerAndItsParams.getEventIconContainerLayoutParams().leftMargin = computeMargin(eventIconContainerAndItsParams.getFinalLeftMargin(), eventIconContainerAndItsParams.getInitialLeftMargin(), 200 * transitionCompletionRatio / 100);
            eventIconContainerAndItsParams.getEventIconContainerLayoutParams().rightMargin = eventIconContainerAndItsParams.getConstantRightMargin();
            setDimensions(eventIconContainerAndItsParams.getEventIconContainerLayoutParams(), desiredEventIconContainerHeight, desiredEventIconContainerWidth);
            eventIconContainerAndItsParams.getEventIconContainer().setLayoutParams(eventIconContainerAndItsParams.getEventIconContainerLayoutParams());
        }
    }

    /**
     * Example: ratio 0.3 with initial 40 and final 10 gives 0.7 * 40 + 0.3 * 10 = 31.
     */
    private int computeMargin(int finalMargin, int initialMargin, float widthRatio) {
        //Interpolates between the initial and the final margin, with the ratio capped at 1
        return (int) (((1 - Math.min(widthRatio, 1)) * initialMargin) + (Math.min(widthRatio, 1) * finalMargin));
    }

    /**
     * The second argument is the height and the third is the width; the same params object is
     * returned.
     */
    private static ViewGroup.LayoutParams setDimensions(ViewGroup.LayoutParams layoutParams, int desiredLengthInPixels, int desiredWidthInPixels) {
        layoutParams.height = desiredLengthInPixels;
        layoutParams.width = desiredWidthInPixels;
        return layoutParams;
    }

    /**
     * Registers the event icons whose size follows the transition.
     * The layout params of the first icon are shared by all of them.
     */
    public void addEventIconViews(@NonNull ImageView... iconViews) {
        initiateIconViewListIfEmpty();
        for (ImageView iconView : iconViews) {
            this.iconViews.add(iconView);
        }
        // With no icons passed, iconViews[0] throws. A later call replaces the shared params with
        // those of its own first icon, which must be FrameLayout.LayoutParams.
        iconLayoutParams = (FrameLayout.LayoutParams) iconViews[0].getLayoutParams();
    }


    /**
     * Pairs the i-th container with the i-th entry of babyActivityList, so addBabyActivityList
     * must be called first with at least as many entries. Empty tiles are hidden and left out, so
     * indices in the stored list can differ from those in the activity list. Each call restarts
     * the pairing at activity 0.
     */
    public void addEventIconContainerAndItsParams(EventIconContainerAndItsParams... eventIconContainerAndItsParams) {
        initiateEventIconContainerAndItsParamsIfEmpty();
        for (int i = 0; i < eventIconContainerAndItsParams.length; i++) {

            if (babyActivityList.get(i).getActivityType().equals(ActivityType.EmptyTile)) {
                eventIconContainerAndItsParams[i].getEventIconContainer().setVisibility(View.GONE);
            } else {
                eventIconContainerAndItsParams[i].getEventIconContainer().setVisibility(View.VISIBLE);
                this.eventIconContainerAndItsParamsList.add(eventIconContainerAndItsParams[i]);
            }

        }
    }


    public void addCaptionAndItsColors(@NonNull CaptionAndItsColors... captionAndItsColors) {
        initiateCaptionAndItsColorsIfEmpty();

        for (CaptionAndItsColors items : captionAndItsColors) {
            this.captionAndItsColorsList.add(items);
        }
    }

    /**
     * These views follow the caption visibility threshold; their colours come only from the
     * entries added through addCaptionAndItsColors.
     */
    public void addEventCaptionViews(@NonNull TextView... eventCaptionViews) {
        initiateCaptionViewListIfEmpty();
        for (TextView eventCaptionView : eventCaptionViews) {
            this.captionViews.add(eventCaptionView);
        }
    }

    /**
     * All dividers later share the first divider's layout params.
     */
    public void addDividerView(@NonNull View... containerDividerViews) {
        initiateContainerDividerViewListIfEmpty();
        for (View containerDividerView : containerDividerViews) {
            this.containerDividerViews.add(containerDividerView);
        }

    }

    /**
     * Never returns null: if no list was set, an empty one is created and kept.
     */
    public List<BabyActivity> getBabyActivityList() {
        if (babyActivityList == null) {
            this.babyActivityList = new ArrayList<>();
        }
        return babyActivityList;
    }

    /**
     * Keeps the caller's list object itself, so later changes to it are seen here.
     */
    public void addBabyActivityList(List<BabyActivity> babyActivityList) {
        this.babyActivityList = babyActivityList;
    }

    /**
     * Divider i takes its colour from activity i of the full activity list, empty tiles included:
     * translucent white for base-four types, translucent black otherwise. The activity list must
     * be at least as long as the divider list.
     */
    public void changeDividerBarColorAccordingToItsActivityType() {
        for (int i = 0; i < containerDividerViews.size(); i++) {
            int color = ActivityType.isPartOfBaseFour(getBabyActivityList().get(i).getActivityType()) ? baseActivity.getResources().getColor(R.color.White_translucent_25) : baseActivity.getResources().getColor(R.color.Black_translucent_10);
            containerDividerViews.get(i).setBackgroundColor(color);
        }
    }

    /**
     * Each add method starts with one of these lazy initialisers, so a list exists only once
     * something has been added to it.
     */
    private void initiateEventIconContainerAndItsParamsIfEmpty() {
        if (eventIconContainerAndItsParamsList == null) {
            this.eventIconContainerAndItsParamsList = new ArrayList<>();
        }
    }

    private void initiateCaptionAndItsColorsIfEmpty() {
        if (captionAndItsColorsList == null) {
            this.captionAndItsColorsList = new ArrayList<>();
        }
    }

    private void initiateIconViewListIfEmpty() {
        if (iconViews == null) {
            this.iconViews = new ArrayList<>();
        }
    }

    private void initiateCaptionViewListIfEmpty() {
        if (captionViews == null) {
            this.captionViews = new ArrayList<>();
        }
    }

    private void initiateContainerDividerViewListIfEmpty() {
        if (containerDividerViews == null) {
            this.containerDividerViews = new ArrayList<>();
        }
    }


    /**
     * With no dividers, this does nothing. Otherwise the width shrinks eight times faster than the
     * ratio: ratio 0.1 leaves 0.2 of MAXIMAL_CONTAINER_WIDTH. Layout params are set only in the
     * visible branch, and past ratio 0.125, where the width would turn negative, the dividers are
     * hidden instead.
     */
    private void setDividerViewParams(float widthRatio) {
        if (containerDividerViews == null || containerDividerViews.size() < 1) {
            return;
        }

        if (dividerParams == null) {
            dividerParams = containerDividerViews.get(0).getLayoutParams();
        }
        dividerParams.width = (int) (MAXIMAL_CONTAINER_WIDTH * (1 - (widthRatio * 8)));

        //The dividers are only shown during the first eighth of the transition
        if (widthRatio * 8 < 1) {
            setViewVisibility(View.VISIBLE, containerDividerViews);
            setLayoutParams(containerDividerViews, dividerParams);
        } else {
            setViewVisibility(View.GONE, containerDividerViews);
        }
    }

    /**
     * Applied to both the divider views and the caption views.
     */
    private void setViewVisibility(int visibility, ArrayList<? extends View> containerDividerViews) {
        for (View containerDividerView : containerDividerViews) {
            containerDividerView.setVisibility(visibility);
        }
    }

    private void setLayoutParams(ArrayList<? extends View> containerDividerView, ViewGroup.LayoutParams dividerParams) {
        for (View dividerView : containerDividerView) {
            dividerView.setLayoutParams(dividerParams);
        }
    }

    /**
     * The negated test also maps NaN to 1.
     */
    private float preventValueFromBeingAboveOne(float transitionCompletionRatio) {
        return !(transitionCompletionRatio <= 1) ? 1 : transitionCompletionRatio;
    }

    /**
     * The negated test maps NaN, e.g. a zero scroll over a zero travel range, to 0; it runs before
     * the above-one clamp, so NaN ends as 0.
     */
    private float preventValueFromBeingNegative(float transitionCompletionRatio) {
        return !(transitionCompletionRatio >= 0) ? 0 : transitionCompletionRatio;
    }
}
