/*
 * Request body carrying a baby id and the baby's sex, plus the device identifier, language and
 * ISO3 country fields inherited from AbstractTokenRequest.
 */
package veltarex.sollania.networking;

public class BabyIdTokenRequest extends AbstractTokenRequest {

    String babyId;
    boolean babyIsFemale;

    public BabyIdTokenRequest() {
    }

    /**
     * Maps deviceUniqueIdentifier to the inherited deviceUuid and languageTwoLetters to
     * deviceLanguage; the no-argument constructor leaves every field null or false.
     */
    public BabyIdTokenRequest(String babyId, String deviceUniqueIdentifier, String languageTwoLetters, boolean babyIsFemale, String countryIso3) {
        this.babyId = babyId;
        this.babyIsFemale = babyIsFemale;
        this.deviceUuid = deviceUniqueIdentifier;
        this.deviceLanguage = languageTwoLetters;
        this.countryIso3 = countryIso3;
    }

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public boolean isBabyIsFemale() {
        return babyIsFemale;
    }

    public void setBabyIsFemale(boolean babyIsFemale) {
        this.babyIsFemale = babyIsFemale;
    }

}
