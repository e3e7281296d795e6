package veltarex.sollania.activities.event.dropdownselection.mood;

/**
 * What a mood event keeps, as Gson JSON, in its extra info: the BabyMood constant name, e.g.
 * {"mood":"Calm"}.
 */
public class MoodData {

    private String mood;

    public MoodData(String encodedMood) {
        this.mood = encodedMood;
    }

    public String getMood() {
        return mood;
    }
}
