/*
 * Robolectric tests start the main screen with a saved baby and check its tabs and titles, its
 * ellipse menu actions, the baby switch dialog, forum results and the intents that choose the
 * first tab. Helpers save a baby as the only active one, start the screen, idle the main looper
 * after clicks, and build the expected tab title for a baby named Ana. Started screens and their
 * results are read and delivered through the activity shadow. Private fields, such as the popup
 * menu and the forum wall items, are read by reflection.
 */
package veltarex.sollania.activities.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.activities.addevent.AddEventActivity;
import veltarex.sollania.activities.feedback.FeedbackActivity;
import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardFragment;
import veltarex.sollania.activities.main.tabs.forumfragment.BaseForumActivity;
import veltarex.sollania.activities.main.tabs.forumfragment.ForumAddThreadActivity;
import veltarex.sollania.activities.main.tabs.forumfragment.ForumFragment;
import veltarex.sollania.activities.onboarding.OnboardingActivity;
import veltarex.sollania.activities.purchase.PurchaseAwesomeActivity;
import veltarex.sollania.activities.settings.SettingsMainActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.constants.C;
import veltarex.sollania.social.Forum.ForumTopicDTO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen with a baby: its tabs, its menu, the licence check that closes it, and the
 * forum results it passes on. The licence stand-in refuses, so every test acts behind a screen
 * that is already finishing.
 */
public class MainActivityTest extends SollaNiaTestCase {

    /**
     * Saves the baby and makes it the only active baby, so in a test that adds two babies the
     * second one is active at start.
     */
    static Baby addBaby(String name, String sex) {
        Baby baby = new Baby(name, sex, System.currentTimeMillis() - 30 * C.TimeInMillis.DAY,
                System.currentTimeMillis(), false);
        application().getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(baby);
        return baby;
    }

