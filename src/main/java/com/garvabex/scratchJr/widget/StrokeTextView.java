/*
 * Draws text with a colored outline on Android versions below API 28, and as plain text from API
 * 28 on. Below 28, onDraw paints the text twice: first with a stroke-style paint in the stroke
 * color, then normally on top. The stroke color is swapped in by writing TextView's private fields
 * through reflection. Whenever the color, size or text changes, resetData snapshots the paint,
 * colors and size, and the second pass restores from those snapshots.
 */
package com.garvabex.scratchJr.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.garvabex.scratchJr.R;

import java.lang.reflect.Field;

public class StrokeTextView extends AppCompatTextView {

    /**
     * 字体描边宽度
     */
    private int mStrokeWidth;

    /**
     * 字体描边颜色
     */
    private int mStrokeColor;

    // 画笔，用于绘制文本的描边
    private TextPaint textPaint;
    /**
     * A copy of the paint taken in resetData, used to undo the stroke settings after the outline
     * pass.
     */
    private TextPaint  oldTextPaint;
    private float textSize;
    private CharSequence text;
    private ColorStateList colorStateList;
    private int mCurTextColor;


    public StrokeTextView(Context context) {
        this(context,null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context,attrs,android.R.attr.textViewStyle);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        resetData();
        text = getText();

        // 设置默认的描边颜色和宽度
        mStrokeColor = Color.parseColor("#2F8CFF");
        // The outline defaults to 5dp in the preset blue unless the layout sets a stroke color at
        // index 1 or a width at index 2.
        mStrokeWidth = dp2px(5);

        if(attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
            mStrokeColor = typedArray.getColor(1, mStrokeColor);
            mStrokeWidth = typedArray.getDimensionPixelSize(2, mStrokeWidth);
            typedArray.recycle();
        }
    }

    /**
     * 测量
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width grows by the stroke width so the outline is not clipped; the default 5dp on a
        // density 2 screen adds 10 pixels.
        setMeasuredDimension(getMeasuredWidth() + mStrokeWidth, getMeasuredHeight());
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        resetData();
    }

    @Override
    public void setTextColor(ColorStateList colorStateList) {
        super.setTextColor(colorStateList);
        resetData();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        resetData();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        resetData();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        resetData();
        // text is read again after super, so later draw passes use the new content; TextView's
        // constructor can call setText before init runs, and init then sets text once more.
        this.text = getText();
    }

    public void setStrokeWidth(int mStrokeWidth) {
        this.mStrokeWidth = mStrokeWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(Build.VERSION.SDK_INT >= 28){
            super.onDraw(canvas);
            return;
        }

        // Only positive widths get an outline. Clearing mLayout makes TextView rebuild its layout
        // from the swapped text and paint, and toString drops any spans, so the outline pass draws
        // the bare characters.
        if (mStrokeWidth > 0){
            // 重置布局
            resetLayout();

            // 设置要绘制的文字
            setTextColorUseReflection(text.toString());
            // 描边画笔更换颜色
            setTextColorUseReflection(mStrokeColor);

            // 设置描边画笔属性
            textPaint.setStrokeWidth(mStrokeWidth);
            // These settings change the paint returned by getPaint, which TextView also uses for
            // the normal pass.
            textPaint.setColor(mStrokeColor);
            textPaint.setStrokeCap(Paint.Cap.ROUND);
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setTextSize(textSize);

            // 绘制文本（描边）
            super.onDraw(canvas);

            // 重置布局
            resetLayout();
            // 还原显示文字
            setTextColorUseReflection(text);
            // 重置画笔属性
            textPaint.reset();
            // The paint is reset and copied back from the snapshot, and its size is applied again;
            // resetTextColor then writes back both the current color and the color list saved in
            // resetData.
            textPaint.set(oldTextPaint);
            textPaint.setTextSize(textSize);

            // 恢复画笔颜色
            resetTextColor();
        }

        // 绘制文本
        super.onDraw(canvas);
    }

    public int dp2px(float dpValue) {
        // Adds 0.5 before the cast to round to the nearest pixel: 5dp at density 1.5 gives 7.5 +
        // 0.5 = 8 pixels.
        return (int) (dpValue * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void resetData(){
        textPaint = getPaint();
        oldTextPaint = new TextPaint(textPaint);
        colorStateList = getTextColors();
        textSize = getTextSize();
        mCurTextColor = getCurrentTextColor();
    }

    private void resetLayout() {
        // Reflection failures are printed and ignored, so drawing continues with whatever fields
        // were already set.
        try {
            Field layoutField = TextView.class.getDeclaredField("mLayout");
            layoutField.setAccessible(true);
            layoutField.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTextColorUseReflection(CharSequence charSequence) {
        try {
            Field field = TextView.class.getDeclaredField("mTransformed");
            field.setAccessible(true);
            field.set(this, charSequence);
            field.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTextColorUseReflection(int color) {
        try {
            Field textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetTextColor() {
        setTextColorUseReflection(mCurTextColor);
        try {
            Field textColorField = TextView.class.getDeclaredField("mTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, colorStateList);
            textColorField.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
