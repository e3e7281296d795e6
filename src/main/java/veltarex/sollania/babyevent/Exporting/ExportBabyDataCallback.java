/*
 * Reports the outcome of a baby-data export request; only success receives the email address.
 */
package veltarex.sollania.babyevent.Exporting;

public interface ExportBabyDataCallback {
    void onExportSuccess(String email);

    void onExportFailure();
}
