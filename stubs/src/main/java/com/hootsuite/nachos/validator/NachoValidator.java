// Stand-in for the nachos chip library (not served by any registry here): decides what the text
// typed in a NachoTextView that is not yet a chip becomes when the view loses focus.
package com.hootsuite.nachos.validator;

import java.util.List;

public interface NachoValidator {

    /**
     * @param unchippedText text of the view that is not part of any chip
     * @return the chip texts it becomes (an empty list drops it); null leaves it as it is
     */
    List<String> chipify(CharSequence unchippedText);
}
