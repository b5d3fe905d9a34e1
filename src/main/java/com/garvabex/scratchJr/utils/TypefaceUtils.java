/*
 * Loads the app's bundled regular or bold font from assets. It can also overwrite a static
 * Typeface field, found by name through reflection, with a given typeface.
 */
package com.garvabex.scratchJr.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class TypefaceUtils {
    /**
     * assets中的字体文件路径
     */
    private static final String SIMPLIFIED_BOLD = "fonts/fangzheng_simplified_bold.ttf";
    private static final String SIMPLIFIED = "fonts/fangzheng_simplified.ttf";

    /**
     * 通过assets获取字体
     *
     * @param context Context
     * @return Typeface
     */
    public static Typeface getTypeface(Context context, boolean bold) {
        String simplified = SIMPLIFIED;
        if (bold) {
            simplified = SIMPLIFIED_BOLD;
        }
        // Each call creates a new Typeface from the asset; the font file must exist under
        // assets/fonts or creation fails.
        return Typeface.createFromAsset(context.getAssets(), simplified);
    }

    /**
     * 反射替换字段值
     * @param fieldName 字段名
     * @param typeface 字体样式
     */
    public static void replaceTypefaceField(String fieldName, Typeface typeface) {
        try {
            // getDeclaredField finds only fields declared on Typeface itself. An unknown name or
            // refused access is only logged, and the field is left as it was. For a static field
            // the receiver argument is ignored.
            Field defaultField =  Typeface.class.getDeclaredField(fieldName);
            defaultField.setAccessible(true);
            defaultField.set(Typeface.class, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
