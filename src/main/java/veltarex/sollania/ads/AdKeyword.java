/*
 * Maps an ad keyword and its three-letter language code to an ORMLite table row, with callers
 * reading and changing both through getters and setters.
 */
package veltarex.sollania.ads;

import com.j256.ormlite.field.DatabaseField;

public class AdKeyword {

    public static final String AD_KEYWORD_SYNCED = "AdKeywordsSynced";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_KEYWORD = "keyword";
    public static final String COLUMN_LANGUAGE_ISO_3 = "languageIso3";

    /**
     * The id is a plain, non-generated primary key, so its value must be set from outside this
     * class.
     */
    @DatabaseField(columnName = COLUMN_ID, canBeNull = false, id = true, index = true)
    long id;

    @DatabaseField(columnName = COLUMN_KEYWORD, canBeNull = false)
    String keyword;

    @DatabaseField(columnName = COLUMN_LANGUAGE_ISO_3, canBeNull = false)
    String languageIso3;


    /**
     * ORMLite calls this no-argument constructor when it builds objects from query results.
     */
    public AdKeyword() {
    }

    /**
     * Leaves id at its default of 0.
     */
    public AdKeyword(String keyword, String languageIso3) {
        this.keyword = keyword;
        this.languageIso3 = languageIso3;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getlanguageIso3() {
        return languageIso3;
    }

    public void setlanguageIso3(String languageIso3) {
        this.languageIso3 = languageIso3;
    }
}
