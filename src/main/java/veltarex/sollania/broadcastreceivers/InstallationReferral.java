package veltarex.sollania.broadcastreceivers;

/**
 * Where an installation came from (the store's referrer: campaign source, medium, AdWords campaign
 * and keyword), with the device's language, country and id, as sent to the server.
 */
public class InstallationReferral {

    String source;
    String medium;
    String campaignId;
    String keyword;
    String language;
    String country;
    String deviceUuid;
    long installStamp;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setInstallStamp(long installStamp) {
        this.installStamp = installStamp;
    }
}
