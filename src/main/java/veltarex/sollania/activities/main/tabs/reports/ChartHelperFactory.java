/*
 * Builds one ChartDataHelper per report chart for the active baby. Each method creates a fresh
 * helper, fills its data set by querying the baby event DAO reached through the activity, and then
 * sets colour, axis decimals, labels and chart type. The BMI, head, height and weight methods turn
 * measure events, together with the birthdate, into series and mark the result as a WHO chart with
 * the baby's sex. The feeding, pumping, sleep and diaper methods pass a day-range map built from
 * the requested day count to a DAO query and return a vertical column chart. The activity, the
 * resources and the metrics preference captured at construction are the only shared state, and the
 * database is read again on every call.
 */
package veltarex.sollania.activities.main.tabs.reports;

import android.content.Context;
import android.content.res.Resources;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyEventExtra;
import veltarex.sollania.babyevent.ChartTimeUnit;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.babyevent.TimeUnit;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.sharedcomponents.charts.SollaNiaChartUtilities;
import veltarex.sollania.sharedcomponents.charts.ChartDataHelper;
import veltarex.sollania.sharedcomponents.charts.ChartType;
import veltarex.sollania.sharedcomponents.charts.WhoChart;

public class ChartHelperFactory {
    /**
     * Used for colours, unit strings and as input to the day-range map; every builder dereferences
     * it, so it must be non-null before any builder is called.
     */
    Resources resources;
    /**
     * Source of the DAO, the active baby's UUID, birthdate and sex, and shared preferences;
     * builders read the active baby at call time, so switching the active baby changes what the
     * next call returns.
     */
    BaseActivity baseActivity;
    /**
     * Read once in the constructor; the head, height and weight builders treat exactly "Met" as
     * metric and any other value as imperial, and a later preference change is only seen by a
     * newly constructed factory.
     */
    String preferredMetricsSystem;

    /**
     * Leaves all three fields null, so a builder called on such an instance throws
     * NullPointerException at its first use of resources or baseActivity unless the
     * package-visible fields are assigned first.
     */
    public ChartHelperFactory() {
    }

    public ChartHelperFactory(BaseActivity baseActivity, Resources resources) {
        this.baseActivity = baseActivity;
        this.resources = resources;
        preferredMetricsSystem = baseActivity.getSharedPreferencesUtilities().getPreferredMetricsSystem();
    }

    /**
     * Builds the WHO BMI chart; unlike the other growth builders it takes a Context for the axis
     * title, sets no metric flag, and shows one y-axis decimal where the length and weight charts
     * show none.
     */
    public ChartDataHelper getChartDataBmi(int days, Context context){
        ChartDataHelper chartDataHelper = new ChartDataHelper();
        chartDataHelper.setColumnOrLineColor(resources.getColor(R.color.who_chart_baby_color));
        // Uses the dedicated BMI measure query rather than getMeasuresForWhoChart with a field
        // name; days is not passed to the query at all, it only sets the WHO display window on the
        // next line.
        chartDataHelper.setDataSet(SollaNiaChartUtilities.convertEventsToBmi(baseActivity.getBabyEventDao().getMeasuresForWhoBmiChart(baseActivity.getActiveBabyUuid()), baseActivity.getActiveBabyBirthdate()));
        chartDataHelper.setWhoChartDaysToDisplay(days);
        chartDataHelper.setyAxisAmountOfDecimals(1);
        chartDataHelper.setHasYAxisLines(true);
        chartDataHelper.setyAxisTitle(context.getString(R.string.chart_body_mass_index_abbreviation));
        // Only the exact string "F" marks the baby female; any other value, including lowercase
        // "f", is treated as not female, and a null sex throws NullPointerException here.
        chartDataHelper.setBabyIsFemale((baseActivity.getActiveBabySex().equals("F")));
        chartDataHelper.setChartType(ChartType.WHO_CHART);
        chartDataHelper.setWhoChart(WhoChart.BMI);

        return chartDataHelper;
    }

