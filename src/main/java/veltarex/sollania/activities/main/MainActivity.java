/*
 * Runs the app's main screen: a view pager of dashboard, reports, profile and forum tabs, under a
 * toolbar that shows the active baby's avatar and an overflow menu. onCreate sends users without a
 * baby to onboarding, builds the pager, schedules reminder and tip alarms, and may show rating, ad
 * or tutorial prompts. onResume reloads the event list, metrics and banner, and starts upward and
 * downward synchronization. Background work runs on executors from the base class and posts its
 * results back through mainThreadHandler, where tab fragments are fetched from the pager on demand
 * and cached. Request codes tie picture, permission, settings and forum results back to their
 * flows.
 */
package veltarex.sollania.activities.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;

import veltarex.sollania.base.ActivityLifecycleHook;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.base.BaseActivityWithServicesAndBilling;
import veltarex.sollania.activities.addevent.AddEventActivity;
import veltarex.sollania.activities.cropper.ImageEditorActivity;
import veltarex.sollania.activities.event.EventActivityUtilities;
import veltarex.sollania.activities.event.measure.MeasureActivity;
import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardFragment;
import veltarex.sollania.activities.main.tabs.profile.ProfileFragment;
import veltarex.sollania.activities.main.tabs.reports.ChartHelperFactory;
import veltarex.sollania.activities.main.tabs.reports.ReportsFragment;
import veltarex.sollania.activities.main.ViewPager.BaseTabAdapter;
import veltarex.sollania.activities.main.ViewPager.SlidingTabLayout;
import veltarex.sollania.activities.main.ViewPager.TabIconsAndTitle;
import veltarex.sollania.activities.onboarding.OnboardingActivity;
import veltarex.sollania.activities.onboarding.OnboardingSplashActivity;
import veltarex.sollania.activities.settings.SettingsMainActivity;
import veltarex.sollania.ads.AdKeywordReceiver;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.baby.BabyUploaderReceiver;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.BabyEventUploadingBroadcastReceiver;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.babyevent.Exporting.ExportBabyDataCallback;
import veltarex.sollania.babypicture.BabyListData;
import veltarex.sollania.babypicture.BabyPictureReceiver;
import veltarex.sollania.cloudmessaging.BabyActivitySyncReceiver;
import veltarex.sollania.cloudmessaging.DownwardsSynchronizationTask;
import veltarex.sollania.cloudmessaging.GcmRegistrationIntentService;
import veltarex.sollania.constants.C;
import veltarex.sollania.crashorbug.IssueType;
import veltarex.sollania.dailytip.DailyTipCategory;
import veltarex.sollania.dailytip.DailyTipDatabaseReceiver;
import veltarex.sollania.dailytip.DailyTipInteractionReceiver;
import veltarex.sollania.debugging.RunnableApple;
import veltarex.sollania.debugging.RunnableBull;
import veltarex.sollania.debugging.RunnableCitrus;
import veltarex.sollania.debugging.RunnableDaddy;
import veltarex.sollania.debugging.RunnableElephant;
import veltarex.sollania.debugging.RunnableFork;
import veltarex.sollania.debugging.RunnableGravity;
import veltarex.sollania.debugging.RunnableHospital;
import veltarex.sollania.debugging.RunnablePencil;
import veltarex.sollania.debugging.RunnablePineapple;
import veltarex.sollania.debugging.RunnablePlane;
import veltarex.sollania.devicebinding.DeviceBindingReceiver;
import veltarex.sollania.feedback.FeedbackReceiver;
import veltarex.sollania.feedback.FeedbackUtilities;
import veltarex.sollania.notifications.ConditionForLaunching;
import veltarex.sollania.notifications.NotificationContent;
import veltarex.sollania.notifications.NotificationPendingIntentUtilities;
import veltarex.sollania.notifications.NotificationService;
import veltarex.sollania.purchase.AchatReceiver;
import veltarex.sollania.purchase.Billing.Inventory;
import veltarex.sollania.purchase.Billing.Purchase;
import veltarex.sollania.purchase.Sku;
import veltarex.sollania.PlayNBO;
import veltarex.sollania.R;
import veltarex.sollania.reminders.ReminderAlarmManager;
import veltarex.sollania.sharedcomponents.activeeventbanner.ActiveEventBannerClickHandler;
import veltarex.sollania.sharedcomponents.activeeventbanner.ActiveEventBannerManager;
import veltarex.sollania.sharedcomponents.activeeventbanner.ActiveEventBannerUtilities;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.sharedcomponents.customtabs.CustomTabUtilities;
import veltarex.sollania.sharedcomponents.datetimepicker.OnStartDateOrTimePickedListener;
import veltarex.sollania.sharedcomponents.ongoingevent.service.OngoingNotificationService;
import veltarex.sollania.sharedcomponents.retention.Onboarding.OnboardingRetentionUtilities;
import veltarex.sollania.sharedcomponents.retention.RetentionChecklist;
import veltarex.sollania.sharedcomponents.retention.RetentionChecklistAdapter;
import veltarex.sollania.sharedcomponents.retention.RetentionChecklistItem;
import veltarex.sollania.sharedcomponents.SelectedBabyPictureDisplay;
import veltarex.sollania.sharedcomponents.switchbabylist.BabyListClickHandler;
import veltarex.sollania.sharedcomponents.wall.cards.Summary.SummaryCardTimeSinceLastEventManager;
import veltarex.sollania.tracking.TrackingHelper;
import veltarex.sollania.user.UserSynchronizationReceiver;
import veltarex.sollania.utilities.AdvertisementUtilities;
import veltarex.sollania.utilities.BabyUtilities;
import veltarex.sollania.utilities.BugReportUtilities;
import veltarex.sollania.utilities.DialogUtilities;
import veltarex.sollania.utilities.FileUtilities;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.IntentUtilities;
import veltarex.sollania.utilities.LocalizationUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.PermissionUtilities;
import veltarex.sollania.utilities.PictureAddingFlowUtilities;
import veltarex.sollania.utilities.PictureUtilities;
import veltarex.sollania.utilities.TutorialUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.joda.time.DateTime;
import org.json.JSONException;

/**
 * Main screen with dashboard, reports, profile and forum tabs in a view pager. Fragments are
 * looked up from the pager and cached on first success. Startup behaviour is driven by the extras
 * set in the static intent factories below.
 */
