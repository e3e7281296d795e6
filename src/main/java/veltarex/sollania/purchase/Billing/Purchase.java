// Stand-in for the Play billing service (the in-app billing helper classes are not served here):
// one purchase as the store describes it, read from its JSON.
package veltarex.sollania.purchase.Billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Serializable so it can travel in an intent (AchatReceiver). The JSON fields read are those the
 * store sends: orderId, packageName, productId (the SKU), purchaseTime, purchaseState,
 * developerPayload and token (or purchaseToken).
 */
public class Purchase implements Serializable {
    String mItemType;
    String mOrderId;
    String mPackageName;
    String mSku;
    long mPurchaseTime;
    int mPurchaseState;
    String mDeveloperPayload;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject jsonObject = new JSONObject(mOriginalJson);
        mOrderId = jsonObject.optString("orderId");
        mPackageName = jsonObject.optString("packageName");
        mSku = jsonObject.optString("productId");
        mPurchaseTime = jsonObject.optLong("purchaseTime");
        mPurchaseState = jsonObject.optInt("purchaseState");
        mDeveloperPayload = jsonObject.optString("developerPayload");
        mToken = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
        mSignature = signature;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
