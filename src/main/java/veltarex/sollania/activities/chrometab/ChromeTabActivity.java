/*
 * Opens the given URL in a Chrome custom tab through a go-between activity that launches the tab
 * and closes itself at once.
 */
package veltarex.sollania.activities.chrometab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.sharedcomponents.customtabs.CustomTabUtilities;

public class ChromeTabActivity extends BaseActivity {

    /**
     * Stores the URL under IntentKeys.URL, the key that onCreate reads back.
     */
    public static Intent makeIntent(Context context, String url) {
        Intent intent = new Intent(context, ChromeTabActivity.class);
        intent.putExtra(IntentKeys.URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getExtras().getString(IntentKeys.URL);
        CustomTabUtilities.startChromeTab(activity, url);
        // Finishing right after launching keeps this activity off the back stack, so leaving the
        // tab does not return to it.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chrome_tab;
    }

    interface IntentKeys {
        String URL = "url";
    }
}
