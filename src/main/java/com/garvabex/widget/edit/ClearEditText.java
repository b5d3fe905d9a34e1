package com.garvabex.widget.edit;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edit text that can refuse emoji, takes extra input filters one at a time and gives its text
 * without blanks.
 */
public class ClearEditText extends AppCompatEditText {
    /** drops emoji and other symbols outside the basic plane or in the symbol blocks */
    private final InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int i = start; i < end; ) {
                int cp = Character.codePointAt(source, i);
                int len = Character.charCount(cp);
                boolean emoji = len > 1 || Character.getType(cp) == Character.OTHER_SYMBOL
                        || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F || cp == 0x200D;
                if (emoji && kept == null) kept = new StringBuilder(source.subSequence(start, i));
                else if (!emoji && kept != null) kept.appendCodePoint(cp);
                i += len;
            }
            return kept;
        }
    };

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDisableEmoji(boolean disable) {
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(getFilters()));
        filters.remove(emojiFilter);
        if (disable) filters.add(emojiFilter);
        setFilters(filters.toArray(new InputFilter[0]));
    }

    /**
     * Adds the filter, replacing a filter of the same class (so a new length limit replaces
     * the one from the layout).
     */
    public void setFilter(InputFilter filter) {
        List<InputFilter> filters = new ArrayList<>();
        for (InputFilter f : getFilters()) {
            if (f.getClass() != filter.getClass()) filters.add(f);
        }
        filters.add(filter);
        setFilters(filters.toArray(new InputFilter[0]));
    }

    /**
     * @return the text without any blanks (the spaces the formatting watchers insert included)
     */
    public String getTrimString() {
        return getText() == null ? "" : getText().toString().replaceAll("\\s", "");
    }
}
