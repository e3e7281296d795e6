package veltarex.sollania.sharedcomponents.wall.cards.News;

/**
 * Content of one news card: the texts shown on the card, the page opened by "read more", and the
 * identifier under which the user's interaction with it is recorded.
 */
public class WallNews {
  private String header;
  private String title;
  private String content;
  /**
   * The preference stored under the identifier when the card was built.
   */
  private boolean alreadySeen;
  private String identifier;
  private String readMoreUrl;

  public WallNews(String header, String title, String content, boolean alreadySeen, String identifier, String readMoreUrl) {
    this.header = header;
    this.title = title;
    this.content = content;
    this.alreadySeen = alreadySeen;
    this.identifier = identifier;
    this.readMoreUrl = readMoreUrl;
  }

  public String getHeader() {
    return header;
  }

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }

  public String getIdentifier() {
    return identifier;
  }

  public String getReadMoreUrl() {
    return readMoreUrl;
  }
}
