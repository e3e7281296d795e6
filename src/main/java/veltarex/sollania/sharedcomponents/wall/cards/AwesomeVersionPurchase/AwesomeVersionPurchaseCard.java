/*
 * Wall card with no data of its own; its fixed public identifier is also what toString returns.
 */
package veltarex.sollania.sharedcomponents.wall.cards.AwesomeVersionPurchase;

import veltarex.sollania.sharedcomponents.wall.cards.WallContent;

public class AwesomeVersionPurchaseCard extends WallContent {
  public static final String IDENTIFIER = "Awesome Version Purchase Card";

  @Override
  public String getIdentifier() {
    return IDENTIFIER;
  }
}
