// Stand-in for the nachos chip library (not served by any registry here): the text and data of one chip.
package com.hootsuite.nachos.chip;

public class ChipInfo {

    private final CharSequence text;
    private final Object data;

    public ChipInfo(CharSequence text, Object data) {
        this.text = text;
        this.data = data;
    }

    public CharSequence getText() {
        return text;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
