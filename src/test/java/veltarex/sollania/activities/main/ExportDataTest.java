/*
 * Robolectric tests open the main screen's menu and check when its export item is visible and what
 * choosing it sends. babyKnownToServer saves an active baby and creates it on the test server.
 * exportItem opens the popup menu through its view and reads the private menu by reflection,
 * enterEmail fills and confirms the latest input dialog, and shows searches the window for a
 * visible text. The main looper is idled after actions so that posted work and dialog results run.
 */
package veltarex.sollania.activities.main;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import butterknife.internal.DebouncingOnClickListener;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's menu offers the data export where the permission rule allows it; the
 * e-mail the user enters goes with the baby to the server, which mails the CSV.
 */
public class ExportDataTest extends SollaNiaTestCase {

    /**
     * ButterKnife drops a click until the looper runs the re-enabling it posted; a test that ended
     * right after a click leaves it dropping, as its looper is gone.
     */
    @Before
    public void acceptClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so null is passed as the target object.
        enabled.setBoolean(null, true);
    }

    /** A baby the server holds, as after its upload. */
    private static Baby babyKnownToServer() {
        // The long literal keeps 40 * 24 * 3600 * 1000 = 3,456,000,000 ms, which is beyond the int
        // range, from overflowing, and gives a birth time 40 days back.
        Baby baby = new Baby("Lou", "F", System.currentTimeMillis() - 40L * 24 * 3600 * 1000, System.currentTimeMillis(), false);
        application().getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(baby);
        application().getUnauthenticatedRetrofitClient().createNewBaby(baby);
        // The baby is marked as known to the server and saved again, so the app takes it as
        // already uploaded.
        baby.setIsServerAwareOfThisBabysExistence(true);
        application().getBabyDao().saveOrUpdateBabyToDatabase(baby);
        return baby;
    }

    /** Opens the ellipse menu as the user does and returns its export item. */
    private static MenuItem exportItem(MainActivity main) throws Exception {
        main.ellipseMenu.performClick();
        // popupMenu is private, so it is read by reflection after the click has created it.
        Field popup = MainActivity.class.getDeclaredField("popupMenu");
        popup.setAccessible(true);
        return ((PopupMenu) popup.get(main)).getMenu().findItem(R.id.menu_item_export_data);
    }

    private static void enterEmail(String email) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(email);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling the main looper lets the work that the positive button posted run before the test
        // looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // A matching text counts only when the view and all its parents are visible; otherwise
            // the search goes on with the siblings.
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // A leaf that does not match, or a group with no matching child, gives false.
        return false;
    }

    @Test
    public void theEnteredEmailReceivesTheBabysDataWhenExportIsAllowed() throws Exception {
        Baby baby = babyKnownToServer();
        BabyEvent diaper = new BabyEvent();
        diaper.setUuid(UUID.randomUUID().toString());
        diaper.setBabyId(baby.getBabyUniqueIdentifier());
        diaper.setEventType(EventType.Diaper);
        diaper.setStartTime(System.currentTimeMillis() - 3600000);
        diaper.setUrinePresence(true);
        // The diaper event is saved straight to the server for this baby, so the CSV the server
        // builds has an event to list.
        application().getRetrofitClientForBaby(baby.getBabyUniqueIdentifier()).saveBabyEventsOnServer(Arrays.asList(diaper));
        // Registering the paid version is what lets the export item show in the menu here.
        application().getPermissionAuthority().registerAwesomeVersionPurchase();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuItem export = exportItem(main);
        assertTrue(export.isVisible());

        main.onMenuItemClick(export);
        enterEmail("not an address");
        assertTrue(shows(main.getWindow().getDecorView(), main.getString(R.string.activity_baby_settings_export_data_dialog_error_invalid_email)));

        main.onMenuItemClick(export);
        enterEmail("parent@example.com");
        String success = main.getString(R.string.activity_baby_settings_export_data_callback_success).replace("{}", "parent@example.com");
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5000 ms, sleeping 20 ms and idling the main looper each round, until the
        // success message is shown with the address put in place of {}.
        while (!shows(main.getWindow().getDecorView(), success) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(main.getWindow().getDecorView(), success));
        assertEquals(1, server.received("requestBabyEventCsv").size());
        JsonObject request = server.received("requestBabyEventCsv").get(0).getAsJsonObject();
        assertEquals(baby.getBabyUniqueIdentifier(), request.get("babyUuid").getAsString());
        assertEquals("parent@example.com", request.get("email").getAsString());
        assertEquals(application().getSharedPreferencesUtilities().getPreferredTimeFormat(), request.get("timeFormat").getAsString());
        // The server builds the baby's events into the CSV it mails there.
        SimpleDateFormat format = new SimpleDateFormat(request.get("dateFormat").getAsString() + " " + request.get("timeFormat").getAsString());
        // The expected row is the encoded diaper type, then the start time in the request's date
        // and time formats, then an empty column, then a quoted field that opens with
        // urinePresence=true.
        assertTrue(server.csvSentTo("parent@example.com").contains(
                EventType.Diaper.getEncodedValue() + "," + format.format(new Date(diaper.getStartTime())) + ",,\"urinePresence=true"));
    }

    @Test
    public void exportIsOfferedUnpaidOnlyToInstallsFromBeforeTheCutover() throws Exception {
        babyKnownToServer();
        // A debuggable build passes no purchase check.
        application().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no purchase and the debuggable flag set, the item stays hidden.
        assertFalse(exportItem(main).isVisible());

        // Installed on 1 May 2017, before the export became paid.
        application().getSharedPreferencesUtilities().writeLongToPreferences("AppInstallStamp", 1493640000000L);
        shadowOf(Looper.getMainLooper()).idle();
        // exportItem clicks the menu again, so the visibility is computed anew after the install
        // stamp was written.
        assertTrue(exportItem(main).isVisible());
    }
}
