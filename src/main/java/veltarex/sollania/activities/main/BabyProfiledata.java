/*
 * Holds a birthdate in milliseconds and three measures, each paired with its unit string, behind
 * plain getters and setters.
 */
package veltarex.sollania.activities.main;

/**
 * The active baby's latest measures for the profile tab, gathered by
 * MainActivity.asyncAssignBabyMetrics. A measure the baby has never had stays null, and its unit
 * too.
 */
public class BabyProfiledata {
    /**
     * A primitive, so it reads 0 until setBirthdateMillis is called.
     */
    private long birthdateMillis;

    /**
     * Boxed, so an unset measure reads null, unlike the birthdate.
     */
    private Double weight;
    private String weightUnit;

    private Double height;
    private String heightUnit;

    private Double head;
    private String headUnit;

    public long getBirthdateMillis() {
        return birthdateMillis;
    }

    public void setBirthdateMillis(long birthdateMillis) {
        this.birthdateMillis = birthdateMillis;
    }

    /**
     * Unboxing this into a double while it is still null throws a NullPointerException.
     */
    public Double getWeight() {
        return weight;
    }

    /**
     * Takes a primitive double, so once a weight is set, no setter here can make it null again;
     * height and head work the same way.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getHeightUnit() {
        return heightUnit;
    }

    public void setHeightUnit(String heightUnit) {
        this.heightUnit = heightUnit;
    }

    public Double getHead() {
        return head;
    }

    public void setHead(double head) {
        this.head = head;
    }

    public String getHeadUnit() {
        return headUnit;
    }

    public void setHeadUnit(String headUnit) {
        this.headUnit = headUnit;
    }
}
