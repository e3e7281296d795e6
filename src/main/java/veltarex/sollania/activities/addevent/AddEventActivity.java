/*
 * Screen that shows every activity type except the base four as tiles in a grid, where the user
 * switches extra types on or off. The grid adapter reports taps through the
 * AddEventGridClickHandler methods. Each of these updates the DAO, logs an analytics event and
 * refreshes the top info bar. Activation is gated by userCanAddOneMoreActivityType, and a refusal
 * opens the purchase flow. The bottom bar advertises the paid version with a cached price and is
 * recomputed after each purchase. The static intent factories decide whether onCreate also shows a
 * widget hint or opens the purchase dialog at once.
 */
package veltarex.sollania.activities.addevent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import veltarex.sollania.R;
import veltarex.sollania.activities.editevents.EditEventsActivity;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.base.BaseActivityWithServicesAndBilling;
import veltarex.sollania.permission.PermissionAuthority;
import veltarex.sollania.purchase.Billing.Purchase;
import veltarex.sollania.purchase.Sku;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.StringUtilities;

import java.util.List;

import org.json.JSONException;

public class AddEventActivity extends BaseActivityWithServicesAndBilling implements AddEventGridClickHandler {

    /**
     * Intent action set by makeIntentActivateActivityBecauseOfWidgetClick; onCreate tests for it
     * to show a snackbar.
     */
    private static final String ACTION_SHOW_MESSAGE_PLEASE_ACTIVATE_ACTIVITY_TO_USE_ITS_WIDGET = "PleaseActivateActivity";
    /**
     * Extra key holding an ActionToTake value, compared in onCreate against
     * EnterFromAwesomeVersionPurchaseCard.
     */
    private static final String KEY_ACTION_TO_TAKE = "KeyActionToTake";

    public static Intent makeIntent(Context context) {
        return new Intent(context, AddEventActivity.class);
    }

    public static Intent makeIntentShowPurchaseDialog(Context context) {
        Intent intent = new Intent(context, AddEventActivity.class);
        // ActionToTake is an enum and therefore Serializable, which is why onCreate reads it back
        // with getSerializableExtra.
        intent.putExtra(KEY_ACTION_TO_TAKE, ActionToTake.EnterFromAwesomeVersionPurchaseCard);
        return intent;
    }

    public static Intent makeIntentActivateActivityBecauseOfWidgetClick(Context context) {
        Intent intent = makeIntent(context);
        intent.setAction(ACTION_SHOW_MESSAGE_PLEASE_ACTIVATE_ACTIVITY_TO_USE_ITS_WIDGET);
        // NEW_TASK lets this intent be started from a Context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_event;
    }

    @BindView(R.id.activity_toolbar) Toolbar myToolbar;

    // Info bars
    @BindView(R.id.activity_add_event_top_info_bar_container) FrameLayout topInfoContainer;
    @BindView(R.id.activity_add_event_top_info_bar_text) TextView topInfoText;
    @BindView(R.id.activity_add_event_bottom_info_bar_text) TextView bottomInfoText;
    @BindView(R.id.activity_add_event_bottom_info_bar_container) LinearLayout bottomInfoContainer;
    @BindView(R.id.activity_add_event_events_grid) RecyclerView recyclerView;

     @OnClick(R.id.activity_add_events_reorder_container)
    public void onReorderContainerClick() {
        // Reordering is open only to the paid flavor or to users who bought the awesome version;
        // everyone else gets the purchase dialog instead.
        if(PermissionAuthority.isAwesomeFlavor(context)
                || getSollaNiaApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion()){
            startActivity(EditEventsActivity.makeIntent(context));
        } else {
            displayPurchaseDialog();
        }
    }

    @Override
    public ActivityModificationResult handleAddCustomActivityClick() {
        Snackbar bar = Snackbar.make(myToolbar, "Not yet implemented", Snackbar.LENGTH_LONG);
        bar.show();
        return ActivityModificationResult.ActivityWasNotModified;
    }

