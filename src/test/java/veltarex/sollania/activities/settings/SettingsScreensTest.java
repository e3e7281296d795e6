/*
 * Robolectric tests that drive the settings hub and its child screens, then check the screens
 * opened, the values shown and the state left in the DAOs and preferences. Each test first stores
 * a baby and sometimes a user, and only then builds the screen, because the screen reads that
 * state when it is set up. The helpers text, opens and pick wrap the usual tap, then read steps.
 * Confirmation dialogs are answered through latestDialog, so the tap that raises the dialog must
 * come before the positive button is pressed.
 */
package veltarex.sollania.activities.settings;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;

import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.activities.onboarding.OnboardingSplashActivity;
import veltarex.sollania.activities.onboarding.SocialConnectActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.preferences.PreferenceValues;
import veltarex.sollania.sharedcomponents.authentication.SocialNetwork;
import veltarex.sollania.sharedcomponents.wall.cards.articles.Gender;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static veltarex.sollania.activities.settings.SettingsFixtures.*;

/** The settings hub and the screens it opens. */
public class SettingsScreensTest extends SollaNiaTestCase {

    /**
     * The cast fails with a ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the row and returns the class of the screen it opened. */
    private static String opens(Activity screen, int rowId) throws Exception {
        click(screen.findViewById(rowId));
        // getNextStartedActivity takes the oldest started intent off the shadow's queue, so
        // consecutive calls check the screens in the order the rows were tapped. It throws a
        // NullPointerException if the tap started nothing.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Goes through the user DAO's make-only-active call, so any user stored earlier stops being
     * the active one and the hub and account screens show this one.
     */
    private static void saveActiveUser(Gender gender, SocialNetwork network) {
        SollaNiaUser user = new SollaNiaUser();
        user.setUserUuid("user-1");
        user.setFullName("Dana Parent");
        user.setEmail("dana@example.com");
        user.setGender(gender);
        user.setSocialNetworkUsedForLogin(network);
        application().getUserDao().saveOrUpdateUserAndMakeItOnlyActiveUser(user);
    }

    /** Each row opens its screen; baby details opens the list once there are two babies. */
    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        Baby baby = saveActiveBaby(application(), "Alma", Baby.FEMALE, 30);
        SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        click(settings, R.id.settings_main_baby_details_container);
        // With a single baby, the details row opens the details screen for that baby, identified
        // by its uuid extra. Reading the extra also takes the intent off the queue before the next
        // opens call.
        assertEquals(baby.getBabyUniqueIdentifier(),
                shadowOf(settings).getNextStartedActivity().getStringExtra(SettingsBabyDetailsActivity.BABY_UUID_EXTRA_KEY));
        assertEquals(SocialConnectActivity.class.getName(), opens(settings, R.id.settings_main_connect_facebook_container));
        assertEquals(SettingsMetricsActivity.class.getName(), opens(settings, R.id.settings_main_metrics_container));
        assertEquals(SettingsRemindersActivity.class.getName(), opens(settings, R.id.settings_main_reminders_container));

        // A second stored baby switches the details row to the list screen. The user is saved at
        // the same point so the connected-as row has a name to show.
        saveActiveBaby(application(), "Bruno", Baby.MALE, 400);
        saveActiveUser(Gender.Female, SocialNetwork.Google);
        // A fresh hub is built because the first one read the baby count and the user when it was
        // set up.
        settings = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        assertEquals(SettingsBabyListActivity.class.getName(), opens(settings, R.id.settings_main_baby_details_container));
        assertEquals("Connected as Dana Parent", text(settings, R.id.settings_main_connected_as_content));
        assertEquals(SettingsAccountActivity.class.getName(), opens(settings, R.id.settings_main_connected_as_container));
    }

    /**
     * Builds the details screen through its own makeIntent so that the baby uuid extra is present,
     * then confirms the delete dialog. The screen is returned so the caller can see which
     * activity, if any, it started.
     */
    private static SettingsBabyDetailsActivity delete(Baby baby) throws Exception {
        SettingsBabyDetailsActivity details = Robolectric.buildActivity(SettingsBabyDetailsActivity.class,
                SettingsBabyDetailsActivity.makeIntent(application(), baby.getBabyUniqueIdentifier())).setup().get();
        click(details, R.id.activity_settings_baby_details_delete_container);
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(182, shadowOf(details).getResultCode());
        assertTrue(details.isFinishing());
        return details;
    }

