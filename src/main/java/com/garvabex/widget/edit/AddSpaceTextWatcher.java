/*
 * Rebuilds the whole text after each edit: it strips every space, puts spaces back where
 * spaceBefore asks, writes the result over the editable, then puts the cursor behind as many
 * non-space characters as stood before it. The formatting flag is set around that rewrite because
 * replacing the editable calls afterTextChanged again.
 */
package com.garvabex.widget.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the digits of a field with spaces as they are typed: card numbers in fours, phone
 * numbers as 3-4-4. The default type leaves the text as it is.
 */
public class AddSpaceTextWatcher implements TextWatcher {

    public enum SpaceType {
        DEFAULT_TYPE, CARD_TYPE, PHONE_TYPE
    }

    private final EditText editText;
    private SpaceType spaceType = SpaceType.DEFAULT_TYPE;
    private boolean formatting;

    public AddSpaceTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public void setSpaceType(SpaceType spaceType) {
        this.spaceType = spaceType;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The nested call caused by the replace below returns here, because formatting is true
        // while it runs.
        if (formatting || spaceType == SpaceType.DEFAULT_TYPE) return;
        String text = editable.toString();
        String plain = text.replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            if (spaceBefore(i)) formatted.append(' ');
            formatted.append(plain.charAt(i));
        }
        if (formatted.toString().equals(text)) return;
        // keep the cursor behind the same number of non-blank characters
        int cursor = editText.getSelectionEnd();
        // Counts the non-space characters before the cursor, or all of them when there is no
        // selection. Example: typing 12345 in card mode gives before 5; the text becomes "1234 5",
        // and the walk below stops at 6, just after the 5.
        int before = cursor < 0 ? plain.length() : text.substring(0, Math.min(cursor, text.length())).replace(" ", "").length();
        formatting = true;
        editable.replace(0, editable.length(), formatted);
        formatting = false;
        int pos = 0;
        for (int seen = 0; pos < editable.length() && seen < before; pos++) {
            if (editable.charAt(pos) != ' ') seen++;
        }
        editText.setSelection(Math.min(pos, editable.length()));
    }

    private boolean spaceBefore(int index) {
        if (index == 0) return false;
        if (spaceType == SpaceType.CARD_TYPE) return index % 4 == 0;
        // Phone mode puts spaces before indexes 3, 7 and 11, so 13812345678 becomes "138 1234
        // 5678". Card mode puts them before 4, 8 and 12.
        return index == 3 || (index > 3 && (index - 3) % 4 == 0);
    }
}
