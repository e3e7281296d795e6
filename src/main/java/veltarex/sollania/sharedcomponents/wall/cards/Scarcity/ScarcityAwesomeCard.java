/*
 * Wall card carrying an install timestamp as a long, set at construction and changeable through
 * its setter.
 */
package veltarex.sollania.sharedcomponents.wall.cards.Scarcity;

import veltarex.sollania.sharedcomponents.wall.cards.WallContent;

public class ScarcityAwesomeCard extends WallContent {
  /**
   * Package-private, so code in the same package can bypass the accessors.
   */
  long appInstallTimestamp;

  public ScarcityAwesomeCard(long appInstallTimestamp) {
    this.appInstallTimestamp = appInstallTimestamp;
  }

  public long getAppInstallTimestamp() {
    return appInstallTimestamp;
  }

  public void setAppInstallTimestamp(long appInstallTimestamp) {
    this.appInstallTimestamp = appInstallTimestamp;
  }

  @Override
  public String getIdentifier() {
    return "Scarcity Card for awesome version";
  }
}
