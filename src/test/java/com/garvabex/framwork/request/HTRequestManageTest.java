package com.garvabex.framwork.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.garvabex.framwork.annotations.InjectJson;
import com.garvabex.framwork.base.HTBaseActivity;
import com.garvabex.framwork.data.Task;
import com.garvabex.framwork.data.local.TasksLocalDataSource;
import com.garvabex.framwork.data.remote.TasksRemoteDataSource;
import com.garvabex.framwork.model.HTModel;
import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.mvp.view.IView;
import com.garvabex.scratchJr.bean.AppUpdateInfoBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A screen's GET requests through presenter, model, HTRequestManage and RetrofitManage against the
 * backend replacement: parsed beans, the server's refusal message, and the cached body when the
 * network fails.
 */
@RunWith(RobolectricTestRunner.class)
public class HTRequestManageTest {
    private static final String CONFIG_URL = System.getProperty("app.server")
            + "/parents-app/v1/app/config?appType=ANDROID&showAppType=2&downloadChannel=test&version=2.0.14";
    private static final String USER_URL = System.getProperty("app.server") + "/child-code/v1/users/10001";

    /** the app's local source (DBRequest, Room) stands outside this package; a map keeps the bodies */
    static final Map<String, String> cached = new HashMap<>();
    static HTRequestManage requestManage;

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    public static class ConfigModel extends HTModel {
        public ConfigModel(HTPresenter presenter) {
            super(presenter);
        }

        @InjectJson(action = 17, value = AppUpdateInfoBean.class)
        public void getConfig() {
            requestByGet(17, CONFIG_URL);
        }

        @InjectJson(action = 770, value = Map.class)
        public void getUser() {
            requestByGet(770, USER_URL);
        }

        @Override
        protected void request(HTRequestConfig.Method method, int action, String url, Map<String, Object> params,
                               HTRequestConfig.RequestPolicy requestPolicy) {
            RequestBean bean = new RequestBean();
            bean.setRequestId(action);
            bean.setMap(params);
            bean.setMethod(method);
            bean.setRequestPolicy(requestPolicy);
            bean.setUrl(url);
            bean.setModel(this);
            requestManage.executeRequest(bean);
        }
    }

    public static class ConfigPresenter extends HTPresenter {
        ConfigModel model;

        @Override
        public void onAttachView(IView view) {
            model = ConfigModel.of(ConfigModel.class, this);
        }
    }

    @RequiresPresenter(ConfigPresenter.class)
    public static class ConfigActivity extends HTBaseActivity<ConfigPresenter> {
        final List<Object> results = new ArrayList<>();

        @Override
        protected int getLayoutResId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onDataFail(int requestCode, String message) {
            results.add("fail " + requestCode + ": " + message);
        }

        @Override
        public void onDataSuccess(int requestCode, boolean more, Object data) {
            results.add(data);
        }
    }

    private static ConfigActivity startScreen() {
        cached.clear();
        requestManage = new HTRequestManage(new TasksLocalDataSource() {
            @Override
            public void runTask(Task task) {
                ResponseBean bean = new ResponseBean(HTRequestConfig.DataSource.DATABASE);
                bean.setRequestId(task.getTaskId());
                String json = cached.get(task.getRequestBean().getUrl());
                if (json != null) {
                    bean.setResponse(json);
                } else {
                    bean.setResponseCode(-1);
                    bean.setErrorMsg("no cache");
                }
                task.getCallBack().onDataReturn(task.getRequestBean(), bean);
            }

            @Override
            public void cacheData(String url, String data) {
                cached.put(url, data);
            }
        }, new TasksRemoteDataSource());
        return Robolectric.buildActivity(ConfigActivity.class).setup().get();
    }

    private static Object awaitResult(ConfigActivity screen, int count) throws InterruptedException {
        for (int i = 0; i < 1000 && screen.results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, screen.results.size());
        return screen.results.get(count - 1);
    }

    @Test
    public void successIsParsedIntoTheBean() throws Exception {
        ConfigActivity screen = startScreen();
        screen.getPresenter().model.getConfig();
        Object result = awaitResult(screen, 1);
        assertTrue(String.valueOf(result), result instanceof AppUpdateInfoBean);
        AppUpdateInfoBean info = (AppUpdateInfoBean) result;
        assertEquals("SUGGEST", info.getUpdateType());
        assertEquals("2.0.14", info.getNewestVersion());
        assertTrue(info.getUrlContent(), info.getUrlContent().endsWith("/files/scratchJr-release.apk"));
    }

    @Test
    public void refusalReachesOnDataFailWithTheServersMessage() throws Exception {
        ConfigActivity screen = startScreen();
        screen.getPresenter().model.getUser();
        assertEquals("fail 770: 请先登录", awaitResult(screen, 1));
    }

    @Test
    public void failedGetFallsBackToTheCachedBody() throws Exception {
        ConfigActivity screen = startScreen();
        screen.getPresenter().model.getConfig();
        awaitResult(screen, 1);
        assertNotNull(cached.get(CONFIG_URL));

        URI server = URI.create(System.getProperty("app.server"));
        BackendServer.start().stop();
        try {
            for (int i = 0; i < 500 && reachable(server); i++) Thread.sleep(10);
            screen.getPresenter().model.getConfig();
            Object result = awaitResult(screen, 2);
            assertTrue(String.valueOf(result), result instanceof AppUpdateInfoBean);
            assertEquals("SUGGEST", ((AppUpdateInfoBean) result).getUpdateType());
        } finally {
            BackendServer.start();
        }
    }

    private static boolean reachable(URI server) {
        try (Socket socket = new Socket(server.getHost(), server.getPort())) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