    /**
     * Delete: marked deleted and for sync, uploaded as deleted, another baby becomes
     * active; deleting the last one goes back to onboarding.
     */
    @Test
    public void deletingBabiesMarksThemForSyncAndTheLastOneLeadsToOnboarding() throws Exception {
        Baby first = saveActiveBaby(application(), "Alma", Baby.FEMALE, 30);
        final Baby second = saveActiveBaby(application(), "Bruno", Baby.MALE, 60);
        // The second baby was the active one, and the first still remains, so the screen only
        // finishes and starts nothing.
        assertNull(shadowOf(delete(second)).getNextStartedActivity());
        Baby deleted = application().getBabyDao().getBaby(second.getBabyUniqueIdentifier());
        // The row is kept with both flags set, so the deletion can be uploaded later.
        assertTrue(deleted.isBabyIsDeleted() && deleted.isBabyRequiresUploading());
        assertEquals(first.getBabyUniqueIdentifier(), application().getBabyDao().getActiveBabyUuid());
        // The upload runs in the background, so this polls until the server's copy of the baby
        // exists and is flagged deleted.
        assertTrue(waitFor(() -> server.baby(second.getBabyUniqueIdentifier()) != null
                && server.baby(second.getBabyUniqueIdentifier()).get("babyIsDeleted").getAsBoolean()));

        // With no baby left, the details screen sends the user back to the onboarding splash.
        assertEquals(OnboardingSplashActivity.class.getName(),
                shadowOf(delete(first)).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, application().getBabyDao().countExcludingDeleted());
    }

    /** The connected user's name, e-mail and network are shown; logging out clears the active user. */
    @Test
    public void accountShowsTheConnectedUserAndLogsOut() throws Exception {
        saveActiveBaby(application(), "Alma", Baby.FEMALE, 30);
        saveActiveUser(Gender.Male, SocialNetwork.Facebook);
        SettingsAccountActivity account = Robolectric.buildActivity(SettingsAccountActivity.class).setup().get();
        assertEquals("Dana Parent", text(account, R.id.settings_account_full_name_field));
        assertEquals("dana@example.com", text(account, R.id.settings_account_email_field));
        assertEquals("Connected with Facebook", text(account, R.id.settings_connected_with_textview));

        click(account, R.id.settings_account_log_out_container);
        // The positive button of the confirmation dialog does the log out. Closing the dialog in
        // another way would leave the active user in place.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(application().getUserDao().getActiveUser());
        assertEquals(123412, shadowOf(account).getResultCode());
        assertTrue(account.isFinishing());
    }

    /**
     * Taps the row, chooses the item by its text in the dialog that opens, and returns the row's
     * content text, which shows whether the choice was applied.
     */
    private static String pick(Activity screen, int rowId, String item, int contentId) throws Exception {
        click(screen.findViewById(rowId));
        choose(item);
        return text(screen, contentId);
    }

    /** Each choice is stored and shown, and the hub's sample line then shows it. */
    @Test
    public void metricChoicesAreStoredAndChangeWhatIsShown() throws Exception {
        saveActiveBaby(application(), "Alma", Baby.FEMALE, 30);
        SharedPreferencesUtilities preferences = application().getSharedPreferencesUtilities();
        SettingsMetricsActivity metrics = Robolectric.buildActivity(SettingsMetricsActivity.class).setup().get();
        assertEquals("mm/dd/yyyy", pick(metrics, R.id.preferences_date_format_container, "mm/dd/yyyy", R.id.preferences_date_format_content));
        assertEquals("3:04 pm", pick(metrics, R.id.preferences_time_format_container, "3:04 pm", R.id.preferences_time_format_content));
        assertEquals("°F", pick(metrics, R.id.preferences_temperature_unit_container, "°F", R.id.preferences_temperature_unit_content));
        // The stored value is the PreferenceValues constant, not the text shown on the row.
        assertEquals(PreferenceValues.TEMPERATURE_FAHRENHEIT, preferences.getFavouriteTemperatureUnit());
        assertEquals("Imperial", pick(metrics, R.id.preferences_metrics_system_container, "Imperial", R.id.preferences_metrics_system_content));

        // Advanced mode: one row per unit instead of the single system row.
        click(metrics, R.id.preferences_activate_advanced_mode_container);
        // Advanced mode only turns on after the confirmation, and then the system row is hidden
        // and the per-unit rows are used.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(View.GONE, metrics.findViewById(R.id.preferences_metrics_system_container).getVisibility());
        assertEquals("cm", pick(metrics, R.id.preferences_metrics_height_head_container, "cm", R.id.preferences_metrics_height_head_content));
        assertEquals("lb, oz", pick(metrics, R.id.preferences_metrics_weight_container, "lb, oz", R.id.preferences_metrics_weight_content));
        assertEquals("ml", pick(metrics, R.id.preferences_metrics_milk_container, "ml", R.id.preferences_metrics_milk_content));
        assertEquals("ml", preferences.getPreferredTranslatedVolumeMetric());

        SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        // The year is computed when the test runs, so the expected sample line matches the year
        // the hub renders in any year.
        assertEquals("12/31/" + new DateTime().getYear() + ", 3:40 PM, lb, in", text(settings, R.id.settings_main_metrics_text));
    }
}
