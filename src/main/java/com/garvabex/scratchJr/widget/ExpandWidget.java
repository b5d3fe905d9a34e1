/*
 * Shows one titled row of video cards inside a horizontal scroll view, where each card is a
 * LockWidget with a cover, a name and a lock mark. initWithData rebuilds the cards from a list and
 * stores the viewer's class type. isLock combines that class type with login state to decide which
 * cards are locked, and updateClassType applies the result again to cards already built. A tap on
 * the header, a tap on a card, or a scroll to the row's end is forwarded to an ExpandClickListener
 * together with the row's video type. Showing the cards and clicking a card each send tracking
 * events whose names depend on the video type.
 */
package com.garvabex.scratchJr.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.framwork.request.HTImageLoad;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.bean.VideoInfoBean;
import com.garvabex.scratchJr.utils.Extention;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.horizontalscroll.HorizontalScrollSlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandWidget extends ConstraintLayout implements View.OnClickListener, HorizontalScrollSlideView.OnSlideBottomListener {
    /**
     * Video type codes: the row's type comes from the layout attribute, is passed back to the
     * listener, and can be turned into a name with parseVideoType.
     */
    public static final int VIDEO_TYPE_MAGICCLASS      = 0;              //魔法课
    public static final int VIDEO_TYPE_THINKPICTUREBOOK = 1;              //会说话的绘本
    public static final int VIDEO_TYPE_SCIENCE         = 2;              //科学课
    public static final int VIDEO_TYPE_PARENTSCLASSROOM= 3;              //家长课堂
    public static final int VIDEO_TYPE_MAKERSTAR       = 4;              //创课明星
    public static final int VIDEO_TYPE_PARENTCLASSROOM = 5;              //家长课堂
    public static final int VIDEO_TYPE_MONTHLYSTAR     = 6;              //月度明星

    private Drawable   mDrawableLeft;                  //左侧ICON
    private CharSequence    mText;                           //左侧标题
    private ImageView  mExpandIcon;                     //左侧ICON
    private TextView   mExpandTitle;                    //左侧标题

    private HorizontalScrollSlideView mExpandScroll;             //列表
    private ExpandClickListener       listener;
    /**
     * Read from the layout attribute with 0 as the default, so a row without that attribute acts
     * as VIDEO_TYPE_MAGICCLASS.
     */
    private int                  mVideoType;                    //视频类别
    private View                mlytExpandTop;                      //上部内容
    /**
     * The last class type given to initWithData or updateClassType; for logged-in users, values
     * below 1 lock the cards.
     */
    private int                  classType;

    public ExpandWidget(Context context) {
        this(context, null);
    }

    public ExpandWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            // Attributes are read by position in the ExpandWidget styleable array: index 0 is the
            // title, 1 the icon and 2 the video type.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandWidget);
            mDrawableLeft = typedArray.getDrawable(1);
            mText = typedArray.getText(0);
            mVideoType = typedArray.getInt(2, 0);
            typedArray.recycle();
        }

        View view = View.inflate(context, R.layout.view_expand, this);
        mExpandIcon = view.findViewById(R.id.expand_icon);
        mExpandTitle = view.findViewById(R.id.expand_title);
        mlytExpandTop = view.findViewById(R.id.lyt_expand_top);
        mExpandScroll = view.findViewById(R.id.expand_scroll);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        // onFinishInflate runs only when the widget is inflated from XML, so a widget built in
        // code gets no header icon, no title and no header click listener.
        if (mDrawableLeft != null) {
            mExpandIcon.setImageDrawable(mDrawableLeft);
        }

        if (mText != null) {
            mExpandTitle.setText(mText.toString());
        }
        mlytExpandTop.setOnClickListener(this);
    }

    @Override public void onSlideBottom() {
        // slideOver runs on the scroll view before the listener is called, and the listener gets
        // isTop false so it can tell a slide to the end from a header tap.
        mExpandScroll.slideOver();
        if (listener != null) {
            listener.onMoreClick(mVideoType, false, mText.toString());
        }
    }

    private boolean isLock() {
        // Logged-out users always see locks; for a logged-in user, classType 0 locks every card
        // and classType 2, for example, unlocks them.
        if (!UserHelper.getInstance().isLogin()) {         //无用户信息时
            return true;
        } else {
            return classType < 1;                          //免费用户
        }
    }

    public void initWithData(int classType, List<VideoInfoBean> listData) {
        this.classType=classType;
        // Old cards are removed first, so a null list leaves the row empty and sends no tracking
        // event.
        mExpandScroll.getContentContainer().removeAllViews();
        if (listData == null) {
            return;
        }

        List<View> listWidget = new ArrayList<>();

        for (int i = 0; i < listData.size(); i++) {        //遍历数据创建配置列表
            // Cards are created in list order, so the loop index becomes the index reported in
            // each card's click event.
            LockWidget lockWidget = createLockWidget(i, listData.get(i));
            listWidget.add(lockWidget);
        }

        mExpandScroll.setContentViews(listWidget);
        mExpandScroll.setOnSlideBottomListener(this);      //滑动到末尾监听

        //--------------------------------数据统计1
        String eventNameStr = "";
        // Only the first three types have event names; any other type keeps the empty initial
        // name, and the event is still sent.
        switch (mVideoType) {
            case VIDEO_TYPE_MAGICCLASS:                    //魔法课
                eventNameStr = "jr_expand_page_mofa_video_card_show";
                break;
            case VIDEO_TYPE_THINKPICTUREBOOK:              //会说话的绘本
                eventNameStr = "jr_expand_page_huiben_video_card_show";
                break;
            case VIDEO_TYPE_SCIENCE:                       //科学课
                eventNameStr = "jr_expand_page_keji_video_card_show";
                break;
            default:
                break;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("loginStatus", UserHelper.getInstance().isLogin());
        paramsMap.put("ownClassType", classType);
        paramsMap.put("isMoreData", true);
        paramsMap.put("pageName", "mainpage");
        // The whole list is serialized with Gson into the event, so the event payload grows with
        // the number of videos.
        paramsMap.put("json", new Gson().toJson(listData));
        HTDataTrackKit.getInstance().trackEvent(eventNameStr, paramsMap);
        //--------------------------------数据统计1
    }

    public void updateClassType(int classType) {
        this.classType = classType;
        // Each child is cast to LockWidget, so the container must hold only the cards built by
        // initWithData; isLock is evaluated again with the new classType for every card.
        if (mExpandScroll.getContentContainer().getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < mExpandScroll.getContentContainer().getChildCount(); i++) {
            ((LockWidget) mExpandScroll.getContentContainer().getChildAt(i)).showLock(isLock());
        }
    }


    /**
     * The click lambda captures i and info but reads classType and the card's lock mark at click
     * time, so the event reflects any later updateClassType.
     */
    private LockWidget createLockWidget(final int i, final VideoInfoBean info) {
        LockWidget lockWidget = new LockWidget(getContext());
        HTImageLoad.getInstance().loadImage2(lockWidget.getLockBg(), Extention.checkScheme(info.getVideoCover()), 20, R.mipmap.ic_image_default, 0, lockWidget.getMeasuredHeight());
        lockWidget.getLockTitle().setText(info.getVideoName());
        lockWidget.showLock(isLock());

        lockWidget.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onItemClick(mVideoType, info);
            }
            //--------------------------------数据统计1
            LockWidget lockWidget1 = (LockWidget) v;
            String eventNameStr = "";
            switch (mVideoType) {
                case VIDEO_TYPE_MAGICCLASS:                //魔法课
                    eventNameStr = "jr_expand_page_mofa_video_card_click";
                    break;
                case VIDEO_TYPE_THINKPICTUREBOOK:           //会说话的绘本
                    eventNameStr = "jr_expand_page_huiben_video_card_click";
                    break;
                case VIDEO_TYPE_SCIENCE:                   //科学课
                    eventNameStr = "jr_expand_page_keji_video_card_click";
                    break;
                default:
                    break;
            }
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("videoName", info.getVideoName());
            paramsMap.put("index", i);
            paramsMap.put("ownClassType", classType);
            paramsMap.put("loginStatus", UserHelper.getInstance().isLogin());
            if (lockWidget1.isLocked()) {
                paramsMap.put("videoStatus", "locked");
            } else {
                paramsMap.put("videoStatus", "unlocked");
            }
            paramsMap.put("pageName", "mainpage");
            HTDataTrackKit.getInstance().trackEvent(eventNameStr, paramsMap);
            //--------------------------------数据统计1
        });
        return lockWidget;
    }

    /**
     * A tap on the header reports isTop true along with the row's title.
     */
    @Override public void onClick(View v) {
        if (listener != null) {
            //点击上部标题栏
            listener.onMoreClick(mVideoType, true, mText.toString());
        }
    }

    public void setExpandClickListener(ExpandClickListener listener) {
        this.listener = listener;
    }

    public interface ExpandClickListener {
        void onMoreClick(int type, boolean isTop, String name);

        void onItemClick(int type, VideoInfoBean bean);
    }

    /**
     * Maps a type code to its name; for example, 4 gives MAKERSTAR, and any code outside 0 to 6
     * gives null.
     */
    public static String parseVideoType(int videoType) {
        String result = null;
        switch (videoType) {
            case VIDEO_TYPE_MAGICCLASS:                    //魔法课
                result = "MAGICCLASS";
                break;
            case VIDEO_TYPE_THINKPICTUREBOOK:              //会说话的绘本
                result = "THINKPICTUREBOOK";
                break;
            case VIDEO_TYPE_SCIENCE:                       //科学课
                result = "SCIENCE";
                break;
            case VIDEO_TYPE_PARENTSCLASSROOM:              //家长课堂
                result = "PARENTSCLASSROOM";
                break;
            case VIDEO_TYPE_MAKERSTAR:                     //创课明星
                result = "MAKERSTAR";
                break;
            case VIDEO_TYPE_PARENTCLASSROOM:               //家长课堂
                result = "PARENTCLASSROOM";
                break;
            case VIDEO_TYPE_MONTHLYSTAR:                   //月度明星
                result = "MONTHLYSTAR";
                break;
            default:
                break;
        }
        return result;
    }
}
