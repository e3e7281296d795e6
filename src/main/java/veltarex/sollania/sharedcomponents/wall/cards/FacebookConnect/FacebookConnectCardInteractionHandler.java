/*
 * Single-method callback for a click on the Facebook connect card.
 */
package veltarex.sollania.sharedcomponents.wall.cards.FacebookConnect;

public interface FacebookConnectCardInteractionHandler {
  void onFacebookConnectClick();
}