    @Override
    public ActivityModificationResult disableActivity(ActivityType activityType) {
        // Deactivation has no restriction, so it always reports ActivityWasDeactivated and resets
        // the top bar, since no activation message applies any more.
        getBabyActivityDao().changeActiveStatus(activityType, false);
        trackEvent("Activity",
                "Activity Deactivated",
                activityType.toString());

        setTopInfoboxToNeutral();
        return ActivityModificationResult.ActivityWasDeactivated;
    }

    @Override
    public ActivityModificationResult activateActivity(ActivityType activityType) {
        // On success the type is appended at the last position of the active list. On refusal a
        // separate "Activation Denied" event is logged, the purchase dialog opens and
        // UserHasNoRightToAddOneMoreActivity is returned to the caller.
        if(userCanAddOneMoreActivityType()) {
            getBabyActivityDao().activateAndPutInLastPosition(activityType, true);
            trackEvent("Activity",
                    "Activity Activated",
                    activityType.toString());

            setTopInfoboxToActivityActivated(activityType);
            return ActivityModificationResult.ActivityWasActivated;
        } else {
            trackEvent("Activity",
                    "Activity Activation Denied",
                    activityType.toString());
            displayPurchaseDialog();
            setTopInfoboxToNeutral();
            return ActivityModificationResult.UserHasNoRightToAddOneMoreActivity;
        }
    }

    public void displayPurchaseDialog() {
        purchasePresenter.startPurchaseAllExtraActivitiesFlow(true, activity);
    }


    /**
     * The paid flavor is unlimited. Otherwise a first extra activity is always allowed, and beyond
     * that the cap is 999 with the purchase or 1 without it.
     */
    private boolean userCanAddOneMoreActivityType() {
        if (PermissionAuthority.isAwesomeFlavor(context)) {
            return true;
        }

        long numberOfActivatedNonHermieActivities = getBabyActivityDao().getCountOfActivatedExtraActivities();

        // With zero extras active this passes whatever the purchase state, so a free user can
        // always enable one extra type.
        if (numberOfActivatedNonHermieActivities < 1) {
            return true;
        }

        int maxActivitiesAllowed;
        if (getSollaNiaApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion()) {
            maxActivitiesAllowed = 999;
        } else {
            maxActivitiesAllowed = 1;
        }

        // Example: a free user with one extra active has count 1, and 1 > 1 is false, so a second
        // is refused; with the purchase, 999 > 1 allows it.
        return maxActivitiesAllowed > numberOfActivatedNonHermieActivities;
    }

    @Override
    protected void playground() {
        LoggingUtilities.DiscreteLog("Playground eh");
    }

    private void registerDummyAwesomeVersionPurchase() {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("orderId", "adsaa");
            jsonObject.addProperty("productId", "all.extra.activities.unlocked");
            Purchase dummyPurchase = new Purchase("type a", jsonObject.toString(), "some other value");
            handlePurchase(dummyPurchase);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.activity_add_event_bottom_info_bar_container)
    public void onPurchaseAllActivitiesClick() {
        purchasePresenter.startPurchaseAllExtraActivitiesFlow(true, activity);
    }

