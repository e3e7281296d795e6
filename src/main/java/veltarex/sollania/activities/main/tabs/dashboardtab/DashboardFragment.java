/*
 * Runs the dashboard tab: a row of activity tiles above a scrolling wall of cards built from the
 * active baby's events, tips, summaries, articles and prompts. onActivityCreated chooses between a
 * fixed six-tile bar, driven by an elastic-bar manager, and a horizontal tile list. The wall is
 * rebuilt on resume and on every event change. Wall building runs on background executors that
 * edit one shared WallContentList, reached through the synchronized getWallContentList.
 * postWallUpdate then deep-copies that list on the main thread for the adapter. Deleting an event
 * from a card keeps it for a snackbar undo that saves it back and reinserts it.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import butterknife.BindView;

import veltarex.sollania.base.BaseTabFragment;
import veltarex.sollania.activities.event.EventActivityUtilities;
import veltarex.sollania.activities.main.BabyEventListModifiedListener;
import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater.DashboardTextResolver;
import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater.SummaryCardUpdatedText;
import veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager.DashboardActivityList;
import veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager.ElasticBarManager;
import veltarex.sollania.activities.main.tabs.dashboardtab.HorizontalTileList.GenericItemDecorator;
import veltarex.sollania.activities.main.tabs.dashboardtab.HorizontalTileList.HorizontalTileListAdapter;
import veltarex.sollania.activities.main.tabs.dashboardtab.Touch.DashboadMotionHandler;
import veltarex.sollania.babyevent.BabyActivity.ActivityCategory;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;
import veltarex.sollania.babyevent.BabyActivity.BabyActivityPositionComparator;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.constants.C;
import veltarex.sollania.constants.Language;
import veltarex.sollania.dailytip.DailyTip;
import veltarex.sollania.debugging.RunnableCitrus;
import veltarex.sollania.debugging.RunnableElephant;
import veltarex.sollania.debugging.RunnablePencil;
import veltarex.sollania.debugging.RunnablePineapple;
import veltarex.sollania.debugging.RunnablePlane;
import veltarex.sollania.permission.PermissionAuthority;
import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.activeeventbanner.ActiveEventStopHandler;
import veltarex.sollania.sharedcomponents.ElasticRecyclerView;
import veltarex.sollania.sharedcomponents.wall.cards.articles.ArticleMeta;
import veltarex.sollania.sharedcomponents.wall.cards.articles.Gender;
import veltarex.sollania.sharedcomponents.wall.cards.articles.GetArticleRequest;
import veltarex.sollania.sharedcomponents.wall.cards.articles.WallPartnerArticleCard;
import veltarex.sollania.sharedcomponents.wall.cards.AwesomeVersionPurchase.AwesomeVersionPurchaseCard;
import veltarex.sollania.sharedcomponents.wall.cards.DailyTip.WallTipCard;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.EventListClickHandler;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.WallEventListCardContent;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.WallEventListUtilities;
import veltarex.sollania.sharedcomponents.wall.cards.FacebookConnect.FacebookConnectCard;
import veltarex.sollania.sharedcomponents.wall.cards.News.WallNews;
import veltarex.sollania.sharedcomponents.wall.cards.News.WallNewsCard;
import veltarex.sollania.sharedcomponents.wall.cards.Summary.SummaryCard;
import veltarex.sollania.sharedcomponents.wall.cards.Summary.SummaryList;
import veltarex.sollania.sharedcomponents.wall.cards.WallContent;
import veltarex.sollania.sharedcomponents.wall.WallAdapter;
import veltarex.sollania.sharedcomponents.wall.WallContentList;
import veltarex.sollania.sharedcomponents.wall.WallUpdatingRunnable;
import veltarex.sollania.utilities.AgeUtilities;
import veltarex.sollania.utilities.DateUtilities;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.MathsUtilities;
import veltarex.sollania.utilities.ReflectionUtils;
import veltarex.sollania.utilities.TimeUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class DashboardFragment extends BaseTabFragment implements EventListClickHandler, BabyEventListModifiedListener, ActiveEventStopHandler {
    public static final int MAXIMAL_PIXELS_MOVE = 50;
    /**
     * Tile list built in onActivityCreated from the activated activities plus the added tiles;
     * null before that.
     */
    DashboardActivityList dashboardActivityList;
    /**
     * Created only when the tiles fit the fixed six-slot bar. It stays null with the horizontal
     * list, so every use below checks it for null first.
     */
    ElasticBarHelper elasticBarHelper;
    @BindView(R.id.general_summary_root_container)
    FrameLayout rootContainer;
    @BindView(R.id.fragment_dashboard_horizontal_activity_list_recyclerview)
    RecyclerView activityListRecyclerView;
    @BindView(R.id.fragment_dashboard_wall_recycler_view)
    ElasticRecyclerView wallRecyclerView;
    @BindView(R.id.elasticBar)
    FrameLayout elasticBar;
    @BindView(R.id.dashboard_horizontal_scrollview)
    HorizontalScrollView horizontalScrollView;
    /**
     * The event most recently removed from a card, kept for the snackbar undo. The undo clears it,
     * and the next deletion replaces it.
     */
    private BabyEvent currentlyDeletingBabyEvent;
    /**
     * Mutable wall content shared between pool threads and the main thread. Reach it through
     * getWallContentList, which creates it on first use; postWallUpdate is the one place that
     * clones the field directly.
     */
    private WallContentList<WallContent> wallContentList;
    private WallAdapter wallAdapter;
    private ElasticBarManager elasticBarManager;
    /**
     * Set to this in onActivityCreated so anonymous runnables and helpers can be handed the
     * fragment itself.
     */
    private DashboardFragment dashboardFragment;
    private LinearLayoutManager wallLinearLayoutManager;
    private View.OnClickListener snackbarUndoDeleteListener;
    private DashboadMotionHandler dashboadMotionHandler;
    /**
     * Snapshot handed to the adapter on each postWallUpdate, so later background edits to
     * wallContentList do not change the list the adapter is reading.
     */
    private WallContentList<WallContent> deepCopyOfWallContentList;
    private HorizontalTileListAdapter horizontalTileListAdapter;
    /**
     * Filled only through setDashboardTileData; makeTileSummaryIntro reads it and returns early
     * while it is null.
     */
    private DashboardTileData dashboardTileData;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    protected void onBabyEventModification(Context context, Intent intent) {
        updateWall();
    }

    /**
     * The arguments bundle is attached empty; nothing here reads from it.
     */
    public static DashboardFragment newInstance() {
        DashboardFragment dashboardFragment = new DashboardFragment();

        Bundle args = new Bundle();
        dashboardFragment.setArguments(args);

        return dashboardFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.dashboardFragment = this;
        // Sized from the screen width. It must exist before the motion handler below, which
        // receives it through getElasticBarManager.
        elasticBarManager = new ElasticBarManager(getResources().getDisplayMetrics().widthPixels, parentActivity);
        List<BabyActivity> activatedActivities = getApplication().getBabyActivityDao().getActivatedActivities();
        // An add-activity tile is always appended after the activated ones. It carries position
        // 999999, the same as the padding tiles.
        activatedActivities.add(new BabyActivity().setActivityCategory(ActivityCategory.HardcodedActivity).setActive(true).setActivityType(ActivityType.AddActivitySpecialInstruction).setPositionInList(999999));

        // Pads with empty tiles up to six. For example, 3 activated activities plus the add tile
        // give 4, and two empty tiles bring the list to 6. With 6 or more activated, the list
        // already exceeds six and nothing is added.
        while (activatedActivities.size() < 6) {
            activatedActivities.add(new BabyActivity().setActivityCategory(ActivityCategory.HardcodedActivity).setActive(true).setActivityType(ActivityType.EmptyTile).setPositionInList(999999));
        }

        Collections.sort(activatedActivities, new BabyActivityPositionComparator());
        this.dashboardActivityList = new DashboardActivityList(activatedActivities);

        wallLinearLayoutManager = new LinearLayoutManager(parentActivity);
        wallRecyclerView.setLayoutManager(wallLinearLayoutManager);

        // After padding the size is never below six, so this branch runs exactly when there are at
        // most five activated activities. Six or more switch to the horizontal RecyclerView
        // instead.
        if (activatedActivities.size() <= 6) {
            horizontalScrollView.setVisibility(View.VISIBLE);
            activityListRecyclerView.setVisibility(View.GONE);

            dashboadMotionHandler = new DashboadMotionHandler(rootContainer, getElasticBarManager(), wallRecyclerView, wallLinearLayoutManager, parentActivity);
            elasticBarHelper = new ElasticBarHelper(dashboardFragment);
            // Moves the bar by minus twice the screen height, for example -3840 on a
            // 1920-pixel-tall screen, before the updating task starts.
            elasticBarManager.scrollAndCoordinateChildren(getResources().getDisplayMetrics().heightPixels * -2);
            elasticBarHelper.initiateDashboardUpdatingTask();
        } else {
            horizontalScrollView.setVisibility(View.GONE);
            activityListRecyclerView.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wallRecyclerView.getLayoutParams();
            // Pushes the wall down by the horizontal list's height so the list does not cover the
            // first cards.
            layoutParams.topMargin = (int) resources.getDimension(R.dimen.dashboard_horizontal_list_height);
            wallRecyclerView.setLayoutParams(layoutParams);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMainActivity(), LinearLayoutManager.HORIZONTAL, false);
            activityListRecyclerView.setLayoutManager(linearLayoutManager);

            // The adapter receives the same activity list, together with the dashboard events
            // fetched for it and the active baby's id.
            HorizontalTileListAdapter horizontalTileListAdapter = new HorizontalTileListAdapter(activatedActivities, getMainActivity(), getBaseActivity().getActiveBaby(), dashboardFragment,
                    parentActivity.getBabyEventDao().getDashboardEvents(activatedActivities, parentActivity.getActiveBabyUuid(), true).getBabyEventList());
            activityListRecyclerView.setAdapter(horizontalTileListAdapter);

            // Equal 8dp spacing on all four sides of every tile.
            GenericItemDecorator itemDecorator = new GenericItemDecorator(
                    getResources().getDimensionPixelSize(R.dimen.dp_8),
                    getResources().getDimensionPixelSize(R.dimen.dp_8),
                    getResources().getDimensionPixelSize(R.dimen.dp_8),
                    getResources().getDimensionPixelSize(R.dimen.dp_8));

            activityListRecyclerView.addItemDecoration(itemDecorator);
        }
        // Built once here; displayDeletionSnackbar reuses this one listener for every deletion.
        snackbarUndoDeleteListener = initiateEventDeletionConfirmationSnackbar();
        makeIntros();
    }

    private void playground() {

    }

    public void makeIntros() {
        makeLongPressIntro();
        makeTileSummaryIntro();
    }

    private void makeLongPressIntro() {
    }

    private void makeTileSummaryIntro() {
        // Shows at most one tile intro per session, only from the sixth launch on, and only while
        // the seen preference is unset.
        if (parentActivity.isIntroWasShownInThisSession() || userHasSeenTileSummaryIntro() || parentActivity.getLaunchCount() < 6) {
            return;
        }

        // The session flag is set before the tile data check, so a launch without tile data still
        // uses up this session's chance.
        parentActivity.setIntroWasShownInThisSession(true);

        if (dashboardTileData == null || dashboardTileData.getBabyEventList() == null) {
            return;
        }

        // Picks the first tile with a non-null event. The event list, activity list and caption
        // list must line up index by index, or the intro names the wrong tile.
        for (int i = 0; i < dashboardTileData.getBabyEventList().size(); i++) {
            if (dashboardTileData.getBabyEventList().get(i) != null) {
                DashboardTileIntroHelper.showTileCaptionMaterialIntro(dashboardTileData.getBabyActivities().get(i).getActivityType(), dashboardTileData.getDashboardTileCaptions().get(i), getBaseActivity());
                return;
            }
        }
    }

    private Boolean userHasSeenLongClickIntro() {
        return parentActivity.getSharedPreferencesUtilities().getBooleanFromPreferences("Intro_longclick_seen");
    }

    private Boolean userHasSeenTileSummaryIntro() {
        return parentActivity.getSharedPreferencesUtilities().getBooleanFromPreferences("intro_tile_summary");
    }

    @Override
    public void onResume() {
        super.onResume();

        if (elasticBarHelper != null) {
            elasticBarHelper.onResume();

            // A ratio other than 0 or 1 means the bar stopped mid-transition, so it is snapped.
            // The two end states are left alone.
            if (getElasticBarManager().getTransitionCompletionRatio() != 1 && getElasticBarManager().getTransitionCompletionRatio() != 0)
                getElasticBarManager().softSnapCoordinatedViews();
        }

        // Both calls only schedule work on executors, so resume does not wait for the wall or the
        // articles.
        updateWall();
        addPartnerArticles();

        // updateSummaryCardText writes into wallAdapter, which exists only after the first
        // postWallUpdate has run on the main thread.
        if (wallAdapter != null) {
            updateSummaryCardText();
        }
    }

    public void updateSummaryCardText() {
        // Returns without change when detached from an activity, since the DAO and active baby
        // both come from it.
        if (getBaseActivity() == null) {
            return;
        }

        List<ActivityType> babyActivities = Arrays.asList(ActivityType.Feed, ActivityType.Sleep, ActivityType.Diaper);
        // Latest feed, sleep and diaper events for the active baby. A type with no event may be
        // missing from the map, and then null is passed to the text resolver.
        Map<ActivityType, BabyEvent> babyEventMap = getBaseActivity().getBabyEventDao().getSummaryCardEvents(babyActivities, getBaseActivity().getActiveBabyUuid(), true);

        SummaryCardUpdatedText summaryCardUpdatedText = new SummaryCardUpdatedText();
        // Each ActivityType's text is stored under the matching EventType key: Feed under Feeding,
        // Sleep under Sleep, Diaper under Diaper.
        summaryCardUpdatedText.getTextMap().put(EventType.Feeding, DashboardTextResolver.makeLastEventTimeAgoTextForSummaryCard(babyEventMap.get(ActivityType.Feed),
                ActivityType.Feed,
                getBaseActivity().getSollaNiaApplication(),
                getBaseActivity().getActiveBaby()));

        summaryCardUpdatedText.getTextMap().put(EventType.Sleep, DashboardTextResolver.makeLastEventTimeAgoTextForSummaryCard(babyEventMap.get(ActivityType.Sleep),
                ActivityType.Sleep,
                getBaseActivity().getSollaNiaApplication(),
                getBaseActivity().getActiveBaby()));

        summaryCardUpdatedText.getTextMap().put(EventType.Diaper, DashboardTextResolver.makeLastEventTimeAgoTextForSummaryCard(babyEventMap.get(ActivityType.Diaper),
                ActivityType.Diaper,
                getBaseActivity().getSollaNiaApplication(),
                getBaseActivity().getActiveBaby()));

        // Requires a non-null adapter; postWallUpdate calls this only after creating it.
        wallAdapter.setSummaryCardUpdatedText(summaryCardUpdatedText);
    }

    public void onFacebookLoginSuccess() {
        // Drops the social-connect card once login succeeds, then repaints.
        getWallContentList().safeRemoveFacebookCard();
        postWallUpdate();
    }

    @Override
    public synchronized WallContentList<WallContent> getWallContentList() {
        if (wallContentList == null) {
            wallContentList = new WallContentList<>(getApplication(), parentActivity.getActiveBabyUuid(), EventType.AllEventsSpecialCase.getEncodedValue(), true);
        }

        return wallContentList;
    }

    //Generic method that creates an event list card
    private WallEventListCardContent makeEventListCardForDashboard(long start, long end, String caption, Collection<String> activatedEventsInEncodedFormat) {
        // Every card uses the all-events special type and is filtered by the given encoded event
        // names, over the start and end day values passed in.
        return WallEventListUtilities.makeWallEventList(EventType.AllEventsSpecialCase.getEncodedValue(), start, end, caption, parentActivity.getActiveBabyUuid(), getApplication(), activatedEventsInEncodedFormat);
    }

    private void updateWall() {
        // Returns at once when detached. Otherwise all work runs on the multi-thread executor in
        // two stages: first today, yesterday, summary, tip and prompts; then future and older
        // days.
        if (getBaseActivity() == null) {
            return;
        }
        getBaseActivity().getMultipleThreadExecutorService().execute(new RunnablePencil() {
            @Override
            public void run() {
                try {
                    // The Activity may have been killed while an event was being saved
                    if (parentActivity == null) return;

                    getWallContentList();

                    Collection<String> activatedActivityEncodedNames = new HashSet<>();
                    // Buyers of the full version see every recognized event type; other users see
                    // only the types of their activated activities.
                    if (getSharedPreferencesUtilities().hasUserPurchasedAwesomeVersion()) {
                        activatedActivityEncodedNames = EventType.getRecognizedEventTypes();
                    } else {
                        List<BabyActivity> activatedBabyActivities = getBaseActivity().getBabyActivityDao().getActivatedActivities();

                        for (BabyActivity babyActivity : activatedBabyActivities) {
                            activatedActivityEncodedNames.add(EventType.convertActivityTypeToEncodedEventType(babyActivity.getActivityType()));
                        }
                    }

                    // Today and yesterday go in first, so the emptiness check below sees only
                    // these two cards plus whatever the list already held.
                    getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(makeEventListCardForDashboard(DateUtilities.today(), DateUtilities.today(), getString(R.string.relative_dates_today), activatedActivityEncodedNames));
                    getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(makeEventListCardForDashboard(DateUtilities.yesterday(), DateUtilities.yesterday(), getString(R.string.relative_dates_yesterday), activatedActivityEncodedNames));

                    // With nothing recent on the wall, show older events instead
                    if (getWallContentList().size() == 0) {
                        getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(makeEventListCardForDashboard(DateUtilities.twoMonthsAgo(), DateUtilities.fourteenDaysAgo(), getString(R.string.relative_dates_a_long_time_ago), activatedActivityEncodedNames));
                    }

                    //If there are no event list cards (for a brand new user, for example), add a tutorial card
                    getWallContentList().addOrRemoveTutorialCard();

                    // false here, because a single postWallUpdate follows once all first-stage
                    // cards are placed.
                    addOrReplaceSummaryCardIfNonEmptyEventListIsPresent(false);

                    DailyTip dailyTip;
                    // A tip id chosen by the main activity is used when it is non-zero and no tip
                    // card is on the wall yet; otherwise today's tip for the active baby is used.
                    if (getMainActivity().getDailyTipToDisplay() != 0 && !getWallContentList().containsDailyTipCard()) {
                        dailyTip = parentActivity.getDailyTipDao().getById(getMainActivity().getDailyTipToDisplay());
                    } else {
                        dailyTip = parentActivity.getDailyTipDao().getTodaysTip(parentActivity.getActiveBaby());
                    }

                    //A daily tip is placed at a random position near the top of the list
                    if (dailyTip != null && !getWallContentList().containsDailyTipCard()) {
                        // Index drawn by MathsUtilities.random(2, 4).
                        getWallContentList().safelyAddAtIndexIfNotAlreadyPresent(MathsUtilities.random(2, 4), new WallTipCard(dailyTip));
                        // Copied into a final local so the nested runnable can capture it.
                        final DailyTip tip = dailyTip;
                        parentActivity.getLowPrioritySingleThreadedExecutor().submit(new RunnablePineapple() {
                            @Override
                            public void run() {
                                try {
                                    // The seen record is written on the low-priority executor, so
                                    // the wall update does not wait for it.
                                    parentActivity.getDailyTipInteractionDao().markAsSeenIfDidntPreviouslyExist(tip.getTipId(), parentActivity.getActiveBabyUuid());
                                } catch (Exception e) {
                                }
                            }
                        });
                    }

                    if (userShouldSeeSocialConnectCard()) {
                        // The prompt is recorded as seen before the card is placed, which feeds
                        // the lately-seen check in userShouldSeeSocialConnectCard.
                        parentActivity.getSharedPreferencesUtilities().recordSeenSocialConnectPrompt();

                        // Anchored on the summary group, the empty event-list card or today's
                        // event-list card, each named by an identifier string. The purchase card
                        // below uses the same anchors.
                        getWallContentList().safelyReplaceOrAddAfterTheseCards(new FacebookConnectCard(), "Summary cards (group)", WallEventListCardContent.EMPTY_CARD_IDENTIFIER,
                                WallEventListUtilities.makeWallEventListIdentifier(DateUtilities.getStartOfDay(TimeUtilities.now()), DateUtilities.getEndOfDay(TimeUtilities.now())));
                    }

                    // Offered only outside the full flavour, only to users who have not bought it,
                    // and only when randomChance(25) succeeds, so it shows on some updates and not
                    // others.
                    if (!PermissionAuthority.isAwesomeFlavor(context) && !getSharedPreferencesUtilities().hasUserPurchasedAwesomeVersion() && MathsUtilities.randomChance(25)) {
                        getWallContentList().safelyReplaceOrAddAfterTheseCards(new AwesomeVersionPurchaseCard(), "Summary cards (group)", WallEventListCardContent.EMPTY_CARD_IDENTIFIER,
                                WallEventListUtilities.makeWallEventListIdentifier(DateUtilities.getStartOfDay(TimeUtilities.now()), DateUtilities.getEndOfDay(TimeUtilities.now())));
                    }

                    // First repaint, queued before the slower second stage begins.
                    postWallUpdate();

                    // Final copy so the inner runnable can capture the activated names.
                    final Collection<String> finalActivatedActivityEncodedNames = activatedActivityEncodedNames;
                    if (getMainActivity() != null) {
                        getMainActivity().getMultipleThreadExecutorService().execute(new RunnablePineapple() {
                            @Override
                            public void run() {
                                // Skipped when the fragment was detached before this task ran.
                                if (isAdded()) {
                                    try {
                                        // Waits 200 ms on this pool thread; the first
                                        // postWallUpdate has already been posted by then.
                                        Thread.sleep(200);

                                        // Future and older days are loaded after the first wall update so the wall appears sooner
                                        getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(makeEventListCardForDashboard(DateUtilities.twoDaysInTheFuture(), DateUtilities.farAwayInTheFuture(), getString(R.string.relative_dates_in_the_future), finalActivatedActivityEncodedNames));
                                        getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(makeEventListCardForDashboard(DateUtilities.tomorrow(), DateUtilities.tomorrow(), getString(R.string.relative_dates_tomorrow), finalActivatedActivityEncodedNames));

                                        // Days two to six ago each get a card of their own,
                                        // captioned with the day count.
                                        getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(makeEventListCardForDashboard(DateUtilities.twodaysAgo(), DateUtilities.twodaysAgo(), parentActivity.getTimeUtilities().daysAgo(2), finalActivatedActivityEncodedNames));
                                        getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(makeEventListCardForDashboard(DateUtilities.threedaysAgo(), DateUtilities.threedaysAgo(), parentActivity.getTimeUtilities().daysAgo(3), finalActivatedActivityEncodedNames));
                                        getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(makeEventListCardForDashboard(DateUtilities.fourDaysAgo(), DateUtilities.fourDaysAgo(), parentActivity.getTimeUtilities().daysAgo(4), finalActivatedActivityEncodedNames));
                                        getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(makeEventListCardForDashboard(DateUtilities.fiveDaysAgo(), DateUtilities.fiveDaysAgo(), parentActivity.getTimeUtilities().daysAgo(5), finalActivatedActivityEncodedNames));
                                        getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(makeEventListCardForDashboard(DateUtilities.sixDaysAgo(), DateUtilities.sixDaysAgo(), parentActivity.getTimeUtilities().daysAgo(6), finalActivatedActivityEncodedNames));
                                        // Last week spans thirteen to seven days ago. With the
                                        // single days above, the past thirteen days and all days
                                        // from tomorrow on are covered. Fourteen days to two
                                        // months ago appears only when the first stage found the
                                        // wall empty.
                                        getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(makeEventListCardForDashboard(DateUtilities.thirteenDaysAgo(), DateUtilities.sevenDaysAgo(), getString(R.string.relative_dates_last_week), finalActivatedActivityEncodedNames));
                                        postWallUpdate();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // A failure in the first stage is logged with its stack trace. When it happens
                    // before the second stage is scheduled, that stage never runs.
                    LoggingUtilities.LogError("updateWall", Log.getStackTraceString(e));
                }
            }

            public void addManyDailyTips() {
            }
        });
    }

    protected boolean userShouldSeeSocialConnectCard() {
        // All three must hold: no connected account, no prominent prompt seen lately, and a
        // successful randomChance(25) draw.
        return !parentActivity.userIsConnected() && !parentActivity.getSharedPreferencesUtilities().hasUserSeenProminentSocialConnectPromptLately() && MathsUtilities.randomChance(25);
    }

    /* .-----------------------------------------------------------------------------------.
      |  Method:    onEventListItemDeleted
      |  Purpose:   Removes a deleted event from its card on the Wall and offers
      |             the user an undo through a snackbar
      |  Arguments: [BabyEvent] deletedBabyEvent <The deleted event, kept so it can
      |             be restored on undo>
      |             [String] cardIdentifierOnWhichThisEventWas <The card that held the event>
      |  Returns:   N/A
      '-----------------------------------------------------------------------------------*/
    @Override
    public void onEventListItemDeleted(BabyEvent deletedBabyEvent, String cardIdentifierOnWhichThisEventWas) {
        try {
            // Stored before removal, so the undo listener still finds the event if a later step
            // throws.
            setCurrentlyDeletingBabyEvent(deletedBabyEvent);
            parentActivity.addTrackedEventToLog("Event List item deletion", deletedBabyEvent.toString() + cardIdentifierOnWhichThisEventWas);

            getWallContentList().removeItemFromEventList(cardIdentifierOnWhichThisEventWas, deletedBabyEvent);
            postWallUpdate();
            // Shown last, so the undo is offered only after the removal and repaint have been
            // requested.
            displayDeletionSnackbar();
        } catch (Exception e) {
            LoggingUtilities.LogError("updateWall", Log.getStackTraceString(e));
        }
    }

    private void displayDeletionSnackbar() {
        // Anchored on rootContainer with LENGTH_LONG; its action is the undo listener built in
        // onActivityCreated.
        Snackbar.make(rootContainer, resources.getText(R.string.input_fragment_snackbar_user_deleted_an_item), Snackbar.LENGTH_LONG)
                .setAction(resources.getText(R.string.input_fragment_snackbar_undo), snackbarUndoDeleteListener)
                .setActionTextColor(getResources().getColor(R.color.primary))
                .show();
    }

    @Override
    public void insertBabyEventIntoAppropriateCardAndUpdateWall(BabyEvent babyEvent) {
        // Places the event in its matching card, or in a new one, then repaints.
        getWallContentList().addBabyEventToProperCardOrCreateNewCard(babyEvent);
        postWallUpdate();
    }

    @Override
    public void setCurrentlyDeletingBabyEvent(BabyEvent currentlyDeletingBabyEvent) {
        this.currentlyDeletingBabyEvent = currentlyDeletingBabyEvent;
    }

    @Override
    public BabyEvent getCurrentlyDeletingBabyEvent() {
        return currentlyDeletingBabyEvent;
    }

    @Override
    public View.OnClickListener initiateEventDeletionConfirmationSnackbar() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Undo: mark the event as not deleted and as needing uploading, then restore it on the Wall.
                parentActivity.addTrackedEventToLog("Event List item deletion UNDONE", getCurrentlyDeletingBabyEvent().toString());
                // The flags are set before the save, so the stored record is marked for upload and
                // no longer as deleted.
                getCurrentlyDeletingBabyEvent().setObjectRequiresUploading(true);
                getCurrentlyDeletingBabyEvent().setObjectWasDeletedByUser(false);
                restoreDeletedBabyEvent(getCurrentlyDeletingBabyEvent());

                // Reinserted into the shared list only after the save has been requested.
                getWallContentList().addBabyEventToProperCardOrCreateNewCard(getCurrentlyDeletingBabyEvent());

                // Cleared once the event is restored; the next deletion stores a new one.
                setCurrentlyDeletingBabyEvent(null);

                // Summary cards are rebuilt without their own repaint; the single postWallUpdate
                // below covers both changes.
                addOrReplaceSummaryCardIfNonEmptyEventListIsPresent(false);

                postWallUpdate();
            }
        };
    }

    @Override
    public void restoreDeletedBabyEvent(BabyEvent currentlyDeletingBabyEvent) {
        // Saved with the uploading flag true, matching the flags the undo listener sets just
        // before.
        parentActivity.getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(currentlyDeletingBabyEvent, true);
    }

    @Override
    public void onBabyEventListModification() {
        LoggingUtilities.LogInfo("onBabyEventListModification", "Input fragment heard that the baby record list was changed!");
        // The updating task exists only with the six-tile bar.
        if (elasticBarHelper != null) {
            elasticBarHelper.initiateDashboardUpdatingTask();
        }
        updateWall();
    }

    public ElasticBarManager getElasticBarManager() {
        return elasticBarManager;
    }

    public ElasticBarHelper getElasticBarHelper() {
        return elasticBarHelper;
    }

    @Override
    public void onEventListEditClick(BabyEvent clickedBabyEvent) {
        // Edit and edit-time both start the event screen with request code 25.
        this.startActivityForResult(EventActivityUtilities.makeBabyEventModifyingIntent(clickedBabyEvent, context, EventActivityUtilities.IntentAction.Edit), 25);
    }

    @Override
    public void onEventListEditTimeClick(BabyEvent babyEvent) {
        this.startActivityForResult(EventActivityUtilities.makeBabyEventModifyingIntent(babyEvent, context, EventActivityUtilities.IntentAction.EditTime), 25);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The helper is paused here and destroyed in onStop; onResume calls its onResume again on
        // return.
        if (elasticBarHelper != null) {
            this.elasticBarHelper.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (elasticBarHelper != null) {
            this.elasticBarHelper.onDestroy();
        }
    }

    private void addPartnerArticles() {
        // Only for users who allow sponsored content.
        if (!getSharedPreferencesUtilities().isUserAllowingSponsoredContent()) {
            return;
        }

        // Tests the field first so the check does not create the list. A single article already on
        // the wall is enough to skip a new request.
        if (wallContentList != null && getWallContentList().articleCount() >= 1) {
            return;
        }

        parentActivity.getMultipleThreadExecutorService().execute(new RunnableElephant() {
            @Override
            public void run() {
                try {
                    parentActivity.addTrackedEventToLog("addPartnerArticles()");

                    GetArticleRequest getArticleRequest = new GetArticleRequest();
                    getArticleRequest.setBabyAgeDays(AgeUtilities.getBabyAgeDays(parentActivity.getActiveBaby()));
                    getArticleRequest.setBabyGender(Gender.convertCharacterToGender(parentActivity.getActiveBabySex()));
                    getArticleRequest.setExcludedArticles(new ArrayList<>());
                    getArticleRequest.setExtraTargetFlags(new ArrayList<>());
                    getArticleRequest.setLanguage(Language.convertStringToLanguage(HardwareUtilities.getIso3Language(parentActivity)));
                    getArticleRequest.setTestRequest(false);

                    // A blocking request on this pool thread that returns the article list
                    // directly.
                    List<ArticleMeta> articleMetas = parentActivity.getActiveBabyRetrofitClient().getArticles(getArticleRequest);

                    // On KitKat, a two-article answer is cut to its first article; any other count
                    // passes unchanged.
                    if (HardwareUtilities.isKitkat() && articleMetas.size() == 2) {
                        articleMetas.remove(1);
                    }

                    for (ArticleMeta articleMeta : articleMetas) {
                        // Looks up whether the user liked the article, creating a seen interaction
                        // for it if none existed.
                        articleMeta.setLiked((parentActivity.getSocialInteractionDao().isObjectLikedCreateInteractionAsSeenIfNotPreviouslyExisting(articleMeta.getIdentifierForLikeableId(), parentActivity.getActiveBabyUuid())));
                        // Cards are added one at a time, each placed relative to the last article
                        // already on the wall.
                        getWallContentList().safelyAddThreePositionsAfterLastArticle(new WallPartnerArticleCard(articleMeta), 1);
                    }
                    postWallUpdate();
                } catch (Exception e) {
                    // Refused connections are logged by message only; any other error is logged
                    // discreetly with its full stack trace.
                    if (e.getMessage() != null && e.getMessage().contains("ECONNREFUSED")) {
                        LoggingUtilities.LogError("Add partner articles", e.getMessage());
                    } else {
                        LoggingUtilities.DiscreteLog("Add partner articles", Log.getStackTraceString(e));
                    }
                }
            }
        });
    }

    private void addNewsArticle() {
        // The stamp is made on the first call and kept. A user who first saw the card at time T
        // therefore gets it until T plus 36 hours and never after.
        final long newsFirstSeenTimestamp = parentActivity.getSharedPreferencesUtilities().getTimeStampOrMakeOneIfAbsent("NewsPumpingChartsStamp");
        final String cardIdentifier = "NewsPumpingCharts";

        if ((newsFirstSeenTimestamp + C.TimeInMillis.HOUR * 36) > TimeUtilities.now()) {
            parentActivity.getSocialInteractionDao().makeNewInteractionAsSeenIfNoneExists(cardIdentifier, parentActivity.getActiveBabyUuid());
            // Placed at index 0, the very top of the wall.
            getWallContentList().safelyAddAtIndexIfNotAlreadyPresent(
                    0,
                    new WallNewsCard(new WallNews(
                            getString(R.string.news_articles_header),
                            getString(R.string.news_articles_title),
                            getString(R.string.news_articles_content),
                            parentActivity.getSharedPreferencesUtilities().getBooleanFromPreferences(cardIdentifier),
                            cardIdentifier,
                            "http://news.example/post/introducing-widgets")));
        }
    }

    public void addOrReplaceSummaryCardIfNonEmptyEventListIsPresent(boolean shouldUpdateWall) {
        // Returns without change when there is no activity or no active baby. The shouldUpdateWall
        // flag lets callers batch this with other edits before one repaint.
        if (parentActivity == null) return;
        if (parentActivity.getActiveBabyUuid() == null) {
            return;
        }

        // Requires the summary preference on and at least one non-null event list on the wall.
        // Otherwise any existing summary card is removed.
        if (parentActivity.getSharedPreferencesUtilities().isSummaryCardEnabled() && getWallContentList().doesListContainNonNullEventList()) {
            List<SummaryCard> summaryCards = new ArrayList<>();
            String preferredLiquidSystem = getApplication().getSharedPreferencesUtilities().getPreferredLiquidSystem();

            // Index i is i days ago, so the eight cards cover today back to seven days ago.
            for (int i = 0; i < 8; i++) {
                SummaryCard summaryCard = new SummaryCard(getApplication(), preferredLiquidSystem, parentActivity.getActiveBabyUuid(), TimeUtilities.timeDaysAgo(i));
                summaryCards.add(summaryCard);
            }

            // Drop the oldest summary cards as long as they are empty
            boolean nonEmptyCardWasFound = false;
            boolean breastfeedingEncountered = false;
            boolean bottleEncountered = false;
            boolean solidsEncountered = false;
            boolean pumpingEncountered = false;
            // Walks from the oldest card first. For example, with days 7 and 6 empty, day 5 filled
            // and day 3 empty, six cards remain (today to day 5), including day 3. Removing at the
            // current index is fine, because only lower indices are visited next.
            for (int i = summaryCards.size() - 1; i >= 0; i--) {
                SummaryCard summaryCard = summaryCards.get(i);
                if (!summaryCard.cardHasNonEmptyValues() && !nonEmptyCardWasFound) {
                    summaryCards.remove(summaryCard);
                } else {
                    nonEmptyCardWasFound = true;

                    // Each flag records whether any kept card has that feeding or pumping value;
                    // SummaryList receives all four below.
                    if (!breastfeedingEncountered && summaryCard.isHasBreastFeeding()) {
                        breastfeedingEncountered = true;
                    }
                    if (!bottleEncountered && summaryCard.isHasBottleFeeding()) {
                        bottleEncountered = true;
                    }
                    if (!solidsEncountered && summaryCard.isHasSolidsFeeding()) {
                        solidsEncountered = true;
                    }
                    if (!pumpingEncountered && summaryCard.isHasPumping()) {
                        pumpingEncountered = true;
                    }
                }
            }

            SummaryList summaryList = new SummaryList(
                    Gender.convertCharacterToGender(parentActivity.getActiveBabySex()),
                    breastfeedingEncountered,
                    bottleEncountered,
                    solidsEncountered,
                    pumpingEncountered,
                    summaryCards);
            getWallContentList().addOrReplaceSummaryCard(summaryList);
        } else {
            getWallContentList().safelyRemoveSummaryCard();
        }

        if (shouldUpdateWall) {
            postWallUpdate();
        }
    }


    public void postWallUpdate() {
        // Does nothing once detached or without an activity, so pool threads may call this at any
        // time.
        if (!isAdded() || parentActivity == null) {
            return;
        }

        // All adapter work happens in this main-thread post, so callers on pool threads never
        // touch the adapter directly.
        parentActivity.getMainThreadHandler().post(new RunnablePlane() {
            @Override
            public void run() {
                //The adapter works on its own deep copy of the wall content
                deepCopyOfWallContentList = ReflectionUtils.clone(wallContentList);
                // The date reorder is applied to the copy, never to the shared list.
                deepCopyOfWallContentList.reorderEventCardsByDate(parentActivity);

                if (wallAdapter == null) {
                    // Created once, with the first copy; later updates only swap in a newer copy.
                    wallAdapter = new WallAdapter(deepCopyOfWallContentList, parentActivity, dashboardFragment, parentActivity.getActiveBabySex());
                }

                // Summary text is filled once, right after the adapter first exists.
                if (wallAdapter.getSummaryCardUpdatedText() == null) {
                    updateSummaryCardText();
                }

                // The first adapter is attached in a further main-thread post. Every update swaps
                // in the new copy.
                if (wallRecyclerView.getAdapter() == null) {
                    wallAdapter.setWallContentList(deepCopyOfWallContentList);
                    mainThreadHandler.post(new RunnableCitrus() {
                        @Override
                        public void run() {
                            wallRecyclerView.setAdapter(wallAdapter);
                        }
                    });
                } else {
                    wallAdapter.setWallContentList(deepCopyOfWallContentList);
                }

                // Posted after the setAdapter post on the same handler. A Handler runs equal-time
                // posts in order, so this refresh sees the adapter already attached.
                mainThreadHandler.post(new WallUpdatingRunnable(wallRecyclerView));
            }
        });
    }

    public DashboardActivityList getDashboardActivityList() {
        return dashboardActivityList;
    }

    public DashboadMotionHandler getDashboadMotionHandler() {
        return dashboadMotionHandler;
    }

    public DashboardTileData getDashboardTileData() {
        return dashboardTileData;
    }

    /**
     * Supplies the data that makeTileSummaryIntro reads.
     */
    public void setDashboardTileData(DashboardTileData dashboardTileData) {
        this.dashboardTileData = dashboardTileData;
    }
}
