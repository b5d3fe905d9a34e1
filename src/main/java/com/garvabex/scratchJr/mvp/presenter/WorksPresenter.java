/*
 * Builds the lists for the works screens by combining paged server data with projects saved in the
 * local database. Request methods ask WorksModel or CourseModel for data and share one page
 * counter. The two merge methods take a server list, read local projects and match entries by id,
 * keeping the newer copy by timestamp. That work runs on an RxJava IO thread, and the merged list
 * is handed to the caller's consumer on the Android main thread. Custom lists are prefixed with an
 * add entry and built-in templates, and class works are cut down to one per unit.
 */
package com.garvabex.scratchJr.mvp.presenter;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.mvp.view.IView;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseApplication;
import com.garvabex.scratchJr.bean.ClassWorksBean;
import com.garvabex.scratchJr.bean.CocosIDEBean;
import com.garvabex.scratchJr.bean.CourseInfoBean;
import com.garvabex.scratchJr.bean.CustomWorksBean;
import com.garvabex.scratchJr.bean.WorksBean;
import com.garvabex.scratchJr.db.SQLHelper;
import com.garvabex.scratchJr.mvp.model.CourseModel;
import com.garvabex.scratchJr.mvp.model.WorksModel;
import com.garvabex.scratchJr.utils.ClassWorksComparator;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.utils.WorksComparator;
import com.garvabex.utils.utils.TimeUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorksPresenter extends HTPresenter {

    /**
     * Created in onAttachView, so every request or delete method that uses a model must run after
     * the view is attached.
     */
    private WorksModel worksModel;
    private CourseModel courseModel;

    /**
     * Format used to turn millisecond timestamps into the titles shown for local and server custom
     * works.
     */
    private final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

    @Override
    public void onAttachView(IView iView) {
        // Both models are bound to this presenter, and the request methods below dereference these
        // fields without null checks.
        worksModel = WorksModel.of(WorksModel.class, this);
        courseModel = CourseModel.of(CourseModel.class, this);
    }

    /**
     * 请求课程作品列表
     */
    public void requestWorksList() {
        // The page field is shared by class and custom lists, so call this reset before the
        // matching next-page method when switching lists.
        page = 1;
        worksModel.getClassWorksList(page);
    }

    /**
     * 请求下一页作品列表
     */
    public void requestNextWorksList() {
        // The counter is raised before the call, so the first call after a reset asks for page 2.
        page++;
        worksModel.getClassWorksList(page);
    }

    public void requestCustomWorksList() {
        page = 1;
        worksModel.getCustomWorksList(page);
    }

    public void requestNextCustomWorksList() {
        page++;
        worksModel.getCustomWorksList(page);
    }

    /**
     * 请求是否购买过课程
     */
    public void requestPurchaseStatus() {
        courseModel.getPurchaseStatus();
    }

    /**
     * 请求课程状态：过期、试听、开课
     */
    public void requestCourseStatus() {
        courseModel.getCourseStatus();
    }

    /**
     * The add entry, constructed with 0, goes first and the templates follow in resource order;
     * mergeCustomWorks puts this block ahead of the sorted works.
     */
    public List<CustomWorksBean> requestDefaultCustomWorksList() {
        List<CustomWorksBean> list = new ArrayList<>();
        list.add(new CustomWorksBean(0, "添加作品"));
        list.addAll(getTemplateList());
        return list;
    }

    /**
     * 获取本地作品列表
     * @param type type==0为课程作品，type==1为自制作品
     */
    public List<CustomWorksBean> requestLocalWorksList(int type){
        // A null or empty database list returns this empty list before the user id is read.
        List<CustomWorksBean> list = new ArrayList<>();
        List<CocosIDEBean> localWorksList = SQLHelper.getSingle(BaseApplication.getContext()).getList();

        if (localWorksList == null || localWorksList.size() < 1) {
            return list;
        }

        /** 获取封面路径 */
        String cover = getContext().getFilesDir().getAbsolutePath() + "/" + UserHelper.getInstance().getUser().getUserId() + "/ide/sjr/";
        for (CocosIDEBean bean : localWorksList) {
            // Only rows whose stored type equals the argument are kept: 0 for class works and 1
            // for custom works, per the doc comment.
            if (bean.getType() != type) {
                continue;
            }
            // Local entries are constructed with code 2; server-only custom entries use 3 and
            // templates use 1.
            CustomWorksBean customWorksBean = new CustomWorksBean(2);
            customWorksBean.setId(bean.getSjrId());
            customWorksBean.setCoverUrl(cover + "/" + bean.getCoverName());
            customWorksBean.setSjrUrl(bean.getSjrName());
            // The title is the update time formatted with TIME_PATTERN, and the raw millis are
            // kept in time for sorting and for comparison with server commit times.
            customWorksBean.setTitle(TimeUtils.millis2String(bean.getUtime(), TIME_PATTERN));
            customWorksBean.setTime(bean.getUtime());
            list.add(customWorksBean);
        }
        /** 按时间顺序排序 */
        Collections.sort(list, new WorksComparator());

        return list;
    }

    /**
     * Reads each ide_template resource item as three pipe-separated parts: a cover file name under
     * files/template, a project URL and a title.
     */
    private List<CustomWorksBean> getTemplateList() {
        List<CustomWorksBean> list = new ArrayList<>();
        String[] templateArray = getContext().getResources().getStringArray(R.array.ide_template);
        String cover = getContext().getFilesDir().getAbsolutePath() + "/template";
        for (String temp : templateArray) {
            String[] temps = temp.split("\\|");
            // Any item without exactly three parts is skipped. "a.png|b.sjr|" also gives two
            // parts, because split drops trailing empty strings.
            if (temps.length != 3) {
                continue;
            }
            CustomWorksBean worksBean = new CustomWorksBean(1);
            worksBean.setCoverUrl(cover + "/" + temps[0]);
            worksBean.setSjrUrl(temps[1]);
            worksBean.setTitle(temps[2]);
            list.add(worksBean);
        }
        return list;
    }

    @SuppressLint("CheckResult")
    public void mergeCustomWorks(List<WorksBean> workList, Consumer<List<CustomWorksBean>> consumer) {
        // subscribeOn moves the map step, including the database read, onto the IO scheduler, and
        // observeOn delivers the merged list to the consumer on the main thread.
        Observable.just(workList)
                .subscribeOn(Schedulers.io())
                .map(list -> {
                    /** 1- 获取本地工程列表 */
                    List<CustomWorksBean> localList = requestLocalWorksList(1);

                    // A copy of the list, so the matching step below can remove local entries
                    // without changing localList; both lists still share the same bean objects.
                    List<CustomWorksBean> dataList = new ArrayList<>(localList);

                    /** 2- 合并本地工程列表和网络工程列表（过滤相同的工程 & 保留较新的版本） */
                    for (WorksBean worksBean : list) {
                        // The matcher decides which copy wins. With local id 7 at time 100 and
                        // server id 7 at time 200, the local entry is removed and the server one
                        // is added below. With local time 200 or more, the server entry is skipped
                        // and the local one stays, marked as on the server.
                        if (containsKey2(worksBean, dataList)) {
                            continue;
                        }
                        CustomWorksBean customWorksBean = new CustomWorksBean(3);
                        customWorksBean.setId(worksBean.getId());
                        customWorksBean.setCoverUrl("https:/" + worksBean.getCover());
                        customWorksBean.setSjrUrl(worksBean.getUrl());
                        customWorksBean.setTitle(TimeUtils.millis2String(worksBean.getCommitTime(), TIME_PATTERN));
                        customWorksBean.setTime(worksBean.getCommitTime());
                        dataList.add(customWorksBean);
                    }
                    /** 3- 按时间顺序重新排序 */
                    Collections.sort(dataList, new WorksComparator());

                    /** 4- 添加作品模块、内置模版 */
                    dataList.addAll(0, requestDefaultCustomWorksList());
                    return dataList;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    @SuppressLint("CheckResult")
    public void mergeClassWorks(List<WorksBean> workList, Consumer<List<ClassWorksBean>> consumer) {
        Observable.just(workList)
                .subscribeOn(Schedulers.io())
                .map(list -> {
                    List<ClassWorksBean> dataList = new ArrayList<>();
                    Gson gson = new Gson();

                    /** 获取本地工程列表 */
                    List<CustomWorksBean> localWorks = requestLocalWorksList(0);

                    /** 过滤掉非最新作品：本地版本较新时使用本地版本，否则使用上传版本 */
                    for (WorksBean worksBean : list) {
                        // A local bean is returned only when its id matches and its time is
                        // strictly later than the server commit time; equal times fall back to the
                        // server version.
                        CustomWorksBean localWorksBean = containsKey(worksBean, localWorks);
                        ClassWorksBean classWorksBean;
                        if (localWorksBean != null) {
                            // The local copy supplies only the cover and time. Id, project URL,
                            // unit, course type and homework JSON below always come from the
                            // server record.
                            classWorksBean = new ClassWorksBean(2);
                            classWorksBean.setCoverUrl(localWorksBean.getCoverUrl());
                            classWorksBean.setTime(localWorksBean.getTime());
                        } else {
                            classWorksBean = new ClassWorksBean(3);
                            classWorksBean.setCoverUrl("https:/" + worksBean.getCover());
                            classWorksBean.setTime(worksBean.getCommitTime());
                        }
                        classWorksBean.setId(worksBean.getId());
                        classWorksBean.setSjrUrl(worksBean.getUrl());
                        classWorksBean.setUnitId(worksBean.getUnitId());
                        classWorksBean.setCourseType(worksBean.getType());
                        // The whole server record is serialized so it can be passed on as one JSON
                        // string.
                        classWorksBean.setHomeworkJson(gson.toJson(worksBean));

                        /** 解析作品信息 */
                        try {
                            // courseInfo is a JSON string inside the server record. If parsing
                            // throws, or Gson returns null for null input so that the next line
                            // throws, the catch leaves title, level and order unset and the work
                            // is still kept.
                            CourseInfoBean infoBean = gson.fromJson(worksBean.getCourseInfo(), CourseInfoBean.class);
                            classWorksBean.setTitle(infoBean.getUnit_name());
                            classWorksBean.setCourseLevel(infoBean.getCourse_level());
                            classWorksBean.setUnitOrder(infoBean.getUnit_order());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        /** 过滤同关卡作品 */
                        deDuplication(classWorksBean, dataList);
                    }
                    /** 重新排序 */
                    Collections.sort(dataList, new ClassWorksComparator());
                    return dataList;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Finds the local copy of a server work that is newer than the upload. It sets the service
     * flag on that local bean and returns it, or returns null when nothing matches.
     */
    private CustomWorksBean containsKey(WorksBean worksBean, List<CustomWorksBean> dataList) {
        if (dataList == null) {
            return null;
        }
        for (CustomWorksBean bean : dataList) {
            if (bean.getId() == worksBean.getId() && bean.getTime() > worksBean.getCommitTime()) {
                bean.setService(true);
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns true when the server entry should be skipped because a local copy with the same id
     * is at least as new. When the local copy is older, it removes that copy from dataList and
     * returns false so the caller adds the server version. Either way the local bean is flagged as
     * on the server.
     */
    private boolean containsKey2(WorksBean worksBean, List<CustomWorksBean> dataList) {
        if (dataList == null) {
            return false;
        }
        for (CustomWorksBean bean : dataList) {
            if (bean.getId() == worksBean.getId()) {
                bean.setService(true);
                if (bean.getTime() < worksBean.getCommitTime()) {
                    // Removing the element is safe here because the method returns at once and the
                    // loop does not go on.
                    dataList.remove(bean);
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps at most one work per unitId, the one with the latest time. If unit 5 holds time 300, a
     * new unit-5 work at 200 is dropped and one at 400 replaces it.
     */
    private void deDuplication(ClassWorksBean worksBean, List<ClassWorksBean> dataList) {
        if (dataList == null) {
            return;
        }
        for (ClassWorksBean bean : dataList) {
            if (bean.getUnitId() != worksBean.getUnitId()) {
                continue;
            }
            if (bean.getTime() >= worksBean.getTime()) {
                return;
            } else {
                // The loop breaks right after removing, so it does not keep iterating over the
                // changed list. The newer bean is then appended below.
                dataList.remove(bean);
                break;
            }
        }
        dataList.add(worksBean);
    }

    public void deleteWorks(CustomWorksBean bean) {
        // The local record is always deleted by id, even for entries that exist only on the
        // server.
        SQLHelper.getSingle(BaseApplication.getContext())
                .delete(bean.getId());
        // A server delete is requested for server-only entries, built with code 3, and for local
        // entries that a matcher flagged as also on the server.
        if (bean.getType() == 3 || bean.isService()) {
            worksModel.deleteCustomWorksList(bean.getId());
        }
    }
}
