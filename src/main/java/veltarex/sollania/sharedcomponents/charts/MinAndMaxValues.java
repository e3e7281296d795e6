package veltarex.sollania.sharedcomponents.charts;

/**
 * The lowest and highest y value of a chart's data, 0 for both until set.
 */
public class MinAndMaxValues {

    private float minValue;
    private float maxValue;

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }
}
