/*
 * Maps a purchase to a database row through ORMLite annotations. orderId is the primary key, so a
 * createOrUpdate with an existing order id overwrites that row. Most fields copy the billing
 * Purchase. The baby fields and the two flags are set separately.
 */
package veltarex.sollania.purchase;

import com.j256.ormlite.field.DatabaseField;

/**
 * A purchase as the app stores it and sends it to the server. The store's order id identifies it.
 */
public class Achat {

    /**
     * Primary key column, so two purchases with the same order id share one row.
     */
    @DatabaseField(id = true, columnName = "orderId")
    String orderId;
    /**
     * The column name differs from the field name: queries must use "productSku", not "sku".
     */
    @DatabaseField(columnName = "productSku")
    String sku;
    @DatabaseField(columnName = "developerPayload")
    String developerPayload;
    @DatabaseField(columnName = "itemType")
    String itemType;
    @DatabaseField(columnName = "originalJson")
    String originalJson;
    @DatabaseField(columnName = "packageName")
    String packageName;
    @DatabaseField(columnName = "signature")
    String signature;
    @DatabaseField(columnName = "token")
    String token;
    /**
     * Primitive, so it stores 0 when never set.
     */
    @DatabaseField(columnName = "purchaseTime")
    long purchaseTime;
    /**
     * Also primitive, so it defaults to 0.
     */
    @DatabaseField(columnName = "purchaseState")
    int purchaseState;
    /**
     * Not filled by convertPurchaseToAchat, so it stays null unless set later.
     */
    @DatabaseField(columnName = "babyUuid")
    String babyUuid;
    @DatabaseField(columnName = "babyName")
    String babyName;
    /**
     * This flag and purchaseDefinedByServer have setters but no getters here. Their values reach
     * the database through the mapped fields and default to false.
     */
    @DatabaseField(columnName = "purchaseNeedsUploading")
    boolean purchaseNeedsUploading;
    @DatabaseField(columnName = "purchaseDefinedByServer")
    boolean purchaseDefinedByServer;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public String getBabyUuid() {
        return babyUuid;
    }

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public void setPurchaseNeedsUploading(boolean purchaseNeedsUploading) {
        this.purchaseNeedsUploading = purchaseNeedsUploading;
    }

    public void setPurchaseDefinedByServer(boolean purchaseDefinedByServer) {
        this.purchaseDefinedByServer = purchaseDefinedByServer;
    }
}
