/*
 * Screen where the user turns extra baby activity types on or off from a grid and is prompted to
 * buy the premium version. onCreate loads every activity from the DAO, drops the four base types
 * and hands the tiles to a grid adapter, which calls back into this class through
 * AddEventGridClickHandler. Activation passes through userCanAddOneMoreActivityType; a refusal
 * opens a call-to-action dialog that leads to the Play Store purchase flow. handlePurchase stores
 * the result and refreshes the bottom bar. The launching intent's action or extra decides whether
 * a snackbar or the purchase dialog appears on entry.
 */
package veltarex.sollania.Activities.AddEventActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import veltarex.sollania.AbstractClasses.BaseActivityWithServicesAndBilling;
import veltarex.sollania.Activities.EditEventsActivity.EditEventsActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.Purchase.Achat;
import veltarex.sollania.Purchase.AchatService;
import veltarex.sollania.Purchase.AchatUtilities;
import veltarex.sollania.Purchase.Billing.Purchase;
import veltarex.sollania.Purchase.Sku;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.FlavourUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.StringUtilities;

import java.util.List;

import org.json.JSONException;

/**
 * Field binding happens in the base class's setup, so the UI fields below are null until then and
 * cleared again on unbind.
 */
public class AddEventActivity extends BaseActivityWithServicesAndBilling implements AddEventGridClickHandler {
    //region UI values
    @Bind(R.id.activity_toolbar) Toolbar myToolbar;
    @Bind(R.id.activity_add_event_events_grid) RecyclerView recyclerView;
    @Bind(R.id.activity_add_event_top_info_bar_container) FrameLayout topInfoContainer;
    @Bind(R.id.activity_add_event_top_info_bar_text) TextView topInfoText;
    @Bind(R.id.activity_add_event_bottom_info_bar_text) TextView bottomInfoText;
    @Bind(R.id.activity_add_event_bottom_info_bar_container) LinearLayout bottomInfoContainer;
    //endregion

    //region Data
    MaterialDialog callToActionDialog;
    //endregion

    //region Data Classes
    public enum ActionToTake{
        /**
         * Sent as a serializable extra under KEY_ACTION_TO_TAKE; when onCreate finds it, the
         * purchase dialog opens immediately.
         */
        EnterFromAwesomeVersionPurchaseCard
    }
    //endregion

    //region Keys
    private static final String ACTION_SHOW_MESSAGE_PLEASE_ACTIVATE_ACTIVITY_TO_USE_ITS_WIDGET = "PleaseActivateActivity";
    private static final String KEY_ACTION_TO_TAKE = "KeyActionToTake";
    //endregion

    //region Intents
    public static Intent makeIntent(Context context) {
        return new Intent(context, AddEventActivity.class);
    }

    public static Intent makeIntentShowPurchaseDialog(Context context) {
        Intent intent = new Intent(context, AddEventActivity.class);
        // Enum constants are Serializable, so this lands as a serializable extra that onCreate
        // reads back with getSerializableExtra.
        intent.putExtra(KEY_ACTION_TO_TAKE, ActionToTake.EnterFromAwesomeVersionPurchaseCard);
        return intent;
    }

