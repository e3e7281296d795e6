/*
 * Adjusts words for the app's language and detects a Polish user from the locale's three-letter
 * code.
 */
package veltarex.sollania.utilities;

import android.content.ContextWrapper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LocalizationUtilities {
    /**
     * Only the app language "FRA", matched case-insensitively, changes the word. Example: "heure"
     * gives "d'heure" and "bébé" gives "de bébé". Any other language returns the word unchanged.
     */
    public static String addLanguageGenetivePrefixToThisWord(String languageOfApp, String word) {
        switch (languageOfApp.toUpperCase()) {
            case "FRA":
                // "de" is elided to "d'" before a vowel or an "h" followed by a vowel
                Set<String> strings = new HashSet<>(Arrays.asList("a", "e", "i", "o", "u", "ha", "he", "hi", "ho", "hu"));

                // Prefix tests are case-sensitive and use only unaccented lowercase vowels, so
                // "Anne" or "été" get "de ".
                for (String string : strings) {
                    if (word.startsWith(string)) {
                        return "d'" + word;
                    }
                }

                return "de " + word;
            default:
                return word;
        }
    }

    /**
     * Compares the locale's three-letter language code with "pol" through HardwareUtilities.
     */
    public static boolean userIsPolish(ContextWrapper context) {
        return "pol".equals(HardwareUtilities.getIso3Language(context));
    }
}
