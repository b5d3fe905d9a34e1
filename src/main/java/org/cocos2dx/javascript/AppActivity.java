/*
 * onCreate copies the launch extras into instance fields and stores this instance in the static
 * _activity. The static getLaunchInfo can then turn those fields into JSON without a reference to
 * the activity. Course screens pass all the extras. launchIDE passes only userInfo and ideInfo, so
 * the other fields stay null or 0.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garvabex.scratchJr.bean.CocosRefreshBean;
import com.google.gson.Gson;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.HTTopDialog;
import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * cocos页面(课程单元 / 编程IDE)
 * 课程页面传入: userInfo, uiName, from, ctegoryId, extendedLessonId, courseInfo, unitInfo
 * 作品页面通过 launchIDE 传入: userInfo, ideInfo
 * 返回时发出 CocosRefreshBean, 课程和作品页面收到后刷新
 */
public class AppActivity extends Cocos2dxActivity {

    public static AppActivity _activity;

    private UserInfo userInfo;
    private String uiName;
    private String from;
    private int ctegoryId;
    private int extendedLessonId;
    private CourseInfo courseInfo;
    private UnitInfo unitInfo;
    private IDEInfo ideInfo;

    private HTTopDialog topDialog;

    /**
     * 打开编程IDE
     */
    public static void launchIDE(Activity activity, UserInfo userInfo, IDEInfo ideInfo) {
        Intent intent = new Intent(activity, AppActivity.class);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("ideInfo", ideInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        Intent intent = getIntent();
        userInfo = intent.getParcelableExtra("userInfo");
        uiName = intent.getStringExtra("uiName");
        from = intent.getStringExtra("from");
        // A missing int extra reads as 0.
        ctegoryId = intent.getIntExtra("ctegoryId", 0);
        extendedLessonId = intent.getIntExtra("extendedLessonId", 0);
        courseInfo = intent.getParcelableExtra("courseInfo");
        unitInfo = intent.getParcelableExtra("unitInfo");
        ideInfo = intent.getParcelableExtra("ideInfo");
        //顶层弹窗, cocos通过反射调用 HTTopDialog.update / popOut / close
        topDialog = new HTTopDialog(this);
    }

    /**
     * cocos通过反射获取启动参数(json)
     */
    public static String getLaunchInfo() {
        // Before onCreate, or after onDestroy has cleared the field, it returns an empty JSON
        // object.
        if (_activity == null) {
            return "{}";
        }
        // A LinkedHashMap keeps the keys in insertion order in the JSON. Gson serialises the info
        // objects through their private fields.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("userInfo", _activity.userInfo);
        map.put("uiName", _activity.uiName);
        map.put("from", _activity.from);
        map.put("ctegoryId", _activity.ctegoryId);
        map.put("extendedLessonId", _activity.extendedLessonId);
        map.put("courseInfo", _activity.courseInfo);
        map.put("unitInfo", _activity.unitInfo);
        map.put("ideInfo", _activity.ideInfo);
        return new Gson().toJson(map);
    }

    @Override
    protected void onDestroy() {
        topDialog.destroy();
        // Clears the static field only while it still points to this instance, so a newer instance
        // that already set it is kept.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
        //返回(退出cocos页面)时通知课程和作品页面刷新
        if (isFinishing()) {
            EventBus.getDefault().post(new CocosRefreshBean());
        }
    }
}
