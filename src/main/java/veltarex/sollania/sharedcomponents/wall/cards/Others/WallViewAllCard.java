/*
 * Wall card with no data of its own, identified by a fixed private string.
 */
package veltarex.sollania.sharedcomponents.wall.cards.Others;

import veltarex.sollania.sharedcomponents.wall.cards.WallContent;

public class WallViewAllCard extends WallContent {
  private static final String identifier = "View All Card";

  @Override
  public String getIdentifier() {
    return identifier;
  }
}
