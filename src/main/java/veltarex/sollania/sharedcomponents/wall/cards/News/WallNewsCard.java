/*
 * Wall card holding one WallNews item, either passed to the constructor or set later; after the
 * no-argument constructor the item stays null until the setter is called.
 */
package veltarex.sollania.sharedcomponents.wall.cards.News;

import veltarex.sollania.sharedcomponents.wall.cards.WallContent;

public class WallNewsCard extends WallContent {
  private static final String IDENTIFIER = "News Card";

  private WallNews wallNews;

  public WallNewsCard() {}

  public WallNewsCard(WallNews wallNews) {
    this.wallNews = wallNews;
  }

  public WallNews getWallNews() {
    return wallNews;
  }

  public void setWallNews(WallNews wallNews) {
    this.wallNews = wallNews;
  }

  @Override
  public String getIdentifier() {
    return IDENTIFIER;
  }
}