    @Override
    protected void handlePurchase(Purchase purchase) {
        // The bottom bar is re-evaluated after the base class has handled the purchase, so it can
        // hide once the paid version counts as owned.
        super.handlePurchase(purchase);
        resolveBottomInfoContainer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installing the toolbar first makes it the action bar that the next two calls configure.
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.activity_add_event_toolbar_title));

        // The base four activities are left out, so only extra types can be toggled in this grid.
        List<SelectableEventTile> eventTileList = SelectableEventTileUtilities
                .makeSelectableEventTileListExcludingBaseFourActivities(getBabyActivityDao().findAll());

        AddEventGridAdapter adapter = new AddEventGridAdapter(eventTileList, activity, this, getActiveBaby());

        // Per-column width in pixels: the card width plus a lateral margin on each side. For
        // example, 300 px + 2 × 12 px = 324 px, which is truncated to int for the layout manager.
        float width = resources.getDimension(R.dimen.activity_add_events_card_width)
                + 2 * resources.getDimension(R.dimen.activity_add_events_card_lateral_margin);

        DynamicColumnCountGridLayout layoutManager = new DynamicColumnCountGridLayout(activity, (int)width);

        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(context, R.dimen.activity_add_events_card_lateral_margin);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);

        // Both bars are set once the grid exists, so the screen opens reflecting the current
        // purchase state.
        setTopInfoboxToNeutral();
        resolveBottomInfoContainer();

        // When user clicks on widget but has not activated the widget's corresponding event type
        if(getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(ACTION_SHOW_MESSAGE_PLEASE_ACTIVATE_ACTIVITY_TO_USE_ITS_WIDGET)) {
            Snackbar.make(myToolbar, getString(R.string.widget_enable_activity_to_use_widget), Snackbar.LENGTH_LONG).show();
        }

        // Entering from the purchase card opens the purchase dialog straight away.
        if (getIntent() != null && getIntent().getSerializableExtra(KEY_ACTION_TO_TAKE) != null
                && ActionToTake.EnterFromAwesomeVersionPurchaseCard
                .equals(getIntent().getSerializableExtra(KEY_ACTION_TO_TAKE))
                ) {
            displayPurchaseDialog();
        }
    }

    private void resolveBottomInfoContainer() {
        // The bar hides for the paid flavor, after a purchase, or when a play store helper exists
        // but billing is not bound. A null helper leaves the bar shown.
        if (PermissionAuthority.isAwesomeFlavor(context)
                || getSollaNiaApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion() ||
                (playStoreHelper != null && !playStoreHelper.billingServiceBound)) {
            bottomInfoContainer.setVisibility(View.GONE);
            return;
        }

        bottomInfoContainer.setVisibility(View.VISIBLE);
        String baseText = getString(R.string.premium_version_call_to_action_buy_button_bottom_of_activity_grid);

        String rawPrice = sharedPreferencesUtilities.getSkuPrice(Sku.AwesomeVersion);
        String priceToGo;
        // The string's "{}" placeholder is removed when no price is cached. Otherwise it is filled
        // with the cached price in parentheses, after that price passes through
        // replaceLetteredCurrencyBySymbol.
        if(rawPrice.isEmpty()){
            priceToGo = baseText.replace("{}", "");
        } else {
            priceToGo = "(" + StringUtilities.replaceLetteredCurrencyBySymbol(rawPrice) + ")";

            priceToGo = baseText.replace("{}", priceToGo);
        }

        bottomInfoText.setText(priceToGo);
    }

    private void setTopInfoboxToNeutral() {
        // Paid users get no top bar. INVISIBLE rather than GONE keeps its space, so the grid below
        // does not shift.
        if (PermissionAuthority.isAwesomeFlavor(context)
                || getSollaNiaApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion()) {
            topInfoContainer.setVisibility(View.INVISIBLE);
            return;
        }

        String neutralText = getString(R.string.activity_add_event_top_bar_neutral_text);
        // The bar texts contain HTML markup, so they are rendered through Html.fromHtml.
        topInfoText.setText(Html.fromHtml(neutralText));
        topInfoContainer.setBackgroundColor(resources.getColor(R.color.add_activity_infobar_event_neutral_color));
        // To make the container visible:
        topInfoContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The localized name of the newly activated type fills the "{}" of the success message, and
     * the bar switches to the changed-state color. There is no paid-user check here, so paid users
     * see this message too.
     */
    private void setTopInfoboxToActivityActivated(ActivityType activityType) {
        String baseSuccessMessage = getString(R.string.add_activity_success_message);
        String finalMessage = baseSuccessMessage.replace("{}",
                ActivityType.convertActivityTypeToLocalizedString(activityType, resources));
        topInfoText.setText(Html.fromHtml(finalMessage));
        topInfoContainer.setBackgroundColor(resources.getColor(R.color.add_activity_infobar_event_changed_color));
        // To make the container visible:
        topInfoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar's up arrow both go through terminateActivity, so they close the
        // screen the same way.
        terminateActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()) {
            case android.R.id.home:
                terminateActivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Serializable intent extra value telling onCreate what to do on entry.
     */
    public enum ActionToTake {
        EnterFromAwesomeVersionPurchaseCard
    }
}
