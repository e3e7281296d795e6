/*
 * Shows the active user's account settings: full name, email, and which social network they signed
 * in with, in a male or female wording. Logging out asks for confirmation first. It then signs out
 * of Google, returns a result intent that tells the opening screen to show a logged-out snackbar,
 * and clears the active-user flag before finishing. The fields are filled from the user loaded
 * once in onCreate.
 */
package veltarex.sollania.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.base.IntentDecoratorAndReader;
import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.authentication.GoogleConnectUtilities;
import veltarex.sollania.sharedcomponents.wall.cards.articles.Gender;
import veltarex.sollania.user.SollaNiaUser;

public class SettingsAccountActivity extends BaseSubSettingsActivity {
    @BindView(R.id.settings_account_full_name_field)
    EditText fullNameField;

    @BindView(R.id.settings_account_email_field)
    EditText emailField;

    @BindView(R.id.settings_connected_with_textview)
    TextView connectedWithTextview;

    SollaNiaUser user;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_account;
    }

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, SettingsAccountActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.settings_main_toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Loaded once and reused by onResume and onLogOutClick, so later changes to the stored
        // user are not picked up while the screen stays open.
        user = getUserDao().getActiveUser();

        // Any gender other than Male, including a null gender, selects the female wording.
        String connectedWithFormat = Gender.Male.equals(user.getGender())
                ? getString(R.string.settings_account_connected_with_facebook_male)
                : getString(R.string.settings_account_connected_with_facebook_female)
                ;

        connectedWithTextview.setText(
                connectedWithFormat
                        .replace("{}", user.getSocialNetworkUsedForLogin().toString())
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so whatever was typed into the fields is replaced with the loaded
        // user's values.
        fullNameField.setText(user.getFullName());
        emailField.setText(user.getEmail());
    }

    @OnClick(R.id.settings_account_log_out_container)
    public void onLogOutClick() {
        String title = Gender.Male.equals(user.getGender())
                ? getString(R.string.settings_account_log_out_dialog_confirmation_title_male)
                : getString(R.string.settings_account_log_out_dialog_confirmation_title_female)
                ;
        
        new MaterialDialog.Builder(context)
            .title(title)
            .positiveText(R.string.settings_account_log_out_dialog_positive)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    try{
                        // Errors from the Google sign-out are swallowed so the local logout below
                        // still completes.
                        GoogleConnectUtilities.logout(activity);
                    }catch(Exception e){
                        //Errors during the Google logout are ignored.
                    }

                    Intent result = new Intent();
                    result = IntentDecoratorAndReader.decorate(
                        result,
                        IntentDecoratorAndReader.SnackbarMessageToDisplay.UserLoggedOut
                    );
                    // The result intent carries the UserLoggedOut snackbar message for the screen
                    // that opened this one, under this result code.
                    setResult(123412, result);
                    getUserDao().removeActiveUserFlagFromActiveUser();

                    // autoDismiss(false) keeps the dialog open after a button press, so each
                    // callback dismisses it explicitly.
                    dialog.dismiss();
                    finish();
                }
            })
            .negativeText(R.string.settings_account_log_out_dialog_negative)
            .onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            })
            .autoDismiss(false)
            .show();
    }
}
