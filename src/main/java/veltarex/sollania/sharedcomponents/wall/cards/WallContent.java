/*
 * Base for wall cards; toString returns whatever the subclass's getIdentifier gives.
 */
package veltarex.sollania.sharedcomponents.wall.cards;

public abstract class WallContent {
  abstract public String getIdentifier();

  @Override
  public String toString() {
    return getIdentifier();
  }
}