public class MainActivity extends BaseActivityWithServicesAndBilling
        implements PopupMenu.OnMenuItemClickListener, ActiveEventBannerClickHandler,
        SelectedBabyPictureDisplay, BabyListClickHandler, OnStartDateOrTimePickedListener,
        ExportBabyDataCallback {

    /**
     * Values for the KEY_FRAGMENT_TO_SHOW extra. changeFragmentFromIntent matches them with equals
     * and ignores any other value.
     */
    private static final String FRAGMENT_REPORTS = "Reports";
    private static final String FRAGMENT_PROFILE = "Profile";
    private static final String FRAGMENT_FORUM = "Forum";
    private static final String KEY_FRAGMENT_TO_SHOW = "ShowFragment";

    /**
     * Value of KEY_EXTRA_ACTION that is honoured only together with the profile tab value, and
     * then opens the share dialog.
     */
    private static final String ACTION_SHOW_SHARE_BABY_BY_EMAIL_DIALOG = "ShareBaby";
    private static final String KEY_EXTRA_ACTION = "ExtraAction";
    private static final String KEY_EXTRA_INFO = "ExtraInfo";

    /**
     * Int extra read once in onCreate into dailyTipToDisplay. Only intents built by
     * makeIntentShowDailyTip carry it.
     */
    private static final String KEY_DAILY_TIP_ID = "DailyTipInfo";

    /**
     * ACTION_SHOW_FEEDBACK_DIALOG is compared only in onCreate, so it takes effect only when the
     * intent creates a new instance. The daily tip is read through KEY_DAILY_TIP_ID rather than
     * through ACTION_SHOW_DAILY_TIP.
     */
    private static final String ACTION_SHOW_DAILY_TIP = "ShowDailyTip";
    private static final String ACTION_SHOW_FEEDBACK_DIALOG = "ShowFeedbackDialog";
    /**
     * Request code for the settings screen. onActivityResult pairs it with result code 182 to
     * restart this screen.
     */
    private static final int REQUEST_CODE_EDIT_PROFILE = 27;

    /**
     * Filled by assignConvenienceObjects with the support fragment manager, and only while it is
     * still null.
     */
    private FragmentManager fragmentManager;

    @BindView(R.id.activity_main_parent_coordinator_layout)
    CoordinatorLayout rootCoordinatorLayout;

    @BindView(R.id.activity_main_tab_bar)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewpager)
    SmartViewPager viewPager;
    @BindView(R.id.activity_main_baby_picture)
    ImageView babyPictureView;

    @BindView(R.id.activity_main_ellipse_menu)
    ImageView ellipseMenu;

    /**
     * The forum tab's topic picker in the toolbar: toolbarTitle shows the chosen topic and a tap on
     * the container lets the user choose another (ForumTagManager). Shown only on the forum tab.
     */
    @BindView(R.id.forum_change_container)
    LinearLayout changeContainer;
    @BindView(R.id.toolbar_title_textview)
    TextView toolbarTitle;

    /**
     * Only clicked through the binding, which does not keep it; looked up in onCreate.
     */
    FrameLayout babyPictureContainer;

    /**
     * Rebuilt on every ellipse tap by initializeNewPopupMenu. setMenuItemInvisible and showMenu
     * act on the latest instance.
     */
    private PopupMenu popupMenu;
    MaterialDialog onboardingChecklistMaterialDialog;
    /**
     * materialDialog holds whichever was built last of the first rating dialog and the storage
     * permission dialog. secondMaterialDialog holds the follow-up rating dialog.
     */
    MaterialDialog materialDialog, secondMaterialDialog;
    /**
     * Switch-baby dialog stored by displaySwitchBabyDialog so that onBabySwitch can dismiss it. It
     * is null until that dialog has been shown once.
     */
    private MaterialDialog activeMaterialDialog;

    /**
     * Event removed through the active banner that can still be undone. The undo listener restores
     * it and then sets this field back to null.
     */
    private BabyEvent currentlyDeletingBabyEvent;
    private BaseTabAdapter baseTabAdapter;
    private List<TabIconsAndTitle> tabIconList;

    /**
     * Path or file URI of the active baby's picture. The toolbar picture task, the image editor
     * result or getActiveBabyPictureUri fill it.
     */
    private String activeBabyPictureUri;
    private String packageName;
    private DisplayMetrics displayMetrics;
    /**
     * Refers to this activity once assignConvenienceObjects has run, and is null before that. Code
     * earlier in onCreate therefore passes this instead.
     */
    private MainActivity mainActivity;

    /**
     * Rebuilt on a worker thread by asyncAssignBabyMetrics and read through getBabyProfiledata. It
     * is null until the first run finishes.
     */
    private BabyProfiledata babyProfiledata;
    private Intent activityIntent;
    /**
     * Only the dashboard fragment is ever stored here, by assignDashboardFragmentAndItsListeners.
     * notifyBabyEventListModifiedListeners does nothing while it is null.
     */
    private BabyEventListModifiedListener babyEventListModifiedListener;
    /**
     * Up to 40 recent non-active events of the active baby.
     * asyncUpdateBabyEventListAndNotifyListeners replaces the whole list on the main thread.
     */
    private List<BabyEvent> babyEventList;
    /**
     * Fragment references cached from the pager by the assign methods. Each stays null until the
     * pager has created that page, so every caller checks for null.
     */
    private ReportsFragment reportsFragment;
    private ProfileFragment profileFragment;
    private DashboardFragment dashboardFragment;
    private String startupAction;
    /**
     * Store rating intent built in assignConvenienceObjects. askUserToRateAppIfRelevant, the menu
     * and the store dialog all need it to be set first.
     */
    private Intent rateAppIntent;
    private MaterialDialog rateDialog;

    /**
     * Whether any baby had a recent breastfeeding event within the 90-day window computed in
     * onCreate.
     */
    private boolean atLeastOneBabyBreastfeeder;
    private ChartHelperFactory chartHelperFactory;
    /**
     * Undo action shared by every deletion snackbar. It is created in onCreate, before any banner
     * deletion can happen.
     */
    private View.OnClickListener snackbarUndoDeleteListener;
    private final Handler eventBannerRefreshHandler = new Handler();
    private SummaryCardTimeSinceLastEventManager summaryCardTimeSinceLastEventManager;

    /**
     * Set to true once a picture result from the picker or the image editor has been acted on.
     */
    boolean wasIntentHandledProperly = false;
    /**
     * Daily tip id taken from the launching intent. It stays 0 when the intent carried none.
     */
    int dailyTipToDisplay = 0;
    MaterialIntroView eventInPastIntroView;

    /**
     * This factory and makeIntentPlainVanilla both use FLAG_ACTIVITY_CLEAR_TOP, which finishes any
     * activities above an existing MainActivity in the task. onBabySwitch and the settings restart
     * use them after finishing the current instance.
     */
    public static Intent makeIntentWithNewBabyFlow(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent makeIntentPlainVanilla(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Puts the TrackingHelper under the key "TrackingHelper" and sets no flags. The public
     * factories add the tab or action extras and any flags.
     */
    private static Intent makeIntentWithTrackingHelper(Context context, TrackingHelper trackingHelper) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings a running MainActivity to the top of its task instead
     * of starting another one. The intent then arrives in onNewIntent, which switches to the
     * reports tab.
     */
    public static Intent makeIntentForReportsFragment(Context context, TrackingHelper trackingHelper) {
        Intent intent = makeIntentWithTrackingHelper(context, trackingHelper);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(KEY_FRAGMENT_TO_SHOW, FRAGMENT_REPORTS);
        return intent;
    }

    public static Intent makeIntentForProfileFragment(Context context, TrackingHelper trackingHelper) {
        Intent intent = makeIntentWithTrackingHelper(context, trackingHelper);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(KEY_FRAGMENT_TO_SHOW, FRAGMENT_PROFILE);
        return intent;
    }

    /**
     * Opens the forum tab, bringing a running instance to the front like the other tab intents.
     */
    public static Intent makeIntentForForumFragment(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(KEY_FRAGMENT_TO_SHOW, FRAGMENT_FORUM);
        return intent;
    }

    /**
     * Carries both the profile tab and the share action. changeFragmentFromIntent opens the share
     * dialog only when both extras are present.
     */
    public static Intent makeIntentForProfileFragmentShareBabyDialog(Context context, TrackingHelper trackingHelper) {
        Intent intent = makeIntentWithTrackingHelper(context, trackingHelper);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(KEY_FRAGMENT_TO_SHOW, FRAGMENT_PROFILE);
        intent.putExtra(KEY_EXTRA_ACTION, ACTION_SHOW_SHARE_BABY_BY_EMAIL_DIALOG);
        return intent;
    }

    /**
     * No reorder flag is set. The tip id is read by onCreate of the instance this intent starts;
     * onNewIntent ignores it.
     */
    public static Intent makeIntentShowDailyTip(Context context, TrackingHelper trackingHelper, int dailyTipId) {
        Intent intent = makeIntentWithTrackingHelper(context, trackingHelper);
        intent.putExtra(KEY_DAILY_TIP_ID, dailyTipId);
        intent.putExtra(KEY_EXTRA_ACTION, ACTION_SHOW_DAILY_TIP);
        return intent;
    }

    /**
     * The feedback action is acted on in onCreate. The KEY_EXTRA_INFO description string is not
     * read back anywhere in this class.
     */
    public static Intent makeFeedbackIntent(Context context, TrackingHelper trackingHelper) {
        Intent intent = makeIntentWithTrackingHelper(context, trackingHelper);
        intent.putExtra(KEY_EXTRA_ACTION, ACTION_SHOW_FEEDBACK_DIALOG);
        intent.putExtra(KEY_EXTRA_INFO, "User provides feedback after not using the app for many days");
        return intent;
    }

    /**
     * Uses request code 0 and flags 0. If an equal PendingIntent already exists (same component,
     * action and data; extras are not compared), Android returns that existing one with its
     * original extras.
     */
    public static PendingIntent makePendingIntent(Context context, Intent intent) {
        return PendingIntent.getActivity(/*context*/ context, /*requestCode*/ 0, /*intent*/ intent,
                /*flags*/ 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The licence check runs at every start of this screen; a refused licence closes it.
     */
    @Override
    protected void addLifecycleHooks(List<ActivityLifecycleHook> lifecycleHooks) {
        lifecycleHooks.add(new PlayNBO(this));
    }

    /**
     * First shrinks the banner by one row, then gives the stopped event to the dashboard so it
     * joins the wall, and finally notifies the list listener. The fragment lookup comes first
     * because the dashboard may not be cached yet.
     */
    @Override
    public void onActiveEventBannerItemStopped(BabyEvent babyEvent) {
        resizeActiveBannerByOneRow(activeEventBanner, BaseActivity.ResizeOperation.Lower);
        assignFragmentsAndTheirListeners();
        if (dashboardFragment != null) {
            dashboardFragment.insertBabyEventIntoAppropriateCardAndUpdateWall(babyEvent);
        }
        this.notifyBabyEventListModifiedListeners();
    }

    /**
     * Runs when an intent reaches an existing instance, for example through
     * FLAG_ACTIVITY_REORDER_TO_FRONT. Only the tab extras are processed here, not the feedback or
     * daily tip extras that onCreate handles.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        changeFragmentFromIntent(intent);
    }

    /**
     * Nothing happens when the extra is missing or has an unknown value. The share dialog is
     * honoured only together with the profile tab. It calls into profileFragment, so it waits until
     * the pager has laid out its pages.
     */
    private void changeFragmentFromIntent(Intent intent) {
        String fragmentToShow = intent.getStringExtra(KEY_FRAGMENT_TO_SHOW);
        if (fragmentToShow != null) {
            // Each tab switch is animated because smooth scrolling is passed as true.
            if (FRAGMENT_REPORTS.equals(fragmentToShow)) {
                viewPager.setCurrentItem(TabManager.REPORTS_FRAGMENT_POSITION, true);
            } else if (FRAGMENT_FORUM.equals(fragmentToShow)) {
                viewPager.setCurrentItem(TabManager.FORUM_FRAGMENT_POSITION, true);
            } else if (FRAGMENT_PROFILE.equals(fragmentToShow)) {
                viewPager.setCurrentItem(TabManager.SETTINGS_FRAGMENT_POSITION, true);

                String extraAction = intent.getStringExtra(KEY_EXTRA_ACTION);
                if (ACTION_SHOW_SHARE_BABY_BY_EMAIL_DIALOG.equals(extraAction)) {
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            assignProfileFragment();
                            // If the profile page still does not exist when the posted runnable
                            // runs, the share dialog is skipped without notice.
                            if (profileFragment != null) {
                                profileFragment.onShareBabyClick();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each handler checks its own request code, so any given result is acted on by at most one
        // of them.
        handleAddBabyPictureRequest(requestCode, resultCode, data);
        handleImageEditedResult(requestCode, resultCode, data);

        // The forum tab starts its screens from this activity (request code 111), so their
        // results arrive here and are handed on to it.
        if (requestCode == 111) {
            Fragment forumFragment = viewPager.getActiveFragment(getSupportFragmentManager(),
                    TabManager.FORUM_FRAGMENT_POSITION);
            if (forumFragment != null) {
                forumFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Settings asked for a fresh restart of the main screen.
        if(requestCode == REQUEST_CODE_EDIT_PROFILE && resultCode == 182){
            finish();
            startActivity(makeIntentPlainVanilla(context));
        }
    }

    /**
     * Handles only a successful image editor result. The returned URI is saved and uploaded,
     * becomes the active picture, is broadcast, refreshes the toolbar and tabs, and is handed to
     * the media scanner. A success result that carries no URI is ignored.
     */
    private void handleImageEditedResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ImageEditorActivity.REQUEST_CODE &&
                resultCode == ImageEditorActivity.RESULT_CODE_SUCCESS) {
            String pictureUri = ImageEditorActivity.getUriFromResultIntent(data);
            if (pictureUri != null) {
                PictureUtilities.savePictureUriAndInitiatePictureUploadFlow(pictureUri, mainActivity);

                setActiveBabyPictureUri(pictureUri);
                Broadcasts.broadcastNewBabyPicture(mainActivity);

                // Getting the updated picture.
                onBabyPictureDownloadedBroadcast();
                PictureUtilities.mediaScanFile(mainActivity, pictureUri);

                wasIntentHandledProperly = true;
                trackEvent("Baby Profile", "Picture change profile");
            }
        }
    }

    /**
     * Acts only on request code 1234 with RESULT_OK. The URI stored earlier by the picker flow
     * (onBabyPictureChangeInitiatedFlow or permission case 233) is the one that gets edited, and
     * the result intent is passed along with it.
     */
    public void handleAddBabyPictureRequest(int requestCode, int resultCode, Intent data){
        if (requestCode == 1234){
            if (resultCode == RESULT_OK){
                assignFragmentsAndTheirListeners();
                // A null stored URI leaves nothing to edit. Instead, this branch gathers the
                // resolved camera and gallery activities, the URI from a repeated picker call and
                // several storage paths into one bug report.
                if (sharedPreferencesUtilities.getLastPictureTakenUri() == null){
                    // No picture uri was saved: report diagnostics about the picture flow.
                    String tempImageName = "";
                    String path = Environment.getExternalStorageDirectory().toString() + File.separator
                            + "SollaNia" + File.separator;
                    String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss")
                            .format(new Date()) + ".jpg";

                    if (path != null && fileName != null){
                        tempImageName = path + fileName;
                    }
                    File newPictureFile = new File(tempImageName);

                    List<ResolveInfo> cameraIntentResolvedActivities = PictureUtilities.getResolveInfosForIntent(
                            getPackageManager(), PictureUtilities.makeCameraIntent());
                    StringBuilder cameraIntentResolvedActivitiesStringBuilder = new StringBuilder();

                    for (ResolveInfo resolveInfo : cameraIntentResolvedActivities){
                        cameraIntentResolvedActivitiesStringBuilder.append(resolveInfo.activityInfo.toString());
                    }

                    List<ResolveInfo> galleryIntentResolvedActivities = PictureUtilities.getResolveInfosForIntent(
                            getPackageManager(), PictureUtilities.makeGalleryIntent());
                    StringBuilder galleryIntentResolvedActivitiesStringBuilder = new StringBuilder();
                    for (ResolveInfo resolveInfo : galleryIntentResolvedActivities){
                        galleryIntentResolvedActivitiesStringBuilder.append(resolveInfo.activityInfo.toString());
                    }

                    // Calls the picker setup again, passing the current camera permission state
                    // and false, and records the URI it returns in the report text.
                    Uri dryRunOfUriSettingMethod =
                            PictureUtilities.startOpenImageBottomSheet(getPackageManager(),
                                    getResources(), mainActivity,
                                    PermissionUtilities.isPermissionAwarded(context,
                                            "android.permission.CAMERA"), false);

                    BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(),
                            new Exception("Code 18520: addedPictureUri was null on onActivityResult in MainActivity" + "<br /> <br /> " +
                                    "dryRunOfUriSettingMethod : " + dryRunOfUriSettingMethod.toString() + "<br /> <br /> " +
                                    "Resolved camera activities: " + cameraIntentResolvedActivitiesStringBuilder.toString() + "<br /> <br /> " +
                                    "Resolved gallery activities: " + galleryIntentResolvedActivitiesStringBuilder.toString() + "<br /> <br /> " +
                                    "Environment.getExternalStorageDirectory().toString() + File.separator + BABY_MANAGER_PICTURE_FOLDER + File.separator = "
                                    + Environment.getExternalStorageDirectory().toString() + File.separator
                                    + "SollaNia" + File.separator + "<br /> <br /> " +
                                    "Environment.getExternalStorageDirectory().toString() + File.separator + BABY_MANAGER_PICTURE_FOLDER + File.separator + " +
                                    "new SimpleDateFormat(\"yyyyMMdd_HHmmss\").format(new Date()) + \".jpg\" = "
                                    + Environment.getExternalStorageDirectory().toString() + File.separator + "SollaNia" + File.separator
                                    + new SimpleDateFormat("yyyyMMdd_HHmmss")
                                    .format(new Date()) + ".jpg" + "<br /> <br /> " +
                                    "newPictureFile.getPath() = " + ((newPictureFile != null)?newPictureFile.getAbsolutePath():"Unknown") + "<br /> <br /> " +
                                    "Uri.fromFile(newPicture) = " + Uri.fromFile(newPictureFile) + "<br /> <br /> " +
                                    "Environment.getExternalStorageDirectory() = " + Environment.getExternalStorageDirectory() + "<br /> <br /> " +
                                    "Environment.getRootDirectory()"+ Environment.getRootDirectory() + "<br /> <br /> " +
                                    "Environment.getDataDirectory()" + Environment.getDataDirectory() + "<br /> <br /> " +
                                    "Environment.getDownloadCacheDirectory()" + Environment.getDownloadCacheDirectory() + "<br /> <br /> "),
                            IssueType.Bug);
                } else {
                    // Hands the result data and the stored URI on to the editing step.
                    assignFragmentsAndTheirListeners();
                    PictureAddingFlowUtilities.startPictureEditingIntent(data, mainActivity,
                            Uri.parse(sharedPreferencesUtilities.getLastPictureTakenUri()));
                    wasIntentHandledProperly = true;
                }
            }
        }
    }

    /**
     * Refreshes the banner through ActiveEventBannerUtilities, then queues a summary card update
     * on a worker thread.
     */
    @Override
    public void asyncUpdateActiveEventBannerContent() {
        ActiveEventBannerUtilities.updateActiveEventBanner(mainActivity, mainActivity);
        updateSummaryCardOnRuntimeEventlistChange();
    }

    /**
     * The dashboard call runs on the multi-thread executor. Any exception it throws is caught and
     * reported as a flow-breaking bug instead of propagating. Nothing happens while the dashboard
     * page is not yet available.
     */
    public void updateSummaryCardOnRuntimeEventlistChange() {
        assignFragmentsAndTheirListeners();
        if ( dashboardFragment != null ) {
            getMultipleThreadExecutorService().execute(new RunnableHospital() {
                @Override
                public void run() {
                    try {
                        dashboardFragment.addOrReplaceSummaryCardIfNonEmptyEventListIsPresent(true);
                    } catch (Exception exception) {
                        BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), exception,
                                IssueType.Flowbreaking_bug);
                    }
                }
            });
        }
    }

    /**
     * Export results arrive on the exporting thread, hence the snackbars posted to the main thread.
     */
    @Override
    public void onExportSuccess(String email) {
        showSnackbarOnMainThread(getString(R.string.activity_baby_settings_export_data_callback_success).replace("{}", email));
    }

    @Override
    public void onExportFailure() {
        showSnackbarOnMainThread(getString(R.string.activity_baby_settings_export_data_callback_failure));
    }

    /**
     * Only stores the event for undo and broadcasts the change. The snackbar's undo button runs
     * snackbarUndoDeleteListener, which acts on whatever event is stored at the moment of the
     * click.
     */
    @Override
    public void onActiveEventBannerItemDeleted(BabyEvent babyEvent) {
        setCurrentlyDeletingBabyEvent(babyEvent);
        Broadcasts.broadcastModifiedBabyEvents(context);

        Snackbar.make(rootCoordinatorLayout,
                resources.getText(R.string.input_fragment_snackbar_user_deleted_an_item),
                Snackbar.LENGTH_LONG)
                .setAction(resources.getText(R.string.input_fragment_snackbar_undo),
                        snackbarUndoDeleteListener)
                .setActionTextColor(getResources().getColor(R.color.primary)).show();
    }

    @Override
    public void setCurrentlyDeletingBabyEvent(
            BabyEvent currentlyDeletingBabyEvent) {
        this.currentlyDeletingBabyEvent = currentlyDeletingBabyEvent;
    }

    @Override
    public BabyEvent getCurrentlyDeletingBabyEvent() {
        return currentlyDeletingBabyEvent;
    }

    /**
     * Reverses a deletion. The event is flagged for upload and no longer marked user-deleted, then
     * saved again. The field is cleared only after the restore, because restoreDeletedBabyEvent
     * reads it. The banner, summary card and other listeners are refreshed last.
     */
    @Override
    public View.OnClickListener initiateEventDeletionConfirmationSnackbar() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getCurrentlyDeletingBabyEvent()
                        .setObjectRequiresUploading(true);

                getCurrentlyDeletingBabyEvent()
                        .setObjectWasDeletedByUser(false);
                restoreDeletedBabyEvent(getCurrentlyDeletingBabyEvent());
                setCurrentlyDeletingBabyEvent(null);

                asyncUpdateActiveEventBannerContent();
                updateSummaryCardOnRuntimeEventlistChange();
                Broadcasts.broadcastModifiedBabyEvents(context);
            }
        };
    }

    /**
     * Saves the event returned by getCurrentlyDeletingBabyEvent rather than the argument, so that
     * field must still be set when this runs.
     */
    @Override
    public void restoreDeletedBabyEvent(BabyEvent currentlyDeletingBabyEvent) {
        getBabyEventDao().saveBabyEvent(getCurrentlyDeletingBabyEvent());
        updateSummaryCardOnRuntimeEventlistChange();
    }

    public boolean isAtLeastOneBabyBreastfeeder() {
        return atLeastOneBabyBreastfeeder;
    }

    public void setAtLeastOneBabyBreastfeeder(boolean atLeastOneBabyBreastfeeder) {
        this.atLeastOneBabyBreastfeeder = atLeastOneBabyBreastfeeder;
    }

    private void logUser() {
        Crashlytics.setUserIdentifier("12345");
        Crashlytics.setUserEmail("user@fabric.io");
        Crashlytics.setUserName("Test User");
    }

    /**
     * Order matters. initViewPager must run before assignConvenienceObjects, which reads the
     * pager's adapter. assignConvenienceObjects must run before askUserToRateAppIfRelevant, which
     * needs rateAppIntent, and before makeIntros, which needs mainActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Looked up by hand because this field has no binding annotation. It must be set before
        // updateBabyPictureDisplay first runs.
        babyPictureContainer = (FrameLayout) findViewById(R.id.activity_main_baby_picture_container);

        Fabric.with(this, new Crashlytics());
        logUser();

        // Marshmallow write permission check.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            if( getSharedPreferencesUtilities().hasUserBeenAskedWritePermissionBefore() ) {
                if( !shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE") ) {
                    getSharedPreferencesUtilities().setUserHasDecidedNotToSeePrmptsAgainForWritePermission();
                }
            }
        }

        handleHomeScreenLaunchCount();

        // Example: when now is T, the cutoff is T minus 90 days, so only breastfeeding events
        // after that moment make this true.
        MainActivity.this.atLeastOneBabyBreastfeeder = getBabyEventDao()
                .isAnyBabyRecentBreastfeeder(System.currentTimeMillis() -
                        C.TimeInMillis.DAY * 90L);

        if (getIntent() != null && ACTION_SHOW_FEEDBACK_DIALOG.equals(getIntent().getStringExtra(KEY_EXTRA_ACTION))) {
            // mainActivity is assigned later in onCreate (assignConvenienceObjects).
            FeedbackUtilities.showFeedbackActivity(this);
        }

        // The field keeps its default of 0 when the extra is absent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().get(KEY_DAILY_TIP_ID) != null) {
                dailyTipToDisplay = getIntent().getIntExtra(KEY_DAILY_TIP_ID, 0);
            }
        }

        // With no baby stored, onboarding starts and finish() is called, but the rest of onCreate
        // still runs.
        initializeAppIfNoBabyIsPresent();

        chartHelperFactory = new ChartHelperFactory(this, resources);
        // Asks the daily tip receiver to populate its database. Every broadcast in this class goes
        // through the base class's safelySendBroadcast.
        safelySendBroadcast(DailyTipDatabaseReceiver.makeIntentPopulateDatabase(context));

        setSupportActionBar(toolbar);
        initViewPager();

        assignConvenienceObjects();
        handleGcmAndUuidIdentifiersAndShareWithBackend();
        handleFirstLaunchTimeStamp();
        askUserToRateAppIfRelevant();

        snackbarUndoDeleteListener = initiateEventDeletionConfirmationSnackbar();

        assignFragmentsAndTheirListeners();
        updateBabyPictureCircleInToolbar();

        trackFragmentScreenViewBecauseTheFirstHitWouldntGetRecordedOtherwise();

        makeFirstMeasureNotification();
        // Reminder alarms are scheduled by a task running on the application's executor.
        getSollaNiaApplication().executeTask(new ReminderAlarmManager(getSollaNiaApplication()));
        // Applies the tab extras of the launching intent once the pager exists. Later intents to
        // this instance come in through onNewIntent.
        changeFragmentFromIntent(getIntent());

        armGoneUserAlarmAskingForFeedback();
        makeDailyTipNotification();
        makeIntros();

        // Example: on the fifth counted launch getLaunchCount() returns 5, which passes the
        // greater-than-4 test, so the explanation can first appear then. Either of its buttons
        // sets UserSawAdExplanation, which stops it from appearing again.
        if( AdvertisementUtilities.userShouldHaveOptionToBuyAdRemoval(sharedPreferencesUtilities, getActiveBabyBirthdate())
                && sharedPreferencesUtilities.getLaunchCount() > 4 // undisruptive on first use
                && !sharedPreferencesUtilities.getBooleanFromPreferences(
                        "UserSawAdExplanation") ) {
            showAdRationaleDialog();
        }
    }

    private void makeIntros(){
        makeEllipseIntroHelper();
    }

    /**
     * Needs at least 12 launches, an unseen tutorial and no earlier intro this session.
     * introWasShownInThisSession is shared with the onboarding checklist, so only one of the two
     * can appear. Tapping the intro writes intro_ellipse_menu_tutorial, which ends it for good.
     */
    private void makeEllipseIntroHelper(){
        if(launchCount >= 12 && !userHasSeenMenuEllipseTutorial() && !introWasShownInThisSession) {
            introWasShownInThisSession = true;
            eventInPastIntroView = TutorialUtilities.getBasicMaterialIntroBuilder(mainActivity)
                    .setInfoText(getString(R.string.intro_tutorial_ellipse_menu_main_activity))
                    .setTarget(ellipseMenu)
                    .setListener(new MaterialIntroListener() {
                        @Override
                        public void onUserClicked(String materialIntroViewId) {
                            sharedPreferencesUtilities.writePreferences("intro_ellipse_menu_tutorial", true);
                        }
                    })
                    .show();
        }
    }

    private Boolean userHasSeenMenuEllipseTutorial(){
        return sharedPreferencesUtilities.getBooleanFromPreferences("intro_ellipse_menu_tutorial");
    }

    /**
     * Runs on the low-priority executor. The alarm is armed only when alarmIsAlreadyArmed finds
     * none for an equal intent, so later launches keep the first schedule. Any exception is logged
     * and the alarm is skipped.
     */
    private void makeDailyTipNotification() {
        getLowPrioritySingleThreadedExecutor().execute(new RunnablePineapple() {
            @Override
            public void run() {
                try {
                    NotificationContent notificationContent = new NotificationContent();
                    notificationContent.setConditionForLaunching(ConditionForLaunching.NO_APP_USAGE_TODAY);

                    // Runs at 20:00:00 on the next day of the year, then repeats every
                    // C.TimeInMillis.DAY. Example: run at 09:30 on day 100 gives a first firing on
                    // day 101 at 20:00:00. On the last day of a year the next day falls in the
                    // following year.
                    long notificationFirstLaunch = new DateTime()
                            .plusDays(1)
                            .withHourOfDay(20)
                            .withMinuteOfHour(00)
                            .withSecondOfMinute(00)
                            .getMillis();
                    Intent intent = NotificationService.makeIntent(context, notificationContent);

                    if( !NotificationPendingIntentUtilities.alarmIsAlreadyArmed(context, intent) ) {
                        PendingIntent notificationPendingIntent =
                                PendingIntent.getService(context, 0, intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                                Context.ALARM_SERVICE);
                        // AlarmManager.RTC uses wall-clock time and does not wake the device when
                        // the alarm is due.
                        alarmManager.setRepeating(AlarmManager.RTC,
                                notificationFirstLaunch,
                                C.TimeInMillis.DAY,
                                notificationPendingIntent);
                    }

                } catch (Exception e) {
                    LoggingUtilities.LogError("MainActivity", Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Maps each tip category to its preview string. Any category not listed falls back to the
     * default preview.
     */
    private String getNotificationContent(DailyTipCategory category) {

        switch (category) {
            case BREASTFEEDING:
                return getString(R.string.daily_tip_preview_breastfeeding);
            case DIAPERS:
                return getString(R.string.daily_tip_preview_diaper);
            case HEALTH:
                return getString(R.string.daily_tip_preview_health);
            case HYGIENE:
                return getString(R.string.daily_tip_preview_hygiene);
            case LIFESTYLE:
                return getString(R.string.daily_tip_preview_lifestyle);
            case PARENTING:
                return getString(R.string.daily_tip_preview_parenting);
            case SLEEP:
                return getString(R.string.daily_tip_preview_sleep);
            default:
                return getString(R.string.daily_tip_preview_default);
        }
    }

    @Override
    protected void playground(){
        LoggingUtilities.DiscreteLog("something");
    }

    private void makeDummyAdFreePurchase() {
        try {
            JsonObject payloadAndOrderIdObject = new JsonObject();
            payloadAndOrderIdObject.addProperty("orderId", "adsaa");
            payloadAndOrderIdObject.addProperty("productId", "ad.free.forever");
            Purchase adFreePackagePurchase = new Purchase("type a",
                    payloadAndOrderIdObject.toString(), "some other value");
            handlePurchase(adFreePackagePurchase);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * autoDismiss(false) keeps the dialog open after a button press, so each callback dismisses it
     * itself. Positive leads to the store prompt. Negative leads to the feedback prompt and writes
     * UserDislikesApp, which blocks askUserToRateAppIfRelevant from then on.
     */
    private void showFirstAppRateDialog() {
        materialDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_first_app_rate_prompt_root, false)
                .positiveText(R.string.rate_app_first_dialog_positive)
                .negativeText(R.string.rate_app_first_dialog_negative)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        trackEvent("Active Event Notification", "Rating: User feels positive about app");
                        dialog.dismiss();
                        showRateOnStoreDialog();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        trackEvent("Active Event Notification", "Rating: User doesn't like the app");
                        dialog.dismiss();
                        showRateAppGiveFeedbackDialog();
                        sharedPreferencesUtilities.writePreferences("UserDislikesApp", true);
                    }
                }).show();
    }

    /**
     * Accepting writes AppWasRated and then opens rateAppIntent. Declining stores the current time
     * as LastRatingDeclineTimestamp.
     */
    private void showRateOnStoreDialog() {
        secondMaterialDialog = new MaterialDialog.Builder(this)
                .title(R.string.rate_app_second_dialog_positive_title)
                .positiveText(R.string.rate_app_second_dialog_positive_button_positive)
                .negativeText(R.string.rate_app_second_dialog_positive_button_negative)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        trackEvent("Active Event Notification", "Rating: User accepts rating in store");
                        sharedPreferencesUtilities.writePreferences("AppWasRated", true);
                        startActivity(rateAppIntent);
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        trackEvent("Active Event Notification", "Rating: User refuses rating in store");
                        sharedPreferencesUtilities.writeLongToPreferences(
                                "LastRatingDeclineTimestamp",
                                System.currentTimeMillis());
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Accepting opens the feedback screen. Declining only closes the dialog.
     */
    private void showRateAppGiveFeedbackDialog() {
        secondMaterialDialog = new MaterialDialog.Builder(this)
                .title(R.string.rate_app_second_dialog_negative_title)
                .positiveText(R.string.rate_app_second_dialog_negative_button_positive)
                .negativeText(R.string.rate_app_second_dialog_negative_button_negative)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        trackEvent("Active Event Notification", "Rating: User accepts giving feedback");
                        dialog.dismiss();
                        FeedbackUtilities.showFeedbackActivity(mainActivity);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        trackEvent("Active Event Notification", "Rating: User refuses giving feedback");
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Runs only while the checklist is neither completed nor dismissed and no other intro has
     * appeared this session. The session flag is set before the background work starts, so a
     * second call in the same session does nothing.
     */
    private void makeOnboardingChecklistDialog() {

        if (!sharedPreferencesUtilities.getBooleanFromPreferences(
                "UserCompletedOnboardingChecklist")
                && !sharedPreferencesUtilities.getBooleanFromPreferences(
                "OnboardingChecklistDismissed") && !introWasShownInThisSession) {

            introWasShownInThisSession = true;

            getMultipleThreadExecutorService().submit(new RunnablePlane() {
                @Override
                public void run() {
                    try {

                        // Waits 300 ms on the worker thread, then builds six checklist items from
                        // the DAOs. Nothing is shown when no baby is stored.
                        Thread.sleep(300);

                        if( getBabyDao().countExcludingDeleted() != 0 ) {

                            OnboardingRetentionUtilities onboardingRetentionUtilities
                                    = new OnboardingRetentionUtilities(
                                    /* context */ mainActivity,
                                    /* babyEventDao */ getBabyEventDao(),
                                    /* sharedPreferencesUtilities */ sharedPreferencesUtilities,
                                    /* babyUUID */ currentlySelectedBaby.babyUniqueIdentifier,
                                    /* babyDao */ getBabyDao(),
                                    /* activeBabyName */ getActiveBabyName());

                            final RetentionChecklist<RetentionChecklistItem> retentionChecklistItems
                                    = new RetentionChecklist<>();

                            retentionChecklistItems.add(onboardingRetentionUtilities.makeFeedingItem());
                            retentionChecklistItems.add(onboardingRetentionUtilities.makeSleepItem());
                            retentionChecklistItems.add(onboardingRetentionUtilities.makeDiaperItem());
                            retentionChecklistItems.add(onboardingRetentionUtilities.makeMeasureItem());
                            retentionChecklistItems.add(onboardingRetentionUtilities.makeShareChartItem());
                            retentionChecklistItems.add(onboardingRetentionUtilities.makeShareBabyItem());

                            // The dialogs are built on the main thread, so the finished checklist
                            // is posted back there.
                            mainThreadHandler.post(new RunnablePencil() {
                                @Override
                                public void run() {
                                    if( mainActivity != null ) {
                                        try {
                                            // When every item is done, completion is stored,
                                            // tracked and announced. Later calls then stop at the
                                            // preference check, so the completion dialog appears
                                            // once.
                                            if (retentionChecklistItems.isEachItemCompleted()) {
                                                sharedPreferencesUtilities.writePreferences(
                                                        "UserCompletedOnboardingChecklist", true);
                                                trackEvent("Action", "Onboarding Checklist completed");

                                                new MaterialDialog.Builder(context)
                                                        .title(
                                                                R.string.onboarding_retention_checklist_complete_dialog_title)
                                                        .content(
                                                                R.string.onboarding_retention_checklist_complete_dialog_content)
                                                        .positiveText(
                                                                R.string.onboarding_retention_checklist_complete_dialog_positive)
                                                        .autoDismiss(true)
                                                        .show();

                                            } else {
                                                RetentionChecklistAdapter adapter =
                                                        new RetentionChecklistAdapter(context,
                                                                retentionChecklistItems,
                                                                sharedPreferencesUtilities);
                                                // The dialog library lists only RecyclerView
                                                // adapters, so the rows go in a ListView of their
                                                // own.
                                                ListView checklistView = new ListView(context);
                                                checklistView.setAdapter(adapter);

                                                MaterialDialog.Builder dialogBuilder
                                                        = new MaterialDialog.Builder(context)
                                                        .title(R.string.onboarding_retention_checklist_title)
                                                        .positiveText(R.string.onboarding_retention_checklist_positive_button)
                                                        .customView(checklistView, false)
                                                        .autoDismiss(true);

                                                // Example: with launchCount 2 the dialog has no
                                                // dismiss button. From 3 onwards the button appears,
                                                // and tapping it stores
                                                // OnboardingChecklistDismissed.
                                                if (launchCount >= 3) {
                                                    dialogBuilder.negativeText(R.string.onboarding_retention_checklist_negative_button)
                                                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                                @Override
                                                                public void onClick(@NonNull MaterialDialog dialog,
                                                                                    @NonNull DialogAction which) {
                                                                    sharedPreferencesUtilities.writePreferences("OnboardingChecklistDismissed", true);
                                                                    trackEvent("Action", "Onboarding Checklist dismissed before completion");
                                                                }
                                                            });
                                                }

                                                onboardingChecklistMaterialDialog = dialogBuilder.show();
                                                // The adapter receives the shown dialog so that its
                                                // rows can act on it.
                                                adapter.setMaterialDialog(onboardingChecklistMaterialDialog);
                                            }
                                        } catch (Exception exception) {

                                            // MaterialDialog.DialogException is dropped without a
                                            // report. Other failures are reported while the
                                            // activity reference is set.
                                            if (!(exception instanceof MaterialDialog.DialogException)
                                                    && mainActivity != null) {
                                                BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), exception,
                                                        IssueType.Bug);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception exception) {
                        LoggingUtilities.LogError("makeOnboardingChecklistDialog",
                                Log.getStackTraceString(exception));
                    }
                }
            });
        }
    }
    
    /**
     * Eligibility comes from shared preferences. When eligible, a daily repeating RTC alarm is set
     * for today at 20:15, keeping the current seconds and milliseconds. Example: run at 21:00, the
     * trigger time has already passed, so AlarmManager fires at once and then once per DAY. There
     * is no alarmIsAlreadyArmed check here; setting an alarm with an equal PendingIntent replaces
     * the earlier one.
     */
    private void armGoneUserAlarmAskingForFeedback() {
        getLowPrioritySingleThreadedExecutor().execute(new RunnableElephant() {
            @Override
            public void run() {
                boolean isEligibleForThisNotification = sharedPreferencesUtilities
                        .shouldArmFeedbackForMissingInActionUser();
                try {
                    if (isEligibleForThisNotification) {
                        NotificationContent notificationContent = new NotificationContent();
                        String notificationContentString =
                                getString(R.string.gone_user_notification_content);
                        String notificationTitle = getString(R.string.gone_user_notification_title);

                        notificationContent.setContentTitle(notificationTitle);
                        notificationContent.setContentText(notificationContentString);
                        notificationContent.setBigText(notificationContentString);
                        notificationContent.setIsBigStyled(true);
                        notificationContent.setPriorityLevel(2);
                        notificationContent.setBabyUuid(currentlySelectedBaby != null ?
                                currentlySelectedBaby.babyUniqueIdentifier : "");
                        notificationContent.setNotificationId(2);
                        notificationContent.setConditionForLaunching(ConditionForLaunching.NO_APP_USAGE_SINCE_MANY_DAYS);
                        notificationContent.setTrackingHelper(
                                new TrackingHelper("Notification Click",
                                        "Notification click: asking feedback from gone user"));

                        long notificationFirstLaunch = new DateTime()
                                .withHourOfDay(20)
                                .withMinuteOfHour(15)
                                .getMillis();
                        Intent intent = NotificationService.makeIntent(context, notificationContent);
                        PendingIntent notificationPendingIntent =
                                PendingIntent.getService(context, 0, intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                        final AlarmManager alarmManager = (AlarmManager)context.getSystemService(
                                Context.ALARM_SERVICE);

                        alarmManager.setRepeating(AlarmManager.RTC,
                                notificationFirstLaunch, C.TimeInMillis.DAY, notificationPendingIntent);
                    }
                } catch (Exception e){
                    LoggingUtilities.LogError("MainActivity", Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Reminds the user to write their first weight measure if it's missing.
     */
    private void makeFirstMeasureNotification() {

        getLowPrioritySingleThreadedExecutor().execute(new RunnableElephant() {
            @Override
            public void run() {

                // Nothing is scheduled without a selected baby. Example for the creation test: a
                // baby created at 10:00 with now at 11:30 gives 12:00 < 11:30, which is false, so
                // no reminder is armed on this start.
                if( currentlySelectedBaby != null) {
                    // The selected baby has no weight measure yet and was created over 2 hours ago.
                    boolean isEligibleForThisNotification =
                            !getBabyEventDao()
                                    .isBabyHavingAnyWeightMeasure(currentlySelectedBaby
                                            .getBabyUniqueIdentifier())
                                    && sharedPreferencesUtilities
                                    .isAppInstalledSinceAtLeastThisLong(2 * C.TimeInMillis.HOUR) // App older than 2 hours.
                                    && ((currentlySelectedBaby.getCreationDateOnUserDeviceMillis() + 2 *
                                    C.TimeInMillis.HOUR) < System.currentTimeMillis())   // Baby created locally over 2 hours ago.
                                    && !sharedPreferencesUtilities.getBooleanFromPreferences
                                    ("FirstWeightNoted"); // Notification was never shown.
                    try {
                        if (isEligibleForThisNotification) {

                            NotificationContent notificationContent = new NotificationContent();

                            String notificationTitle;
                            String notificationContentString;

                            // In Polish the name comes before the gendered title and only the
                            // first content part is used. Other languages use the gendered title
                            // alone, and a sentence that places the name, with a genitive prefix
                            // for the device's ISO3 language, between the two content parts.
                            if (LocalizationUtilities.userIsPolish(context)) {
                                notificationTitle = currentlySelectedBaby.babyName + " " +
                                        (currentlySelectedBaby.isBabyFemale() ? getString(R.string.notification_weight_first_measure_reminder_title_female) :
                                                getString(R.string.notification_weight_first_measure_reminder_title_male));
                                notificationContentString = context.getString(R.string.notification_weight_first_measure_reminder_content_part1);
                            } else {
                                notificationTitle = currentlySelectedBaby.isBabyFemale() ?
                                        getString(R.string.notification_weight_first_measure_reminder_title_female) :
                                        getString(R.string.notification_weight_first_measure_reminder_title_male);
                                notificationContentString = context.getString(R.string.notification_weight_first_measure_reminder_content_part1) + " " +
                                        LocalizationUtilities.addLanguageGenetivePrefixToThisWord(HardwareUtilities.getIso3Language(context), currentlySelectedBaby.babyName) + "?  " +
                                        context.getString(R.string.notification_weight_first_measure_reminder_content_part2);
                            }

                            notificationContent.setContentTitle(notificationTitle);
                            notificationContent.setContentText(notificationContentString);
                            notificationContent.setBigText(notificationContentString);
                            notificationContent.setIsBigStyled(true);
                            notificationContent.setClazz(MeasureActivity.class);
                            notificationContent.setPriorityLevel(2);
                            notificationContent.setBabyUuid(currentlySelectedBaby != null ?
                                    currentlySelectedBaby.babyUniqueIdentifier : "");
                            notificationContent.setNotificationId(1);
                            notificationContent.setConditionForLaunching(ConditionForLaunching.NO_INITIAL_WEIGHT);
                            // The FirstWeightNoted key checked in the eligibility test is the one
                            // handed to the notification content.
                            notificationContent.setSharedPreferencesKeyToToggleTrueWhenShowingNotification(
                                    "FirstWeightNoted");
                            notificationContent.setTrackingHelper(new TrackingHelper("Notification Click",
                                    "Reminder First Weight Notification click"));

                            // One-shot alarm 30 minutes from now, armed only if no equal alarm
                            // exists. Example: run at 14:10 gives 14:40.
                            long notificationFirstLaunch =
                                    System.currentTimeMillis() + (30 * C.TimeInMillis.MINUTE);
                            Intent intent = NotificationService.makeIntent(context, notificationContent);
                            if( !NotificationPendingIntentUtilities.alarmIsAlreadyArmed(context, intent) ) {
                                PendingIntent notificationPendingIntent =
                                        PendingIntent.getService(context, 0, intent,
                                                PendingIntent.FLAG_UPDATE_CURRENT);
                                final AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                                        Context.ALARM_SERVICE);

                                alarmManager.set(AlarmManager.RTC, notificationFirstLaunch,
                                        notificationPendingIntent);
                            }
                        }
                    } catch (Exception e){
                        LoggingUtilities.LogError("MainActivity", Log.getStackTraceString(e));
                    }
                }
            }
        });
    }

    /**
     * Example: DashboardFragment.class.toString() is "class
     * veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardFragment", which is cut to
     * "DashboardFragment".
     */
    private void trackFragmentScreenViewBecauseTheFirstHitWouldntGetRecordedOtherwise() {
        // The first UX hit wouldn't get recorded otherwise.
        String fragmentClass = DashboardFragment.class.toString();

        // Remove the package name from the fragment name while preserving the type.
        fragmentClass = fragmentClass.substring(fragmentClass.lastIndexOf(".") + 1);
        trackPageView(fragmentClass);
    }

    /**
     * Reads the latest weight, height and head measures for the active baby on a worker thread. A
     * missing measure leaves its value and unit unset. The result is stored in babyProfiledata
     * before the post, and it reaches the profile tab only if that page exists.
     */
    public void asyncAssignBabyMetrics(){
        getMultipleThreadExecutorService().execute(new RunnableGravity() {
            @Override
            public void run() {
                BabyEvent latestWeightMeasure = getBabyEventDao().getLatestWeightMeasure(getActiveBabyUuid());
                BabyEvent latestHeightMeasure = getBabyEventDao().getLatestHeightMeasure(getActiveBabyUuid());
                BabyEvent latestHeadMeasure = getBabyEventDao().getLatestHeadMeasure(getActiveBabyUuid());

                babyProfiledata = new BabyProfiledata();
                babyProfiledata.setBirthdateMillis(getActiveBabyBirthdate());

                if (latestWeightMeasure != null) {
                    babyProfiledata.setWeight(latestWeightMeasure.getWeight());
                    babyProfiledata.setWeightUnit(latestWeightMeasure.getWeightUnit());
                }

                if (latestHeightMeasure != null) {
                    babyProfiledata.setHeight(latestHeightMeasure.getHeight());
                    babyProfiledata.setHeightUnit(latestHeightMeasure.getHeightUnit());
                }

                if (latestHeadMeasure != null) {
                    babyProfiledata.setHead(latestHeadMeasure.getHeadCircumference());
                    babyProfiledata.setHeadUnit(latestHeadMeasure.getHeadUnit());
                }

                getMainThreadHandler().post(new RunnableApple() {
                    @Override
                    public void run() {
                        assignFragmentsAndTheirListeners();
                        if (profileFragment != null){
                            profileFragment.assignDataMetricsToBabyProfile(babyProfiledata);
                        }
                    }
                });
            }
        });
    }

    public BabyProfiledata getBabyProfiledata() {
        return babyProfiledata;
    }

    /**
     * Looks up the active picture on a worker thread and changes nothing if the file is missing.
     * Without the storage permission, it waits 3.5 seconds and then offers a dialog whose button
     * requests the permission with code 213. Otherwise the main thread shows the 96dp thumbnail,
     * or builds the thumbnails first when they are missing.
     */
    private void updateBabyPictureCircleInToolbar() {
        getMultipleThreadExecutorService().execute( new RunnableCitrus() {
            @Override
            public void run() {
                if( contextStillExists() ) {
                    if( getBabyDao().countExcludingDeleted() >0 ) {
                        activeBabyPictureUri = getBabyPictureDao().getActiveBabyProfilePictureLocation();

                        // Both a stored location and an existing file are required. Otherwise the
                        // toolbar avatar is left as it is.
                        if (activeBabyPictureUri != null && FileUtilities.pictureExists(activeBabyPictureUri)) {

                            if (!PermissionUtilities.isPermissionAwarded(mainActivity,
                                    "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                // Delay before asking for the storage permission.
                                try {
                                    // This sleep blocks only the executor thread, not the UI.
                                    Thread.sleep(3500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                mainThreadHandler.post(new RunnableApple() {
                                    @Override
                                    public void run() {
                                        try {

                                            materialDialog =
                                                    new MaterialDialog.Builder(mainActivity)
                                                            .content(R.string.permission_request_for_showing_baby_picture)
                                                            .positiveText(R.string.permission_request_for_showing_baby_picture_ok_button)
                                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                                @Override
                                                                public void onClick(@NonNull MaterialDialog dialog,
                                                                                    @NonNull DialogAction which) {
                                                                    String[] permissionsYetToBeRequested = PermissionUtilities.getUnsatisfiedPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE");
                                                                    // Requests only the permissions still missing. If
                                                                    // none are missing, the button just closes the
                                                                    // dialog.
                                                                    if (permissionsYetToBeRequested != null && permissionsYetToBeRequested.length != 0) {
                                                                        ActivityCompat.requestPermissions(mainActivity, permissionsYetToBeRequested,
                                                                                213);
                                                                    }

                                                                    materialDialog.dismiss();
                                                                }
                                                            })
                                                            .build();
                                            materialDialog.show();
                                        } catch (MaterialDialog.DialogException exception) {
                                            LoggingUtilities.LogError("MainActivity acceptable error",
                                                    Log.getStackTraceString(exception));
                                        }
                                    }
                                });


                            } else {
                                mainThreadHandler.post(new RunnableBull() {
                                    @Override
                                    public void run() {
                                        if (contextStillExists()) {
                                            String Thumbnail =
                                                    PictureUtilities.addSuffixToFileNameWithPathIncluded("-96dp",
                                                            activeBabyPictureUri,
                                                            "thumbnails");
                                            // If the thumbnail is missing, thumbnails are built
                                            // and the full picture is shown this time. Otherwise
                                            // the 96dp thumbnail path is shown.
                                            if (!PictureUtilities.fileExists(Thumbnail)) {
                                                PictureUtilities.makeBabyPictureThumbnails(activeBabyPictureUri,
                                                        getSollaNiaApplication(), true);
                                                updateBabyPictureDisplay(activeBabyPictureUri);
                                            } else {
                                                updateBabyPictureDisplay(PictureUtilities.addSuffixToFileNameWithPathIncluded(
                                                        "-96dp", activeBabyPictureUri,
                                                        "thumbnails"));
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Code 213 comes from the toolbar picture dialog and repeats the thumbnail logic, using the
     * activeBabyPictureUri stored earlier. Code 233 comes from onBabyPictureChangeInitiatedFlow:
     * with storage granted the picker opens, camera use depends on its own grant, and the returned
     * URI is stored for handleAddBabyPictureRequest.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Storage permission for showing the baby picture.
            case 213:
                if( PermissionUtilities.isPermissionAwarded(context, "android.permission.WRITE_EXTERNAL_STORAGE") ) {
                    if( contextStillExists() ) {
                        String Thumbnail = PictureUtilities.addSuffixToFileNameWithPathIncluded("-96dp",
                                activeBabyPictureUri, "thumbnails");
                        if (!PictureUtilities.fileExists(Thumbnail)) {
                            PictureUtilities.makeBabyPictureThumbnails(activeBabyPictureUri,
                                    getSollaNiaApplication(), true);
                            updateBabyPictureDisplay(activeBabyPictureUri);
                        } else {
                            updateBabyPictureDisplay(PictureUtilities.addSuffixToFileNameWithPathIncluded(
                                    "-96dp", activeBabyPictureUri,
                                    "thumbnails"));
                        }
                    }
                }

                break;

            // Camera and storage permissions for changing the baby picture.
            case 233:
                // Computed from grantResults. It only decides whether the denial event below is
                // tracked.
                boolean permissionsAreGranted = PermissionUtilities.isEachRequestGranted(
                        grantResults, grantResults.length);

                if (PermissionUtilities.isPermissionAwarded(context,
                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    boolean isCameraPermissionGranted = PermissionUtilities.
                            isPermissionAwarded(context, "android.permission.CAMERA");
                    sharedPreferencesUtilities.setLastPictureTakenUri(PictureUtilities.startOpenImageBottomSheet(getPackageManager(), getResources(), mainActivity, isCameraPermissionGranted, true));
                } else {
                    // Without storage access the picker is not opened, and a snackbar tells the
                    // user.
                    Snackbar.make(rootCoordinatorLayout,
                            getString(R.string.permission_denied_write_external_storage),
                            Snackbar.LENGTH_LONG).show();
                }

                if (!permissionsAreGranted) {
                    trackEvent("Baby Profile", "Picture Change Initiated Permissions Denied");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so the normal click handling can still
     * follow.
     */
    @OnLongClick(R.id.main_activity_toolbar_linear_layout)
    boolean onLongClickToolbar(){
        return false;
    }

    @OnClick(R.id.main_activity_toolbar_linear_layout)
    void onToolbarClick() {

    }

    /**
     * The toolbar uses the app's primary colour and an up arrow as the close icon. The fallback
     * opens the URI with a plain ACTION_VIEW intent (CustomTabUtilities).
     */
    public void startChromeTab(Uri uri) {
        CustomTabUtilities.startChromeTab(this, uri);
    }

    public void startChromeTab(String uriAsString) {
        startChromeTab(Uri.parse(uriAsString));
    }

    @Override
    public SollaNiaApplication getSollaNiaApplication() {
        return (SollaNiaApplication) getApplication();
    }

    /**
     * Queries the DAO only while the field is null. If the DAO also returns null, the next call
     * queries again.
     */
    public String getActiveBabyPictureUri() {
        if (activeBabyPictureUri == null) {
            activeBabyPictureUri = getBabyPictureDao().getActiveBabyProfilePictureLocation();
        }
        return activeBabyPictureUri;
    }

    public void setActiveBabyPictureUri(String pictureLocation) {
        this.activeBabyPictureUri = pictureLocation;
    }

    /**
     * pictureLocation must be non-null. A location starting with file: is first turned into a
     * plain path. The container is hidden whenever the file is missing, so a stale path removes
     * the avatar.
     */
    @Override
    public void updateBabyPictureDisplay(String pictureLocation) {

        if (pictureLocation.startsWith("file:")) {
            pictureLocation = FileUtilities.removeFilePrefixFromFileUri(pictureLocation);
        }

        if (FileUtilities.pictureExists(pictureLocation)) {

            ViewUtilities.assignRoundBabyPictureWithPicasso(new File(pictureLocation), context,
                    babyPictureView);
            babyPictureContainer.setVisibility(View.VISIBLE);
        } else {
            babyPictureContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the event in edit mode, started for a result with request code 25.
     */
    @Override
    public void onEventBannerItemClick(BabyEvent babyEvent) {
        startActivityForResult(EventActivityUtilities.makeBabyEventModifyingIntent(babyEvent, this,
                EventActivityUtilities.IntentAction.Edit), 25);
    }

    /**
     * Every resume refreshes the event list, pushes pending data up, pulls data down, and
     * recomputes the profile metrics and banner, all asynchronously. Purchase sync runs only when
     * it has not run lately, and its record is written before the sync is started.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Created on the first resume and then kept. Its getter returns null before that.
        if( summaryCardTimeSinceLastEventManager == null) {
            summaryCardTimeSinceLastEventManager = new SummaryCardTimeSinceLastEventManager(mainActivity);
        }

        // The system broadcast receiver (screen on/off, time tick) is registered once by the
        // application.
        OngoingNotificationService.forceUpdateOfNotificationUpdatingTask(context);

        assignFragmentsAndTheirListeners();

        asyncUpdateBabyEventListAndNotifyListeners();
        asyncSynchronizeDataUpstream();
        asyncSynchronizeDataDownstream();
        asyncAssignBabyMetrics();
        asyncUpdateActiveEventBannerContent();

        if( !getSharedPreferencesUtilities().hasUserSyncedPurchasesLately() ) {
            getSharedPreferencesUtilities().recordUserSyncedPurchasesDownwardsLately();
            AchatReceiver.synchronizeDownwardsPurchases(getSollaNiaApplication());
        }

        // A partner article opened from the wall may be followed by its newsletter offer.
        new ArticleVisitProcessor(mainActivity).onResume();
    }

    /**
     * Each lookup is cached once it succeeds, so after all three are set this call does no work.
     */
    private void assignFragmentsAndTheirListeners() {
        assignDashboardFragmentAndItsListeners();
        assignReportsFragment();
        assignProfileFragment();
    }

    public void asyncUpdateBabyEventListAndNotifyListeners() {
        getMultipleThreadExecutorService().execute(new RunnablePlane() {
            @Override
            public void run() {
                // Fetches at most 40 events of every type for the active baby, with no day filter.
                // The field is swapped and the listener notified on the main thread only.
                final List<BabyEvent> newbabyEventList = getBabyEventDao()
                        .getAllValidNonActiveBabyEvents(
                                /* eventTypeFilter */ EventType.AllEventsSpecialCase.getEncodedValue(),
                                /* numberOfRecords */ 40L,
                                /* dayFilter */ false,
                                /* currentBabyUuid */getActiveBabyUuid());
                mainThreadHandler.post(new RunnableCitrus() {
                    @Override
                    public void run() {
                        assignFragmentsAndTheirListeners();
                        babyEventList = newbabyEventList;
                        notifyBabyEventListModifiedListeners();
                    }
                });
            }
        });
    }

    /**
     * Notifies the single listener. Nothing happens until the dashboard has been cached.
     */
    private void notifyBabyEventListModifiedListeners() {
        if( babyEventListModifiedListener != null ) {
            babyEventListModifiedListener.onBabyEventListModification();
        }
    }

    /**
     * Calls synchronization services operations so that baby events can be sent to the backend.
     */
    private void asyncSynchronizeDataUpstream() {
        // The main version keeps no crash-or-bug table, so there is nothing of that kind to upload.
        safelySendBroadcast(BabyUploaderReceiver.makeIntent(context, "CheckIfBabiesNeedUploading"));
        safelySendBroadcast(BabyPictureReceiver.makeIntent(mainActivity, "UploadPicturesThatRequireUploading"));
        safelySendBroadcast(BabyEventUploadingBroadcastReceiver.makeIntent(context));
        safelySendBroadcast(DeviceBindingReceiver.makeIntentUploadNewDeviceBindings(this));
        safelySendBroadcast(FeedbackReceiver.makeIntent(context, "CheckIfFeedbacksNeedUploading"));
        safelySendBroadcast(DailyTipInteractionReceiver.makeIntent(context));
        // User synchronization is started by a direct static call, unlike the broadcasts around
        // it.
        UserSynchronizationReceiver.synchronizeUsers(context);
        safelySendBroadcast(BabyActivitySyncReceiver.makeUploadIntent(mainActivity));
    }

    /**
     * Calls synchronization services operations so that baby events can be received from the backend
     */
    private void asyncSynchronizeDataDownstream() {
        // Each download runs as a task on the application executor. It gets the active baby's UUID
        // and this class's simple name.
        getSollaNiaApplication().executeTask(new DownwardsSynchronizationTask(getSollaNiaApplication(),
                DownwardsSynchronizationTask.makeBabyEventSynchronizationDownstreamIntent(this,
                        getActiveBabyUuid(), getClass().getSimpleName())));
        getSollaNiaApplication().executeTask(new DownwardsSynchronizationTask(getSollaNiaApplication(),
                DownwardsSynchronizationTask.makeBabyPictureSynchronizationDownstreamIntent(
                        this, getActiveBabyUuid(), getClass().getSimpleName())));
        safelySendBroadcast(BabyActivitySyncReceiver.makeDownloadIntent(mainActivity));
        safelySendBroadcast(AdKeywordReceiver.makeIntentDownloadKeywords(mainActivity));
    }

    /**
     * Redirects the user to the initial flow if no baby is registered.
     */
    private void initializeAppIfNoBabyIsPresent() {

        // The count excludes deleted babies, so a store that holds only deleted babies also goes
        // back to onboarding. Before onboarding starts, the alarm switches are set to true and
        // TimeFeedReminders is set to 180.
        if (getBabyDao().countExcludingDeleted() <= 0) {
            // Reset the alarm preferences to their defaults.
            makePreferencesTrue("AlarmsMasterSwitch",
                    "FeedingAlarmsSwitch",
                    "SleepAlarmsSwitch",
                    "DiaperAlarmsSwitch",
                    "AlarmsLed");

            sharedPreferencesUtilities.writePreferences("TimeFeedReminders", 180);
            startActivity(OnboardingSplashActivity.makeIntent(this));
            finish();
        }
    }

    /**
     * Generates the device UUID if needed and requests a GCM token for this device.
     */
    private void handleGcmAndUuidIdentifiersAndShareWithBackend() {
        generateDeviceUuidIfNecessary();
        generateGcmToken();
    }

    /**
     * Generates a UUID to uniquely identify this device on the backend.
     */
    private void generateDeviceUuidIfNecessary() {
        String deviceUuidString = sharedPreferencesUtilities.getDeviceUuid();

        // An empty string counts as missing. Once a UUID is stored, it is kept across launches.
        if (deviceUuidString == null || deviceUuidString.isEmpty()) {
            sharedPreferencesUtilities.writePreferences("DeviceUuid",
                    UUID.randomUUID().toString());
        }
    }

    /**
     * Writes true under each key given. Called with no keys, it does nothing.
     */
    private void makePreferencesTrue(String... preferenceKeys) {

        for (String preferenceKey : preferenceKeys) {
            sharedPreferencesUtilities.writePreferences(preferenceKey, true);
        }
    }

    /* Receives the local broadcast coming from a broadcast receiver upon baby event download */
    @Override
    protected void onBabyEventReceivedBroadcast(Intent intent) {
        asyncUpdateActiveEventBannerContent();
    }

    /* Receives the local broadcast coming from a broadcast receiver upon baby picture download. */
    @Override
    public void onBabyPictureDownloadedBroadcast() {
        // The toolbar picture is refreshed right away. The profile and reports tabs follow about
        // 50 ms later on the main thread, each only if its page exists.
        updateBabyPictureCircleInToolbar();

        getSingleThreadAsyncUiExecutorService().execute(new RunnableFork() {
            @Override
            public void run() {
                if (contextStillExists()) {
                    try {
                        // Allow potential broadcast receivers to finish their operation.
                        Thread.sleep(50);
                        if (contextStillExists()) {
                            mainThreadHandler.post(new RunnableDaddy() {
                                @Override
                                public void run() {
                                    assignFragmentsAndTheirListeners();
                                    if (profileFragment != null) {
                                        profileFragment.setBabyPicture();
                                    }
                                    if (reportsFragment != null) {
                                        reportsFragment.updateBabyPictureDisplay(activeBabyPictureUri);
                                    }
                                }
                            });
                        }
                    } catch (Exception exception) {
                        LoggingUtilities.LogError("MainActivity", exception.toString());
                    }
                }
            }
        });
    }

    /**
     * A stored time later than now is replaced with 32. A negative stored value is replaced with
     * the current time. Any other value is kept; for example, a stored 5000 with now at 10000
     * stays 5000.
     */
    private void handleFirstLaunchTimeStamp() {

        Long firstLaunchTime = sharedPreferencesUtilities.getLongFromPreferences(
                "FirstLaunchTimeStamp");

        if( userHasRewindedTheClockTime(firstLaunchTime) ) {

            sharedPreferencesUtilities.writeLongToPreferences("FirstLaunchTimeStamp", 32L);
        } else if( firstLaunchTime < 0 ) {
            sharedPreferencesUtilities.writeLongToPreferences("FirstLaunchTimeStamp",
                    System.currentTimeMillis());
        }
    }

    private boolean userHasRewindedTheClockTime(Long firstLaunchTime) {
        return firstLaunchTime > System.currentTimeMillis();
    }

    private void askUserToRateAppIfRelevant() {
        // All six checks must pass. UserDislikesApp, written by the first rating dialog's negative
        // button, blocks this prompt permanently. rateAppIntent must already exist, which
        // assignConvenienceObjects ensures earlier in onCreate.
        if( userIsAnExperiencedSollaNia() &&
                IntentUtilities.canThisActivityBeResolved(rateAppIntent,  mainActivity) &&
                    !userHasPreviouslyRatedTheApp() &&
                        isDelayBetweenAppRatingRequestsPassed() &&
                            userIsCrashFreeLately() &&
                                !sharedPreferencesUtilities.getBooleanFromPreferences("UserDislikesApp") ){

                showFirstAppRateDialog();
        }
    }

    /* region TOOLBAR ACTION BUTTON BINDING */

    @OnClick(R.id.activity_main_ellipse_menu)
    void onMenuEllipseClick(View clickedView) {
        // A new popup is inflated on every tap, then items are hidden. Purchase is hidden when ad
        // removal is not offered for the selected baby's birth date; switch baby with fewer than
        // two babies; rating when the intent cannot resolve or userIsCrashFreeLately is false;
        // export when CSV export is not allowed. currentlySelectedBaby must be non-null.
        trackEvent("Action", "Toolbar ellipse click");
        initializeNewPopupMenu(clickedView);

        if( !AdvertisementUtilities.userShouldHaveOptionToBuyAdRemoval(sharedPreferencesUtilities,
                currentlySelectedBaby.dateOfBirthMillis) ) {
            setMenuItemInvisible(R.id.menu_item_purchase_awesome);
        }

        if( !userShouldGetChoiceToChangeBabies() ) {
            setMenuItemInvisible(R.id.menu_item_switch_baby);
        }

        if( !shouldAppRatingBeVisible() ) {
            setMenuItemInvisible(R.id.menu_item_rate_app);
        }

        if( !getSollaNiaApplication().getPermissionAuthority().isUserAllowedCsvExport() ) {
            setMenuItemInvisible(R.id.menu_item_export_data);
        }

        showMenu();
    }

    /**
     * Example: two stored babies, not counting deleted ones, give true; a single baby gives false.
     */
    private boolean userShouldGetChoiceToChangeBabies() {
        return getBabyDao().countExcludingDeleted() > 1;
    }

    /**
     * The ContextThemeWrapper applies R.style.PopupMenu to the menu. Item clicks come back to this
     * activity through onMenuItemClick.
     */
    private void initializeNewPopupMenu(View clickedView) {
        popupMenu = new PopupMenu(new ContextThemeWrapper(context, R.style.PopupMenu), clickedView);
        popupMenu.setOnMenuItemClickListener(this);    // to provide a callback when the item is selected
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_main_activity, popupMenu.getMenu());
    }

    private void showMenu() {
        popupMenu.show();
    }

    private void setMenuItemInvisible(int menuItemId) {
        popupMenu.getMenu().findItem(menuItemId).setVisible(false);
    }

    /**
     * Returns true for every handled item, and false after logging for anything else. Settings is
     * started for a result so that its restart request reaches onActivityResult. Export receives
     * this activity twice, as its context and as its ExportBabyDataCallback.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        boolean result = true;

        switch (item.getItemId()) {

            case R.id.menu_item_add_baby:
                startActivity(OnboardingActivity.makeIntent(context, false));
                break;

            case R.id.menu_item_switch_baby:
                displaySwitchBabyDialog();
                break;

            case R.id.menu_item_purchase_awesome:
                trackEvent("Action", "Toolbar ellipse purchase awesome version flow initiated");
                startActivity(AddEventActivity.makeIntentShowPurchaseDialog(activity));
                break;

            case R.id.menu_item_rate_app:
                trackEvent("Action", "Toolbar ellipse rate app");
                startActivity(rateAppIntent);
                break;

            case R.id.menu_item_send_feedback:
                trackEvent("Action", "Toolbar ellipse rate send feedback flow intiated");
                FeedbackUtilities.showFeedbackActivity(mainActivity);
                break;

            case R.id.menu_item_settings:
                startActivityForResult(SettingsMainActivity.makeIntent(context), REQUEST_CODE_EDIT_PROFILE);
                break;

            case R.id.menu_item_export_data:
                new ExportDataDelegate(this, getActiveBabyUuid(), this).showExportDataDialog();
                break;

            default:
                LoggingUtilities.LogError("Banana",
                        "Something went really wrong - unexpected item click in the menu");
                result = false;
                break;
        }
        return result;
    }

    /**
     * Starts the store purchase for the ad-free SKU with request code 10001 and the base class's
     * purchaseFinishedListener. Any failure is reported as a flow-breaking bug and shown as a
     * generic snackbar.
     */
    protected void launchPurchaseFlow(String userIdentifier) {
        try {
            playStoreHelper.launchPurchaseFlow(this,
                    Sku.AdFreeForever.getSkuString(), 10001,
                    purchaseFinishedListener, userIdentifier);

        } catch (Exception exception) {
            BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), exception, IssueType.Flowbreaking_bug);
            showGenericSnackbarError();
        }
    }
    /* endregion */

    /* region BABY MANAGEMENT */
    public void displaySwitchBabyDialog(){
        // The shown dialog is stored so that onBabySwitch can close it. This activity is passed as
        // the click handler.
        List<BabyListData> babyListDataList = getBabyPictureDao().getAllBabyNamesAndPictureLocations();
        setActiveMaterialDialog(
                DialogUtilities.showSwitchBabyMaterialDialog(context, babyListDataList, mainActivity));
    }

    @Override
    public void onBabySwitch(String babyUniqueIdentifier) {
        // The dialog is dismissed before the checks, so choosing the baby that is already active
        // just closes it. On a real switch, the DAO changes the active baby and the screen
        // restarts with CLEAR_TOP, so every tab reloads for the new baby.
        activeMaterialDialog.dismiss();

        if(getActiveBabyUuid() == null || getActiveBabyUuid().equals(babyUniqueIdentifier)) {
            // The selected baby is already the active one.
            return;
        }

        trackEvent("Action", "Baby Switch");

        getBabyDao().changeActiveBabyToThisOne(babyUniqueIdentifier);
        startActivity(makeIntentWithNewBabyFlow(context));
        finish();
    }

    public void setActiveMaterialDialog(MaterialDialog activeMaterialDialog) {
        this.activeMaterialDialog = activeMaterialDialog;
    }

    /* endregion */

    /* region INAPP BILLING */

    @Override
    protected void handlePurchase(Purchase purchase) {
        // After the base handling, only the ad-free SKU is handled here: it sets the in-memory
        // flag and two preferences, then thanks the user. Any other SKU stops after the base
        // handling.
        super.handlePurchase(purchase);

        if( purchase.getSku().equals(Sku.AdFreeForever.getSkuString())) {
            userHasPurchasedAdFreePackage = true;
            sharedPreferencesUtilities.writePreferences(
                    "AdFreePackagePurchased", true);
            sharedPreferencesUtilities.writePreferences(
                    "UserMadeAtLeastOnePurchase", true);

            Log.d("BaseActivityWithService", "SKU_AD_FREE_FOREVER purchased.");

            displayAdPurchasedThankYouDialog();
        }
    }

    private void displayAdPurchasedThankYouDialog(){
        new MaterialDialog.Builder(context)
                .positiveText(R.string.purchase_confirmation_dialog_positive_button)
                .title(R.string.purchase_confirmation_dialog_title)
                .content(R.string.purchase_confirmation_dialog_content)
                .show();
    }

    /* endregion */

    /* region UX */
    private void setCurrentViewPagerItem(int viewPagerPosition) {
        viewPager.setCurrentItem(viewPagerPosition);
    }

    /**
     * Assigns the dashboard fragment and registers it as the baby event list listener.
     */
    private void assignDashboardFragmentAndItsListeners() {
        // Runs only while the field is null. Any exception from the lookup or the cast is ignored,
        // leaving the field null so a later call retries. The dashboard also becomes the only
        // event-list listener.
        if( dashboardFragment == null ){
            try {
                dashboardFragment = (DashboardFragment) viewPager.getActiveFragment(
                        getSupportFragmentManager(), TabManager.INPUT_FRAGMENT_POSITION);
                babyEventListModifiedListener = dashboardFragment;
            } catch (Exception ignored){}
        }
    }

    private void assignReportsFragment() {

        // Same caching pattern as the dashboard lookup, applied to the reports page at position 1.
        if( reportsFragment == null ){
            try {
                reportsFragment = (ReportsFragment) viewPager.getActiveFragment(
                        getSupportFragmentManager(), TabManager.REPORTS_FRAGMENT_POSITION);
            } catch (Exception ignored){}
        }
    }

    private void assignProfileFragment() {

        // Same caching pattern, applied to the profile page at position 2.
        if( profileFragment == null){
            try{
                profileFragment = (ProfileFragment) viewPager.getActiveFragment(
                        getSupportFragmentManager(), TabManager.SETTINGS_FRAGMENT_POSITION);
            } catch (Exception ignored){}
        }
    }
    /* endregion */

    /* region INITIALIZATION */

    private void handleHomeScreenLaunchCount(){
        // Counts only the intents that IntentUtilities treats as home-screen launches. The stored
        // value is the launchCount field plus one.
        if( IntentUtilities.intentIsAHomescreenLaunch(getIntent()) ) {

            sharedPreferencesUtilities.writeLongToPreferences("LaunchCount", launchCount + 1);
        }
    }

    /**
     * Must run after initViewPager, because the adapter is read back from the pager. The cast also
     * accepts null when no adapter has been set.
     */
    private void assignConvenienceObjects() {
        resources = getResources();
        displayMetrics = resources.getDisplayMetrics();
        mainActivity = this;
        baseTabAdapter = (BaseTabAdapter)getViewPager().getAdapter();
        packageName = getApplicationContext().getPackageName();

        if( fragmentManager == null )
            fragmentManager = mainActivity.getSupportFragmentManager();

        rateAppIntent = IntentUtilities.createRateIntent(packageName);
    }

    /**
     * Both buttons write UserSawAdExplanation so that onCreate stops showing this dialog. Positive
     * also opens the purchase dialog through AddEventActivity. Exceptions from building or showing
     * the dialog are swallowed.
     */
    private void showAdRationaleDialog() {
        try {
            new MaterialDialog.Builder(context)
                    .title(R.string.ad_presence_rationale_title)
                    .content(R.string.ad_presence_rationale_content)
                    .positiveText(R.string.ad_presence_rationale_positive)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            trackEvent("Action", "Remove ads flow started - rationale dialog");
                            sharedPreferencesUtilities.writePreferences("UserSawAdExplanation", true);
                            startActivity(AddEventActivity.makeIntentShowPurchaseDialog(activity));
                        }
                    }).negativeText(R.string.ad_presence_rationale_negative)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            sharedPreferencesUtilities.writePreferences("UserSawAdExplanation", true);
                        }
                    }).show();
        } catch (Exception e){
        }
    }

    /**
     * The menu item checks only two of the prompt's conditions, so it can stay visible after the
     * user has rated or declined.
     */
    private boolean shouldAppRatingBeVisible() {
        return IntentUtilities.canThisActivityBeResolved(rateAppIntent, mainActivity) &&
                userIsCrashFreeLately();
    }
    /* endregion */

    /* region HELPERS */

    protected void alert(String message) {

        // A plain framework dialog whose single OK button only closes it. The message is also
        // written to the debug log.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNeutralButton("OK", null);

        Log.d("BaseActivityWithService", "Showing alert dialog: " + message);

        builder.create().show();
    }

    protected void updateUiForPurchase(Inventory inventory) {
    }

    /* endregion */

    @Override
    protected void onCurrentBabyModification(Baby baby) {
        // Rebuilds the tab titles so a renamed baby appears at once, then reapplies the icons and
        // title for the current tab.
        tabIconList = assignTabIconListContent();
        setSelectedTabVisuals(viewPager.getCurrentItem());
    }

    /**
     * Entry order must match TabManager positions 0, 1, 2 and 3. The title is the name, then the
     * particle, a space and the tab word, with an extra leading space before the particle when the
     * default locale is not English. Example with a baby named X and particle P: "XP Dashboard" in
     * English, "X P Dashboard" otherwise. The forum is not the baby's, so its title is the forum's
     * name alone. getActiveBaby() must be non-null.
     */
    private ArrayList<TabIconsAndTitle> assignTabIconListContent() {
        String actionBarTitle = getString(R.string.main_activity_action_bar_title_genetive_particle);
        // Compares the default locale's three-letter language code, such as eng, so every
        // non-English locale gets the extra space.
        if (!Locale.getDefault().getISO3Language().toLowerCase().equals("eng")) {
            actionBarTitle = " " + actionBarTitle;
        }
        ArrayList<TabIconsAndTitle> tabIconsAndTitles = new ArrayList<>();


        tabIconsAndTitles.add(new TabIconsAndTitle(R.drawable.ic_nav_dashboard_active,
                R.drawable.apps, getActiveBaby().
                getBabyName() + actionBarTitle + " " +
                getString(R.string.main_activity_action_bar_title_dashboard)));

        tabIconsAndTitles.add(new TabIconsAndTitle(R.drawable.ic_nav_chart_active,
                R.drawable.ic_nav_chart, getActiveBaby().
                getBabyName() + actionBarTitle + " " +
                getString(R.string.main_activity_action_bar_title_reports)));

        tabIconsAndTitles.add(new TabIconsAndTitle(R.drawable.ic_nav_profile_active,
                R.drawable.ic_nav_profile, getActiveBaby().
                getBabyName() + actionBarTitle + " " +
                getString(R.string.main_activity_action_bar_title_profile)));

        tabIconsAndTitles.add(new TabIconsAndTitle(R.drawable.ic_nav_forum_active,
                R.drawable.ic_nav_forum,
                getString(R.string.main_activity_action_bar_title_forum)));
        return tabIconsAndTitles;
    }

    /**
     * Does nothing without an active baby. An existing adapter is reused. The selected visuals
     * start on the dashboard position.
     */
    private void initViewPager() {

        if (getActiveBaby() != null) {

            tabIconList = assignTabIconListContent();

            if( baseTabAdapter == null )
                baseTabAdapter = new BaseTabAdapter(this, tabIconList);

            viewPager.setAdapter(baseTabAdapter);
            viewPager.setOffscreenPageLimit(0);
            initSlidingTabs();
            registerViewPagerOnPageChangeListener();
            setSelectedTabVisuals(TabManager.INPUT_FRAGMENT_POSITION);
        }
    }

    private void registerViewPagerOnPageChangeListener() {
        // While one of the first two pages is scrolling, the dashboard's elastic bar is snapped so
        // it does not stay mid-transition. Selecting a page tracks it by its simple class name and
        // updates the icons and title.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if( position < 2 && dashboardFragment != null
                        && dashboardFragment.getElasticBarManager() != null ){

                    dashboardFragment.getElasticBarManager().softSnapIfViewIsInTransition();
                }
            }

            @Override
            public void onPageSelected(int position) {
                BaseTabAdapter baseTabAdapter = (BaseTabAdapter) viewPager.getAdapter();
                String fragmentClass = baseTabAdapter.getItem(position).getClass().toString();

                // Remove the package name from the fragment name while preserving the type.
                fragmentClass = fragmentClass.substring(fragmentClass.lastIndexOf(".") + 1);
                trackPageView(fragmentClass);
                setSelectedTabVisuals(position);
            }
        });
    }

    /**
     * profileFragment must be non-null, because the new date is shown there at once. Off the main
     * thread, the baby is updated, saved and marked for upload, and an upload check is broadcast.
     * The age text is refreshed on the main thread, and metrics are reloaded because they include
     * the birth date. Background errors are only logged.
     */
    @Override
    public void onStartDatePicked(long chosenMillis) {
        assignProfileFragment();
        profileFragment.updateBabyBirthdate(chosenMillis);

        getSingleThreadAsyncUiExecutorService().execute(new RunnableGravity() {
            @Override
            public void run() {
                try {
                    setCurrentlySelectedBaby(BabyUtilities
                            .updateBabyBirthDate(getActiveBaby(), chosenMillis));

                    getBabyDao().saveOrUpdateBabyToDatabaseAndMarkItAsNeedingUploading(getActiveBaby());
                    
                    safelySendBroadcast(BabyUploaderReceiver.makeIntent(context, "CheckIfBabiesNeedUploading"));

                    mainThreadHandler.post(new RunnableHospital() {
                        @Override
                        public void run() {
                            if (profileFragment != null) {
                                profileFragment.updateBabyAgeTextView();
                            }
                        }
                    });
                    asyncAssignBabyMetrics();

                } catch (Exception e) {
                    LoggingUtilities.LogError("onStartDatePicked", Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    public void onStartTimePicked(long timeInMillis) {
        // Called but not needed.
    }

    /**
     * Walks every tab: the selected one gets its highlighted icon and sets the toolbar title, and
     * the others get their dimmed icon. Example with four tabs and position 1: tab 1 is
     * highlighted and tabs 0, 2 and 3 are dimmed. tabIconList must be built and the tab strip
     * populated.
     */
    private void setSelectedTabVisuals(int positionOfHighlightedTab) {

        int counter = 0;
        while (counter <= tabIconList.size() -1 ){

            if (counter == positionOfHighlightedTab) {
                getTabIcon(positionOfHighlightedTab).setBackgroundResource(
                        tabIconList.get(positionOfHighlightedTab).getHighlightedIcon());
                setToolbarTitle(positionOfHighlightedTab);

            } else {
                getTabIcon(counter).setBackgroundResource(
                        tabIconList.get(counter).getDimmedIcon());
            }
            counter++;
        }
    }

    private void setToolbarTitle(int positionOfHighlightedTab){
        // Uses the precomputed tab title from tabIconList.
        getSupportActionBar().setTitle(tabIconList.get(positionOfHighlightedTab).getTabTitle());
        // The forum's topic picker belongs to the forum tab alone.
        changeContainer.setVisibility(positionOfHighlightedTab == TabManager.FORUM_FRAGMENT_POSITION
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Each tab strip child is a LinearLayout whose first child is cast to ImageView, so the tab
     * layout must keep the icon first.
     */
    private ImageView getTabIcon(int positionInTabStrip) {
        return (ImageView) ((LinearLayout)slidingTabLayout.getTabStrip()
                .getChildAt(positionInTabStrip)).getChildAt(0);
    }

    @Override
    @NonNull
    protected String getScreenNameForTracking() {
        return null;
    }

    /**
     * Positions 0 to 3 must follow the order of the entries in assignTabIconListContent.
     */
    public interface TabManager {
        int MEDICAL_FRAGMENT_POSITION = 3;
        int FORUM_FRAGMENT_POSITION = 3;
        int INPUT_FRAGMENT_POSITION = 0;
        int REPORTS_FRAGMENT_POSITION = 1;
        int SETTINGS_FRAGMENT_POSITION = 2;
        int MILESTONES_FRAGMENT_POSITION = -22;
    }

    private void initSlidingTabs() {

        // setViewPager is called last, after the custom tab view and the colourizer are
        // configured. Every position gets the same indicator colour.
        slidingTabLayout.setCustomTabView(R.layout.component_tab_image_layout, R.id.tab_name_img);

        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.selected_tab_indicator);
            }
        });

        slidingTabLayout.setViewPager(viewPager);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public List<BabyEvent> getBabyEventList() {
        return babyEventList;
    }

    /* region GOOGLE CLOUD MESSAGING */
    private void generateGcmToken() {
        // Starts the registration job only while SentTokenToServer is false. Otherwise it only
        // logs.
        if (!sharedPreferencesUtilities.getBooleanFromPreferences(
                "SentTokenToServer")) {
            Intent serviceIntent = GcmRegistrationIntentService.makeIntent(this);
            startJobIntentService(GcmRegistrationIntentService.class, serviceIntent);
        } else {
            LoggingUtilities.DiscreteLog("GCM",
                    "No need to fetch the GCM again because PreferenceKeys.GCM_TOKEN_WAS_SENT_TO_SOLLANIA_SERVER = " +
                            sharedPreferencesUtilities.getBooleanFromPreferences(
                                    "SentTokenToServer"));
        }
    }
    /* endregion */

    /* region UI TRACKING & CALLBACKS */

    public int getDailyTipToDisplay() {
        return dailyTipToDisplay;
    }

    @Override
    public ActiveEventBannerManager getActiveEventBannerManager() {
        return activeEventBannerManager;
    }

    public ChartHelperFactory getChartHelperFactory() {
        return chartHelperFactory;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onBabyPictureChangeInitiatedFlow(){
        // Below Android M, or when every needed permission is held, the picker opens directly with
        // the camera allowed. Otherwise only the missing permissions are requested with code 233,
        // and onRequestPermissionsResult continues the flow. The returned URI is stored for
        // handleAddBabyPictureRequest.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  &&
                !PermissionUtilities.isEachPermissionGrantedForCameraPictureTaking(context) ) {

            String[] cameraAndWriteToExternalStoragePermissions =
                    PermissionUtilities.getUnsatisfiedPermissions(context, "android.permission.CAMERA",
                            "android.permission.WRITE_EXTERNAL_STORAGE");
            requestPermissions(cameraAndWriteToExternalStoragePermissions, 233);

        } else {
            sharedPreferencesUtilities.setLastPictureTakenUri(
                    PictureUtilities.startOpenImageBottomSheet(getPackageManager(), getResources(), mainActivity, true, true));
        }
    }

    @OnClick(R.id.activity_main_baby_picture_container)
    public void onBabyAvatarPictureClick(){
        // A tap on the avatar opens the switch dialog only when more than one baby exists.
        // Otherwise it does nothing.
        if( userShouldGetChoiceToChangeBabies() ) {
            displaySwitchBabyDialog();
        }
    }

    public SummaryCardTimeSinceLastEventManager getSummaryCardTimeSinceLastEventManager() {
        return summaryCardTimeSinceLastEventManager;
    }

    public LinearLayout getChangeContainer() {
        return changeContainer;
    }

    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    /* endregion */
}
