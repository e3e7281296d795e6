/*
 * Two-value gender with conversions to and from one-letter codes.
 */
package veltarex.sollania.sharedcomponents.wall.cards.articles;

public enum Gender {
    Male,
    Female;

    /**
     * The input is lowercased, so "M" also gives Male; any other string, including the empty one,
     * gives Female, and null throws NullPointerException.
     */
    public static Gender convertCharacterToGender(String babyGender) {
        if("m".equals(babyGender.toLowerCase())) {
            return Male;
        } else {
            return Female;
        }
    }

    /**
     * Male.equals(null) is false, so null maps to "f".
     */
    public static String convertGenderToCharacter(Gender gender) {
        if(Male.equals(gender)) {
            return "m";
        } else {
            return "f";
        }
    }
}
