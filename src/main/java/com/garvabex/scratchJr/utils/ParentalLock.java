/*
 * Shows a dialog that cannot be cancelled and asks the user to tap three digits matching three
 * random numbers shown as capital Chinese numerals. The constructor builds the view and a first
 * code, and show() makes a new code and clears the input each time before it displays the dialog.
 * Each tap on the grid goes to checkPwd, which fills the three slots in order using inputIndex.
 * The third tap compares all three digits, reports the result to the LockCallback and to
 * analytics, and then either dismisses the dialog or starts again with a new code.
 */
package com.garvabex.scratchJr.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.adapter.ParentalLockAdapter;
import com.garvabex.utils.helper.LocalDisplayHelper;
import com.garvabex.utils.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ParentalLock {
    private Dialog dialog;
    private Context context;
    /**
     * Expected digits, one per slot, each in 1..9; replaced by createPwd.
     */
    private int[] pwdNums;
    /**
     * Digits entered so far, indexed like pwdNums.
     */
    private int[] inputPwdNums;
    /**
     * Slot that the next tap fills, 0..2 during entry; resetPwd sets it back to 0.
     */
    private int inputIndex;

    private TextView tv_num1_str,   tv_num1;
    private TextView tv_num2_str,   tv_num2;
    private TextView tv_num3_str,   tv_num3;

    private GridView grid_view;
    private ParentalLockAdapter adapter;

    private LockCallback callback;

    private String mSource;

    /**
     * A null context returns early and leaves dialog null, so show() then does nothing.
     */
    public ParentalLock(Context context){
        if (context == null){
            return ;
        }
        this.context = context;
        this.dialog = new Dialog(context);
        // The dialog is 305dp wide and wraps its content height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LocalDisplayHelper.getSingle().dp2px(305),ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = initView(context);
        dialog.setContentView(view,params);
        // Back and outside touches are ignored, so the only ways out are a correct code or the
        // close icon.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Must run after initView, because createPwd writes into the numeral text views that
        // initView looks up.
        createPwd();
    }

    private View initView(Context context){
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.layout_lock_dialog, null);
        tv_num1_str  = view.findViewById(R.id.tv_num1_str);
        tv_num1  = view.findViewById(R.id.tv_num1);
        tv_num2_str  = view.findViewById(R.id.tv_num2_str);
        tv_num2  = view.findViewById(R.id.tv_num2);
        tv_num3_str  = view.findViewById(R.id.tv_num3_str);
        tv_num3  = view.findViewById(R.id.tv_num3);
        grid_view  = view.findViewById(R.id.grid_view);

        adapter = new ParentalLockAdapter(context);
        grid_view.setAdapter(adapter);

        grid_view.setOnItemClickListener((parent, view1, position, id) -> {
            // Grid positions are zero-based, so the first cell enters 1 and the ninth enters 9.
            checkPwd(position + 1);
        });
        // Closing only dismisses and logs the source and login state; the callback is not called,
        // and the source is null unless setSource ran first.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dialog.dismiss();
            Map<String,Object> map = new HashMap<>();
            map.put("jr_parentlock_source",mSource);
            map.put("loginStatus", UserHelper.getInstance().isLogin());
            HTDataTrackKit.getInstance().trackEvent("jr_parentlock_close",map);
        });
        return view;
    }

    public void setSource(String source){
        mSource = source;
    }

    /**
     * Allocates fresh arrays, so earlier entries are discarded, then shows each expected digit as
     * its numeral.
     */
    private void createPwd(){
        pwdNums = new int[3];
        inputPwdNums = new int[3];
        pwdNums[0] = randomNum();
        tv_num1_str.setText(numToStr(pwdNums[0]));
        pwdNums[1] = randomNum();
        tv_num2_str.setText(numToStr(pwdNums[1]));
        pwdNums[2] = randomNum();
        tv_num3_str.setText(numToStr(pwdNums[2]));

    }
    /**
     * Resets the slot index before generating a new code, then returns all three input slots to
     * the placeholder dot and colour.
     */
    private void resetPwd(){
        inputIndex = 0;
        createPwd();
        tv_num1.setText("·");
        tv_num1.setTextColor(Color.parseColor("#CBCCCF"));
        tv_num2.setText("·");
        tv_num2.setTextColor(Color.parseColor("#CBCCCF"));
        tv_num3.setText("·");
        tv_num3.setTextColor(Color.parseColor("#CBCCCF"));
    }
    /**
     * For a code of 3,7,2, taps 3 and 7 only fill slots 0 and 1, and tap 2 in slot 2 triggers the
     * comparison of all three. A wrong digit (inputIndex==2 path) regenerates the code and reports
     * failure; a full match reports success and dismisses.
     */
    private void checkPwd(int number){
        inputPwdNums[inputIndex] = number;
        if (inputIndex == 0){
            tv_num1.setText(String.valueOf(number));
            tv_num1.setTextColor(Color.parseColor("#3CAAFF"));
        }else if (inputIndex == 1){
            tv_num2.setText(String.valueOf(number));
            tv_num2.setTextColor(Color.parseColor("#3CAAFF"));
        }else {
            tv_num3.setText(String.valueOf(number));
            tv_num3.setTextColor(Color.parseColor("#3CAAFF"));
            Map<String,Object> map = new HashMap<>();
            map.put("loginStatus", UserHelper.getInstance().isLogin());
            for (int i = 0; i < inputPwdNums.length; i++){
                if (inputPwdNums[i] != pwdNums[i]){
                    // resetPwd has already set inputIndex to 0, and the return below skips the
                    // increment, so the next tap fills slot 0.
                    resetPwd();
                    ToastUtils.show(context,"密码校验失败,请重新输入");
                    map.put("isSuccess",false);
                    HTDataTrackKit.getInstance().trackEvent("jr_parentlock_response",map);
                    if (callback != null){
                        callback.checkPwd(false);
                    }
                    return ;
                }
            }
            map.put("isSuccess",true);
            HTDataTrackKit.getInstance().trackEvent("jr_parentlock_response",map);
            if (callback != null){
                callback.checkPwd(true);
            }
            // The dialog is dismissed only after the callback has been told of success.
            dialog.dismiss();
        }
        // After a success this leaves inputIndex at 3; show() resets it before the dialog can be
        // used again.
        inputIndex++;
    }

    public void show(){
        // Calls made while the dialog is already visible are ignored, so the current code is not
        // regenerated under the user.
        if (dialog != null && !dialog.isShowing()){
            Window window = dialog.getWindow();
            // The transparent window background leaves only the inflated layout visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            CommonHelper.getSingle().setFullScreenWindow(window);
            // A fresh code is made on every show, so a code seen earlier cannot be reused.
            resetPwd();
            dialog.show();
        }
    }


    private int randomNum(){
        Random random = new Random();
        // nextInt(9) yields 0..8, and adding 1 gives 1..9, which never includes 0 and always
        // matches a case in numToStr.
        return random.nextInt(9) + 1;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ParentalLock setCallback(LockCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface LockCallback{
        void checkPwd(boolean result);
    }
    /**
     * Maps 1..9 to capital Chinese numerals; any other value yields an empty string, which
     * randomNum never produces.
     */
    private String numToStr(int num){
        String result = "";
        switch (num){
            case 1:
                result ="壹";
                break;
            case 2:
                result ="贰";
                break;
            case 3:
                result ="叁";
                break;
            case 4:
                result ="肆";
                break;
            case 5:
                result ="伍";
                break;
            case 6:
                result ="陆";
                break;
            case 7:
                result ="柒";
                break;
            case 8:
                result ="捌";
                break;
            case 9:
                result ="玖";
                break;
            default:
                break;
        }
        return result;
    }
}
