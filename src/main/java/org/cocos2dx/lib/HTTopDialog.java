/*
 * Single top-level alert dialog driven by native code through static methods, which post to the
 * main thread and act on one static MyDialog. The constructor must run first, because it creates
 * both the dialog and the main-thread handler. destroy dismisses and drops the dialog, after which
 * posted calls find null and do nothing. Button taps do not close the dialog; they call the native
 * confirm or cancel callback on the GL thread, leaving closing to close().
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class HTTopDialog {
  /**
   * Static, so each new HTTopDialog replaces the dialog used by every static call.
   */
  private static MyDialog dialog;
  /**
   * Main-looper handler, so static calls from any thread, such as the GL thread, touch views only
   * on the UI thread.
   */
  private static Handler handler;

  public HTTopDialog(Cocos2dxActivity activity) {
    dialog = new MyDialog(activity);
    handler = new Handler(Looper.getMainLooper());
  }

  /**
   * Runs on the calling thread, unlike the static methods, and nulls the dialog so later posted
   * work is skipped.
   */
  public void destroy() {
    dialog.dismiss();
    dialog = null;
  }

  /**
   * 更新弹窗样式，
   *
   * @param topImagename 顶部图片
   * @param message 提示内容
   * @param confirmStr 确认按钮文案
   * @param cancelStr 取消按钮文案
   */
  public static void update(
      String topImagename, String message, String confirmStr, String cancelStr) {
    // The null check runs when the task executes, so a destroy between posting and running drops
    // the update.
    handler.post(
        new Runnable() {
          @Override
          public void run() {
            if (dialog != null) {
              dialog.update(topImagename, message, confirmStr, cancelStr);
            }
          }
        });
  }

  /** 弹出顶层弹窗，后退键不会关闭弹窗 */
  public static void popOut() {
    handler.post(
        new Runnable() {
          @Override
          public void run() {
            if (dialog != null) {
              dialog.show();
            }
          }
        });
  }

  /** 关闭顶层弹窗，此不会发生回调. */
  public static void close() {
    handler.post(
        new Runnable() {
          @Override
          public void run() {
            if (dialog != null) {
              dialog.dismiss();
            }
          }
        });
  }

  /**
   * Implemented in native code; both buttons pass true.
   */
  public static native void onNativeConfirmCallback(boolean confirm);

  public static native void onNativeCancelCallback(boolean cancel);

  /**
   * Wraps an AlertDialog built once from layout_cocos_dialog that neither the back key nor outside
   * taps can cancel.
   */
  private static class MyDialog {
    private Cocos2dxActivity activity;
    private AlertDialog dialog;
    private View rootView;
    private TextView tv_message;
    private View ll_btn;
    private TextView tv_cancel, tv_confirm;

    public MyDialog(Cocos2dxActivity activity) {
      this.activity = activity;
      rootView = LayoutInflater.from(activity).inflate(R.layout.layout_cocos_dialog, null);
      tv_message = rootView.findViewById(R.id.tv_message);
      ll_btn = rootView.findViewById(R.id.ll_btn);
      tv_cancel = rootView.findViewById(R.id.tv_cancel);
      tv_confirm = rootView.findViewById(R.id.tv_confirm);

      tv_message.setMovementMethod(ScrollingMovementMethod.getInstance());
      tv_cancel.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (activity == null) {
                return;
              }
              // The native callback is posted to the GL thread rather than called on the UI thread
              // where the click arrives.
              activity.runOnGLThread(
                  new Runnable() {
                    @Override
                    public void run() {
                      onNativeCancelCallback(true);
                    }
                  });
            }
          });
      tv_confirm.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (activity == null) {
                return;
              }
              activity.runOnGLThread(
                  new Runnable() {
                    @Override
                    public void run() {
                      onNativeConfirmCallback(true);
                    }
                  });
            }
          });
      dialog =
          new AlertDialog.Builder(activity, R.style.AlertDialog).setView(rootView).create();
      dialog.setCanceledOnTouchOutside(false);
      dialog.setCancelable(false);
    }

    /**
     * Resets every button to GONE, then shows each button that has non-empty text, plus the row if
     * either does; with confirm OK and cancel empty, only the confirm button appears. It ends by
     * calling show, which does nothing if the dialog is already visible.
     */
    public void update(String topimage, String message, String confirmStr, String cancelStr) {
      tv_message.setText(message);
      ll_btn.setVisibility(View.GONE);
      tv_cancel.setVisibility(View.GONE);
      tv_confirm.setVisibility(View.GONE);
      if (!TextUtils.isEmpty(confirmStr)) {
        ll_btn.setVisibility(View.VISIBLE);
        tv_confirm.setVisibility(View.VISIBLE);
        tv_confirm.setText(confirmStr);
      }
      if (!TextUtils.isEmpty(cancelStr)) {
        ll_btn.setVisibility(View.VISIBLE);
        tv_cancel.setVisibility(View.VISIBLE);
        tv_cancel.setText(cancelStr);
      }
      show();
    }

    public void dismiss() {
      if (dialog == null) {
        return;
      }
      dialog.dismiss();
    }

    public void show() {
      if (dialog == null) {
        return;
      }
      // Skipping a dialog that is already showing makes repeated popOut or update calls harmless.
      if (dialog.isShowing()) {
        return;
      }
      try {
        Window window = dialog.getWindow();
        if (window != null) {
          window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          // The fullscreen flag and, on API 28 and up, the short-edges cutout mode let the dialog
          // window extend over the status bar and display cutout.
          window.setFlags(
              WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            window
                .getDecorView()
                .setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
          }
        }
        dialog.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
