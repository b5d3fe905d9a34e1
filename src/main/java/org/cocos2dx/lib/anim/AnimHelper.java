/*
 * Routes animation requests from any thread onto the main thread and hands them to one of two
 * dialog-based players. getInstance returns a lazily built singleton, and createAnim must run
 * before startAnim because it builds both the main-looper Handler and the players. If startAnim
 * runs first, it fails on the null handler. A Player request matches no case and shows nothing.
 */
package org.cocos2dx.lib.anim;

import android.content.Context;
import android.os.Handler;

/**
 * 负责动画展示和关闭
 */
public class AnimHelper {

    /**
     * Volatile is needed for the double-checked locking below, so that other threads see a fully
     * constructed instance.
     */
    private static volatile AnimHelper helper;
    private Handler handler;

    private TransitionAnim transitionAnim;//过渡动画
    private AnswerAnim answerAnim;//答题动画

    public enum AnimType{
        Transition,//过渡动画
        Answer,//答题动画
        Player,//人物动画
    }

    private AnimHelper() { }

    //请在游戏启动时创建AnimHelper
    public static AnimHelper getInstance(){
        if(helper==null){
            synchronized (AnimHelper.class){
                if(helper==null){
                    helper=new AnimHelper();
                }
            }
        }
        return helper;
    }

    //初始化动画, context请传入主Activity
    public void createAnim(Context context){
        // The Handler is bound to the context's main looper, so startAnim can be called from the
        // game thread while the dialogs are still created and shown on the UI thread.
        handler=new Handler(context.getMainLooper());
        //宿主初始化时请调用一次动画创建函数
        transitionAnim=new TransitionAnim(context);
        answerAnim=new AnswerAnim(context);
    }

    //开始播放动画, 调用前需先执行createAnim
    public void startAnim(final AnimType type, final CocosAnimListener listener){
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (type){
                    case Transition:
                        showTransitionAnim(listener);
                        break;
                    case Answer:
                        showAnswerAnim(listener);
                        break;
                }
            }
        });
    }

    //显示过渡动画
    private void showTransitionAnim(CocosAnimListener listener){
        if(transitionAnim==null) return;
        transitionAnim.startAnim(listener);
    }

    //显示答题动画
    private void showAnswerAnim(CocosAnimListener listener){
        if(answerAnim==null) return;
        answerAnim.startAnim(listener);
    }

}
