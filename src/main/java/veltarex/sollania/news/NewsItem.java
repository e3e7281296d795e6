/*
 * Maps one news entry to a database row through ORMLite field annotations, keyed by newsId, with a
 * getter and setter for every field; the public constants expose each column name so other code
 * need not spell out the strings.
 */
package veltarex.sollania.news;

import com.j256.ormlite.field.DatabaseField;

public class NewsItem {

  /**
   * The annotations below repeat these names as literals instead of using the constants, so
   * renaming a column means changing both places.
   */
  public static final String COLUMN_ACTION_NAME = "actionName";
  public static final String COLUMN_ACTION_URL = "actionUrl";
  public static final String COLUMN_CONTENT = "content";
  /**
   * The column is feedbackFieldPresent while the field is feedbackFieldIsPresent; queries must use
   * the column name.
   */
  public static final String COLUMN_FEEDBACKFIELD_PRESENT = "feedbackFieldPresent";
  public static final String COLUMN_FIRST_SEEN_TIMESTAMP = "firstSeenTimestamp";
  public static final String COLUMN_HEADER = "header";
  public static final String COLUMN_LANGUAGE_ISO_3 = "languageIso3";
  public static final String COLUMN_MINIMAL_APP_VERSION = "minimalAppVersion";
  public static final String COLUMN_NEWS_ID = "newsId";
  public static final String COLUMN_SEEN_FOR_MAX_HOURS = "seenForMaxHours";
  public static final String COLUMN_TITLE = "title";

  /**
   * Fields other than newsId are package-private, so classes in this package can read and write
   * them without the accessors.
   */
  @DatabaseField(columnName = "actionName")
  String actionName;

  @DatabaseField(columnName = "actionUrl")
  String actionUrl;

  @DatabaseField(columnName = "content")
  String content;

  @DatabaseField(columnName = "feedbackFieldPresent")
  boolean feedbackFieldIsPresent;

  /**
   * Primitive columns such as this one hold 0 or false until set and are stored that way, so they
   * cannot record a missing value.
   */
  @DatabaseField(columnName = "firstSeenTimestamp")
  long firstSeenTimestamp;

  @DatabaseField(columnName = "header")
  String header;

  @DatabaseField(columnName = "languageIso3")
  String languageIso3;

  @DatabaseField(columnName = "minimalAppVersion")
  int minimalAppVersion;

  /**
   * id = true makes newsId the table's primary key, so no two stored items share one, and
   * ORMLite's id lookups and updates go by it.
   */
  @DatabaseField(columnName = "newsId", id = true)
  private String newsId;

  @DatabaseField(columnName = "seenForMaxHours")
  int seenForMaxHours;

  @DatabaseField(columnName = "title")
  String title;

  public String getHeader() {
    return header;
  }

  public void setHeader(String header) {
    this.header = header;
  }

  public String getNewsId() {
    return newsId;
  }

  public void setNewsId(String newsId) {
    this.newsId = newsId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public boolean isFeedbackFieldIsPresent() {
    return feedbackFieldIsPresent;
  }

  public void setFeedbackFieldIsPresent(boolean feedbackFieldIsPresent) {
    this.feedbackFieldIsPresent = feedbackFieldIsPresent;
  }

  public String getActionName() {
    return actionName;
  }

  public void setActionName(String actionName) {
    this.actionName = actionName;
  }

  public String getActionUrl() {
    return actionUrl;
  }

  public void setActionUrl(String actionUrl) {
    this.actionUrl = actionUrl;
  }

  public long getFirstSeenTimestamp() {
    return firstSeenTimestamp;
  }

  public void setFirstSeenTimestamp(long firstSeenTimestamp) {
    this.firstSeenTimestamp = firstSeenTimestamp;
  }

  public int getSeenForMaxHours() {
    return seenForMaxHours;
  }

  public void setSeenForMaxHours(int seenForMaxHours) {
    this.seenForMaxHours = seenForMaxHours;
  }

  public String getContent() {
    return content;
  }

  public void setLanguageIso3(String languageIso3) {
    this.languageIso3 = languageIso3;
  }

  public String getLanguageIso3() {
    return languageIso3;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public int getMinimalAppVersion() {
    return minimalAppVersion;
  }

  public void setMinimalAppVersion(int minimalAppVersion) {
    this.minimalAppVersion = minimalAppVersion;
  }
}