    public static Intent makeIntentActivateActivityBecauseOfWidgetClick(Context context) {
        Intent intent = makeIntent(context);
        // The action string is checked in onCreate to show the please-activate snackbar.
        intent.setAction(ACTION_SHOW_MESSAGE_PLEASE_ACTIVATE_ACTIVITY_TO_USE_ITS_WIDGET);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
        // an Activity; setFlags replaces any flags already on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }
    //endregion

    //region Click Handlers
    @OnClick(R.id.activity_add_events_reorder_container)
    public void onReorderContainerClick(){
        // Reordering is locked unless the app is the premium flavor or the premium purchase is
        // recorded; otherwise the purchase dialog replaces navigation.
        if(!FlavourUtilities.isAwesomeFlavor(context)
                && !sharedPreferencesUtilities.hasUserPurchasedAwesomeVersion()){
            displayPurchaseDialog();
            return;
        }

        startActivity(EditEventsActivity.makeIntent(context));
    }

    @Override
    public ActivityModificationResult handleAddCustomActivityClick() {
        Snackbar.make(myToolbar, "Not yet implemented", Snackbar.LENGTH_LONG).show();
        return ActivityModificationResult.ActivityWasNotModified;
    }

    @Override
    public ActivityModificationResult disableActivity(ActivityType activityType) {
        // Deactivation is never gated, and the top bar returns to its neutral prompt instead of
        // showing a change message.
        getBabyActivityDao().changeActiveStatus(activityType, false);
        trackEvent("Activity", "Activity Deactivated", activityType.toString());
        setTopInfoboxToNeutral();
        return ActivityModificationResult.ActivityWasDeactivated;
    }

    @Override
    public ActivityModificationResult activateActivity(ActivityType activityType) {
        ActivityModificationResult result;
        // The limit is checked before anything is written, so a refused activation leaves the DAO
        // untouched.
        if(userCanAddOneMoreActivityType()){
            getBabyActivityDao().activateAndPutInLastPosition(activityType, true);
            trackEvent("Activity", "Activity Activated", activityType.toString());
            setTopInfoboxToActivityActivated(activityType);
            result = ActivityModificationResult.ActivityWasActivated;
        }
        else{
            // On refusal the attempt is still tracked, the purchase dialog opens and the top bar
            // is reset, so the adapter gets UserHasNoRightToAddOneMoreActivity.
            trackEvent("Activity", "Activity Activation Denied", activityType.toString());
            displayPurchaseDialog();
            setTopInfoboxToNeutral();
            result = ActivityModificationResult.UserHasNoRightToAddOneMoreActivity;
        }
        return result;
    }

    public void displayPurchaseDialog() {
        startPurchaseAllExtraActivitiesFlow();
    }

    /**
     * Premium flavor skips the count entirely. Otherwise, with 0 active extras, 0 >= 1 is false
     * and the answer is true. With 1 extra and no purchase, the limit stays 1 and 1 <= 1 gives
     * false. With the purchase recorded, the limit becomes 999, so additions are refused only once
     * 999 extras are active.
     */
    private boolean userCanAddOneMoreActivityType() {
        boolean canAddOneMore = true;
        if(!FlavourUtilities.isAwesomeFlavor(context))
        {
            long nonFreeExtraActivityCount = getBabyActivityDao().getCountOfActivatedExtraActivities();
            int maximumExtraActivitiesAllowed = 1;
            if(nonFreeExtraActivityCount >= maximumExtraActivitiesAllowed)
            {
                maximumExtraActivitiesAllowed = sharedPreferencesUtilities.hasUserPurchasedAwesomeVersion() ? 999 : maximumExtraActivitiesAllowed;
                if(maximumExtraActivitiesAllowed <= nonFreeExtraActivityCount)
                    canAddOneMore = false;
            }
        }
        return canAddOneMore;
    }
    //endregion
    @Override
protected void playground(){
    LoggingUtilities.DiscreteLog("Playground eh");
}
    private void registerDummyAwesomeVersionPurchase() {
        try {
            JsonObject item = new JsonObject();
            item.addProperty("orderId", "adsaa");
            item.addProperty("productId", "all.extra.activities.unlocked");
            Purchase purchase = new Purchase("type a", item.toString(), "some other value");
            handlePurchase(purchase);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startPurchaseAllExtraActivitiesFlow() {
        // The custom layout is passed false for wrapping in a scroll view, so the layout is shown
        // as is.
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        //noinspection ConstantConditions
        dialogBuilder.customView(R.layout.dialog_custom_layout_call_to_action_awesome_version, false);
        // show() builds and displays the dialog; keeping it in the field lets the click listener
        // dismiss it.
        callToActionDialog = dialogBuilder.show();
        // The whole custom view is the click target: any tap inside it starts the Play Store flow
        // and then closes the dialog.
        callToActionDialog.getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayPlayStorePurchaseDialog();
                callToActionDialog.dismiss();
            }
        });

        // Format description text
        LinearLayout callToActionLayout = (LinearLayout)callToActionDialog.getCustomView();
        // Children are found by position: index 2 must be the description TextView and index 3 a
        // LinearLayout whose first child is the button text. Reordering the layout breaks these
        // casts.
        TextView itemDescriptionTextView = (TextView)callToActionLayout.getChildAt(2);
        //noinspection deprecation
        itemDescriptionTextView.setText(Html.fromHtml(getString(R.string.premium_version_call_to_action_item_description)));

        // Write Call To Action text, without price {}
        LinearLayout buyButtonLayout = (LinearLayout)callToActionLayout.getChildAt(3);
        TextView buyButtonText = (TextView)buyButtonLayout.getChildAt(0);

        // Write buy button call to action if we have the information ready to display the price
        // Otherwise just do nothing.
        String priceInformation = sharedPreferencesUtilities.getSkuPrice(Sku.AwesomeVersion);
        // The price comes from preferences; when none is cached, the button keeps the text from
        // the layout.
        if (priceInformation != null && !priceInformation.isEmpty()) {
            String buyButtonTextToDisplay = getString(R.string.premium_version_call_to_action_buy_button_text_with_price_holder);
            // For example, a template "Buy {}" with a cached price "USD 2.99" becomes "Buy USD
            // 2.99", and letter currency codes are then swapped for symbols.
            buyButtonTextToDisplay = buyButtonTextToDisplay.replace("{}", priceInformation);

            buyButtonTextToDisplay = StringUtilities.replaceLetteredCurrencyBySymbol(buyButtonTextToDisplay);
            buyButtonText.setText(buyButtonTextToDisplay);
        }
    }

