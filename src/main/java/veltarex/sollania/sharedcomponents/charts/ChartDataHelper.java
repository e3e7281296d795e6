/*
 * Holds everything needed to draw one chart: the list of x/y points, the chart type, axis labels
 * and titles, decimal settings, the line or column colour, and display flags. It also holds a
 * WhoChart kind with a day window and a string identifier. Fields are package-private, so code in
 * the same package can read them without the accessors. Nothing is checked on set. The only
 * derived value is the point count from getNumberOfXValues.
 */
package veltarex.sollania.sharedcomponents.charts;

import android.support.annotation.ColorInt;

import java.util.List;

public class ChartDataHelper {

    int decimalsOnColumnLabels;
    ChartType chartType;
    int yAxisAmountOfDecimals;
    String xAxisLabel;
    /**
     * Stays null until setDataSet is called; getNumberOfXValues treats that null as an empty
     * chart.
     */
    List<ValuesXandY> dataSet;
    String yAxisLabel;
    @ColorInt
    int columnOrLineColor;
    boolean hasYAxisLines;
    boolean babyIsFemale;
    boolean userPrefersMetricsSystem;
    String xAxisTitle;
    String yAxisTitle;
    WhoChart whoChart;
    int whoChartDaysToDisplay;
    String identifier;

    /**
     * Gives one x value per data point, so a list of 5 points gives 5; a null list gives 0 instead
     * of throwing.
     */
    public int getNumberOfXValues() {
        if (dataSet == null) {
            return 0;
        } else {
            return dataSet.size();
        }
    }

    public int getDecimalsOnColumnLabels() {
        return decimalsOnColumnLabels;
    }

    public void setDecimalsOnColumnLabels(int decimalsOnColumnLabels) {
        this.decimalsOnColumnLabels = decimalsOnColumnLabels;
    }

    public ChartType getChartType() {
        return chartType;
    }

    public void setChartType(ChartType chartType) {
        this.chartType = chartType;
    }

    public int getyAxisAmountOfDecimals() {
        return yAxisAmountOfDecimals;
    }

    public void setyAxisAmountOfDecimals(int yAxisAmountOfDecimals) {
        this.yAxisAmountOfDecimals = yAxisAmountOfDecimals;
    }

    public String getxAxisLabel() {
        return xAxisLabel;
    }

    public void setxAxisLabel(String xAxisLabel) {
        this.xAxisLabel = xAxisLabel;
    }

    public List<ValuesXandY> getDataSet() {
        return dataSet;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show up in
     * getNumberOfXValues and getDataSet.
     */
    public void setDataSet(List<ValuesXandY> dataSet) {
        this.dataSet = dataSet;
    }

    public String getyAxisLabel() {
        return yAxisLabel;
    }

    public void setyAxisLabel(String yAxisLabel) {
        this.yAxisLabel = yAxisLabel;
    }

    /**
     * Despite the setter name, this no-argument overload only reads the field and returns the same
     * value as getColumnOrLineColor.
     */
    public int setColumnOrLineColor() {
        return columnOrLineColor;
    }

    public void setColumnOrLineColor(@ColorInt int columnOrLineColor) {
        this.columnOrLineColor = columnOrLineColor;
    }

    public int getColumnOrLineColor() {
        return columnOrLineColor;
    }

    public boolean isHasYAxisLines() {
        return hasYAxisLines;
    }

    public void setHasYAxisLines(boolean hasYAxisLines) {
        this.hasYAxisLines = hasYAxisLines;
    }

    public boolean isBabyIsFemale() {
        return babyIsFemale;
    }

    public void setBabyIsFemale(boolean babyIsFemale) {
        this.babyIsFemale = babyIsFemale;
    }

    /**
     * Reads the same field as isUserPrefersMetricsSystem; both report what
     * setUserPrefersMetricsSystem last stored.
     */
    public boolean isUserPreferenceFavouringMetricsSystem() {
        return userPrefersMetricsSystem;
    }

    public void setUserPrefersMetricsSystem(boolean userPrefersMetricsSystem) {
        this.userPrefersMetricsSystem = userPrefersMetricsSystem;
    }

    public String getxAxisTitle() {
        return xAxisTitle;
    }

    public void setxAxisTitle(String xAxisTitle) {
        this.xAxisTitle = xAxisTitle;
    }

    public String getyAxisTitle() {
        return yAxisTitle;
    }

    public void setyAxisTitle(String yAxisTitle) {
        this.yAxisTitle = yAxisTitle;
    }

    public boolean isUserPrefersMetricsSystem() {
        return userPrefersMetricsSystem;
    }

    public WhoChart getWhoChart() {
        return whoChart;
    }

    public void setWhoChart(WhoChart whoChart) {
        this.whoChart = whoChart;
    }

    public int getWhoChartDaysToDisplay() {
        return whoChartDaysToDisplay;
    }

    public void setWhoChartDaysToDisplay(int whoChartDaysToDisplay) {
        this.whoChartDaysToDisplay = whoChartDaysToDisplay;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
