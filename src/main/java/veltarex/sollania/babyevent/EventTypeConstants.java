/*
 * Gives one short string code for each kind of event: single letters for the first four and
 * three-letter codes for the rest. All the values are distinct, so a code maps back to exactly one
 * event kind, and any code added here has to differ from every existing one.
 */
package veltarex.sollania.babyevent;

public class EventTypeConstants {
    public static final String encodedFeeding = "F";
    public static final String encodedSleep = "S";
    public static final String encodedDiaper = "D";
    public static final String encodedMeasure = "M";
    public static final String encodedWalk = "Wal";
    public static final String encodedBath = "Bat";
    public static final String encodedTemperature = "Tmp";
    public static final String encodedPlay = "Pla";
    public static final String encodedMood = "Moo";
    public static final String encodedNote = "Not";
    public static final String encodedCustomActivity = "Cus";
    public static final String encodedMedication = "Med";
    public static final String encodedVaccinations = "Vac";
    public static final String encodedTummy = "Tum";
}
