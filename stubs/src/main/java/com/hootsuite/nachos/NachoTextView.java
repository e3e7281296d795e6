// Stand-in for the nachos chip library (not served by any registry here): a text field whose
// tags are shown as chips. Chips come from setTextWithChips, from typing a terminator character
// after a word, and from the validator when the field loses focus.
package com.hootsuite.nachos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import com.hootsuite.nachos.chip.ChipInfo;
import com.hootsuite.nachos.validator.NachoValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NachoTextView extends MultiAutoCompleteTextView {

    /** Terminator character -> behaviour given with it (kept; every terminator closes the word). */
    private final Map<Character, Integer> chipTerminators = new HashMap<>();
    /**
     * Stored but never read in this stub; in the nachos library it decides how pasted text is
     * turned into chips.
     */
    private int pasteBehavior;
    private NachoValidator nachoValidator;
    private boolean changingText;

    public NachoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!changingText) {
                    chipifyTerminatedWords(s);
                }
            }
        });
    }

    /** Replaces the whole text with one chip per entry, in order. */
    public void setTextWithChips(List<ChipInfo> chips) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (chips != null) {
            for (ChipInfo info : chips) {
                appendChip(text, info);
            }
        }
        changingText = true;
        try {
            setText(text);
            Editable editable = getText();
            if (editable != null) {
                setSelection(editable.length());
            }
        } finally {
            changingText = false;
        }
    }

    public void setPasteBehavior(int pasteBehavior) {
        this.pasteBehavior = pasteBehavior;
    }

    /** Typing {@code terminator} after a word turns that word into a chip. */
    public void addChipTerminator(char terminator, int behavior) {
        // The behaviour is stored but ignored; in the library it chooses whether a terminator
        // chipifies only the current token, everything up to it, or all text.
        chipTerminators.put(terminator, behavior);
    }

    public void setNachoValidator(NachoValidator nachoValidator) {
        this.nachoValidator = nachoValidator;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused && nachoValidator != null && getText() != null) {
            chipifyLooseText(getText());
        }
    }

    /** Each stretch of non-chip text followed by a terminator becomes a chip; the terminator goes. */
    private void chipifyTerminatedWords(Editable s) {
        if (chipTerminators.isEmpty()) {
            return;
        }
        changingText = true;
        try {
            int wordStart = 0;
            int i = 0;
            while (i < s.length()) {
                // A chip span covers its whole text, so the scan jumps to the chip's end and
                // starts the next word there.
                Chip[] chipsHere = s.getSpans(i, i + 1, Chip.class);
                if (chipsHere.length > 0) {
                    i = Math.max(i + 1, s.getSpanEnd(chipsHere[0]));
                    wordStart = i;
                } else if (chipTerminators.containsKey(s.charAt(i))) {
                    String word = s.subSequence(wordStart, i).toString().trim();
                    if (word.length() > 0) {
                        SpannableStringBuilder chip = new SpannableStringBuilder();
                        appendChip(chip, new ChipInfo(word, null));
                        s.replace(wordStart, i + 1, chip);
                        // Continues after the inserted chip; its text may be shorter or longer
                        // than the word and terminator it replaced.
                        i = wordStart + chip.length();
                    } else {
                        // A terminator with no word before it, such as a second comma, is simply
                        // removed.
                        s.delete(i, i + 1);
                    }
                    wordStart = i;
                } else {
                    i++;
                }
            }
        } finally {
            changingText = false;
        }
    }

    /** Hands every stretch of non-chip text to the validator and puts its chips in its place. */
    private void chipifyLooseText(Editable s) {
        changingText = true;
        try {
            int i = s.length();
            while (i > 0) {
                int end = i;
                // Walks backward over plain characters to the start of this loose stretch.
                while (i > 0 && s.getSpans(i - 1, i, Chip.class).length == 0) {
                    i--;
                }
                if (i < end) {
                    List<String> words = nachoValidator.chipify(s.subSequence(i, end));
                    if (words != null) {
                        SpannableStringBuilder chips = new SpannableStringBuilder();
                        for (String word : words) {
                            appendChip(chips, new ChipInfo(word, null));
                        }
                        s.replace(i, end, chips);
                    }
                }
                while (i > 0 && s.getSpans(i - 1, i, Chip.class).length > 0) {
                    Chip[] chips = s.getSpans(i - 1, i, Chip.class);
                    // Skips back over adjoining chips to the start of the earliest one, so the
                    // next round looks at the text before them.
                    i = Math.min(i - 1, s.getSpanStart(chips[0]));
                }
            }
        } finally {
            changingText = false;
        }
    }

    private void appendChip(SpannableStringBuilder text, ChipInfo info) {
        CharSequence chipText = info.getText() == null ? "" : info.getText();
        if (chipText.length() == 0) {
            return;
        }
        int start = text.length();
        text.append(chipText);
        text.setSpan(new Chip(info, getTextSize()), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** One chip: its text drawn on a rounded grey pill. */
    private static final class Chip extends ReplacementSpan {
        private final ChipInfo info;
        private final float padding;

        Chip(ChipInfo info, float textSize) {
            this.info = info;
            this.padding = textSize / 2f;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(paint.measureText(text, start, end) + 3 * padding);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            float width = paint.measureText(text, start, end) + 2 * padding;
            paint.setStyle(Paint.Style.FILL);
            // Colours are fixed here; the library takes chip background and text colours from the
            // view's attributes.
            paint.setColor(0xFFE0E0E0);
            RectF pill = new RectF(x, top, x + width, bottom);
            canvas.drawRoundRect(pill, (bottom - top) / 2f, (bottom - top) / 2f, paint);
            paint.setColor(0xDE000000);
            canvas.drawText(text, start, end, x + padding, y, paint);
            paint.setColor(color);
            paint.setStyle(style);
        }

        @Override
        public String toString() {
            return info.toString();
        }
    }
}