    /**
     * Head circumference WHO chart: the "headSize" field name selects which measures the DAO
     * returns, and the axis title switches between centimetre and inch abbreviations by the stored
     * preference.
     */
    public ChartDataHelper getChartDataHead(int days){
        ChartDataHelper chartDataHelper = new ChartDataHelper();
        chartDataHelper.setColumnOrLineColor(resources.getColor(R.color.who_chart_baby_color));
        chartDataHelper.setDataSet(SollaNiaChartUtilities.convertHeadEventsToLengthSeries(baseActivity.getBabyEventDao().getMeasuresForWhoChart(baseActivity.getActiveBabyUuid(), "headSize"), baseActivity.getActiveBabyBirthdate()));
        chartDataHelper.setWhoChartDaysToDisplay(days);
        chartDataHelper.setyAxisAmountOfDecimals(0);
        chartDataHelper.setHasYAxisLines(true);
        chartDataHelper.setUserPrefersMetricsSystem(preferredMetricsSystem.equals("Met"));
        // The title reads the flag back from the helper, so the setUserPrefersMetricsSystem call
        // above must stay before it; with preference "Met" the title is the centimetre
        // abbreviation, with any other value the inch one.
        chartDataHelper.setyAxisTitle(chartDataHelper.isUserPreferenceFavouringMetricsSystem() ? resources.getString(R.string.units_centimeter_abbreviated) : resources.getString(R.string.units_inch_abbreviated));
        chartDataHelper.setBabyIsFemale((baseActivity.getActiveBabySex().equals("F")));
        chartDataHelper.setChartType(ChartType.WHO_CHART);
        chartDataHelper.setWhoChart(WhoChart.HEAD);
        return chartDataHelper;
    }

    /**
     * Same steps as the head builder but with the "height" field and the height conversion; both
     * share the centimetre/inch title choice.
     */
    public ChartDataHelper getChartDataHeight(int days){
        ChartDataHelper chartDataHelper = new ChartDataHelper();
        chartDataHelper.setColumnOrLineColor(resources.getColor(R.color.who_chart_baby_color));
        chartDataHelper.setDataSet(SollaNiaChartUtilities.convertHeightEventsToLengthSeries(baseActivity.getBabyEventDao().getMeasuresForWhoChart(baseActivity.getActiveBabyUuid(), "height"), baseActivity.getActiveBabyBirthdate()));
        chartDataHelper.setWhoChartDaysToDisplay(days);
        chartDataHelper.setyAxisAmountOfDecimals(0);
        chartDataHelper.setHasYAxisLines(true);
        chartDataHelper.setUserPrefersMetricsSystem(preferredMetricsSystem.equals("Met"));
        chartDataHelper.setyAxisTitle(chartDataHelper.isUserPreferenceFavouringMetricsSystem() ? resources.getString(R.string.units_centimeter_abbreviated) : resources.getString(R.string.units_inch_abbreviated));
        chartDataHelper.setBabyIsFemale((baseActivity.getActiveBabySex().equals("F")));
        chartDataHelper.setChartType(ChartType.WHO_CHART);
        chartDataHelper.setWhoChart(WhoChart.HEIGHT);
        return chartDataHelper;
    }

    /**
     * Weight WHO chart; differs from the height builder only in the "weight" field, the weight
     * conversion and a kilogram/pound title.
     */
    public ChartDataHelper getChartDataWeight(int days){
        ChartDataHelper chartDataHelper = new ChartDataHelper();
        chartDataHelper.setColumnOrLineColor(resources.getColor(R.color.who_chart_baby_color));
        chartDataHelper.setDataSet(SollaNiaChartUtilities.convertMeasureEventsToWeightSeries(baseActivity.getBabyEventDao().getMeasuresForWhoChart(baseActivity.getActiveBabyUuid(), "weight"), baseActivity.getActiveBabyBirthdate()));
        chartDataHelper.setWhoChartDaysToDisplay(days);
        chartDataHelper.setyAxisAmountOfDecimals(0);
        chartDataHelper.setHasYAxisLines(true);
        chartDataHelper.setUserPrefersMetricsSystem(preferredMetricsSystem.equals("Met"));
        // Picks kilogram for "Met" and pound otherwise, read back from the flag set on the
        // previous line.
        chartDataHelper.setyAxisTitle(chartDataHelper.isUserPreferenceFavouringMetricsSystem() ? resources.getString(R.string.units_kilogram_abbreviated) : resources.getString(R.string.units_pound_abbreviated));
        chartDataHelper.setBabyIsFemale((baseActivity.getActiveBabySex().equals("F")));
        chartDataHelper.setChartType(ChartType.WHO_CHART);
        chartDataHelper.setWhoChart(WhoChart.WEIGHT);
        return chartDataHelper;
    }

