/*
 * Checked exception thrown by BabyMood conversions, holding the unmatched mood text or constant
 * name.
 */
package veltarex.sollania.activities.event.dropdownselection.mood;

public class MoodNotFoundException extends Exception {
    String moodName;

    public MoodNotFoundException(String moodName) {
        this.moodName = moodName;
    }

    public String getMoodName() {
        return moodName;
    }
}
