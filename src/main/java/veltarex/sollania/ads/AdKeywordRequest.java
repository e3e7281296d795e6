/*
 * Holds the language code passed to the server when requesting ad keywords; the no-argument
 * constructor and setter let it be built empty and filled later.
 */
package veltarex.sollania.ads;

public class AdKeywordRequest {
  String language;

  public AdKeywordRequest(String language) {
    this.language = language;
  }

  public AdKeywordRequest() {}

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }
}
