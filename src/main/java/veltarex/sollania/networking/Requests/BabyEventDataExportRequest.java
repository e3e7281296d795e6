package veltarex.sollania.networking.Requests;

import veltarex.sollania.constants.Language;

/**
 * Request body asking the server to build a CSV file of one baby's events and e-mail it. Dates and
 * times in the file follow the user's preferred formats, the wording follows the language.
 */
public class BabyEventDataExportRequest {
    private String babyUuid;
    private String email;
    private String dateFormat;
    private String timeFormat;
    private Language language;

    public String getBabyUuid() {
        return babyUuid;
    }

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }
}
