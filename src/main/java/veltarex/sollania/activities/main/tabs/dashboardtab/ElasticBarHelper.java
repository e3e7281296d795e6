/*
 * Builds and wires a dashboard's six-tile elastic bar. It binds a two-row, three-column grid of
 * cards, icons, captions and dividers from the activity, turns screen width and density into pixel
 * margins, and hands the views plus their expanded and collapsed geometry to the fragment's shared
 * ElasticBarManager. The constructor runs a fixed sequence: bind, measure, configure the manager,
 * style the tiles, attach listeners. Index 0..5, read row by row, ties each activity list entry
 * and each event list entry to one tile. onResume loads tile data on an executor and schedules a
 * 15 s repeating task, onPause and onDestroy cancel it under the same lock, and
 * updateDashboardDisplay posts caption refreshes to the main thread.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab;

import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater.DashboardUpdatingRepeatedTask;
import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater.DashboardUpdatingRunnable;
import veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager.CaptionAndItsColors;
import veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager.DashboardActivityList;
import veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager.ElasticBarManager;
import veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager.EventIconContainerAndItsParams;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.debugging.RunnablePotato;
import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.ElasticRecyclerView;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;

public class ElasticBarHelper implements BabyEventDashboard {

    private static final int ICONS_SHOULD_BE_LARGE_AS_TO_ACCOMODATE_X_SMALL_ICONS = 4;

    private static final int NUMBER_OF_ANIMATED_VIEWS = 6;
    private static final int NUMBER_OF_ANIMATED_VIEWS_PER_INITIAL_ROW = 3;
    /**
     * These are used as plain numbers in assignMeasuredConstants. COLUMN_3 divides the usable
     * width into three columns, and COLUMN_2 doubles the small margin in the collapsed bar height.
     */
    private static final int COLUMN_2 = 2;
    private static final int COLUMN_3 = 3;
    private final DashboardFragment dashboardFragment;
    private final BaseActivity baseActivity;

    /**
     * Despite the upper-case names, these are instance fields. assignMeasuredConstants fills them
     * once per helper, in pixels derived from the current screen and density, so they differ
     * between devices and orientations.
     */
    private float INITIAL_LEFT_MARGIN_FOR_LEFTMOST_TILES;
    private float INITIAL_LEFT_MARGIN_FOR_SECOND_COLUMN_TILES;
    private float INITIAL_LEFT_MARGIN_FOR_THIRD_COLUMN_TILES;
    private float MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS;
    /**
     * The six FINAL_LEFT values are the left positions of the tiles in the collapsed state. All
     * six tiles are laid out in one line there, so the bottom-row cards receive the fourth to
     * sixth positions.
     */
    private float FINAL_LEFT_MARGIN_FOR_FIRST_VIEW_IN_ROW;
    private float FINAL_LEFT_MARGIN_FOR_SECOND_VIEW_IN_ROW;
    private float FINAL_LEFT_MARGIN_FOR_THIRD_VIEW_IN_ROW;
    private float FINAL_LEFT_MARGIN_FOR_FOURTH_VIEW_IN_ROW;
    private float FINAL_LEFT_MARGIN_FOR_FIFTH_VIEW_IN_ROW;
    private float FINAL_LEFT_MARGIN_FOR_SIXTH_VIEW_IN_ROW;
    private float RIGHT_MARGIN_FOR_ELASTIC_CARDS;
    private float MAXIMAL_TOP_MARGIN_FOR_TOP_ROW_VIEWS;
    private float MAXIMAL_TOP_MARGIN_FOR_BOTTOM_ROW_VIEW;
    private float MAXIMAL_CONTAINER_HEIGHT;
    private int MAXIMAL_CONTAINER_WIDTH;
    private int MINIMAL_CONTAINER_LATERAL_LENGTH;
    /**
     * The bar is taken to be as wide as the screen: assignMeasuredConstants stores
     * displayMetrics.widthPixels here and derives the column widths from it.
     */
    private float ELASTIC_BAR_WIDTH;
    private int MARGIN_BETWEEN_VIEWS;
    private int MARGIN_BETWEEN_VIEW_AND_FRAME;
    private int MINIMAL_ELASTIC_BAR_HEIGHT;
    private int LAST_ACTION_AREA_HEIGHT;
    private int MAXIMAL_ELASTIC_BAR_HEIGHT;

    /**
     * ButterKnife fills these fields in the constructor by looking them up in the activity's view
     * hierarchy. Until then they are null, so no method that touches a view may run before
     * binding.
     */
    @BindView(R.id.general_summary_root_container) FrameLayout rootContainer;
    @BindView(R.id.elasticBar) FrameLayout elasticBar;
    @BindView(R.id.fragment_dashboard_wall_recycler_view) ElasticRecyclerView wallRecyclerView;
    @BindView(R.id.dashboard_horizontal_scrollview) HorizontalScrollView horizontalScrollView;

    /**
     * The grid views share a rowNColumnM naming scheme. Each card, icon, caption and divider with
     * the same suffix belongs to the same tile and is passed to the manager and listeners
     * together.
     */
    @BindView(R.id.dashboard_row1_column1_cardview) CardView row1Column1Cardview;
    @BindView(R.id.dashboard_row1_column2_cardview) CardView row1Column2Cardview;
    @BindView(R.id.dashboard_row1_column3_cardview) CardView row1Column3Cardview;
    @BindView(R.id.dashboard_row2_column1_cardview) CardView row2Column1Cardview;
    @BindView(R.id.dashboard_row2_column2_cardview) CardView row2Column2Cardview;
    @BindView(R.id.dashboard_row2_column3_cardview) CardView row2Column3Cardview;

    @BindView(R.id.dashboard_row1_column1_icon) ImageView row1Column1Icon;
    @BindView(R.id.dashboard_row1_column2_icon) ImageView row1Column2Icon;
    @BindView(R.id.dashboard_row1_column3_icon) ImageView row1Column3Icon;
    @BindView(R.id.dashboard_row2_column1_icon) ImageView row2Column1Icon;
    @BindView(R.id.dashboard_row2_column2_icon) ImageView row2Column2Icon;
    @BindView(R.id.dashboard_row2_column3_icon) ImageView row2Column3Icon;

    @BindView(R.id.dashboard_row1_column1_caption) TextView row1Column1Caption;
    @BindView(R.id.dashboard_row1_column2_caption) TextView row1Column2Caption;
    @BindView(R.id.dashboard_row1_column3_caption) TextView row1Column3Caption;
    @BindView(R.id.dashboard_row2_column1_caption) TextView row2Column1Caption;
    @BindView(R.id.dashboard_row2_column2_caption) TextView row2Column2Caption;
    @BindView(R.id.dashboard_row2_column3_caption) TextView row2Column3Caption;

    @BindView(R.id.dashboard_row1_column1_divider) View row1Column1Divider;
    @BindView(R.id.dashboard_row1_column2_divider) View row1Column2Divider;
    @BindView(R.id.dashboard_row1_column3_divider) View row1Column3Divider;
    @BindView(R.id.dashboard_row2_column1_divider) View row2Column1Divider;
    @BindView(R.id.dashboard_row2_column2_divider) View row2Column2Divider;
    @BindView(R.id.dashboard_row2_column3_divider) View row2Column3Divider;

    /**
     * These are set in assignMeasuredConstants. resources is also set again in
     * prepareElasticBarManager, and prepareElasticTiles and getProperFullColor both read it.
     */
    private Resources resources;
    private DisplayMetrics displayMetrics;
    private float DENSITY;
    private int SCREEN_HEIGHT;
    private int ACTION_BAR_HEIGHT;
    private int MINIMAL_LISTVIEW_HEIGHT;

    /**
     * This holds the six captions row by row. It is handed to each DashboardUpdatingRunnable, so
     * its order must match the tile data's order.
     */
    private List<TextView> dashboardCaptions;

    /**
     * The timer starts as a live Timer, is set to null by destroyDashboardUpdatingTask, and is
     * replaced by initiateDashboardUpdatingTask. It and the task below are only changed inside
     * synchronized(this) blocks in the lifecycle code.
     */
    private Timer timer = new Timer();
    private DashboardUpdatingRepeatedTask dashboardUpdatingRepeatedTask;
    /**
     * This flag is checked under the lock after the slow data load finishes. A pause that arrives
     * while the executor is still querying therefore stops the timer from being scheduled
     * afterwards.
     */
    private boolean dashboardUpdatingPaused;
    private ElasticBarManager elasticBarManager;

    /**
     * The activity's layout must already contain every bound view id when this runs, because
     * ButterKnife.bind looks them up immediately.
     */
    public ElasticBarHelper(DashboardFragment dashboardFragment) {
        this.dashboardFragment = dashboardFragment;
        this.baseActivity = dashboardFragment.getMainActivity();
        ButterKnife.bind(this, baseActivity);
        // The manager comes from the fragment, so this helper and the fragment configure and drive
        // the same instance.
        elasticBarManager = dashboardFragment.getElasticBarManager();
        // Order matters. Views must be bound before anything touches them. The measured margins
        // and resources must exist before the manager and tiles are prepared, because both read
        // them.
        assignMeasuredConstants();
        prepareElasticBarManager();
        // Reads the resources field that assignMeasuredConstants set. The activity list needs at
        // least six entries: indexes 0..5 map row by row to row1Column1..row2Column3.
        prepareElasticTiles();
        setActionIconClickListeners();
        // All six cards and the root share the elastic bar touch listener. The scroll view and the
        // wall list each get their own.
        row1Column1Cardview.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getElasticBarTouchListener());
        row1Column2Cardview.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getElasticBarTouchListener());
        row1Column3Cardview.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getElasticBarTouchListener());
        row2Column1Cardview.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getElasticBarTouchListener());
        row2Column2Cardview.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getElasticBarTouchListener());
        row2Column3Cardview.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getElasticBarTouchListener());
        rootContainer.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getElasticBarTouchListener());
        horizontalScrollView.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getHorizontalScrollviewTouchListener());
        wallRecyclerView.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getWallTouchListener());
        // Arrays.asList gives a fixed-size list backed by these six references. Adding to or
        // removing from it fails, but reading it concurrently is fine.
        dashboardCaptions = Arrays.asList(row1Column1Caption, row1Column2Caption, row1Column3Caption, row2Column1Caption, row2Column2Caption, row2Column3Caption);
    }

    public List<TextView> getDashboardCaptions() {
        // Rebuilt lazily in case this is called before the constructor's assignment. It holds the
        // same six captions in row-major order.
        if (dashboardCaptions == null) {
            dashboardCaptions = Arrays.asList(row1Column1Caption, row1Column2Caption, row1Column3Caption, row2Column1Caption, row2Column2Caption, row2Column3Caption);
        }
        return dashboardCaptions;
    }

    /**
     * The flag is cleared before the asynchronous start is queued, so the background scheduling
     * step sees the resumed state.
     */
    public void onResume() {
        synchronized (this) {
            dashboardUpdatingPaused = false;
        }
        // This returns at once. The actual data load and timer scheduling happen later on the
        // executor.
        ensureDashboardUpdatingTaskIsActive();
    }

    /**
     * Setting the flag and tearing down the task in one synchronized block means the scheduling
     * block in initiateDashboardUpdatingTask either finishes before this or sees paused and skips
     * scheduling.
     */
    public void onPause() {
        synchronized (this) {
            dashboardUpdatingPaused = true;
            destroyDashboardUpdatingTask();
        }
    }

    /**
     * This does the same teardown as onPause. If onPause already ran, destroyDashboardUpdatingTask
     * finds nothing left to cancel.
     */
    public void onDestroy() {
        synchronized (this) {
            dashboardUpdatingPaused = true;
            destroyDashboardUpdatingTask();
        }
    }

    private void ensureDashboardUpdatingTaskIsActive() {
        // The DAO query and timer setup run on the executor thread, not the caller's. Any
        // exception is only logged, so the dashboard can stay unscheduled without any visible
        // error.
        baseActivity.getMultipleThreadExecutorService().execute(new RunnablePotato() {
            @Override
            public void run() {
                try {
                    if (baseActivity != null) {
                        initiateDashboardUpdatingTask();
                    }
                } catch (Exception e) {
                    LoggingUtilities.LogError("onResumeDashboard", Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Safe to call more than once: onPause followed by onDestroy finds both fields already null
     * and does nothing. Leaves timer null until the next start creates a new one.
     */
    private void destroyDashboardUpdatingTask() {
        if (dashboardUpdatingRepeatedTask != null) {
            // cancel stops future runs of this task. A run already in progress is allowed to
            // finish.
            dashboardUpdatingRepeatedTask.cancel();
            dashboardUpdatingRepeatedTask = null;
        }
        if (timer != null) {
            // Timer.cancel ends the timer thread and discards its scheduled tasks. purge then
            // drops cancelled tasks from the queue before the reference is released.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Public, and run on whatever thread calls it; from ensureDashboardUpdatingTaskIsActive that
     * is an executor thread. The DAO query runs outside the lock, so a slow query does not block
     * onPause.
     */
    public void initiateDashboardUpdatingTask() {
        try {
            // The tile icon and caption views are attached to the loaded data in the same
            // row-major order as the activity list.
            updateDashboardData(
                    baseActivity.getBabyEventDao().getDashboardEvents(
                            dashboardFragment.getDashboardActivityList().getBabyActivityList(), baseActivity.getActiveBabyUuid(), true
                    ).setDashboardTileIcons(Arrays.asList(row1Column1Icon, row1Column2Icon, row1Column3Icon, row2Column1Icon, row2Column2Icon, row2Column3Icon))
                            .setDashboardTileCaptions(Arrays.asList(row1Column1Caption, row1Column2Caption, row1Column3Caption, row2Column1Caption, row2Column2Caption, row2Column3Caption))

            );
            synchronized (this) {
                if (!dashboardUpdatingPaused) {
                    dashboardUpdatingRepeatedTask = new DashboardUpdatingRepeatedTask(this);
                    // Cancelling the previous timer also discards any task it still had scheduled.
                    // This keeps two repeated tasks from running at once when resume is called
                    // twice.
                    if (timer != null) {
                        timer.cancel();
                    }
                    // A cancelled java.util.Timer cannot schedule again, so a fresh Timer is built on
                    // every start. A TimerTask also runs under only one schedule, which is why a new
                    // DashboardUpdatingRepeatedTask is made just above. The first run is immediate, then
                    // it repeats every 15000 ms (15 s).
                    timer = new Timer();
                    timer.schedule(dashboardUpdatingRepeatedTask, 0, 15000L);
                }
            }
        } catch (Exception e) {
            LoggingUtilities.LogError("initiateDashboardUpdatingTask()", Log.getStackTraceString(e));
        }
    }

    /**
     * This reads the fragment's list on every call. Click listeners therefore use whatever list
     * the fragment holds at click time, not a copy taken at setup.
     */
    private DashboardActivityList getDashboardActivityList() {
        return dashboardFragment.getDashboardActivityList();
    }

    //region Activity icon click listeners
    private void setActionIconClickListeners() {
        // Short and long clicks for each tile use the same index into the activity list and the
        // event list (0..5, row by row). Keep these in step with prepareElasticTiles and the
        // manager lists.
        row1Column1Cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A short click passes only the tile's activity type, the main activity and the
                // tile's icon view. It does not read the loaded event data.
                DashboardTileIntentResolver.startActivityShortClick(
                        getDashboardActivityList().getBabyActivityList().get(0).getActivityType(),
                        getMainActivity(), row1Column1Icon
                );
            }
        });
        // A long click also passes the event at the same index from the fragment's current tile
        // data, and the main activity's active event banner manager.
        row1Column1Cardview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed when the motion handler says it
                // belongs to a drag. The bar is snapped before the long-click activity starts.
                if (dashboardFragment.getDashboadMotionHandler().longPressShouldBeIgnored()) return false;
                getElasticBarManager().softSnapCoordinatedViews();
                // The event passed here comes from the most recent tile data stored by
                // updateDashboardData. Its list index must match the activity list index used just
                // above.
                DashboardTileIntentResolver.startActivityLongClick(
                        getDashboardActivityList().getBabyActivityList().get(0).getActivityType(),
                        getMainActivity(), row1Column1Icon,
                        dashboardFragment.getDashboardTileData().getBabyEventList().get(0),
                        getMainActivity().getActiveEventBannerManager()
                );
                return true;
            }
        });

        // Same pattern as the first tile, using index 1 and row1Column2Icon.
        row1Column2Cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashboardTileIntentResolver.startActivityShortClick(
                        getDashboardActivityList().getBabyActivityList().get(1).getActivityType(),
                        getMainActivity(), row1Column2Icon
                );
            }
        });
        row1Column2Cardview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dashboardFragment.getDashboadMotionHandler().longPressShouldBeIgnored()) return false;
                getElasticBarManager().softSnapCoordinatedViews();
                DashboardTileIntentResolver.startActivityLongClick(
                        getDashboardActivityList().getBabyActivityList().get(1).getActivityType(),
                        getMainActivity(), row1Column2Icon,
                        dashboardFragment.getDashboardTileData().getBabyEventList().get(1),
                        getMainActivity().getActiveEventBannerManager()
                );
                return true;
            }
        });

        // Same pattern, using index 2 and row1Column3Icon.
        row1Column3Cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashboardTileIntentResolver.startActivityShortClick(
                        getDashboardActivityList().getBabyActivityList().get(2).getActivityType(),
                        getMainActivity(), row1Column3Icon
                );
            }
        });
        row1Column3Cardview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dashboardFragment.getDashboadMotionHandler().longPressShouldBeIgnored()) return false;
                getElasticBarManager().softSnapCoordinatedViews();
                DashboardTileIntentResolver.startActivityLongClick(
                        getDashboardActivityList().getBabyActivityList().get(2).getActivityType(),
                        getMainActivity(), row1Column3Icon,
                        dashboardFragment.getDashboardTileData().getBabyEventList().get(2),
                        getMainActivity().getActiveEventBannerManager()
                );
                return true;
            }
        });

        // The bottom row continues the indexes at 3, so row2Column1 maps to the fourth activity
        // and the fourth event.
        row2Column1Cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashboardTileIntentResolver.startActivityShortClick(
                        getDashboardActivityList().getBabyActivityList().get(3).getActivityType(),
                        getMainActivity(), row2Column1Icon
                );
            }
        });
        row2Column1Cardview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dashboardFragment.getDashboadMotionHandler().longPressShouldBeIgnored()) return false;
                getElasticBarManager().softSnapCoordinatedViews();
                DashboardTileIntentResolver.startActivityLongClick(
                        getDashboardActivityList().getBabyActivityList().get(3).getActivityType(),
                        getMainActivity(), row2Column1Icon,
                        dashboardFragment.getDashboardTileData().getBabyEventList().get(3),
                        getMainActivity().getActiveEventBannerManager()
                );
                return true;
            }
        });

        // Same pattern, using index 4 and row2Column2Icon.
        row2Column2Cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashboardTileIntentResolver.startActivityShortClick(
                        getDashboardActivityList().getBabyActivityList().get(4).getActivityType(),
                        getMainActivity(), row2Column2Icon
                );
            }
        });
        row2Column2Cardview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dashboardFragment.getDashboadMotionHandler().longPressShouldBeIgnored()) return false;
                getElasticBarManager().softSnapCoordinatedViews();
                DashboardTileIntentResolver.startActivityLongClick(
                        getDashboardActivityList().getBabyActivityList().get(4).getActivityType(),
                        getMainActivity(), row2Column2Icon,
                        dashboardFragment.getDashboardTileData().getBabyEventList().get(4),
                        getMainActivity().getActiveEventBannerManager()
                );
                return true;
            }
        });

        // Same pattern, using index 5 and row2Column3Icon.
        row2Column3Cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashboardTileIntentResolver.startActivityShortClick(
                        getDashboardActivityList().getBabyActivityList().get(5).getActivityType(),
                        getMainActivity(), row2Column3Icon
                );
            }
        });
        row2Column3Cardview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dashboardFragment.getDashboadMotionHandler().longPressShouldBeIgnored()) return false;
                getElasticBarManager().softSnapCoordinatedViews();
                DashboardTileIntentResolver.startActivityLongClick(
                        getDashboardActivityList().getBabyActivityList().get(5).getActivityType(),
                        getMainActivity(), row2Column3Icon,
                        dashboardFragment.getDashboardTileData().getBabyEventList().get(5),
                        getMainActivity().getActiveEventBannerManager()
                );
                return true;
            }
        });
    }
    //endregion

    private void prepareElasticTiles() {
        // Each icon's drawable is chosen by ActivityType.getGenderedTileIcon from the tile's
        // activity type and the activity. Changing the activity list after construction does not
        // redraw these until this runs again.
        row1Column1Icon.setImageResource(ActivityType.getGenderedTileIcon(getDashboardActivityList().getBabyActivityList().get(0).getActivityType(), baseActivity));
        row1Column2Icon.setImageResource(ActivityType.getGenderedTileIcon(getDashboardActivityList().getBabyActivityList().get(1).getActivityType(), baseActivity));
        row1Column3Icon.setImageResource(ActivityType.getGenderedTileIcon(getDashboardActivityList().getBabyActivityList().get(2).getActivityType(), baseActivity));
        row2Column1Icon.setImageResource(ActivityType.getGenderedTileIcon(getDashboardActivityList().getBabyActivityList().get(3).getActivityType(), baseActivity));
        row2Column2Icon.setImageResource(ActivityType.getGenderedTileIcon(getDashboardActivityList().getBabyActivityList().get(4).getActivityType(), baseActivity));
        row2Column3Icon.setImageResource(ActivityType.getGenderedTileIcon(getDashboardActivityList().getBabyActivityList().get(5).getActivityType(), baseActivity));
        // Each card's background is the color resource that belongs to its activity type, looked
        // up through the resources field.
        row1Column1Cardview.setCardBackgroundColor(resources.getColor(getDashboardActivityList().getBabyActivityList().get(0).getActivityType().getColor()));
        row1Column2Cardview.setCardBackgroundColor(resources.getColor(getDashboardActivityList().getBabyActivityList().get(1).getActivityType().getColor()));
        row1Column3Cardview.setCardBackgroundColor(resources.getColor(getDashboardActivityList().getBabyActivityList().get(2).getActivityType().getColor()));
        row2Column1Cardview.setCardBackgroundColor(resources.getColor(getDashboardActivityList().getBabyActivityList().get(3).getActivityType().getColor()));
        row2Column2Cardview.setCardBackgroundColor(resources.getColor(getDashboardActivityList().getBabyActivityList().get(4).getActivityType().getColor()));
        row2Column3Cardview.setCardBackgroundColor(resources.getColor(getDashboardActivityList().getBabyActivityList().get(5).getActivityType().getColor()));
    }

    /**
     * Every dp value here becomes pixels by multiplying by DENSITY. For example, 16 dp at density
     * 3 is 48 px. Most results are cast to int, which truncates any fraction.
     */
    private void assignMeasuredConstants() {
        resources = baseActivity.getResources();
        displayMetrics = baseActivity.getResources().getDisplayMetrics();
        DENSITY = baseActivity.getDensity();
        ELASTIC_BAR_WIDTH = displayMetrics.widthPixels;
        SCREEN_HEIGHT = displayMetrics.heightPixels;
        // An integer resource scaled by density gives the gap between tiles. At density 3 a
        // resource value of 8 yields 24 px, the figure used in the examples below.
        MARGIN_BETWEEN_VIEWS = (int) (resources.getInteger(R.integer.margin_small_pixels) * DENSITY);
        // This frame margin is 16 dp, truncated to int. At density 3 it is 48 px.
        MARGIN_BETWEEN_VIEW_AND_FRAME = (int) (16 * DENSITY);
        TypedValue typedValue = new TypedValue();
        // The true argument asks the theme to resolve references, so typedValue.resourceId points
        // at the dimension that backs actionBarSize.
        baseActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        // Uses the resource id of the theme's actionBarSize. The theme must therefore supply that
        // attribute as a dimension resource reference, not a literal value.
        ACTION_BAR_HEIGHT = resources.getDimensionPixelSize(typedValue.resourceId);
        MINIMAL_LISTVIEW_HEIGHT = (int) (resources.getInteger(R.integer.event_list_minimal_height_pixels) * DENSITY);
        // Two 120 dp tiles plus four 16 dp frame margins. At density 2 this is 480 + 128 = 608 px.
        MAXIMAL_ELASTIC_BAR_HEIGHT = (int) ((120 * DENSITY * 2) + MARGIN_BETWEEN_VIEW_AND_FRAME * 4);
        int DIVIDER_BAR_WIDTH = (int) (3 * DENSITY);
        // A collapsed tile is 72 dp on each side; 216 px at density 3. The same value is passed to
        // the manager as the final container lateral length.
        MINIMAL_CONTAINER_LATERAL_LENGTH = (int) (72 * DENSITY);
        // One third of the usable width once the frame margins and one gap are removed, truncated
        // to int. Example: a 1080 px screen, density 3 and a 24 px small margin give (1080 - 24 -
        // 96) / 3 = 320 px per column.
        MAXIMAL_CONTAINER_WIDTH = (int) ((ELASTIC_BAR_WIDTH - MARGIN_BETWEEN_VIEWS - (MARGIN_BETWEEN_VIEW_AND_FRAME * 2)) / COLUMN_3);
        // One collapsed 72 dp tile plus three small margins. At density 3 with a 24 px margin: 216
        // + 72 = 288 px.
        MINIMAL_ELASTIC_BAR_HEIGHT = MINIMAL_CONTAINER_LATERAL_LENGTH + COLUMN_2 * MARGIN_BETWEEN_VIEWS + MARGIN_BETWEEN_VIEWS;
        // This divides whole ints, so it truncates before being stored as a float. At density 3
        // with a small margin of 24 px: bar max = 120*3*2 + 48*4 = 912, and (912 - 24 - 96) / 2 =
        // 396 px.
        MAXIMAL_CONTAINER_HEIGHT = (MAXIMAL_ELASTIC_BAR_HEIGHT - MARGIN_BETWEEN_VIEWS - (MARGIN_BETWEEN_VIEW_AND_FRAME * 2)) / 2;
        // This is 50 dp; 150 px at density 3. It is passed as the first argument of
        // setElasticBarParameters.
        LAST_ACTION_AREA_HEIGHT = (int) (50 * DENSITY);

        // This equals the frame margin in value but is kept as an untruncated float. It is cast to
        // int only when passed to the manager.
        INITIAL_LEFT_MARGIN_FOR_LEFTMOST_TILES = DENSITY * 16;
        // Columns start after the frame margin plus whole columns and gaps. With 320 px columns
        // and a 24 px gap at density 3: 48 + 320 + 24 = 392 px. The third column gets 48 + 640 +
        // 48 = 736 px.
        INITIAL_LEFT_MARGIN_FOR_SECOND_COLUMN_TILES =
                MARGIN_BETWEEN_VIEW_AND_FRAME +
                        (MAXIMAL_CONTAINER_WIDTH * 1) +
                        (MARGIN_BETWEEN_VIEWS * 1);
        INITIAL_LEFT_MARGIN_FOR_THIRD_COLUMN_TILES =
                MARGIN_BETWEEN_VIEW_AND_FRAME +
                        (MAXIMAL_CONTAINER_WIDTH * 2) +
                        (MARGIN_BETWEEN_VIEWS * 2);
        // In the collapsed state every tile uses this 16 dp top margin, so both rows end up on one
        // line.
        MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS = DENSITY * 16;
        // The top row gets the same top margin at both ends, so only the bottom row changes its
        // top margin between the two states.
        MAXIMAL_TOP_MARGIN_FOR_TOP_ROW_VIEWS = MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS;
        // The bottom row sits one full tile height and one gap below the frame margin. With the
        // numbers above: 48 + 396 + 24 = 468 px.
        MAXIMAL_TOP_MARGIN_FOR_BOTTOM_ROW_VIEW = MARGIN_BETWEEN_VIEW_AND_FRAME + MAXIMAL_CONTAINER_HEIGHT + MARGIN_BETWEEN_VIEWS;
        // This is truncated to int and then stored as a float; 24 px at density 3. The six
        // collapsed positions are built from it by repeated addition.
        FINAL_LEFT_MARGIN_FOR_FIRST_VIEW_IN_ROW = (int) (8 * DENSITY);
        // Every card gets this same 8 dp right margin in its parameters.
        RIGHT_MARGIN_FOR_ELASTIC_CARDS = (int) (8 * DENSITY);
        // Each collapsed tile starts one 72 dp tile plus one gap to the right of the previous one.
        // At density 3 with a 24 px gap, the six starts are 24, 264, 504, 744, 984 and 1224 px.
        // The last ones can lie past a 1080 px bar width.
        FINAL_LEFT_MARGIN_FOR_SECOND_VIEW_IN_ROW = FINAL_LEFT_MARGIN_FOR_FIRST_VIEW_IN_ROW + MINIMAL_CONTAINER_LATERAL_LENGTH + MARGIN_BETWEEN_VIEWS;
        FINAL_LEFT_MARGIN_FOR_THIRD_VIEW_IN_ROW = FINAL_LEFT_MARGIN_FOR_SECOND_VIEW_IN_ROW + MINIMAL_CONTAINER_LATERAL_LENGTH + MARGIN_BETWEEN_VIEWS;
        FINAL_LEFT_MARGIN_FOR_FOURTH_VIEW_IN_ROW = FINAL_LEFT_MARGIN_FOR_THIRD_VIEW_IN_ROW + MINIMAL_CONTAINER_LATERAL_LENGTH + MARGIN_BETWEEN_VIEWS;
        FINAL_LEFT_MARGIN_FOR_FIFTH_VIEW_IN_ROW = FINAL_LEFT_MARGIN_FOR_FOURTH_VIEW_IN_ROW + MINIMAL_CONTAINER_LATERAL_LENGTH + MARGIN_BETWEEN_VIEWS;
        FINAL_LEFT_MARGIN_FOR_SIXTH_VIEW_IN_ROW = FINAL_LEFT_MARGIN_FOR_FIFTH_VIEW_IN_ROW + MINIMAL_CONTAINER_LATERAL_LENGTH + MARGIN_BETWEEN_VIEWS;
    }

    /**
     * The special-instruction type gets the primary color, base-four types get white, and every
     * other type gets black.
     */
    private int getProperFullColor(ActivityType activityType) {
        // The result is the first color in each CaptionAndItsColors; the activity type's own color
        // is the second.
        return activityType == ActivityType.AddActivitySpecialInstruction ?
                resources.getColor(R.color.primary) :
                ActivityType.isPartOfBaseFour(activityType) ? resources.getColor(R.color.White) : resources.getColor(R.color.Black);
    }

    /**
     * Configures the shared manager with every view and measurement it needs. It reads the
     * measured fields, so assignMeasuredConstants must have run before it, as the constructor
     * ensures.
     */
    private void prepareElasticBarManager() {
        // Set again here so this method does not depend on assignMeasuredConstants having run
        // first.
        resources = baseActivity.getResources();
        // The activity list is handed over first. The divider and caption calls that follow are
        // made after it.
        elasticBarManager.addBabyActivityList(dashboardFragment.getDashboardActivityList().getBabyActivityList());
        elasticBarManager.addDividerView(row1Column1Divider, row1Column2Divider, row1Column3Divider, row2Column1Divider, row2Column2Divider, row2Column3Divider);
        // This is called only after both the activity list and the divider views have been handed
        // to the manager.
        elasticBarManager.changeDividerBarColorAccordingToItsActivityType();
        elasticBarManager.addEventCaptionViews(row1Column1Caption, row1Column2Caption, row1Column3Caption, row2Column1Caption, row2Column2Caption, row2Column3Caption);

        // Each caption is paired with two colors: the full color from getProperFullColor and the
        // activity type's own color. The pairs are given in row-major order.
        elasticBarManager.addCaptionAndItsColors(
                new CaptionAndItsColors(row1Column1Caption,
                        getProperFullColor(dashboardFragment.getDashboardActivityList().getBabyActivityList().get(0).getActivityType()),
                        resources.getColor(dashboardFragment.getDashboardActivityList().getBabyActivityList().get(0).getActivityType().getColor())),
                new CaptionAndItsColors(row1Column2Caption,
                        getProperFullColor(dashboardFragment.getDashboardActivityList().getBabyActivityList().get(1).getActivityType()),
                        resources.getColor(dashboardFragment.getDashboardActivityList().getBabyActivityList().get(1).getActivityType().getColor())),
                new CaptionAndItsColors(row1Column3Caption,
                        getProperFullColor(dashboardFragment.getDashboardActivityList().getBabyActivityList().get(2).getActivityType()),
                        resources.getColor(dashboardFragment.getDashboardActivityList().getBabyActivityList().get(2).getActivityType().getColor())),
                new CaptionAndItsColors(row2Column1Caption,
                        getProperFullColor(dashboardFragment.getDashboardActivityList().getBabyActivityList().get(3).getActivityType()),
                        resources.getColor(dashboardFragment.getDashboardActivityList().getBabyActivityList().get(3).getActivityType().getColor())),
                new CaptionAndItsColors(row2Column2Caption,
                        getProperFullColor(dashboardFragment.getDashboardActivityList().getBabyActivityList().get(4).getActivityType()),
                        resources.getColor(dashboardFragment.getDashboardActivityList().getBabyActivityList().get(4).getActivityType().getColor())),
                new CaptionAndItsColors(row2Column3Caption,
                        getProperFullColor(dashboardFragment.getDashboardActivityList().getBabyActivityList().get(5).getActivityType()),
                        resources.getColor(dashboardFragment.getDashboardActivityList().getBabyActivityList().get(5).getActivityType().getColor())));

        // Each card's parameters are, in order: maximal top margin, minimal top margin, initial
        // left margin, final left margin and right margin, all truncated to int. At density 3,
        // row2Column1 goes from left 48 and top 468 when expanded to left 744 and top 48 when
        // collapsed.
        elasticBarManager.addEventIconContainerAndItsParams(
                new EventIconContainerAndItsParams(row1Column1Cardview,
                        (int) MAXIMAL_TOP_MARGIN_FOR_TOP_ROW_VIEWS,
                        (int) MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS,
                        (int) INITIAL_LEFT_MARGIN_FOR_LEFTMOST_TILES,
                        (int) FINAL_LEFT_MARGIN_FOR_FIRST_VIEW_IN_ROW,
                        (int) RIGHT_MARGIN_FOR_ELASTIC_CARDS),

                new EventIconContainerAndItsParams(row1Column2Cardview,
                        (int) MAXIMAL_TOP_MARGIN_FOR_TOP_ROW_VIEWS,
                        (int) MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS,
                        (int) INITIAL_LEFT_MARGIN_FOR_SECOND_COLUMN_TILES,
                        (int) FINAL_LEFT_MARGIN_FOR_SECOND_VIEW_IN_ROW,
                        (int) RIGHT_MARGIN_FOR_ELASTIC_CARDS),

                new EventIconContainerAndItsParams(row1Column3Cardview,
                        (int) MAXIMAL_TOP_MARGIN_FOR_TOP_ROW_VIEWS,
                        (int) MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS,
                        (int) INITIAL_LEFT_MARGIN_FOR_THIRD_COLUMN_TILES,
                        (int) FINAL_LEFT_MARGIN_FOR_THIRD_VIEW_IN_ROW,
                        (int) RIGHT_MARGIN_FOR_ELASTIC_CARDS),

                new EventIconContainerAndItsParams(row2Column1Cardview,
                        (int) MAXIMAL_TOP_MARGIN_FOR_BOTTOM_ROW_VIEW,
                        (int) MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS,
                        (int) INITIAL_LEFT_MARGIN_FOR_LEFTMOST_TILES,
                        (int) FINAL_LEFT_MARGIN_FOR_FOURTH_VIEW_IN_ROW,
                        (int) RIGHT_MARGIN_FOR_ELASTIC_CARDS),

                new EventIconContainerAndItsParams(row2Column2Cardview,
                        (int) MAXIMAL_TOP_MARGIN_FOR_BOTTOM_ROW_VIEW,
                        (int) MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS,
                        (int) INITIAL_LEFT_MARGIN_FOR_SECOND_COLUMN_TILES,
                        (int) FINAL_LEFT_MARGIN_FOR_FIFTH_VIEW_IN_ROW,
                        (int) RIGHT_MARGIN_FOR_ELASTIC_CARDS),

                new EventIconContainerAndItsParams(row2Column3Cardview,
                        (int) MAXIMAL_TOP_MARGIN_FOR_BOTTOM_ROW_VIEW,
                        (int) MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS,
                        (int) INITIAL_LEFT_MARGIN_FOR_THIRD_COLUMN_TILES,
                        (int) FINAL_LEFT_MARGIN_FOR_SIXTH_VIEW_IN_ROW,
                        (int) RIGHT_MARGIN_FOR_ELASTIC_CARDS)
        );

        // Icons go in column pairs here (row1/row2 of columns 1 and 2, then column 3). The
        // caption, divider and container lists above go in row-major order instead. Keep each
        // list's order as it is, since the manager receives them positionally.
        elasticBarManager.addEventIconViews(
                row1Column1Icon, row1Column2Icon, row2Column1Icon, row2Column2Icon, row1Column3Icon, row2Column3Icon);
        // The manager is given the bar and the wall list together, so it can resize one against
        // the other.
        elasticBarManager.setTwoCoordinatedViews(elasticBar, wallRecyclerView);
        // The final (collapsed) sizes and the maximal ones passed below are the two ends the
        // manager animates between.
        elasticBarManager.setFinalContainerLateralLength(MINIMAL_CONTAINER_LATERAL_LENGTH);
        elasticBarManager.setFinalElasticBarHeight(MINIMAL_ELASTIC_BAR_HEIGHT);
        // The maximal container height is truncated to int again here; it already holds a whole
        // number because it was computed by integer division.
        elasticBarManager.setElasticBarParameters(LAST_ACTION_AREA_HEIGHT, (int) MAXIMAL_CONTAINER_HEIGHT, MAXIMAL_ELASTIC_BAR_HEIGHT, MARGIN_BETWEEN_VIEWS, MAXIMAL_CONTAINER_WIDTH);
    }

    /**
     * This returns the same manager the fragment supplied to the constructor. The long-click
     * listeners use it to snap the bar.
     */
    public ElasticBarManager getElasticBarManager() {
        return elasticBarManager;
    }

    private MainActivity getMainActivity() {
        return dashboardFragment.getMainActivity();
    }

    /**
     * This runs on the thread that loaded the data, usually the executor. It only swaps the
     * fragment's reference, so views are not touched off the main thread.
     */
    @Override
    public void updateDashboardData(DashboardTileData dashboardTileData) {
        // Only stores the data. Display refresh happens separately through updateDashboardDisplay.
        dashboardFragment.setDashboardTileData(dashboardTileData);
    }

    /**
     * The runnable receives the tile data reference held at posting time, along with the
     * application, the active baby and the row-major caption list.
     */
    @Override
    public void updateDashboardDisplay() {
        try {
            // Posting to the main thread handler keeps caption updates on the UI thread, whichever
            // thread calls this. Failures are only logged.
            baseActivity.getMainThreadHandler().post(
                    new DashboardUpdatingRunnable(
                            dashboardFragment.getDashboardTileData(), baseActivity.getSollaNiaApplication(), baseActivity.getActiveBaby(), getDashboardCaptions()
                    ));
        } catch (Exception e) {
            LoggingUtilities.LogError("updateDashboardDisplay", Log.getStackTraceString(e));
        }
    }
}
