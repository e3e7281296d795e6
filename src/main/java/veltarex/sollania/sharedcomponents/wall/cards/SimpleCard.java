/*
 * Plainest wall card, with no data and a fixed identifier string.
 */
package veltarex.sollania.sharedcomponents.wall.cards;

public class SimpleCard extends WallContent {
  public String getIdentifier() {
    return "Simple Card";
  }
}
