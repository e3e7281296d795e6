/*
 * Carries the result of yAxisComputeRange: how many labels the vertical axis gets and its lowest
 * and highest values, all as boxed Floats.
 */
package veltarex.sollania.sharedcomponents.charts;

public class VerticalAxisParameters {
    /**
     * May hold a fraction: a spread of 11 gives 5.5 labels.
     */
    Float labelCount;
    Float minimalValue;
    Float maximalValue;

    public VerticalAxisParameters(Float labelCount, Float minimalValue, Float maximalValue) {
        this.labelCount = labelCount;
        this.minimalValue = minimalValue;
        this.maximalValue = maximalValue;
    }

    public Float getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(Float labelCount) {
        this.labelCount = labelCount;
    }

    public Float getMinimalValue() {
        return minimalValue;
    }

    public void setMinimalValue(Float minimalValue) {
        this.minimalValue = minimalValue;
    }

    public Float getMaximalValue() {
        return maximalValue;
    }

    public void setMaximalValue(Float maximalValue) {
        this.maximalValue = maximalValue;
    }
}
