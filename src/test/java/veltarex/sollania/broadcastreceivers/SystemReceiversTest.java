/*
 * Tests three system-facing entry points: the package-replaced receiver that records app versions
 * and may switch on the alarm quiet period, the install-referrer receiver that parses the Play
 * Store referrer and reports it to the test server, and the permission flow started from a
 * notification tap. Receivers are called directly through onReceive. Their background effects are
 * awaited with waitUntil, either on shared preferences or on what the test server received.
 */
package veltarex.sollania.broadcastreceivers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.sharedcomponents.permissions.PermissionNotificationTapReceiver;
import veltarex.sollania.sharedcomponents.permissions.PermissionRequestActivity;
import veltarex.sollania.upgradereceiver.YourUpgradeReceiver;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SystemReceiversTest extends SollaNiaTestCase {

    @Test
    public void upgradeRecordsVersionsAndTurnsTheQuietPeriodOnWhenComingFromBefore191() throws Exception {
        final SharedPreferencesUtilities preferences = application().getSharedPreferencesUtilities();
        // Coming from 250, which is not below 191, the quiet-period switch must stay off.
        preferences.writePreferences("previousAppVersion", 200);
        preferences.writePreferences("currentAppVersion", 250);
        final Intent upgrade = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + application().getPackageName()));

        new YourUpgradeReceiver().onReceive(application(), upgrade);
        // 270 is the value the receiver writes as the current version, so seeing it means the
        // upgrade ran; the old current value, 250, has moved into previousAppVersion.
        waitUntil(() -> preferences.getIntFromPreferences("currentAppVersion") == 270);
        assertEquals(250, preferences.getIntFromPreferences("previousAppVersion"));
        assertFalse(preferences.getBooleanFromPreferences("AlarmsTimeoutMasterSwitch"));

        // Coming from 150, below 191, the upgrade turns AlarmsTimeoutMasterSwitch on and records
        // 150 as the previous version.
        preferences.writePreferences("currentAppVersion", 150);
        new YourUpgradeReceiver().onReceive(application(), upgrade);
        waitUntil(() -> preferences.getIntFromPreferences("currentAppVersion") == 270);
        assertTrue(preferences.getBooleanFromPreferences("AlarmsTimeoutMasterSwitch"));
        assertEquals(150, preferences.getIntFromPreferences("previousAppVersion"));

        preferences.writePreferences("currentAppVersion", 1);
        // Replacing a different package is ignored, so the current version must still read 1
        // afterwards.
        new YourUpgradeReceiver().onReceive(application(), new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:other.app")));
        // Nothing changes when the receiver ignores the intent, so there is no condition to wait
        // for; the test pauses 300 ms and then checks.
        Thread.sleep(300);
        assertEquals(1, preferences.getIntFromPreferences("currentAppVersion"));
    }

    @Test
    public void installReferrerIsParsedAndSent() throws Exception {
        // Standard utm keys plus network and campaignid keys; the receiver maps these to the
        // fields asserted below.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=google&utm_medium=cpc&network=g&campaignid=42&keyword=baby");
        new InstallReferrerInterceptingReceiver().onReceive(application(), referrer);
        waitUntil(() -> !server.received("sendInstallationReferral").isEmpty());

        JsonObject sent = server.received("sendInstallationReferral").get(0).getAsJsonObject();
        assertEquals("google", sent.get("source").getAsString());
        // The combination of medium cpc and network g is reported as Ad Words, not as the raw
        // medium value.
        assertEquals("Ad Words", sent.get("medium").getAsString());
        assertEquals("42", sent.get("campaignId").getAsString());
        assertEquals("baby", sent.get("keyword").getAsString());
        // Only the first '=' splits a pair, so "c=x=y" keeps "x=y" as the value, and a bare "b"
        // with no '=' does not stop the other pairs from parsing.
        assertEquals(InstallReferrerInterceptingReceiver.getParams("a=1&b&c=x=y").get("c"), "x=y");
    }

    @Test
    public void permissionAskedFromANotificationOpensTheRequestAndRecordsTheAnswer() {
        // handleIntent runs the IntentService's work synchronously, and that work starts
        // PermissionRequestActivity.
        Robolectric.buildIntentService(PermissionNotificationTapReceiver.class, PermissionNotificationTapReceiver.makeIntent(application()))
                .create().handleIntent();
        Intent request = shadowOf(application()).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), request.getComponent().getClassName());

        PermissionRequestActivity denied = Robolectric.buildActivity(PermissionRequestActivity.class, request).setup().get();
        // Bringing the activity up with setup() is enough to make it request a permission.
        assertNotEquals(null, shadowOf(denied).getLastRequestedPermission());
        // A denial delivered with request code 25 finishes the screen without showing the success
        // toast.
        denied.onRequestPermissionsResult(25, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());
        assertFalse(application().getString(R.string.permission_notification_picture_sync_success_toast).equals(ShadowToast.getTextOfLatestToast()));

        // A second instance, built from the same intent with the permission granted, shows the
        // picture-sync success toast.
        shadowOf(application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionRequestActivity granted = Robolectric.buildActivity(PermissionRequestActivity.class, request).create().get();
        granted.onRequestPermissionsResult(25, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(application().getString(R.string.permission_notification_picture_sync_success_toast), ShadowToast.getTextOfLatestToast());
    }
}
