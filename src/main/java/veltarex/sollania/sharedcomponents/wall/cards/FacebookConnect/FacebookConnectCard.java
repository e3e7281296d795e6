/*
 * Wall card with no data of its own; its fixed public identifier is also what toString returns.
 */
package veltarex.sollania.sharedcomponents.wall.cards.FacebookConnect;

import veltarex.sollania.sharedcomponents.wall.cards.WallContent;

public class FacebookConnectCard extends WallContent {
  public static final String IDENTIFIER = "Facebook Connect Card";

  @Override
  public String getIdentifier() {
    return IDENTIFIER;
  }
}
