/*
 * Lists every baby profile and opens a details screen for the one tapped, waiting for that
 * screen's result. The adapter is rebuilt from the DAO in onResume, so changes made on the details
 * screen show when the user comes back. A deletion reported by the details screen shows a snackbar
 * and is passed on as this activity's own result.
 */
package veltarex.sollania.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.widget.ListView;

import butterknife.BindView;

import veltarex.sollania.activities.settings.Components.SettingsBabyListAdapter;
import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.switchbabylist.BabyListClickHandler;

public class SettingsBabyListActivity extends BaseSubSettingsActivity implements BabyListClickHandler {
    /**
     * Request code for the details screen; onActivityResult acts only on results that carry it.
     */
    public static final int REQUEST_EDIT_PROFILE = 25;
    /**
     * Result code the details screen returns after deleting a profile; this activity sends the
     * same code on to its own caller.
     */
    public static final int RESULT_BABY_PROFILE_DELETED = 182;

    @BindView(R.id.settings_baby_list_listview) ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_baby_list;
    }

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, SettingsBabyListActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.activity_settings_baby_list_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match. Other results, including a cancel, need nothing here because
        // onResume reloads the list anyway.
        if (requestCode == REQUEST_EDIT_PROFILE && resultCode == RESULT_BABY_PROFILE_DELETED) {
            Snackbar.make(listView, "Profile removed", Snackbar.LENGTH_LONG).show();
            // Lets whoever started this screen learn of the deletion once this screen closes.
            setResult(RESULT_BABY_PROFILE_DELETED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built on every resume rather than once in onCreate, so a deleted profile is gone when
        // the user returns; this activity is the click handler that receives onBabySwitch.
        listView.setAdapter(new SettingsBabyListAdapter(context, getBabyPictureDao().getAllBabyNamesAndPictureLocations(), this));
    }

    @Override
    public void onBabySwitch(String selectedBabyUuid) {
       // The chosen uuid selects the profile to show; its result comes back to onActivityResult
       // under REQUEST_EDIT_PROFILE.
       startActivityForResult(SettingsBabyDetailsActivity.makeIntent(context, selectedBabyUuid), REQUEST_EDIT_PROFILE);
       initiateTransitionToSubscreen();
    }
}
