/*
 * Restricts what the field accepts according to the edit_type attribute: plain text without emoji,
 * bank card, phone, ID number, an amount, or a code. The constructors read the attributes first
 * and then call initData. initData uses editType to pick the key listener, the input type and the
 * spacing style, and installs one DivisionTextWatcher. After every change that watcher trims ID
 * and amount text further, using the maxLength taken from the LengthFilter at construction.
 */
package com.garvabex.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garvabex.widget.R;

import java.lang.reflect.Field;

/**
 * 说明：限制输入的编辑框
 */
@SuppressWarnings("all")
public class FilterEditView extends ClearEditText {
    /**
     * Set only from the edit_type attribute, so it stays 0 (plain text) with the code-only
     * constructor.
     */
    private int editType;
    /**
     * -1 means no length limit was found; it is captured once at construction, so filters added
     * later are not seen here.
     */
    private int maxLength = -1;

    public FilterEditView(Context context) {
        super(context);
        initData();
    }

    public FilterEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
        initData();
    }

    public FilterEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
        initData();
    }

    /**
     * Must run after initFromAttributes, since every choice below branches on editType.
     */
    private void initData() {
        DivisionTextWatcher watcher = new DivisionTextWatcher(this);
        watcher.setSpaceType(AddSpaceTextWatcher.SpaceType.DEFAULT_TYPE);
        NumberKeyListener listener = null;
        switch (editType) {  //[0:普通文本,1:银行卡,2:手机号,3:身份证号 4:另一种金额 5:验证码}
            case 0://普通文本不允许输入emoj
                setDisableEmoji(true);
                break;
            case 1://银行卡
                watcher.setSpaceType(AddSpaceTextWatcher.SpaceType.CARD_TYPE);
                setInputType(InputType.TYPE_CLASS_NUMBER);
                listener = new DigitsKeyListener(false, false);
                break;
            case 2://电话号码输入类型
                watcher.setSpaceType(AddSpaceTextWatcher.SpaceType.PHONE_TYPE);
                setInputType(InputType.TYPE_CLASS_NUMBER);
                listener = DigitsKeyListener.getInstance("0123456789");
                break;
            case 3://身份证
                listener = new NumberKeyListener() {

                    @Override
                    protected char[] getAcceptedChars() {
                        return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'x', 'X'};
                    }

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    }
                };
                break;
            case 4:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                listener = DigitsKeyListener.getInstance("0123456789.+-");
                if (maxLength >= 0) {
                    // The extra 3 leaves room for a point and two decimals, e.g. maxLength 5
                    // allows 8 characters such as 12345.67.
                    setFilter(new InputFilter.LengthFilter(maxLength + 3));// 范例：100+2+.00
                }
                break;
            case 5: //验证码
                setInputType(InputType.TYPE_CLASS_NUMBER);
                listener = DigitsKeyListener.getInstance("0123456789");
                break;
            default:
                break;
        }
        // Added even for plain text, so the spacing style chosen above is always applied.
        addTextChangedListener(watcher);
        setOnFocusChangeListener(new FocusChangeListener());
        // setKeyListener also takes the listener's own input type, so it is applied after
        // setInputType; for ID numbers this yields a masked text field.
        if (listener != null) {
            setKeyListener(listener);
        }
    }

    /**
     * Runs after the super constructor, so the getMaxLength call at the end already sees
     * android:maxLength as a LengthFilter.
     */
    public void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FilterEditView);
        if (typedArray == null) return;
        editType = typedArray.getInt(R.styleable.FilterEditView_edit_type, 0);
        typedArray.recycle();
        this.maxLength = getMaxLength();
    }

    /**
     * Reads the private mMax of each LengthFilter by reflection and returns the last one found. It
     * returns -1 when there are no filters or no LengthFilter, or when the field cannot be read;
     * in that case the exception is only printed.
     */
    public int getMaxLength() {
        if (getFilters() == null) return -1;
        int maxLength = -1;
        for (InputFilter filter : this.getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                Class c = filter.getClass();
                try {
                    Field maxField = c.getDeclaredField("mMax");
                    maxField.setAccessible(true);
                    if (maxField.isAccessible()) { //获取类中的私有属性函数
                        maxLength = maxField.getInt(filter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return maxLength;
    }

    /**
     * 限制身份证最后一位是否可输入x
     */
    private void limitIDCard(Editable s) {
        // Allows x or X only as the final character. The text before the last character is
        // searched and the first x (else X) is removed, e.g. "12x4" becomes "124". Only one is
        // removed per call, but the delete fires the watcher again, which removes any further
        // ones.
        if (s.length() > 1) {
            String text = s.toString().substring(0, s.length() - 1);
            if (text.contains("x")) {
                int index = text.indexOf("x");
                s.delete(index, index + 1);
            } else if (text.contains("X")) {
                int index = text.indexOf("X");
                s.delete(index, index + 1);
            }
        }
    }


    /**
     * 限制输入的钱
     */
    private void limitMoney(Editable editable) {
        String content = editable.toString();
        // Does nothing without a positive maxLength, so an amount field with no android:maxLength
        // is limited only by its key listener.
        if (!TextUtils.isEmpty(content) && maxLength > 0) {
            // 入参有的时候是+-100
            if (content.lastIndexOf("+") > 0) {
                editable.delete(getSelectionStart() - 1, getSelectionStart());
                return;
            }
            if (content.lastIndexOf("-") > 0) {
                editable.delete(getSelectionStart() - 1, getSelectionStart());
                return;
            }

            //必须有小数的,必须只有一个小数点
            int point = content.indexOf(".");
            // Without a point the whole string is the integer part and may not exceed maxLength,
            // e.g. maxLength 3 rejects the fourth digit of "1234".
            if (point < 0) {
                if (content.length() > maxLength) {
                    editable.delete(getSelectionStart() - 1, getSelectionStart());
                }
                return;
            }

            // A second point is rejected the same way.
            if (content.lastIndexOf(".") != point) {
                editable.delete(getSelectionStart() - 1, getSelectionStart());
                return;
            }

            if (point > maxLength) {
                editable.delete(getSelectionStart() - 1, getSelectionStart());
                return;
            }
            // With more than two decimals, the character right after the second decimal is cut,
            // e.g. "12.345" with point 2 deletes index 5, giving "12.34".
            if (content.length() - point - 1 > 2) {
                editable.delete(point + 3, point + 4);
            }
        }
    }


    /**
     * Hides the soft keyboard whenever the field loses focus.
     */
    private class FocusChangeListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    private class DivisionTextWatcher extends AddSpaceTextWatcher {

        public DivisionTextWatcher(EditText editText) {
            super(editText);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Spacing from the parent runs first, then the type-specific trimming works on the
            // resulting text.
            super.afterTextChanged(editable);
            switch (editType) {  //[0:普通文本,1:银行卡,2:手机号,3:身份证号 4:另一种金额}
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    limitIDCard(editable);
                    break;
                case 4:
                    limitMoney(editable);
                    break;
                case 5:
                    break;
                default:
                    break;
            }
        }
    }
}
