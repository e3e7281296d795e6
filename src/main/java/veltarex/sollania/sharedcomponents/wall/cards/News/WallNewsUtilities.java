/*
 * String constants for news items, with no state; each stamp constant is its matching identifier
 * constant with "Stamp" appended, e.g. NewsPumpingChartsStamp.
 */
package veltarex.sollania.sharedcomponents.wall.cards.News;

public final class WallNewsUtilities {
  public final static String IDENTIFIER_PUMPING_CHARTS_NEWS = "NewsPumpingCharts";
  public final static String STAMP_PUMPING_CHARTS_NEWS = IDENTIFIER_PUMPING_CHARTS_NEWS + "Stamp";

  public final static String IDENTIFIER_WIDGET_NEWS = "NewsPumpingCharts";
  public final static String STAMP_WIDGET_NEWS = IDENTIFIER_WIDGET_NEWS + "Stamp";


}
