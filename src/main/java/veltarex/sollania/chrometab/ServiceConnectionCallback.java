/*
 * Receives the Custom Tabs client on connect and a disconnect notice.
 */
package veltarex.sollania.chrometab;

import android.support.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {
    void onServiceConnected(CustomTabsClient client);
    void onServiceDisconnected();
}
