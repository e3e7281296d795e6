/*
 * Carries the app version and a three-letter language code as a mutable bean; the version stays
 * zero until it is set.
 */
package veltarex.sollania.news;

public class NewsRequest {
  int appVersion;
  String languageIso3;

  public int getAppVersion() {
    return appVersion;
  }

  public void setAppVersion(int appVersion) {
    this.appVersion = appVersion;
  }

  public String getLanguageIso3() {
    return languageIso3;
  }

  public void setLanguageIso3(String languageIso3) {
    this.languageIso3 = languageIso3;
  }
}