    public void displayPlayStorePurchaseDialog() {
        // Without a bound billing service the purchase cannot start, so a snackbar explains the
        // missing Play Store connection instead.
        if(playStoreHelper.billingServiceBound){
            String payload = "";
            try {
                // Any exception while launching the flow is saved as a flow-breaking bug report,
                // and the user sees a generic error snackbar rather than a crash.
                playStoreHelper.launchPurchaseFlow(this, Sku.AwesomeVersion.getSkuString(), 5009, purchaseFinishedListener, payload);
            } catch (Exception exception) {
                BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), exception, IssueType.Flowbreaking_bug);
                showGenericSnackbarError();
            }
        }
        else{
            Snackbar.make(myToolbar, R.string.activity_add_event_no_play_store_connection, Snackbar.LENGTH_LONG).show();
        }
    }

    //region Event Handlers
    @OnClick(R.id.activity_add_event_bottom_info_bar_container)
    public void onPurchaseAllActivitiesClick() {
        startPurchaseAllExtraActivitiesFlow();
    }
    //endregion

    @Override
    protected void handlePurchase(Purchase purchase){
        // The purchase is tied to the active baby and marked for upload, then saved locally before
        // the server check runs.
        Achat achat = AchatUtilities.convertPurchaseToAchat(purchase);
        Baby baby = getActiveBaby();
        achat.setBabyUuid(baby.getBabyUniqueIdentifier());
        achat.setBabyName(baby.getBabyName());
        achat.setPurchaseNeedsUploading(true);

        getAchatDao().createOrUpdate(achat);

        // Remember that the user made a purchase.
        sharedPreferencesUtilities.writePreferences(
                "UserMadeAtLeastOnePurchase"
                , true);

        Log.d("BaseActivityWithService", "{} purchased.".replace("{}", purchase.getSku()));
        // Only the premium SKU sets the premium flag; purchases of other SKUs are still stored but
        // unlock nothing here.
        if (purchase.getSku().equals(Sku.AwesomeVersion.getSkuString())){
            sharedPreferencesUtilities.registerAwesomeVersionPurchase();
        }
        // After the server check is started, the bottom bar is re-evaluated and hides now that the
        // premium flag is set.
        AchatService.checkIfPurchaseIsSavedOnServer(activity, purchase);

        // Hide the infobox prompting user to buy premium purchase
        resolveBottomInfoContainer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_event;
    }

    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must stay first: the code below uses the bound view fields, starting with myToolbar.
        super.onCreate(savedInstanceState);

        //region Toolbar setup
        setSupportActionBar(myToolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle(getString(R.string.activity_add_event_toolbar_title));
        //endregion

        //region Grid setup
        List<BabyActivity> babyActivityList = getBabyActivityDao().findAll();
        // The four base types are filtered out, so the grid only offers extra activity types.
        List<SelectableEventTile> selectableEventTiles = SelectableEventTileUtilities.makeSelectableEventTileListExcludingBaseFourActivities(babyActivityList);

        AddEventGridAdapter addEventGridAdapter = new AddEventGridAdapter(selectableEventTiles, activity, this, getActiveBaby());
        // Column width in pixels is the card width plus a margin on each side. A 150px card with
        // 8px margins gives 166, and the int cast drops any fraction.
        float gridElementWidth = resources.getDimension(R.dimen.activity_add_events_card_width)
                + (resources.getDimension(R.dimen.activity_add_events_card_lateral_margin) * 2);
        DynamicColumnCountGridLayout gridLayoutManager = new DynamicColumnCountGridLayout(activity, (int)gridElementWidth);
        // The decoration uses the same margin dimension as the width calculation, so the spacing
        // matches the assumed column width.
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(context, R.dimen.activity_add_events_card_lateral_margin);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(addEventGridAdapter);
        recyclerView.addItemDecoration(gridSpacingItemDecoration);
        //endregion

        setTopInfoboxToNeutral();

        // The bottom bar depends on flavor, billing binding and purchase state, all read at this
        // moment.
        resolveBottomInfoContainer();

        // Set only by makeIntentActivateActivityBecauseOfWidgetClick; the snackbar asks the user
        // to activate an activity first.
        if(getIntent() != null
                && getIntent().getAction() != null
                && getIntent().getAction().equals(ACTION_SHOW_MESSAGE_PLEASE_ACTIVATE_ACTIVITY_TO_USE_ITS_WIDGET)){
            Snackbar.make(myToolbar, getString(R.string.widget_enable_activity_to_use_widget), Snackbar.LENGTH_LONG).show();
        }

        // Set only by makeIntentShowPurchaseDialog; the purchase dialog opens straight after
        // setup.
        if(getIntent() != null
            && getIntent().getSerializableExtra(KEY_ACTION_TO_TAKE) != null
            && ActionToTake.EnterFromAwesomeVersionPurchaseCard.equals(getIntent().getSerializableExtra(KEY_ACTION_TO_TAKE))){
            displayPurchaseDialog();
        }
    }
    //endregion Lifecycle

    //region UI Helpers
    private void resolveBottomInfoContainer() {
        // The bar is hidden for premium flavor, when billing exists but is unbound, or after
        // purchase. A null playStoreHelper does not hide it on its own.
        if(FlavourUtilities.isAwesomeFlavor(context)
                || (playStoreHelper != null && !playStoreHelper.billingServiceBound)
                || getSharedPreferencesUtilities().hasUserPurchasedAwesomeVersion())
        {
            bottomInfoContainer.setVisibility(View.GONE);
        }
        else
        {
            bottomInfoContainer.setVisibility(View.VISIBLE);

            // Update bottom infobox text with information on how much the full premium version costs.
            String infoBoxText = getString(R.string.premium_version_call_to_action_buy_button_bottom_of_activity_grid);
            String skuPrice = sharedPreferencesUtilities.getSkuPrice(Sku.AwesomeVersion);
            // An empty price removes the placeholder entirely; a price "2.99" instead fills it as
            // "(2.99)" after the currency conversion.
            if(skuPrice.isEmpty()) {
                infoBoxText = infoBoxText.replace("{}", "");
            }
            else {

                infoBoxText = infoBoxText.replace("{}", "(" + StringUtilities.replaceLetteredCurrencyBySymbol(skuPrice) + ")");
            }
            bottomInfoText.setText(infoBoxText);
        }
    }

    private void setTopInfoboxToNeutral() {
        if(FlavourUtilities.isAwesomeFlavor(context)
                || getSharedPreferencesUtilities().hasUserPurchasedAwesomeVersion()){
            // INVISIBLE keeps the bar's space in the layout, unlike the bottom bar, which uses
            // GONE.
            topInfoContainer.setVisibility(View.INVISIBLE);
        }
        else{
            String topInfoboxText = getString(R.string.activity_add_event_top_bar_neutral_text);
            //noinspection deprecation
            topInfoText.setText(Html.fromHtml(topInfoboxText));
            topInfoContainer.setBackgroundColor(resources.getColor(R.color.add_activity_infobar_event_neutral_color));
            topInfoContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setTopInfoboxToActivityActivated(ActivityType activityType) {
        String topInfoboxText = getString(R.string.add_activity_success_message);
        // The success template's {} is replaced with the type's localized name, and the text is
        // then parsed as HTML.
        topInfoboxText = topInfoboxText.replace("{}", ActivityType.convertActivityTypeToLocalizedString(activityType, resources));
        //noinspection deprecation
        topInfoText.setText(Html.fromHtml(topInfoboxText));
        topInfoContainer.setBackgroundColor(resources.getColor(R.color.add_activity_infobar_event_changed_color));
        topInfoContainer.setVisibility(View.VISIBLE);
    }
    //endregion UI Helpers

    //region Menu / Back button handler
    @Override
    public void onBackPressed() {
        // Back and the toolbar home button both end through terminateActivity, so they leave the
        // screen the same way.
        terminateActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            terminateActivity();
            result = true;
        } else {
            // Any other menu item is passed to the base class.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    //endregion
}
