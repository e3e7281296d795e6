/*
 * Runs the main settings screen. Each onResume reloads the preference switches, the
 * sponsored-content row, the account row, the metrics sample line and the feeding-link subtext
 * from shared preferences and the user DAO, so changes made on a sub-screen appear on return. Taps
 * on a preference row flip that row's switch from code and write a flag. Navigation rows start
 * sub-screens with a slide transition. A result code from the baby list is passed back to this
 * screen's caller, and every tenth toolbar tap queues a downward event sync for every baby.
 */
package veltarex.sollania.activities.settings;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;

import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.activities.onboarding.SocialConnectActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.cloudmessaging.DownwardsSynchronizationTask;
import veltarex.sollania.feedback.FeedbackUtilities;
import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.customtabs.CustomTabUtilities;
import veltarex.sollania.sharedcomponents.wall.cards.articles.Gender;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.utilities.DateUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsMainActivity extends BaseActivity {
    /**
     * This request code is used only when launching the baby list, and it is the one request code
     * that onActivityResult checks itself.
     */
    public static final int REQUEST_CODE_EDIT_BABY = 29;

    @BindView(R.id.settings_main_root_layout)
    LinearLayout rootLayout;

    @BindView(R.id.settings_main_scrollview)
    ScrollView scrollView;

    @BindView(R.id.settings_main_connect_facebook_container)
    LinearLayout facebookConnectContainer;
    @BindView(R.id.settings_main_connected_as_container)
    LinearLayout connectedAsContainer;
    @BindView(R.id.settings_main_connected_as_content)
    TextView connectedAsContent;
    @BindView(R.id.settings_main_metrics_text)
    TextView metricsText;

    @BindView(R.id.preferences_link_feedings_subtext)
    TextView linkFeedingsSubtext;

    @BindView(R.id.preferences_summary_card_master_switch_container)
    LinearLayout summaryCardMasterSwitchContainer;
    @BindView(R.id.preferences_summary_card_master_switch)
    Switch summaryCardMasterSwitch;

    @BindView(R.id.preferences_active_event_master_switch_container)
    LinearLayout activeEventNotificationMasterSwitchContainer;
    @BindView(R.id.preferences_active_event_notifications_switch)
    Switch activeEventNotificationMasterSwitch;

    @BindView(R.id.preferences_show_sponsored_content_container)
    LinearLayout showSponsoredContentContainer;
    @BindView(R.id.preferences_show_sponsored_content_switch)
    Switch showSponsoredContentSwitch;

    @BindView(R.id.preferences_show_sync_notification_container)
    LinearLayout showSyncNotificationsContainer;
    @BindView(R.id.preferences_show_sync_notification_switch)
    Switch showSyncNotificationsSwitch;

    /**
     * When set, this manager receives every activity result before the screen's own check runs.
     */
    CallbackManager facebookCallbackManager;

    /**
     * Counts toolbar taps for the life of this activity instance and is never reset. As a result
     * the sync in onToolbarClick fires on taps 10, 20, 30 and so on.
     */
    int toolbarClicks;

    public static Intent makeIntent(Context context) {
        return new Intent(context, SettingsMainActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_main;
    }

    @OnClick(R.id.settings_main_baby_details_container)
    void onBabyDetailsClick() {
        // With zero or one non-deleted baby there is no list to choose from, so the details screen
        // opens directly for the active baby. Only the list path is started for a result, so only
        // that path can report back through REQUEST_CODE_EDIT_BABY.
        if (getBabyDao().countExcludingDeleted() <= 1) {
            //Launch directly to the baby's details
            startActivity(SettingsBabyDetailsActivity.makeIntent(
                    context,
                    getBabyDao().getActiveBaby().getBabyUniqueIdentifier()));
            // overridePendingTransition only affects the launch it directly follows, which is why
            // it is called right after each start.
            initiateTransitionToSubscreen();
        } else {
            //Launch to baby list screen if more than one baby
            startActivityForResult(SettingsBabyListActivity.makeIntent(context), REQUEST_CODE_EDIT_BABY);
            initiateTransitionToSubscreen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // return it for setting the title and the up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.activity_settings_toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume() {
        //Re-enable the scroll bar on the main thread after a 500ms delay on a background thread
        getMultipleThreadExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                // The wait happens on an executor thread so the UI thread stays free. An interrupt
                // only cuts the wait short, and the post below still happens.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // View calls must run on the UI thread, so the change is posted through
                // mainThreadHandler. This undoes the scroll-bar hiding in onConnectedAsClick about
                // 500 ms after any resume.
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setVerticalScrollBarEnabled(true);
                    }
                });
            }
        });

        super.onResume();

        // Switch states are reloaded on every resume rather than once in onCreate, so values
        // changed while this screen was paused are shown.
        summaryCardMasterSwitch.setChecked(getSharedPreferencesUtilities().isSummaryCardEnabled());
        // The sponsored-content row appears only after an ad-free purchase. While the row is
        // hidden, its switch is not refreshed.
        if (getSharedPreferencesUtilities().hasUserPurchasedAnyAdFreeProduct()) {
            showSponsoredContentContainer.setVisibility(View.VISIBLE);
            showSponsoredContentSwitch.setChecked(getSharedPreferencesUtilities().isUserAllowingSponsoredContent());
        } else {
            showSponsoredContentContainer.setVisibility(View.GONE);
        }
        showSyncNotificationsSwitch.setChecked(getSharedPreferencesUtilities().isUserAllowingSyncNotificationsToBeShown());
        activeEventNotificationMasterSwitch.setChecked(getSharedPreferencesUtilities().isActiveEventNotificationEnabled());

        // A null active user shows the connect row; otherwise the connected-as row is shown with
        // the user's name.
        resolveWhichFacebookViewToShow(getUserDao().getActiveUser());
        defineTextForMetrics();
        updateLinkFeedSubtext();
    }

    @OnClick(R.id.preferences_link_feedings_container)
    void onLinkFeedingsContainer(){
        // Offers five fixed durations. Each label is built by getFeedLinkText, so the callback can
        // compare the tapped label against the same strings.
        new MaterialDialog.Builder(activity)
                .items(
                        new ArrayList<>(Arrays.asList(
                                getFeedLinkText(5),
                                getFeedLinkText(10),
                                getFeedLinkText(15),
                                getFeedLinkText(30),
                                getFeedLinkText(45))))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View v, int which, CharSequence text) {
                        // Without any selection text there is nothing to save.
                        if(text == null || text.length() == 0) return;

                        // The tapped label is mapped back to its minutes by rebuilding each label
                        // and comparing. For example, tapping the third item equals
                        // getFeedLinkText(15), so 15 is stored.
                        if(getFeedLinkText(5).equals(text)){
                            getSharedPreferencesUtilities().setFeedLinkMinutes(5);
                        } else if(getFeedLinkText(10).equals(text)){
                            getSharedPreferencesUtilities().setFeedLinkMinutes(10);
                        } else if(getFeedLinkText(15).equals(text)){
                            getSharedPreferencesUtilities().setFeedLinkMinutes(15);
                        } else if(getFeedLinkText(30).equals(text)){
                            getSharedPreferencesUtilities().setFeedLinkMinutes(30);
                        } else if(getFeedLinkText(45).equals(text)){
                            getSharedPreferencesUtilities().setFeedLinkMinutes(45);
                        }

                        // The subtext is refreshed here because closing a dialog does not trigger
                        // onResume.
                        updateLinkFeedSubtext();
                    }
                }).show();
    }

    public void updateLinkFeedSubtext(){
        // The stored minute value is shown whatever it is, even one outside the five dialog
        // choices.
        int feedLinkMinutes = getSharedPreferencesUtilities().getFeedLinkMinutes();
        linkFeedingsSubtext.setText(getFeedLinkText(feedLinkMinutes));
    }

    public String getFeedLinkText(int feedLinkMinutes){
        // The count selects the plural form of the minutes string and is also its format argument.
        // The result replaces every {} in the subtext template; for 30, the form chosen for 30 is
        // formatted with 30 and then substituted.
        return getString(R.string.activity_settings_link_feedings_subtext)
                .replace("{}", getResources().getQuantityString(R.plurals.time_minutes, feedLinkMinutes, feedLinkMinutes));
    }

    private void defineTextForMetrics() {
        // Builds a sample line in the current formats: a fixed December 31 date, a fixed time,
        // then the weight and length unit values, separated by ", ".
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(ViewUtilities.getDateFormattedString(
                getSharedPreferencesUtilities().getPreferredDateFormat(), DateUtilities.getDecember31()));
        stringBuilder.append(", ");
        // Only the exact pattern "h:mm aa" gets the 12-hour sample 3:40 PM. Any other stored
        // pattern shows 15:40.
        stringBuilder.append(
                getSharedPreferencesUtilities().getPreferredTimeFormat().equals("h:mm aa")
                        ? "3:40 PM"
                        : "15:40");
        stringBuilder.append(", ");
        // Both unit values are appended exactly as the database-encoded getters return them.
        stringBuilder.append(getSharedPreferencesUtilities().getDatabaseEncodedPreferredWeightUnit());
        stringBuilder.append(", ");
        stringBuilder.append(getSharedPreferencesUtilities().getDatabaseEncodedPreferredLengthUnit());

        metricsText.setText(stringBuilder.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (facebookCallbackManager != null) {
            // Every result goes to the callback manager, whatever its request code, whenever a
            // manager exists.
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // Only result 182 from the baby-list launch is passed on, so the caller receives 182 when
        // this screen finishes. Any other result leaves this screen's own result untouched.
        if (requestCode == REQUEST_CODE_EDIT_BABY && resultCode == 182) {
            //Pass the baby list result on to the caller
            setResult(182);
        }
    }

    @OnClick(R.id.settings_main_connect_facebook_container)
    void onFacebookConnectClick() {
        // Request code 154 has no branch in onActivityResult. Its result reaches only the callback
        // manager, and only if one is set.
        startActivityForResult(
                SocialConnectActivity.makeIntent(activity, SocialConnectActivity.SocialConnectSituation.EnterFromSettings)
                , 154);
    }

    @OnClick(R.id.settings_main_connected_as_container)
    void onConnectedAsClick() {
        // Hides the scroll bar while leaving for the account screen. onResume turns it back on
        // after returning.
        scrollView.setVerticalScrollBarEnabled(false);
        Intent intent = SettingsAccountActivity.makeIntent(context);
        // Request code 12131 also has no branch of its own in onActivityResult.
        startActivityForResult(intent, 12131);
        initiateTransitionToSubscreen();
    }

    private void initiateTransitionToSubscreen() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @OnClick(R.id.settings_main_give_feedback)
    void onFeedbackClick() {
        FeedbackUtilities.showFeedbackActivity(activity);
    }

    @Override
    public void onFacebookConnectionToSollaNiaServerSuccess() {
        LoggingUtilities.QuickLog("successfully synced with server");

        SollaNiaUser user = getUserDao().getActiveUser();

        // Any gender other than Male, including null, selects the female welcome text. The user's
        // full name replaces {} in the message.
        String welcomeText = Gender.Male.equals(user.getGender()) ?
                getString(R.string.settings_main_sso_connect_success_male) :
                getString(R.string.settings_main_sso_connect_success_female);

        Snackbar.make(rootLayout, welcomeText.replace("{}", user.getFullName()), Snackbar.LENGTH_LONG).show();

        // Switches from the connect row to the connected-as row right away instead of waiting for
        // the next resume.
        resolveWhichFacebookViewToShow(user);
    }

    @OnClick(R.id.settings_main_visit_website_container)
    public void onVisitWebsiteClick() {
        // The visit is tracked before the custom tab opens.
        trackEvent("Action", "Visit Baby Manager website from Settings");
        CustomTabUtilities.startChromeTab(activity, "http://app-blog.example/");
    }

    @OnClick(R.id.settings_main_share_baby_manager)
    public void onShareSollaNiaClick() {
        // Shares text built around the currently active baby.
        makeAndFireShareSollaNiaIntent(context, getBabyDao().getActiveBaby());
    }

    @OnClick(R.id.settings_main_metrics_container)
    public void onMetricsContainerClick() {
        Intent intent = SettingsMetricsActivity.makeIntent(context);
        startActivity(intent);
        // Started without a result. When the user comes back, onResume rebuilds the metrics sample
        // line.
        initiateTransitionToSubscreen();
    }

    @OnClick(R.id.settings_main_reminders_container)
    public void onRemindsContainerClick() {
        Intent intent = SettingsRemindersActivity.makeIntent(context);
        startActivity(intent);
        initiateTransitionToSubscreen();
    }

    private static void makeAndFireShareSollaNiaIntent(ContextWrapper context, Baby babyToBeShared) {
        // Only isBabyFemale() returning true selects the female text. In either case the baby's
        // name replaces {}.
        String shareText = babyToBeShared.isBabyFemale() == false ?
                context.getString(R.string.settings_main_share_baby_manager_intent_extra_text_male).replace("{}", babyToBeShared.getBabyName()) :
                context.getString(R.string.settings_main_share_baby_manager_intent_extra_text_female).replace("{}", babyToBeShared.getBabyName());

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.settings_main_share_baby_manager_intent_extra_subject));
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        // Wrapping the send intent in a chooser makes the user pick a target each time instead of
        // using a remembered default.
        context.startActivity(
                Intent.createChooser(sendIntent, context.getString(R.string.settings_main_share_baby_manager_intent_title)));
    }

    private void resolveWhichFacebookViewToShow(SollaNiaUser activeUser) {
        // With no active user, only the connect row is visible.
        if (activeUser == null) {
            facebookConnectContainer.setVisibility(View.VISIBLE);
            connectedAsContainer.setVisibility(View.GONE);
        } else {
            // A null gender falls back to the male connected-as text, as Male does.
            String connectedAsText = (activeUser.getGender() == null || Gender.Male.equals(activeUser.getGender())) ?
                    getString(R.string.settings_main_connected_as_content_male) :
                    getString(R.string.settings_main_connected_as_content_female);
            connectedAsContent.setText(connectedAsText.replace("{}", activeUser.getFullName()));
            facebookConnectContainer.setVisibility(View.GONE);
            connectedAsContainer.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.preferences_summary_card_master_switch_container)
    void onSummaryCardMasterSwitchClick() {
        // Taps land on the container, so the switch is flipped from code and its current state
        // decides the direction. The stored flag is the inverse of the new checked state: turning
        // the switch off writes SummaryCardMasterSwitchDisabled as true.
        if (summaryCardMasterSwitch.isChecked()) {
            //If switch was previously on, we want to turn it off
            summaryCardMasterSwitch.setChecked(false);
            getSharedPreferencesUtilities().writePreferences("SummaryCardMasterSwitchDisabled", true);
        } else {
            //If switch was previously off, we have to turn it on
            summaryCardMasterSwitch.setChecked(true);
            getSharedPreferencesUtilities().writePreferences("SummaryCardMasterSwitchDisabled", false);
        }
    }

    @OnClick(R.id.preferences_show_sync_notification_container)
    void onShowSyncNotificationContainerClick() {
        // Same toggle pattern for the sync-notification switch, writing the
        // ShowSyncingNotifications key.
        if (showSyncNotificationsSwitch.isChecked()) {
            //If switch was previously on, we want to turn it off
            showSyncNotificationsSwitch.setChecked(false);
            getSharedPreferencesUtilities().writePreferences("ShowSyncingNotifications", true);
        } else {
            //If switch was previously off, we have to turn it on
            showSyncNotificationsSwitch.setChecked(true);
            getSharedPreferencesUtilities().writePreferences("ShowSyncingNotifications", false);
        }
    }

    @OnClick(R.id.preferences_active_event_master_switch_container)
    void onActiveEventNotificationMasterSwitchClick() {
        // Same toggle pattern: ActiveEventNotificationSwitchDisabled is written as true when the
        // switch goes off and false when it goes on.
        if (activeEventNotificationMasterSwitch.isChecked()) {
            //If switch was previously on, we want to turn it off
            activeEventNotificationMasterSwitch.setChecked(false);
            getSharedPreferencesUtilities().writePreferences("ActiveEventNotificationSwitchDisabled", true);
        } else {
            //If switch was previously off, we have to turn it on
            activeEventNotificationMasterSwitch.setChecked(true);
            getSharedPreferencesUtilities().writePreferences("ActiveEventNotificationSwitchDisabled", false);
        }
    }


    @OnClick(R.id.preferences_show_sponsored_content_container)
    void onShowSponsoredContentClick() {
        // Same toggle pattern for the sponsored-content switch, whose row onResume shows only
        // after an ad-free purchase.
        if (showSponsoredContentSwitch.isChecked()) {
            //If switch was previously on, we want to turn it off
            showSponsoredContentSwitch.setChecked(false);
            getSharedPreferencesUtilities().writePreferences("ShowSponsoredContentSwitchDisabled", true);
        } else {
            //If switch was previously off, we have to turn it on
            showSponsoredContentSwitch.setChecked(true);
            getSharedPreferencesUtilities().writePreferences("ShowSponsoredContentSwitchDisabled", false);
        }
    }

    @OnLongClick(R.id.activity_toolbar)
    boolean onToolbarLongClick(){
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @OnClick(R.id.activity_toolbar)
    void onToolbarClick(){
        toolbarClicks++;
        // Fires on each multiple of ten of the running tap count: taps 10 and 20 trigger it, tap
        // 15 does not.
        if(toolbarClicks%10 == 0){
            Snackbar.make(rootLayout, "Triggering baby event syncing for all babies", Snackbar.LENGTH_LONG).show();
            // Queues one DownwardsSynchronizationTask for each baby that getAllBabies returns,
            // passing this class's simple name into its intent.
            for(Baby baby : getBabyDao().getAllBabies()){
                getSollaNiaApplication().executeTask(new DownwardsSynchronizationTask(getSollaNiaApplication(), DownwardsSynchronizationTask.makeBabyEventSynchronizationDownstreamIntent(activity, baby.getBabyUniqueIdentifier(), SettingsMainActivity.class.getSimpleName())));
            }
        }
    }
}
