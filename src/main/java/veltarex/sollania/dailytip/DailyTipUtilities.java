/*
 * Picks one daily tip at random with Commons Math's EnumeratedDistribution, weighting each tip by
 * its tip value. For example, tips with values 3 and 1 are chosen 75% and 25% of the time.
 */
package veltarex.sollania.dailytip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.math3.distribution.EnumeratedDistribution;
import org.apache.commons.math3.util.Pair;

public class DailyTipUtilities {

    private static DailyTip getRandomWeightedItems(final List<Pair<DailyTip, Double>> itemWeights) {
        final EnumeratedDistribution<DailyTip> distribution = new EnumeratedDistribution<>(itemWeights);
        return distribution.sample();
    }

    private static List<Pair<DailyTip, Double>> makePairList(List<DailyTip> articles) {
        List<Pair<DailyTip, Double>> itemWeights = new ArrayList<>();
        for (DailyTip dailyTip : articles) {
            itemWeights.add(new Pair<>(dailyTip, Double.valueOf(dailyTip.getTipValue())));
        }
        return itemWeights;
    }

    public static DailyTip randomTip(List<DailyTip> articles) {
        // This sorts the caller's list in place in reverse natural order, which needs DailyTip to
        // be Comparable. The order does not change the odds. Negative weights, or weights that are
        // all zero, make the distribution constructor throw.
        Collections.sort(articles, Collections.reverseOrder());
        List<Pair<DailyTip, Double>> itemWeights = makePairList(articles);
        return getRandomWeightedItems(itemWeights);
    }
}
