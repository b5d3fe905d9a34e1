/*
 * Lists the user's works page by page and marks a custom work as deleted. Both list methods POST a
 * filter map to the same search URL, sorted by commit time descending, with the page number in the
 * query and a fixed page size of 10.
 */
package com.garvabex.scratchJr.mvp.model;

import com.garvabex.framwork.annotations.InjectJson;
import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.scratchJr.base.BaseModel;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.scratchJr.entity.WorksEntity;

import java.util.HashMap;
import java.util.Map;

public class WorksModel extends BaseModel{

    //我的作品
    private final String WORKS_URL = AppConfig.HOST + "/child-code/v1/homeworks/search?order=commitTime&sortMode=descend";
    //删除自定义作品
    private final String DELETE_WORKS_PREFIX = AppConfig.HOST + "/child-code/v1/homeworks/";

    public WorksModel(HTPresenter mHTPresenter) {
        super(mHTPresenter);
    }

    /**
     * 获取班级作品
     */
    @InjectJson(
            action = 1024,
            value = WorksEntity.class
    )
    public void getClassWorksList(int pageNumber) {
        String url = WORKS_URL + "&current=" + pageNumber + "&pageSize=10";
        Map<String, Object> params = new HashMap<>();
        // subjectIds is the one-element array {5} in both list methods.
        int[] randomList = new int[]{5};
        params.put("userId", getUserID());
        // Class works are filtered to types 0 and 2 with status PUBLISHED. getCustomWorksList
        // instead sends the single type 1 with no status filter.
        params.put("types", new int[]{0, 2});
        params.put("subjectIds", randomList);
        params.put("status", "PUBLISHED");

        requestByPost(1024, url, params);
    }

    /**
     * 获取自定义作品
     */
    @InjectJson(
            action = 1028,
            value = WorksEntity.class
    )
    public void getCustomWorksList(int pageNumber) {
        // pageNumber 2 gives ...&current=2&pageSize=10 after the fixed sort parameters.
        String url = WORKS_URL + "&current=" + pageNumber + "&pageSize=10";
        Map<String, Object> params = new HashMap<>();
        int[] randomList = new int[]{5};
        params.put("userId", getUserID());
        params.put("type", 1);
        params.put("subjectIds", randomList);

        requestByPost(1028, url, params);
    }

    /**
     * 删除自定义作品
     */
    @InjectJson(
            action = 1027,
            value = Map.class
    )
    public void deleteCustomWorksList(long homeworkId) {
        String url = DELETE_WORKS_PREFIX + homeworkId;
        Map<String, Object> params = new HashMap<>();
        params.put("deleted", 1);

        // Deletion is a PUT of deleted=1 to the work's own path, so homeworkId 7 targets
        // .../homeworks/7.
        requestByPut(1027, url, params);
    }
}
