/*
 * Builds a baby-event CSV export request from the baby uuid and email, the user's preferred date
 * and time formats, and the language. It sends the request through that baby's retrofit client and
 * reports the outcome through the callback. Each run calls exactly one callback method:
 * onExportSuccess only when the call returns true, and onExportFailure when it returns false or
 * throws. The callback runs on whichever thread executes this runnable.
 */
package veltarex.sollania.babyevent.Exporting;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.constants.Language;
import veltarex.sollania.networking.Requests.BabyEventDataExportRequest;
import veltarex.sollania.utilities.LoggingUtilities;

public class ExportBabyDataRunnable implements Runnable {

    final SollaNiaApplication application;
    final String email;
    final String babyUuid;
    final ExportBabyDataCallback exportBabyDataCallback;

    public ExportBabyDataRunnable(SollaNiaApplication application, String email, String babyUuid, ExportBabyDataCallback exportBabyDataCallback) {
        this.application = application;
        this.email = email;
        this.babyUuid = babyUuid;
        this.exportBabyDataCallback = exportBabyDataCallback;
    }

    @Override
    public void run() {

        BabyEventDataExportRequest babyEventDataExportRequest = new BabyEventDataExportRequest();
        babyEventDataExportRequest.setBabyUuid(babyUuid);
        babyEventDataExportRequest.setEmail(email);
        babyEventDataExportRequest.setDateFormat(application.getSharedPreferencesUtilities().getPreferredDateFormat());
        babyEventDataExportRequest.setTimeFormat(application.getSharedPreferencesUtilities().getPreferredTimeFormat());
        babyEventDataExportRequest.setLanguage(Language.getIso3Language(application));

        try {
            boolean result = application.getRetrofitClientForBaby(babyUuid).requestBabyEventCsv(babyEventDataExportRequest);

            if (result) {
                exportBabyDataCallback.onExportSuccess(email);
            } else {
                exportBabyDataCallback.onExportFailure();
            }
        } catch (Exception exception) {
            // The failure callback fires before the error is logged, so the caller is notified
            // even if logging has problems.
            exportBabyDataCallback.onExportFailure();
            LoggingUtilities.LogError(exception);
        }
    }
}
