/*
 * Names the kinds of unit dialog request; each constant carries a short text that toString returns
 * in place of the constant name.
 */
package veltarex.sollania.activities.event.measure;

public enum UnitDialogRequestIdentifier {
    WEIGHT("weight"),
    HEIGHT("height"),
    HEAD("head"),
    VOLUME("volume"),
    SINGLE_QUANTITY_EVENT("singleQuantity");

    private final String text;

    private UnitDialogRequestIdentifier(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
