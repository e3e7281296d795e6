/*
 * Handles install-referrer broadcasts. It first forwards the intent to the analytics
 * CampaignTrackingReceiver, then parses the "referrer" extra as &-separated key=value pairs into
 * an InstallationReferral and sends an analytics event. A two-thread pool then does three jobs: it
 * posts the referral through the unauthenticated client, sends the raw referrer as a debug message
 * when source or medium is missing or contains "null", and completes the wakeful intent after an
 * eight-second sleep. The intent and application fields are set in onReceive and read by those
 * tasks, so they must be assigned before the tasks are submitted.
 */
package veltarex.sollania.broadcastreceivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.HitBuilders;

import veltarex.sollania.application.Analytics.AnalyticsInsights;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.crashorbug.IssueType;
import veltarex.sollania.utilities.BugReportUtilities;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InstallReferrerInterceptingReceiver extends WakefulBroadcastReceiver {

    private SollaNiaApplication application;
    private Intent intent;
    ExecutorService executorService;

    @Override
    public void onReceive(Context context, Intent intent) {
        new CampaignTrackingReceiver().onReceive(context, intent);

        this.intent = intent;
        application = (SollaNiaApplication) context.getApplicationContext();
        SharedPreferencesUtilities sharedPreferencesUtilities = new SharedPreferencesUtilities(context);

        // With two threads and three tasks, the wake-lock release task waits until one of the
        // first two finishes, and its eight-second sleep starts only then.
        executorService = Executors.newFixedThreadPool(2);
        final InstallationReferral installationReferral = new InstallationReferral();

        // With no referrer extra, the empty string splits into one segment with no "=", so the
        // parameter map is empty and only the device fields get filled.
        String referrerString = "";
        if (intent != null && intent.getExtras() != null && intent.getExtras().getString("referrer") != null) {
            referrerString = intent.getExtras().getString("referrer");
        }

        try {
            Map<String, String> params = getParams(referrerString);

            if (params.get("utm_source") != null)
                installationReferral.setSource(params.get("utm_source"));

            if (params.get("utm_medium") != null)
                installationReferral.setMedium(params.get("utm_medium"));

            // A referrer from this network overrides any utm_medium with "Ad Words".
            if (isAdwordsReferrer(params))
                installationReferral.setMedium("Ad Words");

            if (isAdwordsReferrer(params))
                installationReferral.setCampaignId(params.get("campaignid"));

            if (isAdwordsReferrer(params))
                installationReferral.setCampaignId(params.get("campaignid"));

            if (isAdwordsReferrer(params))
                installationReferral.setKeyword(params.get("keyword"));

            installationReferral.setLanguage(HardwareUtilities.getIso3Language(application));
            installationReferral.setCountry(HardwareUtilities.getCountryCode(application));
            installationReferral.setDeviceUuid(sharedPreferencesUtilities.getDeviceUuid());
            installationReferral.setInstallStamp(System.currentTimeMillis());

            // For example, source "google" with medium "cpc" gives "google / cpc"; a missing
            // source or medium appears as "null" through string concatenation.
            String action = isAdwordsReferrer(params)
                    ? installationReferral.getMedium()
                    : installationReferral.getSource() + " / " + installationReferral.getMedium();

            // For keyword "shoes" and campaign id "123", the label is "shoes(Campaign ID: 123)";
            // with no keyword, no label is set.
            trackEvent("Installation",
                    action,
                    installationReferral.getKeyword() == null ? null : installationReferral.getKeyword() + "({})".replace("{}", "Campaign ID: " + installationReferral.getCampaignId()),
                    null);

        } catch (Exception exception) {
            LoggingUtilities.LogError("Referrer receiver", Log.getStackTraceString(exception));
            try {
                // The nested try exists because reading the extras here can itself throw, for
                // example when the intent has no extras.
                BugReportUtilities.saveBugAndSendIt(application, exception, intent.getExtras().getString("referrer"), IssueType.Bug);
            } catch (Exception e1) {
                LoggingUtilities.LogError("Referrer receiver", Log.getStackTraceString(e1));
            }
        }

        // The referral is sent even when parsing threw, carrying whatever fields were set before
        // the exception.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    application.getUnauthenticatedRetrofitClient().sendInstallationReferral(installationReferral);
                } catch (Exception e) {
                    LoggingUtilities.LogError("InstallReferrer", Log.getStackTraceString(e));
                }
            }
        });

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both null fields and values containing the literal text "null" trigger the
                    // debug message with the raw referrer.
                    if (installationReferral.getSource() == null || installationReferral.getMedium() == null
                            || installationReferral.getSource().contains("null") || installationReferral.getMedium().contains("null"))
                        sendDebugMessage();
                } catch (Exception e) {
                    LoggingUtilities.LogError("InstallReferrer", Log.getStackTraceString(e));
                }
            }
        });

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(8000);
                    // Completing the wakeful intent releases the wake lock that started with this
                    // broadcast.
                    releaseWakelock();
                } catch (Exception e) {
                    LoggingUtilities.LogError("InstallReferrer", Log.getStackTraceString(e));
                }
            }
        });

        // shutdown lets the three queued tasks run to the end but accepts no new ones.
        executorService.shutdown();
    }

    public void sendDebugMessage() {
        try {
            // The debug message is sent only when the extras actually contain a "referrer" key.
            if (intent.getExtras().keySet().contains("referrer")) {
                application.getUnauthenticatedRetrofitClient().sendDebugMessage(new DebugMessage(intent.getExtras().getString("referrer"), "installReferrer"));
                LoggingUtilities.LogInfo("InstallReferrerInterceptingReceiver", "Succesfully transmitted referrer intent");
            }
        } catch (Exception e) {
            LoggingUtilities.LogError("InstallReferrerInterceptingReceiver", Log.getStackTraceString(e));
        }
    }

    public boolean isAdwordsReferrer(Map<String, String> params) {
        // Requires network to be exactly "g" and a campaignid to be present; otherwise the
        // referral keeps its utm values.
        return params.get("network") != null && params.get("network").equals("g")
                && params.get("campaignid") != null;
    }

    public void releaseWakelock() {
        completeWakefulIntent(intent);
    }

    /**
     * The key is the text before the first "=" and the value is everything after it, including
     * later "=" characters. For example, "utm_source=google&utm_medium=cpc&x" yields
     * utm_source=google and utm_medium=cpc. A repeated key keeps its last value, and values are
     * not URL-decoded.
     */
    public static Map<String, String> getParams(String stringToExtractFrom) {
        String[] strings = stringToExtractFrom.split("&");
        Map<String, String> paramValueMap = new HashMap<>();

        for (String string : strings) {
            // Segments without a key=value separator carry no parameter
            if (string.indexOf("=") < 0)
                continue;
            paramValueMap.put(string.substring(0, string.indexOf("=")), string.substring(string.indexOf("=") + 1, string.length()));
        }

        return paramValueMap;
    }

    public void trackEvent(String category, String action, String label, Long value) {
        // Nothing is logged or sent unless AnalyticsInsights allows tracking.
        if (new AnalyticsInsights().shouldTrack()) {
            LoggingUtilities.DiscreteLog("Tracking", "Tracking event: " + category + " ; " + action + " label = " + label + "    value = " + value);

            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(category).setAction(action);

            // The label and value are optional and are set on the hit only when given.
            if (label != null)
                eventBuilder.setLabel(label);

            if (value != null)
                eventBuilder.setValue(value);

            application.getDefaultTracker().send(eventBuilder.build());
        }
    }
}
