package veltarex.sollania.sharedcomponents.charts;

/**
 * One point of a chart: a labelled column (label, y) or a point on a numeric x axis (x, y).
 */
public class ValuesXandY {

    private String label;
    private float xValue;
    private float yValue;

    public ValuesXandY(String label, float yValue) {
        this.label = label;
        this.yValue = yValue;
    }

    public ValuesXandY(float xValue, float yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    public String getxLabel() {
        return label;
    }

    public float getxValue() {
        return xValue;
    }

    public float getyValue() {
        return yValue;
    }
}
