/*
 * Lazily created singleton that records tasks in a map keyed by task id. Each task is passed to
 * either the local or the remote data source, chosen per call. Until setTasksDataSource supplies
 * the sources, runTask only records the task. Deleting asks each source that is present to delete
 * the id, then drops the task from the map.
 */
package com.garvabex.framwork.data;

import androidx.annotation.NonNull;

import com.garvabex.framwork.data.local.TasksLocalDataSource;
import com.garvabex.framwork.data.remote.TasksRemoteDataSource;
import com.garvabex.framwork.exception.RequestException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TasksRepository{


    /**
     * volatile is needed by the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private volatile static TasksRepository INSTANCE = null;

    // Prevent direct instantiation.
    private TasksRepository() {
    }

    /**
     * 任务仓库
     */
    private final Map<Integer, Task> mCachedTasks = new HashMap<>();



    /*本地和远程任务数据源*/
    private TasksLocalDataSource localDataSource;
    private TasksRemoteDataSource remoteDataSource;



    public static TasksRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (TasksRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TasksRepository();
                }
            }
        }
        return INSTANCE;
    }

    public void setTasksDataSource(TasksLocalDataSource local, TasksRemoteDataSource remote){
        localDataSource = local;
        remoteDataSource = remote;
    }

    public TasksLocalDataSource getLocalDataSource() {
        return localDataSource;
    }

    public TasksRemoteDataSource getRemoteDataSource() {
        return remoteDataSource;
    }

    /**
     * 添加请求任务
     * @param mCacheFromLocal 使用本地数据源执行任务
     * @param task 请求任务
     */
    public void runTask(boolean mCacheFromLocal, @NonNull Task task){
        // Runtime guard despite @NonNull: a null task throws RequestException before anything is
        // recorded.
        if (task == null){
            throw new RequestException("RequestBean is null");
        }

        // A task whose id is already present replaces the earlier entry, so the map keeps only the
        // latest task per id.
        mCachedTasks.put(task.getTaskId(), task);

        // The local flag picks exactly one source; if the chosen source is null, the task is
        // recorded but never run.
        if (mCacheFromLocal){
            if (localDataSource != null){
                localDataSource.runTask(task);
            }
        }else if (remoteDataSource != null){
            remoteDataSource.runTask(task);
        }
    }

    public Task getTask(int taskId){
        return mCachedTasks.get(taskId);
    }




    /**
     * 移除指定任务
     *
     * @param taskId
     */
    public void deleteTask(int taskId) {


        if (localDataSource != null){
            localDataSource.deleteTask(taskId);
        }

        if (remoteDataSource != null){
            remoteDataSource.deleteTask(taskId);
        }

        // The entry is removed even when neither source is set.
        mCachedTasks.remove(taskId);
    }

    /**
     * 移除所有任务
     */
    public void deleteAllTasks() {
        // deleteTask removes from the map, so iterate over a copy of the keys
        Set<Integer> ids = new HashSet<>(mCachedTasks.keySet());

        for (Integer id : ids){
            deleteTask(id);
        }

    }



}
