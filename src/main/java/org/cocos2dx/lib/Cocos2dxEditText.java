/*
 * Builds and runs the inflated input view, an EditText with a confirm button, set up from the
 * Builder's values. Construction inflates the layout and applies the default text, the IME action
 * and button label, the input type and the length limit. Text changes, button clicks and close()
 * report to one EditTextListener as input, confirm and complete. The listener is set after build,
 * so nothing done during construction is reported.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Cocos2dxEditText {

    private View view;
    private EditText editText;
    private TextView button;
    private EditTextListener listener;

    private Context context;
    private String defaultValue;
    private int maxLength;
    private boolean isMultiline;
    /**
     * When true the confirm button reports mustClose as false, so the input stays open.
     */
    private boolean confirmHold;
    private String inputType;
    private String confirmType;

    private Cocos2dxEditText(Context context, String value, int maxLength, boolean isMultiline, boolean confirmHold, String confirmType, String inputType) {
        this.context = context;
        this.defaultValue = value;
        this.maxLength = maxLength;
        this.isMultiline = isMultiline;
        this.confirmHold = confirmHold;
        this.confirmType = confirmType;
        this.inputType = inputType;
        createView();
    }

    private void createView() {
        // Inflated without a parent; the owner adds it to a layout, which gives it its layout
        // params.
        view = LayoutInflater.from(context).inflate(R.layout.layout_edit_text, null);
        editText = view.findViewById(R.id.et_input);
        button = view.findViewById(R.id.btn_confirm);

        // These run before the TextWatcher is attached, so the default text does not fire an input
        // event.
        setDefaultValue();
        setConfirmType();
        setInputType();

        // A negative value, -1 by default, means no limit; 0 would block all typing.
        if (maxLength >= 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        button.setOnClickListener(v -> {
            if (listener != null)
                listener.confirm(!confirmHold ,editText.getText().toString());
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null)
                    listener.input(s.toString());
            }
        });
    }

    public View getMainView() {
        return view;
    }

    private void closeKeyboard() {
        if (context == null)
            return;

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
    }

    public void openKeyboard() {
        if (context == null)
            return;

        InputMethodManager inputManager=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard and reports the final text as complete; it does not remove the view,
     * which the owner must do.
     */
    public void close() {
        closeKeyboard();
        if (listener != null)
            listener.complete(editText.getText().toString());
    }

    public void setMargin(int margin) {
        // The view must already be in a FrameLayout, or the params are null or fail the cast.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();

        int topMargin = margin;

        layoutParams.topMargin = topMargin;
        // Moves the view from centered to top-anchored so the margin counts from the top of the
        // layout.
        layoutParams.gravity = Gravity.TOP;
        view.setLayoutParams(layoutParams);
        view.setVisibility(View.VISIBLE);
    }

    private void setDefaultValue() {
        // A null or empty default leaves the field blank; otherwise the cursor goes to the end,
        // for example at 3 for "abc".
        if (TextUtils.isEmpty(defaultValue))
            return;

        editText.setText(defaultValue);
        editText.setSelection(defaultValue.length());
    }

    private void setConfirmType() {
        if (button == null)
            return;

        // A type not matched below, such as the builder default "", leaves the IME options
        // unchanged and sets the button text to null, which shows as empty.
        String confirmTypeStr = null;
        // confirmType must not be null here. NO_EXTRACT_UI stops the full-screen extract editor,
        // so the input view stays visible.
        if (confirmType.contentEquals("done")) {
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            confirmTypeStr = context.getResources().getString(R.string.done);
        } else if (confirmType.contentEquals("next")) {
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
            confirmTypeStr = context.getResources().getString(R.string.next);
        } else if (confirmType.contentEquals("search")) {
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH);
            confirmTypeStr = context.getResources().getString(R.string.search);
        } else if (confirmType.contentEquals("go")) {
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_GO);
            confirmTypeStr = context.getResources().getString(R.string.go);
        } else if (confirmType.contentEquals("send")) {
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
            confirmTypeStr = context.getResources().getString(R.string.send);
        }

        button.setText(confirmTypeStr);
    }

    private void setInputType() {
        // The multiline flag only applies to "text"; an unknown type keeps the EditText's own
        // input type.
        if (inputType.contentEquals("text")) {
            if (isMultiline)
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            else
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (inputType.contentEquals("email")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (inputType.contentEquals("number")) {
            // "number" accepts signed decimals, for example -3.5.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (inputType.contentEquals("phone")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (inputType.contentEquals("password")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public static Builder build(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private Context context;
        private String defaultValue;
        private int maxLength;
        private boolean isMultiline;
        private boolean confirmHold;
        private String inputType;
        private String confirmType;

        /**
         * Defaults mean no length limit, no default text, single line, close on confirm, and empty
         * type strings that match no branch.
         */
        public Builder(Context context) {
            this.context = context;

            defaultValue = "";
            maxLength = -1;
            isMultiline = false;
            confirmHold = false;
            inputType = "";
            confirmType = "";
        }

        public Builder setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setMultiline(boolean isMultiline) {
            this.isMultiline = isMultiline;
            return this;
        }

        public Builder setConfirmHold(boolean confirmHold) {
            this.confirmHold = confirmHold;
            return this;
        }

        public Builder setConfirmType(String confirmType) {
            this.confirmType = confirmType;
            return this;
        }

        public Builder setInputType(String inputType) {
            this.inputType = inputType;
            return this;
        }

        public Cocos2dxEditText build() {
            return new Cocos2dxEditText(context, defaultValue, maxLength, isMultiline ,confirmHold ,confirmType ,inputType);
        }
    }

    /**
     * Gets input on every text change, confirm when the button is pressed together with whether to
     * close, and complete when close() runs.
     */
    public interface EditTextListener {
        void input(String value);

        void confirm(boolean mustClose, String value);

        void complete(String value);
    }

    public void setOnEditTextListener(EditTextListener listener) {
        this.listener = listener;
    }
}
