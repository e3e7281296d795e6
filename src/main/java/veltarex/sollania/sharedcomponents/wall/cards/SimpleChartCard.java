/*
 * Wall card wrapping a ChartDataHelper and building its own identifier by prefixing the helper's
 * identifier.
 */
package veltarex.sollania.sharedcomponents.wall.cards;

import veltarex.sollania.sharedcomponents.charts.ChartDataHelper;

public class SimpleChartCard extends WallContent {
  private static final String CHART_CARD_PREFIX = "SimpleChart_";
  
  private ChartDataHelper chartDataHelper;

  public SimpleChartCard() {}

  public SimpleChartCard(ChartDataHelper chartDataHelper) {
    this.chartDataHelper = chartDataHelper;
  }

  public String getIdentifier() {
    // For example, helper identifier X gives SimpleChart_X. With no helper set, as after the
    // no-argument constructor, both this method and toString throw NullPointerException.
    return CHART_CARD_PREFIX + chartDataHelper.getIdentifier();
  }

  public ChartDataHelper getChartDataHelper() {
    return chartDataHelper;
  }

  public void setChartDataHelper(ChartDataHelper chartDataHelper) {
    this.chartDataHelper = chartDataHelper;
  }
}