    /**
     * Counts feeding events per day over the requested range; it passes the feed link minutes
     * preference to the count query and is the only builder here that sets an identifier.
     */
    public ChartDataHelper getChartDataFeedingCountPerDay(int days) {
        ChartDataHelper columnChartDataHelper = new ChartDataHelper();
        columnChartDataHelper.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
        // Each column builder rebuilds the day-range map from days on every call, so two calls
        // with the same days still run the query again and reflect newly saved events.
        columnChartDataHelper.setDataSet(baseActivity.getBabyEventDao().getChartEventCountForGivenDays(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), EventType.Feeding.getEncodedValue(), baseActivity.getActiveBabyUuid(), baseActivity.getSharedPreferencesUtilities().getFeedLinkMinutes()));
        columnChartDataHelper.setyAxisAmountOfDecimals(0);
        columnChartDataHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);
        // The identifier is the localized feedings-per-day title, so it changes with the device
        // language.
        columnChartDataHelper.setIdentifier(resources.getString(R.string.chart_title_feedings_per_day));
        return columnChartDataHelper;
    }

    /**
     * Total feeding minutes per day; the caller supplies the y-axis text, and both axis ticks and
     * column labels are whole numbers.
     */
    public ChartDataHelper getChartTotalDurationFeedings(int days, String yAxisText) {
        ChartDataHelper columnChartDataHelper = new ChartDataHelper();
        columnChartDataHelper.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
        // This sum query takes no feed link minutes, unlike the count, average and duration
        // feeding queries.
        columnChartDataHelper.setDataSet(baseActivity.getBabyEventDao().getChartSumFeedMinutesForChart(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), baseActivity.getActiveBabyUuid()));
        columnChartDataHelper.setyAxisAmountOfDecimals(0);
        columnChartDataHelper.setDecimalsOnColumnLabels(0);
        columnChartDataHelper.setyAxisLabel(yAxisText);
        columnChartDataHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);


        return columnChartDataHelper;
    }

    /**
     * Average feeding duration per day in minutes; axis ticks are whole while column labels keep
     * one decimal, so an average of 12.5 reads 12.5 on its column.
     */
    public ChartDataHelper getChartDataAverageMinuteFeedingDurationPerDay(int days, String yAxisText) {
        ChartDataHelper averageMinuteFeedingDurationPerDayHelper = new ChartDataHelper();
        averageMinuteFeedingDurationPerDayHelper.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
        // Passes the feed link minutes preference along with the day ranges and baby UUID to the
        // average query.
        averageMinuteFeedingDurationPerDayHelper.setDataSet(baseActivity.getBabyEventDao().getChartAverageFeedingDurationForGivenDays(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), baseActivity.getActiveBabyUuid(), baseActivity.getSharedPreferencesUtilities().getFeedLinkMinutes()));
        averageMinuteFeedingDurationPerDayHelper.setyAxisAmountOfDecimals(0);
        averageMinuteFeedingDurationPerDayHelper.setDecimalsOnColumnLabels(1);
        averageMinuteFeedingDurationPerDayHelper.setyAxisLabel(yAxisText);
        averageMinuteFeedingDurationPerDayHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return averageMinuteFeedingDurationPerDayHelper;
    }

    /**
     * Feeding durations in minutes per day via the generic duration query with the feeding event
     * code and ChartTimeUnit.MINUTE; the sleep-duration builder calls the same query with the
     * sleep code and HOUR.
     */
    public ChartDataHelper getChartDataFeedingDurations(int days, String yAxisText) {
        ChartDataHelper totalDurationPerDayHelper = new ChartDataHelper();
        totalDurationPerDayHelper.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
        totalDurationPerDayHelper.setDataSet(baseActivity.getBabyEventDao().getChartEventDurations(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), EventType.Feeding.getEncodedValue(), ChartTimeUnit.MINUTE, baseActivity.getActiveBabyUuid(), baseActivity.getSharedPreferencesUtilities().getFeedLinkMinutes()));
        totalDurationPerDayHelper.setyAxisAmountOfDecimals(0);
        totalDurationPerDayHelper.setDecimalsOnColumnLabels(0);
        totalDurationPerDayHelper.setyAxisLabel(yAxisText);
        totalDurationPerDayHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return totalDurationPerDayHelper;
    }
    


    /**
     * Daily milk quantities with BabyEventExtra.None as the filter argument, where the two
     * builders below pass Mat and For; the liquid unit preference comes from the application's
     * preferences, not the activity's.
     */
    public ChartDataHelper getChartDataMilkQuantityPerDay(int days, String yAxisText, SollaNiaApplication application) {
        ChartDataHelper quantityPerDayHelper = new ChartDataHelper();
        quantityPerDayHelper.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
        quantityPerDayHelper.setDataSet(baseActivity.getBabyEventDao().getChartDailyMilkQuantities(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), baseActivity.getActiveBabyUuid(), application.getSharedPreferencesUtilities().getPreferredLiquidSystem(), BabyEventExtra.None));
        quantityPerDayHelper.setyAxisAmountOfDecimals(0);
        quantityPerDayHelper.setDecimalsOnColumnLabels(0);
        quantityPerDayHelper.setyAxisLabel(yAxisText);
        quantityPerDayHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return quantityPerDayHelper;
    }

    /**
     * Same query as getChartDataMilkQuantityPerDay with BabyEventExtra.Mat as the filter argument.
     */
    public ChartDataHelper getChartDataMilkMomQuantityPerDay(int days, String yAxisText, SollaNiaApplication application) {
        ChartDataHelper quantityPerDayHelper = new ChartDataHelper();
        quantityPerDayHelper.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
        quantityPerDayHelper.setDataSet(baseActivity.getBabyEventDao().getChartDailyMilkQuantities(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), baseActivity.getActiveBabyUuid(), application.getSharedPreferencesUtilities().getPreferredLiquidSystem(), BabyEventExtra.Mat));
        quantityPerDayHelper.setyAxisAmountOfDecimals(0);
        quantityPerDayHelper.setDecimalsOnColumnLabels(0);
        quantityPerDayHelper.setyAxisLabel(yAxisText);
        quantityPerDayHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return quantityPerDayHelper;
    }

    /**
     * Same query as getChartDataMilkQuantityPerDay with BabyEventExtra.For as the filter argument.
     */
    public ChartDataHelper getChartDataMilkFormulaQuantityPerDay(int days, String yAxisText, SollaNiaApplication application) {
        ChartDataHelper quantityPerDayHelper = new ChartDataHelper();
        quantityPerDayHelper.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
        quantityPerDayHelper.setDataSet(baseActivity.getBabyEventDao().getChartDailyMilkQuantities(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), baseActivity.getActiveBabyUuid(), application.getSharedPreferencesUtilities().getPreferredLiquidSystem(), BabyEventExtra.For));
        quantityPerDayHelper.setyAxisAmountOfDecimals(0);
        quantityPerDayHelper.setDecimalsOnColumnLabels(0);
        quantityPerDayHelper.setyAxisLabel(yAxisText);
        quantityPerDayHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return quantityPerDayHelper;
    }


    /**
     * Daily pumped balance in the preferred liquid unit; like the milk builders it needs the
     * application only to read that preference.
     */
    public ChartDataHelper getChartDataPumpedDailyBalance(int days, String yAxisText, SollaNiaApplication application) {
        ChartDataHelper balancePerDayHelper = new ChartDataHelper();
        balancePerDayHelper.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
        balancePerDayHelper.setDataSet(baseActivity.getBabyEventDao().getChartDailyPumppBalances(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), baseActivity.getActiveBabyUuid(), application.getSharedPreferencesUtilities().getPreferredLiquidSystem()));
        balancePerDayHelper.setyAxisAmountOfDecimals(0);
        balancePerDayHelper.setDecimalsOnColumnLabels(0);
        balancePerDayHelper.setyAxisLabel(yAxisText);
        balancePerDayHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return balancePerDayHelper;
    }

    /**
     * Daily pumped quantities in the preferred liquid unit, with whole-number axis ticks and
     * labels.
     */
    public ChartDataHelper getChartDataPumpedMilkQuantityPerDay(int days, String yAxisText, SollaNiaApplication application) {
        ChartDataHelper quantityPerDayHelper = new ChartDataHelper();
        quantityPerDayHelper.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
        quantityPerDayHelper.setDataSet(baseActivity.getBabyEventDao().getChartDailyPumpedQuantities(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), baseActivity.getActiveBabyUuid(), application.getSharedPreferencesUtilities().getPreferredLiquidSystem()));
        quantityPerDayHelper.setyAxisAmountOfDecimals(0);
        quantityPerDayHelper.setDecimalsOnColumnLabels(0);
        quantityPerDayHelper.setyAxisLabel(yAxisText);
        quantityPerDayHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return quantityPerDayHelper;
    }

    /**
     * Number of pumpings per day; no y-axis label is set here, unlike the other pumping builders.
     */
    public ChartDataHelper getChartDataPumpingsPerDay(int days) {
        ChartDataHelper balancePerDayHelper = new ChartDataHelper();
        balancePerDayHelper.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
        balancePerDayHelper.setDataSet(baseActivity.getBabyEventDao().getPumpingCountPerDay(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), baseActivity.getActiveBabyUuid()));
        balancePerDayHelper.setyAxisAmountOfDecimals(0);
        balancePerDayHelper.setDecimalsOnColumnLabels(0);
        balancePerDayHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return balancePerDayHelper;
    }

    /**
     * Quantity per pumping; unlike the other pumping builders it passes no liquid unit preference
     * to its query.
     */
    public ChartDataHelper getChartDataPumpedQuantityPerPumping(int days, String yAxisText) {
        ChartDataHelper quantitiesPerPumpingHelper = new ChartDataHelper();
        quantitiesPerPumpingHelper.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
        quantitiesPerPumpingHelper.setDataSet(baseActivity.getBabyEventDao().getQuantitiesPerPumping(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), baseActivity.getActiveBabyUuid()));
        quantitiesPerPumpingHelper.setyAxisAmountOfDecimals(0);
        quantitiesPerPumpingHelper.setDecimalsOnColumnLabels(0);
        quantitiesPerPumpingHelper.setyAxisLabel(yAxisText);
        quantitiesPerPumpingHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return quantitiesPerPumpingHelper;
    }

    /**
     * Period between feeding events requested in TimeUnit.Minute, with one decimal on column
     * labels; getAwakePeriods calls the same query for sleep events in hours.
     */
    public ChartDataHelper getChartTimeBetweenFeeds(int days, String yAxisText) {
        ChartDataHelper periodBetweenEventsHelper = new ChartDataHelper();
        periodBetweenEventsHelper.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
        periodBetweenEventsHelper.setDataSet(baseActivity.getBabyEventDao().getPeriodBetweenEvents(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), baseActivity.getActiveBabyUuid(), EventType.Feeding, TimeUnit.Minute));
        periodBetweenEventsHelper.setyAxisAmountOfDecimals(0);
        periodBetweenEventsHelper.setDecimalsOnColumnLabels(1);
        periodBetweenEventsHelper.setyAxisLabel(yAxisText);
        periodBetweenEventsHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return periodBetweenEventsHelper;
    }

    /**
     * Sleep durations per day in hours via the generic duration query; with two label decimals a
     * 20-minute sleep reads 0.33 rather than 0.
     */
    public ChartDataHelper getChartDataSleepDurations(int days, String yAxisText) {
        ChartDataHelper chartDataHelper = new ChartDataHelper();
        chartDataHelper.setColumnOrLineColor(resources.getColor(R.color.green_sleep));
        chartDataHelper.setDataSet(baseActivity.getBabyEventDao().getChartEventDurations(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), EventType.Sleep.getEncodedValue(), ChartTimeUnit.HOUR, baseActivity.getActiveBabyUuid(), baseActivity.getSharedPreferencesUtilities().getFeedLinkMinutes()));
        // Axis ticks show one decimal, unlike the whole-number axis of
        // getChartDataSleepHoursPerDay.
        chartDataHelper.setyAxisAmountOfDecimals(1);
        chartDataHelper.setDecimalsOnColumnLabels(2);
        chartDataHelper.setyAxisLabel(yAxisText);
        chartDataHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return chartDataHelper;
    }


    /**
     * Sleep events counted per day with the same count query as feedings and diapers, differing
     * only in the event code and the green colour.
     */
    public ChartDataHelper getChartDataSleepCountPerDay(int days) {
        ChartDataHelper chartDataHelper = new ChartDataHelper();
        chartDataHelper.setColumnOrLineColor(resources.getColor(R.color.green_sleep));
        chartDataHelper.setDataSet(baseActivity.getBabyEventDao().getChartEventCountForGivenDays(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), EventType.Sleep.getEncodedValue(), baseActivity.getActiveBabyUuid(), baseActivity.getSharedPreferencesUtilities().getFeedLinkMinutes()));
        chartDataHelper.setyAxisAmountOfDecimals(0);
        chartDataHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return chartDataHelper;
    }

    /**
     * Summed sleep hours per day; the axis shows whole hours while labels keep two decimals, such
     * as 13.75.
     */
    public ChartDataHelper getChartDataSleepHoursPerDay(int days, String yAxisText) {
        ChartDataHelper chartDataHelper = new ChartDataHelper();
        chartDataHelper.setColumnOrLineColor(resources.getColor(R.color.green_sleep));
        chartDataHelper.setDataSet(baseActivity.getBabyEventDao().getChartSumSleepHours(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), baseActivity.getActiveBabyUuid()));
        chartDataHelper.setyAxisAmountOfDecimals(0);
        chartDataHelper.setDecimalsOnColumnLabels(2);
        chartDataHelper.setyAxisLabel(yAxisText);
        chartDataHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return chartDataHelper;
    }

    /**
     * Runs the period query on sleep events in TimeUnit.Hour, with whole axis ticks and two label
     * decimals.
     */
    public ChartDataHelper getAwakePeriods(int days, String yAxisText) {
        ChartDataHelper chartDataHelper = new ChartDataHelper();
        chartDataHelper.setColumnOrLineColor(resources.getColor(R.color.green_sleep));
        chartDataHelper.setDataSet(baseActivity.getBabyEventDao().getPeriodBetweenEvents(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), baseActivity.getActiveBabyUuid(), EventType.Sleep, TimeUnit.Hour));
        chartDataHelper.setyAxisAmountOfDecimals(0);
        chartDataHelper.setDecimalsOnColumnLabels(2);
        chartDataHelper.setyAxisLabel(yAxisText);
        chartDataHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return chartDataHelper;
    }


    /**
     * Diaper events per day through the count overload that takes no field name.
     */
    public ChartDataHelper getChartDataDiapersPerDay(int days) {
        ChartDataHelper chartDataHelper = new ChartDataHelper();
        chartDataHelper.setColumnOrLineColor(resources.getColor(R.color.red_diaper));
        chartDataHelper.setDataSet(baseActivity.getBabyEventDao().getChartEventCountForGivenDays(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), EventType.Diaper.getEncodedValue(), baseActivity.getActiveBabyUuid(), baseActivity.getSharedPreferencesUtilities().getFeedLinkMinutes()));
        chartDataHelper.setyAxisAmountOfDecimals(0);
        chartDataHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return chartDataHelper;
    }

    public ChartDataHelper getChartDataPeesPerDay(int days) {
        ChartDataHelper chartDataHelper = new ChartDataHelper();
        chartDataHelper.setColumnOrLineColor(resources.getColor(R.color.red_diaper));
        // Passes "urinePresence" as an extra field argument to the count overload;
        // getChartDataDiapersPerDay uses the overload without it.
        chartDataHelper.setDataSet(baseActivity.getBabyEventDao().getChartEventCountForGivenDays(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), EventType.Diaper.getEncodedValue(), baseActivity.getActiveBabyUuid(), "urinePresence", baseActivity.getSharedPreferencesUtilities().getFeedLinkMinutes()));
        chartDataHelper.setyAxisAmountOfDecimals(0);
        chartDataHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return chartDataHelper;
    }

    public ChartDataHelper getChartDataPoosPerDay(int days) {
        ChartDataHelper chartDataHelper = new ChartDataHelper();
        chartDataHelper.setColumnOrLineColor(resources.getColor(R.color.red_diaper));
        // Same as the pee count with "fecesPresence" as the field argument.
        chartDataHelper.setDataSet(baseActivity.getBabyEventDao().getChartEventCountForGivenDays(SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources, days), EventType.Diaper.getEncodedValue(), baseActivity.getActiveBabyUuid(), "fecesPresence", baseActivity.getSharedPreferencesUtilities().getFeedLinkMinutes()));
        chartDataHelper.setyAxisAmountOfDecimals(0);
        chartDataHelper.setChartType(ChartType.VERTICAL_COLUMN_CHART);

        return chartDataHelper;
    }


}
