/*
 * Collects unrelated app helpers behind one lazily created instance. They cover permission checks,
 * a shared thread pool, status bar height, number formatting and two-decimal arithmetic, and
 * colored text spans. They also cover locale lookup, keyboard, clipboard and full-screen window
 * control, and scroll-driven toolbar tinting. Only the thread pool is kept as state, and
 * changeToolbarColor passes calcColor's result to both the toolbar and the status bar.
 */
package com.garvabex.scratchJr.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.garvabex.framwork.widget.StatusBarManage;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonHelper {
  private static volatile CommonHelper helper;
  private                 ExecutorService executorService;

  private CommonHelper() {
  }

  /**
   * Double-checked lazy creation. The outer check avoids locking once the instance exists, and the
   * inner one stops two threads that both saw null from each creating one.
   */
  public static CommonHelper getSingle() {
    if (helper == null) {
      synchronized (CommonHelper.class) {
        if (helper == null) {
          helper = new CommonHelper();
        }
      }
    }
    return helper;
  }

  public boolean checkPermission(Context context, String permission) {
    // Runtime permissions start at API 23; below that permissions are granted at install, so this
    // returns true.
    if (Build.VERSION.SDK_INT < 23) {
      return true;
    }
    return ContextCompat.checkSelfPermission(context, permission)
        == PackageManager.PERMISSION_GRANTED;
  }

  public ExecutorService getExecutorService() {
    if (executorService == null) {
      //线程数为 cpu 核数 * 2 + 1，至少为 3
      int maxSize = Math.max(Runtime.getRuntime().availableProcessors() * 2 + 1, 3);
      // Created once and reused by all callers. Example: 4 available processors give 4 * 2 + 1 = 9
      // threads.
      executorService = Executors.newFixedThreadPool(maxSize);
    }
    return executorService;
  }

  public int getStatusBarHeight() {
    Resources resources = Resources.getSystem();
    // Reads the platform's own status_bar_height dimension from system resources, returned in
    // pixels.
    int resourceId = resources.getIdentifier("status_bar_height",
        "dimen", "android");
    return resources.getDimensionPixelSize(resourceId);
  }

  /**
   * 格式化数字
   */
  public String formatDigital(Object amt) {
    return formatDigital(amt, "");
  }

  /**
   *  格式化数字
   */
  public String formatDigital(Object amt, String pattern) {
    // Null or empty input returns "0.00" instead of reaching the parse below.
    if (amt == null || amt.toString().length() < 1) {
      return "0.00";
    }
    if (TextUtils.isEmpty(pattern)) {
      pattern = "###,##0.00";
    }
    // Float and Double values are first rounded half up to two places through their string form,
    // and other types are parsed as they are. Example: 1234.565 becomes "1234.57", which the
    // default pattern prints as "1,234.57" in an English locale.
    if (amt instanceof Float) {
      amt = new BigDecimal(amt.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
          .toString();
    } else if (amt instanceof Double) {
      amt = new BigDecimal(amt.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
          .toString();
    }
    DecimalFormat df = new DecimalFormat(pattern);
    double d = Double.parseDouble(amt.toString());
    return df.format(d);
  }

  /**
   *  格式化数字
   */
  public String formatDigitalWithCalc(Object amtStr) {
    if (amtStr == null || TextUtils.isEmpty(amtStr.toString())) {
      return "0.00";
    }

    // The US locale keeps the decimal separator a dot, so the output parses back with
    // Double.parseDouble as calcAddition and calcSubtract do. Example: "3.456" gives "3.46".
    DecimalFormat numberInstance =
        (DecimalFormat) NumberFormat.getNumberInstance(new Locale("en", "US"));
    numberInstance.applyPattern("0.00");
    return numberInstance.format(Double.parseDouble(amtStr.toString()));
  }

  /** 格式化数字, 并计算出总和*/
  public double calcAddition(String amtOne, String amtTwo) {
    // Each operand is rounded to two decimals before adding, so "1.236" plus "2.004" adds 1.24 and
    // 2.00; the sum itself is not rounded again.
    double result = Double.parseDouble(formatDigitalWithCalc(amtOne)) + Double.parseDouble(
        formatDigitalWithCalc(amtTwo));
    return result;
  }

  /** 格式化数字, 并计算出差值*/
  public double calcSubtract(String amtOne, String amtTwo) {
    double result = Double.parseDouble(formatDigitalWithCalc(amtOne)) - Double.parseDouble(
        formatDigitalWithCalc(amtTwo));
    return result;
  }

  /**
   *  需定制的字符串截取
   */
  public CharSequence formatStringWithColor(Context context, String wholeStr,
                                            String needFormatStr, int needFormatStrColorResId) {
    // Returns an empty string, not the original text, when either string is empty or the target is
    // absent; only its first occurrence is colored.
    if (TextUtils.isEmpty(wholeStr) || TextUtils.isEmpty(needFormatStr)
        || !wholeStr.contains(needFormatStr)) {
      return "";
    }

    int index = wholeStr.indexOf(needFormatStr);
    CharSequence charSequence =
        formatStringWithColor(context, wholeStr, index, index + needFormatStr.length(),
            needFormatStrColorResId);
    return charSequence;
  }

  /**
   *  需定制的字符串截取
   */
  public CharSequence formatStringWithColor(Context context, String wholeStr, int startIndex,
                                            int endIndex, int strColor) {
    SpannableStringBuilder builder = new SpannableStringBuilder(wholeStr);
    // strColor is a color resource id, resolved here to a color value.
    @ColorInt int needFormatStrColor = context.getResources().getColor(strColor);
    ForegroundColorSpan blackSpan = new ForegroundColorSpan(needFormatStrColor);
    builder.setSpan(blackSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return builder;
  }

  /**
   *  获取locale
   */
  public Locale getLocale() {
    Locale locale;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // From API 24 the first entry of the user's locale list is used; earlier versions have only
      // the default locale.
      locale = LocaleList.getDefault().get(0);
    } else {
      locale = Locale.getDefault();
    }
    return locale;
  }

  /**
   *  隐藏输入法
   */
  public void hideInput(Activity activity) {
    try {
      // peekDecorView returns null before the window has a decor view; the resulting exception is
      // caught and printed, so the call then does nothing.
      View view = activity.getWindow().peekDecorView().findFocus();
      if (view != null) {
        InputMethodManager imm =
            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * 键盘显示
   */
  public void setKeyboardShow(boolean isShow, View view) {
    InputMethodManager imm = (InputMethodManager) view.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (isShow) {
      imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    } else {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * 复制
   */
  public boolean copyContent(Context context, String copyStr) {
    try {
      ClipboardManager mClipboardManager =
          (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData mClipData = ClipData.newPlainText("Label", copyStr);
      mClipboardManager.setPrimaryClip(mClipData);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * 全屏显示，并适配刘海屏
   */
  public void setFullScreenWindow(Window window) {
    if (window == null) {
      return;
    }

    WindowManager.LayoutParams lp;
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      lp = window.getAttributes();
      // Cutout modes exist from API 28. SHORT_EDGES lets content extend into the cutout area, and
      // the flags let layout reach under the status bar.
      lp.layoutInDisplayCutoutMode =
          WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      window.setAttributes(lp);
      window.getDecorView()
          .setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
  }

  /** 隐藏底部导航栏 */
  public void hideNavigationBar(Window window) {
    if (window == null) {
      return;
    }
    // These two flags replace any system UI visibility flags already set on the decor view.
    int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_FULLSCREEN;
    window.getDecorView().setSystemUiVisibility(flag);
  }

  public int calcColor(Context context, int color, int scrollY) {
    if (context == null) return color;
    int scrollHeight = context.getResources().getDimensionPixelOffset(R.dimen.scroll_height);

    int alpha;
    // Alpha grows with scroll: up to 10 px stays transparent, then scales by scrollY / 200, so 100
    // px gives 127. Beyond the scroll_height dimension it is fully opaque.
    if (scrollY <= 10) {
      alpha = 0;
    } else if (scrollY <= scrollHeight) {
      alpha = (int) ((scrollY / 200f) * 255);
    } else {
      alpha = 255;
    }

    return StatusBarManage.calculateStatusColor(color, alpha);
  }

  public void changeToolbarColor(BaseActivity baseActivity, int scrollY) {
    if (baseActivity == null) return;

    int bgColor = baseActivity.getResources().getColor(R.color.tool_bar);
    int colorNew = calcColor(baseActivity, bgColor, scrollY);

    if (baseActivity.toolbar != null) {
      baseActivity.toolbar.setBackgroundColor(colorNew);
    }

    StatusBarManage.setColor(baseActivity, colorNew);
  }
}
