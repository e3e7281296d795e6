// Stand-in for the nachos chip library (not served by any registry here): turns every word of
// the loose text into a chip.
package com.hootsuite.nachos.validator;

import java.util.ArrayList;
import java.util.List;

public class ChipifyingNachoValidator implements NachoValidator {

    public ChipifyingNachoValidator() {
    }

    @Override
    public List<String> chipify(CharSequence unchippedText) {
        List<String> chips = new ArrayList<>();
        for (String word : unchippedText.toString().trim().split("\\s+")) {
            if (word.length() > 0) {
                chips.add(word);
            }
        }
        return chips;
    }
}
