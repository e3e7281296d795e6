package veltarex.sollania.sharedcomponents.charts;

/**
 * A chart column's label and the time range, in milliseconds, whose events it sums up.
 */
public class LabelAndTimeBoundaries {

    private String label;
    private Long startTime;
    private Long endTime;

    public LabelAndTimeBoundaries(String label, Long startTime, Long endTime) {
        this.label = label;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getLabel() {
        return label;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }
}
