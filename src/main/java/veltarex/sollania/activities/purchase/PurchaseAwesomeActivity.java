/*
 * Screen that sells the upgrade. Another activity opens it for a result, and it shows the purchase
 * price on its single call-to-action button. A tap on that button goes to the inherited
 * purchasePresenter. When the base class reports a purchase through handlePurchase, the screen
 * shows a long toast and closes. The callToActionButton field is assigned by
 * PurchaseAwesomeActivity_ViewBinding, which also routes the button's clicks to onPurchaseClick.
 */
package veltarex.sollania.activities.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.base.BaseActivityWithServicesAndBilling;
import veltarex.sollania.purchase.Billing.Purchase;

public class PurchaseAwesomeActivity extends BaseActivityWithServicesAndBilling {
    @BindView(R.id.awesome_purchase_call_to_action_button_textview)
    TextView callToActionButton;

    /**
     * The starting activity receives this screen's result tagged with this code, 38.
     */
    private static final int REQUEST_CODE = 38;

    /**
     * Started for a result rather than plainly, so the calling BaseActivity gets a callback
     * carrying REQUEST_CODE when this screen finishes.
     */
    public static void startActivity(BaseActivity activity) {
        activity.startActivityForResult(makeIntent(activity), REQUEST_CODE);
    }

    private static Intent makeIntent(Context context) {
        return new Intent(context, PurchaseAwesomeActivity.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, drawn as a close icon in onCreate, just closes the screen; every
        // other item falls through to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.awesome_purchase_call_to_action_button_textview)
    public void onPurchaseClick() {
        purchasePresenter.displayPlayStorePurchaseDialog(true);
    }

    @Override
    protected void handlePurchase(Purchase purchase) {
        // Base handling runs first; only then is the user told by toast, and the screen finishes
        // back to the activity that started it.
        super.handlePurchase(purchase);

        Toast.makeText(
                activity,
                getString(R.string.purchase_confirmation_dialog_content),
                Toast.LENGTH_LONG).show();

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The getSupportActionBar calls below depend on the toolbar being installed as the action
        // bar first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_bright);
        getSupportActionBar().setTitle(R.string.awesome_upgrade_toolbar_title);
        // The button text is the price string from priceTeller, not a fixed label.
        callToActionButton.setText(priceTeller.getPurchasePrice());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_awesome_version_call_to_action;
    }
}