    private static MainActivity startMain() {
        // setup runs the activity through create, start and resume, so the tabs and the menu exist
        // when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; ButterKnife takes the next tap only once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Builds the title from the baby name, the genitive particle string, a space and the tab word.
     * The name Ana is fixed, so only tests that add Ana can use it.
     */
    private static String title(MainActivity main, int tabWord) {
        return "Ana" + main.getString(R.string.main_activity_action_bar_title_genetive_particle) + " "
                + main.getString(tabWord);
    }

    @Test
    public void opensOnItsFourTabsWithTheBabysNameInTheTitles() {
        addBaby("Ana", "F");
        MainActivity main = startMain();

        // The pager adapter and the tab strip both hold four entries, one per tab.
        assertEquals(4, main.getViewPager().getAdapter().getCount());
        assertEquals(4, main.slidingTabLayout.getTabStrip().getChildCount());
        assertEquals(title(main, R.string.main_activity_action_bar_title_dashboard), main.getSupportActionBar().getTitle());
        assertTrue(main.viewPager.getActiveFragment(main.getSupportFragmentManager(), 0) instanceof DashboardFragment);
        // The change container is hidden on the dashboard and becomes visible once the forum tab
        // is chosen.
        assertEquals(View.GONE, main.getChangeContainer().getVisibility());

        click(main.slidingTabLayout.getTabStrip().getChildAt(MainActivity.TabManager.REPORTS_FRAGMENT_POSITION));
        // The reports tab is the pager's second page, index 1.
        assertEquals(1, main.getViewPager().getCurrentItem());
        assertEquals(title(main, R.string.main_activity_action_bar_title_reports), main.getSupportActionBar().getTitle());

        click(main.slidingTabLayout.getTabStrip().getChildAt(MainActivity.TabManager.SETTINGS_FRAGMENT_POSITION));
        assertEquals(title(main, R.string.main_activity_action_bar_title_profile), main.getSupportActionBar().getTitle());

        click(main.slidingTabLayout.getTabStrip().getChildAt(MainActivity.TabManager.FORUM_FRAGMENT_POSITION));
        // The forum title is the plain forum word, with no baby name.
        assertEquals(main.getString(R.string.main_activity_action_bar_title_forum), main.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, main.getChangeContainer().getVisibility());
    }

    @Test
    public void theLicenceCheckClosesTheScreenAtEveryStart() {
        addBaby("Ana", "F");
        // The screen is started twice in a row, so the check runs on each start and not just the
        // first.
        for (int start = 0; start < 2; start++) {
            MainActivity main = startMain();
            // A baby is there, so nothing but the refused licence closes the screen.
            assertTrue(main.isFinishing());
            // No screen is started on the way out.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    /** Opens the ellipse menu as the user does and returns the menu it shows. */
    private static Menu openMenu(MainActivity main) throws Exception {
        // click idles the looper, so the popup is built before popupMenu is read by reflection.
        click(main.ellipseMenu);
        Field popup = MainActivity.class.getDeclaredField("popupMenu");
        popup.setAccessible(true);
        return ((PopupMenu) popup.get(main)).getMenu();
    }

    @Test
    public void theMenuOpensAddBabyRatingFeedbackAndSettings() throws Exception {
        addBaby("Ana", "F");
        MainActivity main = startMain();
        Menu menu = openMenu(main);
        // One baby: nothing to switch to.
        assertFalse(menu.findItem(R.id.menu_item_switch_baby).isVisible());

        main.onMenuItemClick(menu.findItem(R.id.menu_item_add_baby));
        Intent addBaby = shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), addBaby.getComponent().getClassName());
        // The default of true makes the check fail if the extra is missing: add baby must ask for
        // a baby that is not the first.
        assertFalse(addBaby.getBooleanExtra(OnboardingActivity.CREATE_FIRST_BABY, true));

        main.onMenuItemClick(menu.findItem(R.id.menu_item_rate_app));
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the store page for the app package through a view intent.
        assertEquals(Uri.parse("market://details?id=veltarex.sollania"), rate.getData());

        main.onMenuItemClick(menu.findItem(R.id.menu_item_send_feedback));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onMenuItemClick(menu.findItem(R.id.menu_item_settings));
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SettingsMainActivity.class.getName(), settings.getComponent().getClassName());
        // Settings asking for a restart gets a fresh main screen.
        shadowOf(main).receiveResult(settings, 182, null);
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Masking the flags checks that clear-top is set whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void thePurchaseFromTheMenuStaysUnpaid() throws Exception {
        addBaby("Ana", "F");
        MainActivity main = startMain();
        // The purchase item goes through the add-event screen, which opens the purchase offer for
        // a result.
        main.onMenuItemClick(openMenu(main).findItem(R.id.menu_item_purchase_awesome));
        AddEventActivity addEvent = Robolectric.buildActivity(AddEventActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Intent offer = shadowOf(addEvent).getNextStartedActivityForResult().intent;
        assertEquals(PurchaseAwesomeActivity.class.getName(), offer.getComponent().getClassName());

        PurchaseAwesomeActivity purchase = Robolectric.buildActivity(PurchaseAwesomeActivity.class, offer).setup().get();
        // click idles the looper, so the snackbar is present when it is looked up.
        click(purchase.findViewById(R.id.awesome_purchase_call_to_action_button_textview));
        // The billing stand-in is not connected: the user is told, and nothing is bought.
        TextView message = purchase.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(purchase.getString(R.string.activity_add_event_no_play_store_connection), message.getText().toString());
        assertFalse(purchase.isFinishing());
        assertFalse(application().getPermissionAuthority().hasUserPurchasedAnyAdFreeProduct());
        assertFalse(application().getPermissionAuthority().hasUserPurchasedAwesomeVersion());
        // Neither kind of purchase is recorded, and the purchase marker in the preferences stays
        // false.
        assertFalse(application().getSharedPreferencesUtilities().getBooleanFromPreferences("UserMadeAtLeastOnePurchase"));
    }

    @Test
    public void switchingBabiesChangesTheActiveBaby() throws Exception {
        Baby ana = addBaby("Ana", "F");
        Baby ben = addBaby("Ben", "M");
        MainActivity main = startMain();
        // Ben was added last, so he is the active baby at start.
        assertEquals(ben.getBabyUniqueIdentifier(), main.getActiveBabyUuid());

        Menu menu = openMenu(main);
        // With two babies the switch item is shown.
        assertTrue(menu.findItem(R.id.menu_item_switch_baby).isVisible());
        main.onMenuItemClick(menu.findItem(R.id.menu_item_switch_baby));
        idle();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getRecyclerView();
        // The dialog list is measured and laid out by hand so the RecyclerView creates its row
        // holders; without a layout, findViewHolderForAdapterPosition finds nothing.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Ana's row is taken from the order in which the baby DAO lists the babies, giving index 0
        // or 1.
        int anaRow = application().getBabyDao().getAllBabiesExcludingDeleted().get(0)
                .getBabyUniqueIdentifier().equals(ana.getBabyUniqueIdentifier()) ? 0 : 1;
        click(list.findViewHolderForAdapterPosition(anaRow).itemView);

        assertFalse(dialog.isShowing());
        assertEquals(ana.getBabyUniqueIdentifier(), application().getBabyDao().getActiveBabyUuid());
        // The switch ends with a fresh main screen being started.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForumResultReachesTheForumTab() throws Exception {
        addBaby("Ana", "F");
        MainActivity main = startMain();
        main.getViewPager().setCurrentItem(MainActivity.TabManager.FORUM_FRAGMENT_POSITION);
        // Idling lets the pager attach the forum fragment before it is looked up.
        idle();
        ForumFragment forum = (ForumFragment) main.viewPager.getActiveFragment(
                main.getSupportFragmentManager(), MainActivity.TabManager.FORUM_FRAGMENT_POSITION);
        assertNotNull(forum);

        // The forum starts its screens from the activity, so their results come to MainActivity.
        Intent addTopic = ForumAddThreadActivity.makeIntent(main);
        main.startActivityForResult(addTopic, 111);
        // Gson reads this lenient JSON, with unquoted names and single quotes, into a topic with
        // one post and no tags.
        ForumTopicDTO topic = new Gson().fromJson("{topicId: 7, userDisplayName: 'Eve', posts: [{postId: 1,"
                + " message: 'Hello', userDisplayName: 'Eve', postTime: 1}], tags: []}", ForumTopicDTO.class);
        // The result is delivered by hand through the shadow and carries the topic under the forum
        // result key.
        shadowOf(main).receiveResult(addTopic, Activity.RESULT_OK,
                new Intent().putExtra(BaseForumActivity.RESULT_FORUM_TOPIC, topic));
        idle();
        Field wallItems = ForumFragment.class.getDeclaredField("wallItems");
        wallItems.setAccessible(true);
        // wallItems is private and read by reflection; the fragment's list must now hold the
        // returned topic.
        assertTrue(((List<?>) wallItems.get(forum)).contains(topic));
    }

    @Test
    public void theStartIntentsPickTheTabAndTheFeedbackScreenAndLauncherStartsAreCounted() {
        addBaby("Ana", "F");
        MainActivity reports = Robolectric.buildActivity(MainActivity.class,
                MainActivity.makeIntentForReportsFragment(application(), null)).setup().get();
        assertEquals(MainActivity.TabManager.REPORTS_FRAGMENT_POSITION, reports.getViewPager().getCurrentItem());
        // A start from a tab intent is not counted as a launch.
        assertEquals(0L, (long) application().getSharedPreferencesUtilities().getLongFromPreferencesDefaultValueZero("LaunchCount"));

        MainActivity forum = Robolectric.buildActivity(MainActivity.class,
                MainActivity.makeIntentForForumFragment(application())).setup().get();
        assertEquals(MainActivity.TabManager.FORUM_FRAGMENT_POSITION, forum.getViewPager().getCurrentItem());
        // A new intent sent to a running screen switches its tab as well.
        forum.onNewIntent(MainActivity.makeIntentForReportsFragment(application(), null));
        assertEquals(MainActivity.TabManager.REPORTS_FRAGMENT_POSITION, forum.getViewPager().getCurrentItem());

        MainActivity share = Robolectric.buildActivity(MainActivity.class,
                MainActivity.makeIntentForProfileFragmentShareBabyDialog(application(), null)).setup().get();
        // Idling runs the main looper so the share dialog is shown before its title is read.
        idle();
        assertEquals(MainActivity.TabManager.SETTINGS_FRAGMENT_POSITION, share.getViewPager().getCurrentItem());
        assertEquals(share.getString(R.string.settings_email_share_dialog_title),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());

        MainActivity feedback = Robolectric.buildActivity(MainActivity.class,
                MainActivity.makeFeedbackIntent(application(), null)).setup().get();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(application(), MainActivity.class);
        Robolectric.buildActivity(MainActivity.class, launcher).setup();
        Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // The four starts from tab and feedback intents earlier in this test add nothing, so the
        // two launcher starts give a total of 2.
        assertEquals(2L, (long) application().getSharedPreferencesUtilities().getLongFromPreferencesDefaultValueZero("LaunchCount"));
    }
}
