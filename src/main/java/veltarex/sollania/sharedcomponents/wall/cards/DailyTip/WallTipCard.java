/*
 * Wall card that carries one DailyTip, which is given at construction and can be replaced through
 * the setter; every tip gets the same fixed identifier.
 */
package veltarex.sollania.sharedcomponents.wall.cards.DailyTip;

import veltarex.sollania.dailytip.DailyTip;
import veltarex.sollania.sharedcomponents.wall.cards.WallContent;

public class WallTipCard extends WallContent {
  private static final String IDENTIFIER = "Tip Card";

  private DailyTip dailyTip;

  public WallTipCard(DailyTip dailyTip) {
    this.dailyTip = dailyTip;
  }

  public DailyTip getDailyTip() {
    return dailyTip;
  }

  public void setDailyTip(DailyTip dailyTip) {
    this.dailyTip = dailyTip;
  }

  @Override
  public String getIdentifier() {
    return IDENTIFIER;
  }
}
